/*
 * Stand-in for the host game's tile-entity render dispatcher: the texture manager and font that
 * its renderers share.
 */
package net.minecraft.client.render;

public class TileEntityRenderDispatcher {
	public TextureManager textureManager = new TextureManager();
	private final Font font = new Font();

	public Font getFont() {
		return this.font;
	}
}
