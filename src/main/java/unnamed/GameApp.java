/*
 * The MIDP side of the engine: initialize must run first, binding the static Display and commands
 * and creating the full-screen canvas that every other method reads. Canvas callbacks go through
 * the static handle methods straight to the DisplayLoop singleton. The renderer methods take the
 * Graphics from getTarget as an untyped target and cast it back. editString swaps the display to a
 * native TextBox and waits in the display loop, while showCanvas and restore check inputBox so the
 * canvas does not cover a box that is set.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDP engine: owns the full-screen GameCanvasScreen, the Display, the native TextBox and its
 * commands, and draws on the canvas Graphics.
 */
final class GameApp extends Engine {
	/**
	 * Static, so a later initialize on any instance replaces the display and the OK and Cancel
	 * commands that every text box uses.
	 */
	static Display display;
	static Command okCommand;
	static Command cancelCommand;
	/**
	 * Nothing shown here clears it, so once a box has been opened, showCanvas stops switching to
	 * the canvas.
	 */
	TextBox inputBox;
	Component editedComponent;
	private GameCanvasScreen canvas;
	/**
	 * Read only by fillRect: 255 or more paints opaque, 0 or less paints nothing, anything between
	 * is blended.
	 */
	private int alpha = 255;

	GameApp() {
	}

	final void initialize(Object midlet) {
		display = Display.getDisplay((MIDlet) midlet);
		canvas = new GameCanvasScreen(this);
		// Full screen before the first getGraphics: the canvas buffer is rebuilt by the switch.
		canvas.setFullScreenMode(true);
		okCommand = new Command("OK", Command.OK, 1);
		cancelCommand = new Command("Cancel", Command.CANCEL, 2);
		// Only claims the screen when nothing is current, so a displayable that is already shown
		// stays up.
		if (display.getCurrent() == null) {
			display.setCurrent(canvas);
		}
	}

	static Displayable getCanvas(GameApp app) {
		return app.canvas;
	}

	static void handleKeyPressed(GameApp app, int keyCode) {
		DisplayLoop.getInstance().onKeyPressed(keyCode);
	}

	static void handleKeyReleased(GameApp app, int keyCode) {
		DisplayLoop.getInstance().onKeyReleased(keyCode);
	}

	static void handlePointerPressed(GameApp app, int x, int y) {
		// The loop takes arrays of pointer positions, so the single point is wrapped as a
		// one-element array.
		DisplayLoop.getInstance().onPointerPressed(new int[] { x }, new int[] { y });
	}

	static void handlePointerDragged(GameApp app, int x, int y) {
		DisplayLoop.getInstance().onPointerDragged(new int[] { x }, new int[] { y });
	}

	static void handlePointerReleased(GameApp app, int x, int y) {
		DisplayLoop.getInstance().onPointerReleased(new int[] { x }, new int[] { y });
	}

	static void handleSizeChanged(GameApp app, int w, int h) {
		DisplayLoop.getInstance().onSizeChanged(w, h);
	}

	static void handleHideNotify(GameApp app) {
		if (app.getForm() != null) {
			DisplayLoop.getInstance().clearInput();
		}
	}

	static void handleShowNotify(GameApp app) {
		// Before the first form the display loop does not take commands yet.
		if (app.getForm() != null) {
			app.repaint(app.getForm());
			DisplayLoop.getInstance().requestRepaint();
		}
	}

	final Object getTarget() {
		return canvas.getGraphics();
	}

	/**
	 * Index 0 gets one key code and every other index gets the second, each in its own array.
	 */
	final int[] getSoftKeyCodes(int index) {
		if (index == 0) {
			return new int[] { -6 };
		}
		return new int[] { -7 };
	}

	final int getFireKey() {
		return -5;
	}

	final int getBackKey() {
		return 0;
	}

	final int getClearKey() {
		return -8;
	}

	final int getDisplayWidth() {
		return canvas.getWidth();
	}

	final int getDisplayHeight() {
		return canvas.getHeight();
	}

	final int getColorCount() {
		return display.numColors();
	}

	final boolean hasPointerEvents() {
		return canvas.hasPointerEvents();
	}

	final void vibrate(int ms) {
		display.vibrate(ms);
	}

