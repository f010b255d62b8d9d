/*
 * Creates and runs the game's GLFW window and OpenGL context, and feeds GLFW input into the
 * Keyboard and Mouse classes. init must run first: it creates the window and installs callbacks
 * that keep the cached window size, framebuffer size, focus and resize flag current. It also loads
 * the icons, makes the context current and wires up input. update is then called each frame to
 * pump events, poll input and swap buffers. updateWindowState switches between windowed, exclusive
 * fullscreen and borderless fullscreen, saving the windowed rectangle so it can be restored.
 */
package net.minecraft.client.render.window;

import static org.lwjgl.glfw.GLFW.*;
import static org.lwjgl.system.MemoryUtil.NULL;

import com.github.zarzelcow.legacylwjgl3.implementation.glfw.GLFWKeyboardImplementation;
import com.github.zarzelcow.legacylwjgl3.implementation.glfw.GLFWMouseImplementation;
import com.github.zarzelcow.legacylwjgl3.implementation.input.CombinedInputImplementation;
import com.github.zarzelcow.legacylwjgl3.implementation.input.InputImplementation;
import com.mojang.logging.LogUtils;

import java.awt.Dimension;
import java.awt.Panel;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.Objects;

import javax.swing.JFrame;

import net.minecraft.client.Minecraft;
import net.minecraft.client.render.PanelCrashReport;
import net.minecraft.core.Global;
import net.minecraft.core.UnexpectedThrowable;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.BufferUtils;
import org.lwjgl.PointerBuffer;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWImage;
import org.lwjgl.glfw.GLFWVidMode;
import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.GL;
import org.lwjgl.stb.STBImage;
import org.slf4j.Logger;

public class GameWindowGLFW implements GameWindow {
	private final static Logger LOGGER = LogUtils.getLogger();
	public Minecraft mc;
	
	public long window;
	
	/**
	 * Set by both size callbacks and cleared by wasResized(), so a burst of resize events is
	 * reported once.
	 */
	private boolean wasResized = false;
	/**
	 * True after either fullscreen mode is applied; while true, updateWindowState keeps the saved
	 * windowed rectangle instead of overwriting it with fullscreen geometry.
	 */
	private boolean isFullscreen = false;
	
	//Previous window data for toggling fullscreen
	private int windowPosX, windowPosY;
	private int windowWidth, windowHeight;

	//Window dimensions
	private int widthScreenCoords;
	private int heightScreenCoords;

	//Framebuffer dimensions
	private int widthPixels;
	private int heightPixels;

