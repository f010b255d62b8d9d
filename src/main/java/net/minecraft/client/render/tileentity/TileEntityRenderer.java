/*
 * Base class for renderers that draw one kind of tile entity: subclasses implement doRender, and
 * the shared dispatcher supplies the texture manager and font. tick, onWorldChanged and isVisible
 * are empty or always-true defaults that subclasses may override. loadTexture and getFont read
 * renderDispatcher, so setRenderDispatcher must be called before either is used.
 */
package net.minecraft.client.render.tileentity;

import net.minecraft.client.render.Font;
import net.minecraft.client.render.TextureManager;
import net.minecraft.client.render.TileEntityRenderDispatcher;
import net.minecraft.client.render.camera.ICamera;
import net.minecraft.client.render.tessellator.Tessellator;
import net.minecraft.core.block.entity.TileEntity;
import net.minecraft.core.world.World;

import org.jetbrains.annotations.NotNull;

public abstract class TileEntityRenderer<T extends TileEntity> {
	protected TileEntityRenderDispatcher renderDispatcher;

	public void tick() {
	}

	public abstract void doRender(Tessellator tessellator, T tileEntity, double x, double y, double z, float partialTick);

	protected void loadTexture(String texturePath) {
		TextureManager textureManager = this.renderDispatcher.textureManager;
		// Turns the path into a texture id through the dispatcher's manager, then binds that id.
		textureManager.bindTexture(textureManager.loadTexture(texturePath));
	}

	public void setRenderDispatcher(TileEntityRenderDispatcher tileEntityRenderDispatcher) {
		this.renderDispatcher = tileEntityRenderDispatcher;
	}

	public void onWorldChanged(World world) {
	}

	public boolean isVisible(@NotNull T tileEntity, @NotNull ICamera camera, float partialTick) {
		return true;
	}

	public Font getFont() {
		return this.renderDispatcher.getFont();
	}
}
