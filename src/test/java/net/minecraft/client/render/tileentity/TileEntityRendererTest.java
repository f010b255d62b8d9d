/*
 * Checks that a renderer joined to a dispatcher binds textures through the dispatcher's texture
 * manager and hands out the dispatcher's own font.
 */
package net.minecraft.client.render.tileentity;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.client.render.TileEntityRenderDispatcher;
import net.minecraft.client.render.camera.ICamera;
import net.minecraft.client.render.tessellator.Tessellator;
import net.minecraft.core.block.entity.TileEntity;
import net.minecraft.core.world.World;

import org.junit.jupiter.api.Test;

class TileEntityRendererTest {
	/**
	 * doRender loads whatever path holds, so the test picks the texture by setting the field
	 * before each call.
	 */
	static class PathRenderer extends TileEntityRenderer<TileEntity> {
		String path;

		@Override
		public void doRender(Tessellator tessellator, TileEntity tileEntity, double x, double y, double z, float partialTick) {
			loadTexture(path);
		}
	}

	@Test
	void loadTextureBindsManagersIdAndFontIsDispatchers() {
		TileEntityRenderDispatcher dispatcher = new TileEntityRenderDispatcher();
		PathRenderer renderer = new PathRenderer();
		renderer.setRenderDispatcher(dispatcher);
		renderer.onWorldChanged(new World());
		renderer.tick();
		TileEntity tileEntity = new TileEntity();
		assertTrue(renderer.isVisible(tileEntity, new ICamera() {}, 0.0F));

		renderer.path = "/a.png";
		renderer.doRender(new Tessellator(), tileEntity, 0.0, 0.0, 0.0, 0.0F);
		// The id bound after rendering "/a.png" is kept so it can be compared once a second path
		// has been rendered.
		int first = dispatcher.textureManager.getBoundTexture();
		renderer.path = "/b.png";
		renderer.doRender(new Tessellator(), tileEntity, 0.0, 0.0, 0.0, 0.0F);
		assertNotEquals(first, dispatcher.textureManager.getBoundTexture());
		// Asking for an already loaded path gives back its existing id, so these checks show that
		// doRender bound the id of "/b.png" and that "/a.png" kept its own.
		assertEquals(dispatcher.textureManager.loadTexture("/b.png"), dispatcher.textureManager.getBoundTexture());
		assertEquals(first, dispatcher.textureManager.loadTexture("/a.png"));
		// assertSame requires the very same Font object as the dispatcher's, not an equal one.
		assertSame(dispatcher.getFont(), renderer.getFont());
	}
}