	@Override
	public void init(Minecraft minecraft, int width, int height) {
		mc = minecraft;
		
		System.out.println("GLFW Init");

		if (!glfwInit()) {
			throw new RuntimeException("GLFW Init failed!");
		}
		
		GLFW.glfwWindowHint(GLFW_RESIZABLE, GLFW_TRUE);
		GLFW.glfwWindowHint(GLFW_VISIBLE, GLFW_FALSE);
		GLFW.glfwWindowHint(GLFW_AUTO_ICONIFY, GLFW_TRUE);
		GLFW.glfwWindowHint(GLFW_DECORATED, GLFW_TRUE);

		// The window is created hidden, so it can be centred and given icons before glfwShowWindow
		// shows it.
		window = glfwCreateWindow(width, height, "Better than Adventure! "+Global.VERSION, NULL, NULL);
		
		int[] w = new int[1];
		int[] h = new int[1];

		GLFW.glfwGetWindowSize(window, w, h);
		
		widthScreenCoords = w[0];
		heightScreenCoords = h[0];

		GLFW.glfwGetFramebufferSize(window, w, h);

		widthPixels = w[0];
		heightPixels = h[0];

		MonitorInfo monitor = new MonitorInfo(glfwGetPrimaryMonitor());
		// Centres on the primary monitor: a 1920x1080 monitor and an 854x480 window give position
		// (533, 300).
		glfwSetWindowPos(window, (monitor.widthScreenCoords - widthScreenCoords) / 2, (monitor.heightScreenCoords - heightScreenCoords) / 2);

		glfwSetWindowSizeCallback(window, (windowHandle, newWidth, newHeight) -> {
			// Clamped to at least 1 because GLFW reports a size of 0x0 while the window is
			// minimized.
			widthScreenCoords = Math.max(1, newWidth);
			heightScreenCoords = Math.max(1, newHeight);

			wasResized = true;
		});

		glfwSetFramebufferSizeCallback(window, (windowHandle, newWidth, newHeight) -> {
			widthPixels = Math.max(1, newWidth);
			heightPixels = Math.max(1, newHeight);

			wasResized = true;
		});
		
		glfwSetWindowFocusCallback(window, (windowHandle, focused) -> {
			hasFocus = focused;
			
			// A grabbed cursor is released on focus loss, so it is free outside the game.
			if (Mouse.isGrabbed() && !focused) {
				Mouse.setGrabbed(false);
			}
		});

		// Each size is loaded from /icon/<res>.png and handed to GLFW as a res by res image, so
		// each file must be exactly that size.
		int[] resolutions = {16,32,64,128,256};
		
		GLFWImage.Buffer gb = GLFWImage.malloc(resolutions.length);
		boolean iconsLoaded = true;
		for (int i=0; i<resolutions.length; i++) {
			int res = resolutions[i];
			
			ByteBuffer icon = getImageBuffer("/icon/"+res+".png");
			if (icon==null) {
				LOGGER.error("Icon at resolution '{}' is null! Skipping icons!", res);
				gb.close();
				iconsLoaded = false;
				
				break;
			}
			
			gb.put(i, GLFWImage.create().set(res, res, icon));
		}
		
		// Only set the icons if every resolution could be loaded
		if (iconsLoaded) {
			glfwSetWindowIcon(window, gb);
			gb.close();
		}
		
		glfwShowWindow(window);
		
		// This line is critical for LWJGL's interoperation with GLFW's
		// OpenGL context, or any context that is managed externally.
		// LWJGL detects the context that is current in the current thread,
		// creates the GLCapabilities instance and makes the OpenGL
		// bindings available for use.
		glfwMakeContextCurrent(window);
		GL.createCapabilities();
		
		Display.setWindow(this);
		
		try {
			// Keyboard.create and Mouse.create are reached by reflection and invoked statically
			// with one combined implementation. Any lookup or invocation failure aborts init as a
			// RuntimeException.
			Method createKeyboard = Keyboard.class.getDeclaredMethod("create", InputImplementation.class);
			createKeyboard.setAccessible(true);
			Method createMouse = Mouse.class.getDeclaredMethod("create", InputImplementation.class);
			createMouse.setAccessible(true);
			
			GLFWKeyboardImplementation keyboardImplementation = new GLFWKeyboardImplementation();
			GLFWMouseImplementation mouseImplementation = new GLFWMouseImplementation();
			CombinedInputImplementation inputImplementation = new CombinedInputImplementation(keyboardImplementation, mouseImplementation);
			
			createKeyboard.invoke(null, inputImplementation);
			createMouse.invoke(null, inputImplementation);
		} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException e) {
			throw new RuntimeException(e);
		}