	final void flashBacklight(int ms) {
		display.flashBacklight(ms);
	}

	final void flush() {
		canvas.flushGraphics();
	}

	final void showCanvas() {
		if (inputBox == null && display.getCurrent() != canvas) {
			display.setCurrent(canvas);
		}
	}

	final void editString(Component component, int maxSize, int constraints, String text) {
		if (text == null) {
			text = "";
		}
		// A MIDP TextBox rejects a size below 1 or a text longer than its size, so the size is the
		// largest of the limit, the text length and 1. For example, a limit of 0 with an empty
		// text gives 1.
		inputBox = new TextBox("", text, Math.max(Math.max(maxSize, text.length()), 1), constraints);
		inputBox.addCommand(okCommand);
		inputBox.addCommand(cancelCommand);
		// OK and Cancel from the box reach the canvas, which is the listener.
		inputBox.setCommandListener(canvas);
		editedComponent = component;
		// The canvas stops running before the box replaces it, and the caller then waits in the
		// display loop.
		canvas.setRunning(false);
		display.setCurrent(inputBox);
		DisplayLoop.getInstance().invokeAndBlock(canvas);
	}

	/**
	 * Reports whether a form is up; the display itself is left as it is.
	 */
	final boolean minimize() {
		return getForm() != null;
	}

	final void restore() {
		if (inputBox != null) {
			display.setCurrent(inputBox);
			return;
		}
		display.setCurrent(canvas);
		if (getForm() != null) {
			repaint(getForm());
		}
	}

	final int getGameAction(int keyCode) {
		// getGameAction throws for a key code it does not know; such keys map to 0, no action.
		try {
			return canvas.getGameAction(keyCode);
		} catch (Exception e) {
			return 0;
		}
	}

	final int getFontSize() {
		return 0;
	}

	// Renderer: target is the canvas Graphics, coordinates are absolute.

	public final void setColor(Object target, int rgb) {
		((Graphics) target).setColor(rgb);
	}

	public final void setFont(Object target, Object nativeFont) {
		((Graphics) target).setFont((Font) nativeFont);
	}

	public final int getClipX(Object target) {
		return ((Graphics) target).getClipX();
	}

	public final int getClipY(Object target) {
		return ((Graphics) target).getClipY();
	}

	public final int getClipWidth(Object target) {
		return ((Graphics) target).getClipWidth();
	}

	public final int getClipHeight(Object target) {
		return ((Graphics) target).getClipHeight();
	}

	public final void clipRect(Object target, int x, int y, int w, int h) {
		((Graphics) target).clipRect(x, y, w, h);
	}

	public final void setClip(Object target, int x, int y, int w, int h) {
		((Graphics) target).setClip(x, y, w, h);
	}

	/**
	 * Fills the rectangle with the current colour and alpha.
	 */
	public final void fillRect(Object target, int x, int y, int w, int h) {
		Graphics g = (Graphics) target;
		if (alpha >= 255) {
			g.fillRect(x, y, w, h);
			return;
		}
		if (alpha <= 0) {
			return;
		}
		// Intersects the rectangle with the clip so only visible pixels are built. For example, x
		// 10 and w 50 under a clip from 0 to 40 gives left 10, right 40 and width 30.
		int left = Math.max(x, g.getClipX());
		int top = Math.max(y, g.getClipY());
		int right = Math.min(x + w, g.getClipX() + g.getClipWidth());
		int bottom = Math.min(y + h, g.getClipY() + g.getClipHeight());
		if (right <= left || bottom <= top) {
			return;
		}
		int width = right - left;
		int[] row = new int[width];
		// Alpha 128 with the current colour 0xFF0000 gives 0x80FF0000.
		int argb = (alpha << 24) | (g.getColor() & 0xffffff);
		for (int i = 0; i < width; i++) {
			row[i] = argb;
		}
		// drawRGB may copy the alpha instead of blending; a drawn image blends.
		Image band = Image.createRGBImage(row, width, 1, true);
		// The same one-pixel-high band is drawn once per clipped row.
		for (int line = top; line < bottom; line++) {
			g.drawImage(band, left, line, Graphics.TOP | Graphics.LEFT);
		}
	}

	public final void drawRect(Object target, int x, int y, int w, int h) {
		((Graphics) target).drawRect(x, y, w, h);
	}

