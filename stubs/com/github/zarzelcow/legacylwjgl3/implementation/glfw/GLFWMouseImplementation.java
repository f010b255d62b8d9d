/*
 * Stand-in for the legacy input layer's GLFW mouse: a button callback on the game window keeps the
 * button states that a poll takes over; a grab disables the cursor.
 */
package com.github.zarzelcow.legacylwjgl3.implementation.glfw;

import static org.lwjgl.glfw.GLFW.*;

import org.lwjgl.opengl.Display;

public class GLFWMouseImplementation {
	private final boolean[] buttonDown = new boolean[GLFW_MOUSE_BUTTON_LAST + 1];

	public void createMouse() {
		glfwSetMouseButtonCallback(Display.getWindow().getHandle(), (window, button, action, mods) -> buttonDown[button] = action == GLFW_PRESS);
	}

	public void pollMouse(boolean[] buttonDown) {
		System.arraycopy(this.buttonDown, 0, buttonDown, 0, buttonDown.length);
	}

	public void grabMouse(boolean grab) {
		glfwSetInputMode(Display.getWindow().getHandle(), GLFW_CURSOR, grab ? GLFW_CURSOR_DISABLED : GLFW_CURSOR_NORMAL);
	}
}
