/*
 * Stand-in for the legacy input layer's Display: keeps the game window so the GLFW input classes
 * reach its handle.
 */
package org.lwjgl.opengl;

import net.minecraft.client.render.window.GameWindow;

public class Display {
	private static GameWindow window;

	public static void setWindow(GameWindow gameWindow) {
		window = gameWindow;
	}

	public static GameWindow getWindow() {
		return window;
	}
}