	public final void drawLine(Object target, int x1, int y1, int x2, int y2) {
		((Graphics) target).drawLine(x1, y1, x2, y2);
	}

	public final void fillTriangle(Object target, int x1, int y1, int x2, int y2, int x3, int y3) {
		((Graphics) target).fillTriangle(x1, y1, x2, y2, x3, y3);
	}

	public final void drawArc(Object target, int x, int y, int w, int h, int startAngle, int arcAngle) {
		((Graphics) target).drawArc(x, y, w, h, startAngle, arcAngle);
	}

	public final void fillArc(Object target, int x, int y, int w, int h, int startAngle, int arcAngle) {
		((Graphics) target).fillArc(x, y, w, h, startAngle, arcAngle);
	}

	/**
	 * Linear gradient from startColor to endColor, along x when horizontal, else along y.
	 */
	public final void fillLinearGradient(Object target, int startColor, int endColor, int x, int y, int w, int h, boolean horizontal) {
		Graphics g = (Graphics) target;
		int steps = horizontal ? w : h;
		if (steps <= 0) {
			return;
		}
		int old = g.getColor();
		for (int i = 0; i < steps; i++) {
			// Step i of steps never reaches endColor itself. For example, black to white over 4
			// steps gives channel values 0, 63, 127 and 191.
			g.setColor(blend(startColor, endColor, i, steps));
			if (horizontal) {
				g.drawLine(x + i, y, x + i, y + h - 1);
			} else {
				g.drawLine(x, y + i, x + w - 1, y + i);
			}
		}
		g.setColor(old);
	}

	/**
	 * Radial gradient, approximated by concentric rectangles from endColor outside to startColor at
	 * the centre.
	 */
	public final void fillRadialGradient(Object target, int startColor, int endColor, int x, int y, int w, int h, float relX, float relY, float relSize) {
		Graphics g = (Graphics) target;
		int old = g.getColor();
		// One rectangle per step, up to 16 steps, at least 1, and half the shorter side in
		// between. For example, 100 by 20 gives 10 steps.
		int steps = Math.max(1, Math.min(16, Math.min(w, h) / 2));
		for (int i = 0; i < steps; i++) {
			// Each step moves inward. At step 9 of 10 with w 100, dx is 45, so the rectangle is 10
			// wide. Later, smaller rectangles paint over the centre of earlier ones.
			int dx = w * i / (2 * steps);
			int dy = h * i / (2 * steps);
			g.setColor(blend(endColor, startColor, i, steps));
			g.fillRect(x + dx, y + dy, w - 2 * dx, h - 2 * dy);
		}
		g.setColor(old);
	}

	/**
	 * Interpolates each channel on its own with integer division that truncates. The top byte of
	 * the inputs is dropped, so the result has no alpha.
	 */
	private static int blend(int from, int to, int step, int steps) {
		int r = ((from >> 16) & 0xff) + (((to >> 16) & 0xff) - ((from >> 16) & 0xff)) * step / steps;
		int gr = ((from >> 8) & 0xff) + (((to >> 8) & 0xff) - ((from >> 8) & 0xff)) * step / steps;
		int b = (from & 0xff) + ((to & 0xff) - (from & 0xff)) * step / steps;
		return (r << 16) | (gr << 8) | b;
	}

	/**
	 * The scan length is w, so the source rows follow one another in rgb starting at offset.
	 */
	public final void drawRgb(Object target, int[] rgb, int offset, int x, int y, int w, int h, boolean processAlpha) {
		((Graphics) target).drawRGB(rgb, offset, w, x, y, w, h, processAlpha);
	}

	public final void drawString(Object target, String text, int x, int y) {
		((Graphics) target).drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
	}

	public final void drawImage(Object target, Object nativeImage, int x, int y) {
		((Graphics) target).drawImage((Image) nativeImage, x, y, Graphics.TOP | Graphics.LEFT);
	}

	public final void drawImage(Object target, Object nativeImage, int x, int y, int anchor) {
		((Graphics) target).drawImage((Image) nativeImage, x, y, anchor);
	}

	public final int getAlpha() {
		return alpha;
	}

	public final void setAlpha(int alpha) {
		this.alpha = alpha;
	}
}
