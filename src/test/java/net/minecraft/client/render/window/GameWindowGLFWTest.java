/*
 * Runs GameWindowGLFW against a real GLFW window: each test opens a new 854x480 window with init
 * and destroys it afterwards. Window-manager changes land later, so pump calls update every 10 ms
 * until a condition holds and fails after 200 rounds, about two seconds. assertRect waits through
 * pump for an exact position and size. The expected positions assume a 1920x1080 primary monitor,
 * and input is read back through Keyboard and Mouse after update.
 */
package net.minecraft.client.render.window;

import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.glfw.GLFW.*;
import static org.lwjgl.system.MemoryUtil.NULL;

import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.ByteBuffer;
import java.util.Random;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;
import javax.swing.JFrame;

import net.minecraft.client.Minecraft;
import net.minecraft.client.render.PanelCrashReport;
import net.minecraft.core.UnexpectedThrowable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFWVidMode;
import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.GL;

class GameWindowGLFWTest {
	/**
	 * JUnit builds a new instance for each test method, so each test gets its own Minecraft and
	 * window, and a test sets options on mc before calling the window.
	 */
	private final Minecraft mc = new Minecraft();
	private final GameWindowGLFW window = new GameWindowGLFW();
	private long handle;

	@BeforeEach
	void open() {
		window.init(mc, 854, 480);
		handle = window.getHandle();
	}

	@AfterEach
	void close() {
		glfwDestroyWindow(handle);
	}

	private void pump(BooleanSupplier done) throws InterruptedException {
		// Each condition is read once a round, so a read-and-clear flag is not read twice.
		for (int i = 0; !done.getAsBoolean(); i++) {
			assertTrue(i < 200);
			Thread.sleep(10);
			window.update();
		}
	}

	private void assertRect(int x, int y, int width, int height) throws InterruptedException {
		int[] px = new int[1], py = new int[1], w = new int[1], h = new int[1];
		pump(() -> {
			glfwGetWindowPos(handle, px, py);
			glfwGetWindowSize(handle, w, h);
			return px[0] == x && py[0] == y && w[0] == width && h[0] == height;
		});
	}

	@Test
	void initOpensCentredWindowWithContextAndInput() throws InterruptedException {
		assertEquals(GLFW_TRUE, glfwGetWindowAttrib(handle, GLFW_VISIBLE));
		// 533 and 300 are (1920 - 854) / 2 and (1080 - 480) / 2, the window centred on the
		// monitor.
		assertRect(533, 300, 854, 480);
		assertEquals(854, window.getWidthScreenCoords());
		assertEquals(480, window.getHeightScreenCoords());
		assertEquals(854, window.getWidthPixels());
		assertEquals(480, window.getHeightPixels());
		assertEquals(handle, glfwGetCurrentContext());
		assertNotNull(GL.getCapabilities());
		// A grab through Mouse must reach the window as a disabled cursor, and it is undone so no
		// grab is left for later tests.
		Mouse.setGrabbed(true);
		assertEquals(GLFW_CURSOR_DISABLED, glfwGetInputMode(handle, GLFW_CURSOR));
		Mouse.setGrabbed(false);
	}

	@Test
	void initWithAnIconMissingOpensWithoutIcons() throws Exception {
		// The icon is located as a file from its resource URL and renamed away so init cannot find
		// it, and the finally block renames it back even if init throws.
		File icon = new File(GameWindowGLFW.class.getResource("/icon/64.png").toURI());
		File hidden = new File(icon.getPath() + ".hidden");
		assertTrue(icon.renameTo(hidden));
		GameWindowGLFW other = new GameWindowGLFW();
		try {
			other.init(mc, 320, 240);
			assertEquals(GLFW_TRUE, glfwGetWindowAttrib(other.getHandle(), GLFW_VISIBLE));
			glfwDestroyWindow(other.getHandle());
		} finally {
			assertTrue(hidden.renameTo(icon));
		}
	}

	@Test
	void updatePollsInputAndShouldCloseFollowsCloseRequest() {
		// glfwSetKeyCallback returns the callback it replaces, so calling that one fakes an F11
		// press without a keyboard; Keyboard only sees it after update.
		glfwSetKeyCallback(handle, null).invoke(handle, GLFW_KEY_F11, 0, GLFW_PRESS, 0);
		window.update();
		assertTrue(Keyboard.isKeyDown(Keyboard.KEY_F11));
		assertFalse(window.shouldClose());
		glfwSetWindowShouldClose(handle, true);
		assertTrue(window.shouldClose());
	}

	@Test
	void resizeUpdatesSizesAndIsReportedOnce() throws InterruptedException {
		// A first read clears any resize flag left over from init, so pump waits for this resize
		// alone.
		window.wasResized();
		glfwSetWindowSize(handle, 640, 360);
		pump(window::wasResized);
		// A read straight after the one pump saw must be false, because reading clears the flag.
		assertFalse(window.wasResized());
		assertEquals(640, window.getWidthScreenCoords());
		assertEquals(360, window.getHeightScreenCoords());
		assertEquals(640, window.getWidthPixels());
		assertEquals(360, window.getHeightPixels());
	}

