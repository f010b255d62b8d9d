/*
 * Stand-in for the host game's crash report panel: shows the throwable's description and stack
 * trace as text.
 */
package net.minecraft.client.render;

import java.awt.BorderLayout;
import java.awt.Panel;
import java.awt.TextArea;
import java.io.PrintWriter;
import java.io.StringWriter;

import net.minecraft.client.Minecraft;
import net.minecraft.core.UnexpectedThrowable;

public class PanelCrashReport extends Panel {
	public PanelCrashReport(Minecraft mc, UnexpectedThrowable unexpectedThrowable, int cause) {
		super(new BorderLayout());
		StringWriter trace = new StringWriter();
		unexpectedThrowable.exception.printStackTrace(new PrintWriter(trace));
		TextArea text = new TextArea(unexpectedThrowable.description + "\n\n" + trace);
		text.setEditable(false);
		add(text, BorderLayout.CENTER);
	}
}
