/*
 * Every call takes the native target as its first argument, so one renderer can draw on any number
 * of targets. Colors are packed into an int, and fonts and images are passed as native objects
 * that this interface never looks into.
 */
package unnamed;

/**
 * Drawing primitives on a native target, called by GraphicsContext with coordinates that already
 * include the origin offset.
 */
public interface Renderer {
	public void setColor(Object target, int rgb);

	public void setFont(Object target, Object nativeFont);

	public int getClipX(Object target);

	public int getClipY(Object target);

	public int getClipWidth(Object target);

	public int getClipHeight(Object target);

	/**
	 * Two clip calls with the same arguments are kept apart, so an implementation can tell them
	 * apart.
	 */
	public void clipRect(Object target, int x, int y, int w, int h);

	public void setClip(Object target, int x, int y, int w, int h);

	public void fillRect(Object target, int x, int y, int w, int h);

	public void drawRect(Object target, int x, int y, int w, int h);

	public void drawLine(Object target, int x1, int y1, int x2, int y2);

	public void fillTriangle(Object target, int x1, int y1, int x2, int y2, int x3, int y3);

	public void drawArc(Object target, int x, int y, int w, int h, int startAngle, int arcAngle);

	public void fillArc(Object target, int x, int y, int w, int h, int startAngle, int arcAngle);

	public void fillLinearGradient(Object target, int startColor, int endColor, int x, int y, int w, int h, boolean horizontal);

	public void fillRadialGradient(Object target, int startColor, int endColor, int x, int y, int w, int h, float relX, float relY, float relSize);

	/**
	 * offset is the index in rgb where reading starts, and w and h give the size of the block
	 * drawn.
	 */
	public void drawRgb(Object target, int[] rgb, int offset, int x, int y, int w, int h, boolean processAlpha);

	public void drawString(Object target, String text, int x, int y);

	public void drawImage(Object target, Object nativeImage, int x, int y);

	/**
	 * Like the overload above, plus an anchor for placing the image at x and y.
	 */
	public void drawImage(Object target, Object nativeImage, int x, int y, int anchor);

	/**
	 * Unlike the other members, alpha takes no target, so it is a value the renderer holds itself.
	 */
	public int getAlpha();

	public void setAlpha(int alpha);
}
