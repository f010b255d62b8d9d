/*
 * Stand-in for the legacy input layer's joined implementation: hands keyboard calls to the keyboard
 * and mouse calls to the mouse.
 */
package com.github.zarzelcow.legacylwjgl3.implementation.input;

import com.github.zarzelcow.legacylwjgl3.implementation.glfw.GLFWKeyboardImplementation;
import com.github.zarzelcow.legacylwjgl3.implementation.glfw.GLFWMouseImplementation;

public class CombinedInputImplementation implements InputImplementation {
	private final GLFWKeyboardImplementation keyboard;
	private final GLFWMouseImplementation mouse;

	public CombinedInputImplementation(GLFWKeyboardImplementation keyboard, GLFWMouseImplementation mouse) {
		this.keyboard = keyboard;
		this.mouse = mouse;
	}

	@Override
	public void createKeyboard() {
		keyboard.createKeyboard();
	}

	@Override
	public void pollKeyboard(boolean[] keyDown) {
		keyboard.pollKeyboard(keyDown);
	}

	@Override
	public void createMouse() {
		mouse.createMouse();
	}

	@Override
	public void pollMouse(boolean[] buttonDown) {
		mouse.pollMouse(buttonDown);
	}

	@Override
	public void grabMouse(boolean grab) {
		mouse.grabMouse(grab);
	}
}
