/*
 * Does the host game's part to start the window: builds the Minecraft stand-in (a first argument
 * "borderless" makes fullscreen borderless), opens the window and runs the frame loop until it is
 * closed. F11 toggles fullscreen, a left click grabs the mouse and each resize prints the new sizes.
 * Each frame also ticks and draws one tile-entity renderer joined to a dispatcher; the first frame
 * prints the texture it left bound.
 */
package net.minecraft.client.example;

import static org.lwjgl.glfw.GLFW.*;

import net.minecraft.client.Minecraft;
import net.minecraft.client.render.TileEntityRenderDispatcher;
import net.minecraft.client.render.camera.ICamera;
import net.minecraft.client.render.tessellator.Tessellator;
import net.minecraft.client.render.tileentity.TileEntityRenderer;
import net.minecraft.client.render.window.GameWindowGLFW;
import net.minecraft.core.UnexpectedThrowable;
import net.minecraft.core.block.entity.TileEntity;
import net.minecraft.core.world.World;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

public class WindowExample {
	static final String TEXTURE = "/terrain.png";

	static class ExampleRenderer extends TileEntityRenderer<TileEntity> {
		@Override
		public void doRender(Tessellator tessellator, TileEntity tileEntity, double x, double y, double z, float partialTick) {
			loadTexture(TEXTURE);
			getFont();
		}
	}

	public static void main(String[] args) {
		Minecraft mc = new Minecraft();
		mc.gameSettings.borderlessFullscreen.value = args.length > 0 && args[0].equals("borderless");
		GameWindowGLFW window = new GameWindowGLFW();
		window.init(mc, 854, 480);
		printSizes(window);

		TileEntityRenderDispatcher dispatcher = new TileEntityRenderDispatcher();
		ExampleRenderer renderer = new ExampleRenderer();
		renderer.setRenderDispatcher(dispatcher);
		renderer.onWorldChanged(new World());
		TileEntity tileEntity = new TileEntity();
		ICamera camera = new ICamera() {};
		Tessellator tessellator = new Tessellator();

		boolean firstFrame = true;
		boolean f11WasDown = false;
		try {
			while (!window.shouldClose()) {
				renderer.tick();
				if (renderer.isVisible(tileEntity, camera, 1.0F)) {
					renderer.doRender(tessellator, tileEntity, 0.0, 0.0, 0.0, 1.0F);
				}
				if (firstFrame) {
					System.out.println("Texture " + TEXTURE + " left bound as id " + dispatcher.textureManager.getBoundTexture());
					firstFrame = false;
				}
				window.update();

				boolean f11Down = Keyboard.isKeyDown(Keyboard.KEY_F11);
				if (f11Down && !f11WasDown) {
					window.toggleFullscreen();
				}
				f11WasDown = f11Down;
				if (Mouse.isButtonDown(GLFW_MOUSE_BUTTON_LEFT)) {
					Mouse.setGrabbed(true);
				}
				if (window.wasResized()) {
					printSizes(window);
				}
			}
		} catch (Throwable throwable) {
			window.displayCrashReport(new UnexpectedThrowable("Unexpected error in the frame loop", throwable), 0);
		}

		glfwDestroyWindow(window.getHandle());
		glfwTerminate();
	}

	private static void printSizes(GameWindowGLFW window) {
		System.out.println("Window " + window.getWidthScreenCoords() + "x" + window.getHeightScreenCoords()
				+ ", framebuffer " + window.getWidthPixels() + "x" + window.getHeightPixels());
	}
}
