/*
 * Stand-in for the host game's globals: the version shown in the window title.
 */
package net.minecraft.core;

public class Global {
	public static final String VERSION = "dev";
}