	@Test
	void exclusiveFullscreenTakesMonitorAndRestoresWindow() throws InterruptedException {
		long primary = glfwGetPrimaryMonitor();
		GLFWVidMode mode = glfwGetVideoMode(primary);
		assertRect(533, 300, 854, 480);
		// In exclusive mode the window moves onto the primary monitor at its video-mode size, and
		// getFrequency follows the refresh rate; toggling back restores the centred rectangle.
		window.toggleFullscreen();
		assertEquals(primary, glfwGetWindowMonitor(handle));
		assertRect(0, 0, mode.width(), mode.height());
		assertEquals(mode.refreshRate(), window.getFrequency());
		window.toggleFullscreen();
		assertEquals(NULL, glfwGetWindowMonitor(handle));
		assertRect(533, 300, 854, 480);
		assertEquals(mode.refreshRate(), window.getFrequency());
	}

	@Test
	void borderlessFullscreenCoversMonitorUndecorated() throws InterruptedException {
		// With borderlessFullscreen set, the window stays off any monitor but loses its
		// decorations and covers 1920x1080 from the origin.
		mc.gameSettings.borderlessFullscreen.value = true;
		assertRect(533, 300, 854, 480);
		window.toggleFullscreen();
		assertEquals(NULL, glfwGetWindowMonitor(handle));
		assertEquals(GLFW_FALSE, glfwGetWindowAttrib(handle, GLFW_DECORATED));
		assertRect(0, 0, 1920, 1080);
		window.toggleFullscreen();
		assertEquals(GLFW_TRUE, glfwGetWindowAttrib(handle, GLFW_DECORATED));
		assertRect(533, 300, 854, 480);
	}

	@Test
	void getMonitorAtFindsMonitorOrFallsBackToPrimary() {
		long primary = glfwGetPrimaryMonitor();
		// (1919, 1079) is the last pixel of a 1920x1080 primary at the origin; (1920, 1080) lies
		// one past it and (-5000, -5000) lies far outside, yet both still give the primary.
		GameWindowGLFW.MonitorInfo inside = window.getMonitorAt(1919, 1079);
		assertEquals(primary, inside.handle);
		assertEquals(1920, inside.widthScreenCoords);
		assertEquals(primary, window.getMonitorAt(1920, 1080).handle);
		assertEquals(primary, window.getMonitorAt(-5000, -5000).handle);
	}

	@Test
	void crashReportFrameClosesWithoutEndingJvm() throws Exception {
		// The crash frame is found as a visible JFrame whose first content component is a
		// PanelCrashReport; closing it must dispose it, and reaching the last assert shows the JVM
		// kept running.
		window.displayCrashReport(new UnexpectedThrowable("test crash", new IllegalStateException()), 0);
		JFrame frame = null;
		for (Frame f : Frame.getFrames()) {
			if (f instanceof JFrame && f.isVisible() && ((JFrame) f).getContentPane().getComponent(0) instanceof PanelCrashReport) {
				frame = (JFrame) f;
			}
		}
		assertNotNull(frame);
		frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
		assertFalse(frame.isDisplayable());
	}

	@Test
	void getImageBufferDecodesIconsAndLargeImagesAndRejectsMissing() throws Exception {
		// Four bytes per pixel: a 16x16 icon decodes to 1024 bytes and a 256x256 one to 262,144,
		// while a missing resource gives null.
		assertEquals(16 * 16 * 4, GameWindowGLFW.getImageBuffer("/icon/16.png").remaining());
		assertEquals(256 * 256 * 4, GameWindowGLFW.getImageBuffer("/icon/256.png").remaining());
		assertNull(GameWindowGLFW.getImageBuffer("/icon/missing.png"));

		// Random noise from a fixed seed keeps PNG compression from shrinking the file, so it
		// passes 1 MiB (1,048,576 bytes) the same way on every run.
		BufferedImage image = new BufferedImage(620, 620, BufferedImage.TYPE_INT_RGB);
		Random random = new Random(1);
		for (int x = 0; x < 620; x++) {
			for (int y = 0; y < 620; y++) {
				image.setRGB(x, y, random.nextInt());
			}
		}
		File file = new File(new File(GameWindowGLFWTest.class.getProtectionDomain().getCodeSource().getLocation().toURI()), "large.png");
		ImageIO.write(image, "png", file);
		assertTrue(file.length() > 1024 * 1024);
		// The file was written next to the test classes, so "/large.png" resolves as a resource,
		// and decoding yields 620 * 620 * 4 = 1,537,600 bytes.
		ByteBuffer decoded = GameWindowGLFW.getImageBuffer("/large.png");
		assertNotNull(decoded);
		assertEquals(620 * 620 * 4, decoded.remaining());
	}

	@Test
	void losingFocusReleasesGrab() throws InterruptedException {
		pump(window::isFocused);
		Mouse.setGrabbed(true);
		// The hint makes the second window visible so it can take focus, and once the game window
		// loses focus the grab must be released and the cursor normal.
		glfwWindowHint(GLFW_VISIBLE, GLFW_TRUE);
		long other = glfwCreateWindow(100, 100, "other", NULL, NULL);
		glfwFocusWindow(other);
		pump(() -> !window.isFocused());
		glfwDestroyWindow(other);
		assertFalse(Mouse.isGrabbed());
		assertEquals(GLFW_CURSOR_NORMAL, glfwGetInputMode(handle, GLFW_CURSOR));
	}
}
