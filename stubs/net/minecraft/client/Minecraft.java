/*
 * Stand-in for the host game's Minecraft class: only the game settings that the window reads and
 * flips.
 */
package net.minecraft.client;

public class Minecraft {
	public final GameSettings gameSettings = new GameSettings();

	public static class GameSettings {
		public final BooleanOption enableVsync = new BooleanOption(true);
		public final BooleanOption fullscreen = new BooleanOption(false);
		public final BooleanOption borderlessFullscreen = new BooleanOption(false);
	}

	public static class BooleanOption {
		public boolean value;

		public BooleanOption(boolean value) {
			this.value = value;
		}
	}
}