		// This must come after glfwMakeContextCurrent, because the swap interval applies to the
		// context that is current.
		setVsync(mc.gameSettings.enableVsync.value);
	}
	
	@Override
	public void toggleFullscreen(){
		// The setting is flipped first, because updateWindowState reads the mode from the
		// settings.
		mc.gameSettings.fullscreen.value = !mc.gameSettings.fullscreen.value;
		updateWindowState();
	}
	
	@Override
	public void updateWindowState(){
		// Only a windowed state is saved, so leaving fullscreen restores the last windowed
		// position and size.
		if (!isFullscreen) {
			int[] x = new int[1];
			int[] y = new int[1];
			GLFW.glfwGetWindowPos(window, x, y);
			int[] w = new int[1];
			int[] h = new int[1];
			GLFW.glfwGetWindowSize(window, w, h);
			
			//Save previous window data
			windowPosX = x[0];
			windowPosY = y[0];
			windowWidth = w[0];
			windowHeight = h[0];
			
		}
		
		boolean fullscreen = mc.gameSettings.fullscreen.value;
		boolean borderless = mc.gameSettings.borderlessFullscreen.value;
		
		// The window is hidden during the change and shown again on each of the three exit paths.
		GLFW.glfwHideWindow(window);
		
		if (fullscreen && !borderless) {
			System.out.println("Change to Fullscreen");
			// Get Fullscreen Width and Height
			int x = windowPosX + (windowWidth / 2);
			int y = windowPosY + (windowHeight / 2);
			MonitorInfo monitor = getMonitorAt(x, y);
			
			// Exclusive fullscreen takes the monitor's current video mode, including its refresh
			// rate.
			GLFW.glfwSetWindowMonitor(window, monitor.handle, monitor.posX, monitor.posY,
					monitor.widthScreenCoords, monitor.heightScreenCoords, monitor.refreshRate);
			
			isFullscreen = true;
			GLFW.glfwShowWindow(window);
			return;
		} 
		
		// Both remaining cases start from a normal window at the saved rectangle; GLFW ignores the
		// refresh rate when no monitor is given.
		GLFW.glfwSetWindowMonitor(window, NULL, windowPosX, windowPosY, windowWidth, windowHeight, 0);
		
		if (fullscreen && borderless) {
			System.out.println("Change to Borderless Fullscreen");
			// Get Width and Height of the monitor the window is currently on
			int x = windowPosX + (windowWidth / 2);
			int y = windowPosY + (windowHeight / 2);
			MonitorInfo monitor = getMonitorAt(x, y);
			
			// Borderless fullscreen is an undecorated window placed over the monitor's area, with
			// no video mode change.
			GLFW.glfwSetWindowAttrib(window, GLFW_DECORATED, GLFW_FALSE);
			GLFW.glfwSetWindowPos(window, monitor.posX, monitor.posY);
			GLFW.glfwSetWindowSize(window, monitor.widthScreenCoords, monitor.heightScreenCoords);
			
			isFullscreen = true;
			GLFW.glfwShowWindow(window);
			return;
		}
		
		//Not fullscreen, not borderless
		System.out.println("Change to Windowed");
		GLFW.glfwSetWindowAttrib(window, GLFW_DECORATED, GLFW_TRUE);
		
		isFullscreen = false;
		GLFW.glfwShowWindow(window);
	}
	
	/**
	 * Linearly searches the monitor array for the monitor at the given coordinates,
	 * returns the primary monitor if no monitor can be found at the given coordinates.
	 * @param x coordinate to check
	 * @param y coordinate to check
	 * @return the monitor at the given coordinates
	 */
	public MonitorInfo getMonitorAt(int x, int y){
		PointerBuffer monitorPointers = GLFW.glfwGetMonitors();
		
		// A point matches when it lies in the half-open rectangle from pos to pos plus size. With
		// a monitor at (1920, 0) of width 1920, x = 1920 matches it but x = 3840 does not.
		for (int i=monitorPointers.position(); i<monitorPointers.limit(); i++){
			long monitor = monitorPointers.get(i);
			MonitorInfo info = new MonitorInfo(monitor);
			
			if (x >= info.posX && y >= info.posY &&
				x < info.posX + info.widthScreenCoords &&
				y < info.posY + info.heightScreenCoords){
				return info;
			}
		}
		
		// Falls back to the primary monitor when the point lies on no monitor.
		return new MonitorInfo(GLFW.glfwGetPrimaryMonitor());
	}
	
	@Override
	public void displayCrashReport(UnexpectedThrowable unexpectedThrowable, int cause) {
		JFrame frame = new JFrame();
		Panel panel = new PanelCrashReport(mc, unexpectedThrowable, cause);

		panel.setPreferredSize(new Dimension(1280, 720));
		
		frame.add(panel);
		frame.pack();
		frame.setLocationRelativeTo(null);
		// DISPOSE_ON_CLOSE closes only this frame and does not exit the JVM.
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.setVisible(true);
	}

	@Override
	public int getFrequency(){
		// A monitor is returned here only in exclusive fullscreen, so windowed and borderless
		// windows fall through to the lookup below.
		long monitor = GLFW.glfwGetWindowMonitor(window);
		if (monitor != NULL) {
			GLFWVidMode vidMode = GLFW.glfwGetVideoMode(monitor);
			if (vidMode != null) {
				return vidMode.refreshRate();
			}
		}
		
		//Not fullscreen on a monitor, use the monitor the window is on
		int[] posX = new int[1];
		int[] posY = new int[1];
		GLFW.glfwGetWindowPos(window, posX, posY);
		int x = posX[0] + (widthScreenCoords / 2);
		int y = posY[0] + (heightScreenCoords / 2);
		MonitorInfo info = getMonitorAt(x, y);
		
		return info.refreshRate;
	}
	
	@Override
	public void update() {
		// Events are pumped first so the callbacks have updated focus and sizes before input is
		// polled. Keyboard input is skipped while the window is unfocused.
		GLFW.glfwPollEvents();
		if (isFocused()){
			Keyboard.poll();
		}
		Mouse.poll();
		glfwSwapBuffers(window);
	}
	
	@Override
	public boolean shouldClose(){
		return glfwWindowShouldClose(window);
	}

	//Window dimensions
	@Override
	public int getWidthScreenCoords() {
		return widthScreenCoords;
	}

	@Override
	public int getHeightScreenCoords() {
		return heightScreenCoords;
	}

	//Framebuffer
	@Override
	public int getWidthPixels() {
		return widthPixels;
	}

	@Override
	public int getHeightPixels() {
		return heightPixels;
	}
	
	private boolean hasFocus = true;
	
	@Override
	public boolean isFocused() {
		return hasFocus;
	}

	@Override
	public boolean wasResized() {
		// Read-and-clear: the flag reports true once, then false until a callback sets it again.
		if (wasResized) {
			wasResized = false;
			return true;
		}

		return false;
	}
	
	@Override
	public void setVsync(boolean vsync) {
		// An interval of 1 waits for one vertical blank per buffer swap; 0 swaps without waiting.
		if (vsync) {
			GLFW.glfwSwapInterval(1);
		} else {
			GLFW.glfwSwapInterval(0);
		}
	}
	
	//GLFW Window Handle
	@Override
	public long getHandle() {
		return window;
	}
	
	/**
	 * Snapshot of a monitor's position and current video mode, taken at construction; it does not
	 * follow later changes.
	 */
	public static class MonitorInfo {
		public final long handle;
		
		public final int posX;
		public final int posY;
		
		public final int widthScreenCoords;
		public final int heightScreenCoords;
		
		public final int refreshRate;
		
		public MonitorInfo(long monitor) {
			this.handle = monitor;
			
			GLFWVidMode vidmode = GLFW.glfwGetVideoMode(monitor);
			
			int[] x = new int[1];
			int[] y = new int[1];
			GLFW.glfwGetMonitorPos(monitor, x, y);
			
			this.posX = x[0];
			this.posY = y[0];
			
			this.widthScreenCoords = vidmode.width();
			this.heightScreenCoords = vidmode.height();
			
			this.refreshRate = vidmode.refreshRate();
		}
	}
	
	/**
	 * Shared direct scratch buffer of 1 MiB, cleared and reused by each getImageBuffer call.
	 */
	private static ByteBuffer buffer = BufferUtils.createByteBuffer(1024 * 1024);
	
	@Nullable
	public static ByteBuffer getImageBuffer(String resource){
		// Reads a classpath resource fully into the scratch buffer, then decodes it with STB
		// forced to 4 channels (RGBA). The returned buffer comes from STB, not the scratch buffer.
		// A missing resource, read error or decode failure is logged and yields null;
		// requireNonNull carries STB's failure reason into that log.
		try (InputStream stream = GameWindowGLFW.class.getResourceAsStream(resource)) {
			if (stream == null) {
				LOGGER.error("No icon could be found at '{}'!", resource);
				return null;
			}
			
			buffer.clear();
			int value;
			
			//Read values until InputStream end
			while ((value = stream.read()) != -1) {
				
				//If buffer is full, increase buffer size
				if (buffer.remaining() < 1) {
					ByteBuffer newBuf = BufferUtils.createByteBuffer(buffer.capacity() * 2);
					buffer.flip();
					newBuf.put(buffer);
					buffer = newBuf;
				}
				
				buffer.put((byte)value);
			}
			
			// Decoded width, height and channel count are written here but not returned, so
			// callers must already know the image size.
			IntBuffer x = BufferUtils.createIntBuffer(1), y = BufferUtils.createIntBuffer(1), comp = BufferUtils.createIntBuffer(1);
			return Objects.requireNonNull(STBImage.stbi_load_from_memory(buffer.flip(), x, y, comp, STBImage.STBI_rgb_alpha), STBImage::stbi_failure_reason);
			
		} catch (Exception e) {
			LOGGER.error("Couldn't open icon image...", e);
		}
		
		return null;
	}
}
