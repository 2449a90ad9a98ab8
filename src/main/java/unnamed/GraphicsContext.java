package unnamed;

/**
 * Graphics context that draws on a rendering target through the current
 * renderer, relative to a movable origin.
*/
public class GraphicsContext {
	private int offsetX;

	private int offsetY;

	private int color;

	private ColorSpec font;

	private Renderer renderer;

	private Object target;

	/**
  * 	* Create a graphics context for the specified target.
  * 	* @param target the target of the rendering operation.
*/
	GraphicsContext(Object target) {
		font = ColorSpec.createDefault();
		this.target = target;
		// The renderer is fetched once, when the context is created.
		renderer = DisplayLoop.getInstance().getEngine();
	}

	/**
  * 	* Set the object on which all drawing operations will be done.
  * 	* @param target the target.
*/
	final void setTarget(Object target) {
		this.target = target;
	}

	/**
  * 	* Get the object on which all drawing operations will be done.
*/
	final Object getTarget() {
		return target;
	}

	/**
  * 	* Move the drawing origin by the specified amounts.
  * 	* @param x the x amount.
  * 	* @param y the y amount.
*/
	public final void translate(int x, int y) {
		// Offsets accumulate, so translate(-x, -y) restores the previous origin.
		offsetX += x;
		offsetY += y;
	}

	/**
  * 	* Return the x of the origin relative to the top left origin.
  * 	* @return the x coordinate.
*/
	public final int getX() {
		return offsetX;
	}

	/**
  * 	* Return the y of the origin relative to the top left origin.
  * 	* @return the y coordinate.
*/
	public final int getY() {
		return offsetY;
	}

	/**
  * 	* Get the current RGB Color.
  * 	* @return the current color.
*/
	public final int getColor() {
		return color;
	}

	/**
  * 	* Set the current RGB Color.
  * 	* @param c the new color.
*/
	public final void setColor(int c) {
		// Only the low 24 bits are kept, e.g. 0xFF336699 becomes 0x336699.
		color = c & 0xffffff;
		renderer.setColor(target, this.color);
	}

	/**
  * 	* Get the current font.
  * 	* @return the current font.
*/
	public final ColorSpec getFont() {
		return font;
	}

	/**
  * 	* Set the current font to use.
  * 	* @param font the new font.
*/
	public final void setFont(ColorSpec font) {
		this.font = font;
		// A TextBrush is never handed to the renderer; drawString uses it directly. A null font
		// fails in getNativeFont.
		if (!(font instanceof TextBrush)) {
			renderer.setFont(target, font.getNativeFont());
		}

	}

	/**
  * 	* Get x of the visible rectangular region.
  * 	* @return the x of the clip, relative to the origin.
*/
	public final int getClipX() {
		// Measured from the origin, e.g. a clip x of 240 with offsetX 40 gives 200.
		return renderer.getClipX(target) - offsetX;
	}

	/**
  * 	* Get y of the visible rectangular region.
  * 	* @return the y of the clip, relative to the origin.
*/
	public final int getClipY() {
		return renderer.getClipY(target) - offsetY;
	}

	/**
  * 	* Width of the visible rectangular region.
*/
	public final int getClipWidth() {
		return renderer.getClipWidth(target);
	}

	/**
  * 	* Height of the visible rectangular region.
*/
	public final int getClipHeight() {
		return renderer.getClipHeight(target);
	}

	/**
  * 	* Intersect the clip with the rect.
  * 	* @param x the x.
  * 	* @param y the y.
  * 	* @param width the width.
  * 	* @param height the height.
*/
	public final void clipRect(int x, int y, int width, int height) {
		renderer.clipRect(target, offsetX + x, offsetY + y, width, height);
	}

	/**
  * 	* Set the clip to the rect.
  * 	* @param x the x.
  * 	* @param y the y.
  * 	* @param width the width.
  * 	* @param height the height.
*/
	public final void setClip(int x, int y, int width, int height) {
		renderer.setClip(target, offsetX + x, offsetY + y, width, height);
	}

