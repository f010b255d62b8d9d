/*
 * Stand-in for the legacy input layer's Keyboard: key states taken over from its implementation on
 * each poll. Key codes are GLFW's own.
 */
package org.lwjgl.input;

import static org.lwjgl.glfw.GLFW.*;

import com.github.zarzelcow.legacylwjgl3.implementation.input.InputImplementation;

public class Keyboard {
	public static final int KEY_F11 = GLFW_KEY_F11;

	private static final boolean[] keyDown = new boolean[GLFW_KEY_LAST + 1];
	private static InputImplementation implementation;

	private static void create(InputImplementation inputImplementation) {
		implementation = inputImplementation;
		implementation.createKeyboard();
	}

	public static void poll() {
		implementation.pollKeyboard(keyDown);
	}

	public static boolean isKeyDown(int key) {
		return keyDown[key];
	}
}
