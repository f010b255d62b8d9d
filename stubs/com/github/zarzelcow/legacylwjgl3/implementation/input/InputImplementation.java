/*
 * Stand-in for the legacy input layer's implementation interface: what Keyboard and Mouse ask of
 * the platform.
 */
package com.github.zarzelcow.legacylwjgl3.implementation.input;

public interface InputImplementation {
	void createKeyboard();

	void pollKeyboard(boolean[] keyDown);

	void createMouse();

	void pollMouse(boolean[] buttonDown);

	void grabMouse(boolean grab);
}
