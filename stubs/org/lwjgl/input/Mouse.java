/*
 * Stand-in for the legacy input layer's Mouse: button states taken over from its implementation on
 * each poll, and the cursor grab.
 */
package org.lwjgl.input;

import static org.lwjgl.glfw.GLFW.*;

import com.github.zarzelcow.legacylwjgl3.implementation.input.InputImplementation;

public class Mouse {
	private static final boolean[] buttonDown = new boolean[GLFW_MOUSE_BUTTON_LAST + 1];
	private static InputImplementation implementation;
	private static boolean grabbed;

	private static void create(InputImplementation inputImplementation) {
		implementation = inputImplementation;
		implementation.createMouse();
	}

	public static void poll() {
		implementation.pollMouse(buttonDown);
	}

	public static boolean isButtonDown(int button) {
		return buttonDown[button];
	}

	public static boolean isGrabbed() {
		return grabbed;
	}

	public static void setGrabbed(boolean grab) {
		grabbed = grab;
		implementation.grabMouse(grab);
	}
}
