/*
 * Stand-in for the host game's texture manager: one id per distinct path, and the id last bound.
 */
package net.minecraft.client.render;

import java.util.HashMap;
import java.util.Map;

public class TextureManager {
	private final Map<String, Integer> textureIds = new HashMap<>();
	private int boundTexture;

	public int loadTexture(String path) {
		return this.textureIds.computeIfAbsent(path, newPath -> this.textureIds.size() + 1);
	}

	public void bindTexture(int id) {
		this.boundTexture = id;
	}

	public int getBoundTexture() {
		return this.boundTexture;
	}
}
