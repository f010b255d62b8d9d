/*
 * Stand-in for the legacy input layer's GLFW keyboard: a key callback on the game window keeps the
 * key states that a poll takes over.
 */
package com.github.zarzelcow.legacylwjgl3.implementation.glfw;

import static org.lwjgl.glfw.GLFW.*;

import org.lwjgl.opengl.Display;

public class GLFWKeyboardImplementation {
	private final boolean[] keyDown = new boolean[GLFW_KEY_LAST + 1];

	public void createKeyboard() {
		glfwSetKeyCallback(Display.getWindow().getHandle(), (window, key, scancode, action, mods) -> {
			// GLFW_KEY_UNKNOWN (-1) has no state.
			if (key >= 0) {
				keyDown[key] = action != GLFW_RELEASE;
			}
		});
	}

	public void pollKeyboard(boolean[] keyDown) {
		System.arraycopy(this.keyDown, 0, keyDown, 0, keyDown.length);
	}
}
