/*
 * The game's window as the rest of the client sees it: GameWindowGLFW implements it.
 */
package net.minecraft.client.render.window;

import net.minecraft.client.Minecraft;
import net.minecraft.core.UnexpectedThrowable;

public interface GameWindow {
	void init(Minecraft minecraft, int width, int height);

	void toggleFullscreen();

	void updateWindowState();

	void displayCrashReport(UnexpectedThrowable unexpectedThrowable, int cause);

	int getFrequency();

	void update();

	boolean shouldClose();

	int getWidthScreenCoords();

	int getHeightScreenCoords();

	int getWidthPixels();

	int getHeightPixels();

	boolean isFocused();

	boolean wasResized();

	void setVsync(boolean vsync);

	long getHandle();
}