	/**
  * 	* Fill the rect with the current colour and alpha.
  * 	* @param x the x.
  * 	* @param y the y.
  * 	* @param width the width.
  * 	* @param height the height.
*/
	public final void fillRect(int x, int y, int width, int height) {
		renderer.fillRect(target, offsetX + x, offsetY + y, width, height);
	}

	/**
  * 	* Draw the outline of a rectangle.
  * 	* @param x the x.
  * 	* @param y the y.
  * 	* @param width the width.
  * 	* @param height the height.
*/
	public final void drawRect(int x, int y, int width, int height) {
		renderer.drawRect(target, offsetX + x, offsetY + y, width, height);
	}

	/**
  * 	* Draw a line from x1,y1 to x2,y2.
  * 	* @param x1 the x1.
  * 	* @param y1 the y1.
  * 	* @param x2 the x2.
  * 	* @param y2 the y2.
*/
	public final void drawLine(int x1, int y1, int x2, int y2) {
		renderer.drawLine(target, offsetX + x1, offsetY + y1, offsetX + x2, offsetY + y2);
	}

	/**
  * 	* Fill a triangle with the specified three corners.
  * 	* @param x1 the x1.
  * 	* @param y1 the y1.
  * 	* @param x2 the x2.
  * 	* @param y2 the y2.
  * 	* @param x3 the x3.
  * 	* @param y3 the y3.
*/
	public final void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
		renderer.fillTriangle(target, offsetX + x1, offsetY + y1, offsetX + x2, offsetY + y2, offsetX + x3, offsetY + y3);
	}

	/**
  * 	* Draw an arc at x,y.
  * 	* @param x the x.
  * 	* @param y the y.
*/
	public final void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		renderer.drawArc(target, offsetX + x, offsetY + y, width, height, startAngle, arcAngle);
	}

	/**
  * 	* Fill an arc at x,y.
  * 	* @param x the x.
  * 	* @param y the y.
*/
	public final void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		renderer.fillArc(target, offsetX + x, offsetY + y, width, height, startAngle, arcAngle);
	}

	/**
  * 	* Fill the rect with a linear gradient from startColor to endColor, along x when horizontal.
*/
	public final void fillLinearGradient(int startColor, int endColor, int x, int y, int width, int height, boolean horizontal) {
		renderer.fillLinearGradient(target, startColor, endColor, x + offsetX, y + offsetY, width, height, horizontal);
	}

	/**
  * 	* Fill the rect with a radial gradient from startColor to endColor.
*/
	public final void fillRadialGradient(int startColor, int endColor, int x, int y, int width, int height, float relX, float relY, float relSize) {
		renderer.fillRadialGradient(target, startColor, endColor, x + offsetX, y + offsetY, width, height, relX, relY, relSize);
	}

	/**
  * 	* Draw an image from RGB values, starting at the offset into the array.
  * 	* @param rgb the RGB values of the image.
  * 	* @param offset the index of the first value to draw.
  * 	* @param x the x coordinate.
  * 	* @param y the y coordinate.
  * 	* @param w the width of the image.
  * 	* @param h the height of the image.
  * 	* @param processAlpha the transparency flag of the image.
*/
	final void drawRgb(int[] rgb, int offset, int x, int y, int w, int h, boolean processAlpha) {
		renderer.drawRgb(target, rgb, offset, x + offsetX, y + offsetY, w, h, processAlpha);
	}

	/**
  * 	* Draw the specified string at x,y.
  * 	* @param text the text.
  * 	* @param x the x.
  * 	* @param y the y.
*/
	public final void drawString(String text, int x, int y) {
		if (!(font instanceof TextBrush)) {
			renderer.drawString(target, text, x + offsetX, y + offsetY);
		}
		else {
			char[] chars = text.toCharArray();
			// Coordinates go to the font untranslated; it gets this context and can read getX()
			// and getY().
			font.drawChars(this, chars, 0, chars.length, x, y);
		}

	}

	/**
  * 	* Draw the specified image at the specified x,y location.
  * 	* @param image the image to draw.
  * 	* @param x the x.
  * 	* @param y the y.
*/
	public final void drawImage(ChartModel image, int x, int y) {
		// x and y are passed untranslated together with this context.
		image.paintTo(this, target, x, y);
	}

	/**
  * 	* Draw the specified image at the specified x,y location.
  * 	* @param im the image to draw.
  * 	* @param x the x.
  * 	* @param y the y.
  * 	* @param anchor the anchor used to draw the image, 0 for none.
*/
	final void drawImage(Object im, int x, int y, int anchor) {
		// Anchor 0 selects the renderer call without an anchor.
		if (anchor != 0) {
			renderer.drawImage(target, im, x + offsetX, y + offsetY, anchor);
		}
		else {
			renderer.drawImage(target, im, x + offsetX, y + offsetY);
		}

	}

	/**
  * 	* Fill the rect with the alpha set to the given amount.
  * 	* @param x the x.
  * 	* @param y the y.
  * 	* @param width the width.
  * 	* @param height the height.
  * 	* @param alpha the alpha amount (0 means nothing is drawn).
*/
	public final void fillRect(int x, int y, int width, int height, byte alpha) {
		if (alpha != 0) {
			// The alpha is saved and restored so it does not leak into later drawing.
			int previousAlpha = renderer.getAlpha();
			// Masking turns a negative byte into 128–255, e.g. (byte) -1 becomes 255.
			renderer.setAlpha(alpha & 0xff);
			renderer.fillRect(target, x + offsetX, y + offsetY, width, height);
			renderer.setAlpha(previousAlpha);
		}

	}

	public final void setAlpha(int alpha) {
		renderer.setAlpha(alpha);
	}

	/**
	 * Leaves renderer, target and font unset.
	 */
	public GraphicsContext() {
	}

	/**
  * 	* Brighten the color specified by the amount specified.
  * 	* @param amount the amount.
*/
	public final void brighten(int amount) {
		// Each channel is capped at 255, e.g. 0xF01020 brightened by 32 becomes 0xFF3040.
		int red = Math.min(255, (color >> 16 & 0xff) + amount);
		int green = Math.min(255, (color >> 8 & 0xff) + amount);
		int blue = Math.min(255, (color & 0xff) + amount);
		setColor(red << 16 & 0xff0000 | green << 8 & 0x00ff00 | blue & 0x0000ff);
	}

	/**
  * 	* Darken the color at the specified amount.
  * 	* @param amount the amount.
*/
	public final void darken(int amount) {
		// Each channel stops at 0, e.g. 0x102030 darkened by 32 becomes 0x000010.
		int red = Math.max(0, (color >> 16 & 0xff) - amount);
		int green = Math.max(0, (color >> 8 & 0xff) - amount);
		int blue = Math.max(0, (color & 0xff) - amount);
		setColor(red << 16 & 0xff0000 | green << 8 & 0x00ff00 | blue & 0x0000ff);
	}

	/**
	 * Returns 0 both for rejected input and for a real "0", so callers cannot tell them apart. A
	 * parse failure such as "12.5" is logged and also gives 0.
	 */
	public static long parseLongOrZero(String s) {
		try {
			if (!isValidNumber(s)) {
				return 0;
			}
			return Long.parseLong(s);
		}
		catch (Exception e) {
			DebugLog.log(e.getClass().toString() + ":NumberWorker");
			return 0;
		}

	}

	public static int parseIntOrZero(String s) {
		try {
			if (!isValidNumber(s)) {
				return 0;
			}
			return Integer.parseInt(s);
		}
		catch (Exception e) {
			DebugLog.log(e.getClass().toString() + ":NumberWorker");
			return 0;
		}

	}

	private static boolean isValidNumber(String s) {
		// Only null, empty, "NA" and "%" are rejected without logging; anything else goes to the
		// parser.
		if (s == null || s.length() <= 0 || s.equals("NA") || s.equals("%")) {
			return false;
		}
		return true;
	}
}
