package unnamed;

/**
 * Drawing primitives on a native target, called by GraphicsContext with coordinates that already
 * include the origin offset.
 */
public interface Renderer {
	public void setColor(Object target, int rgb);

	public void setBrush(Object target, Object nativeFont);

	public int getMaxX(Object target);

	public int getMaxY(Object target);

	public int getTargetWidth(Object target);

	public int getTargetHeight(Object target);

	public void fillRect(Object target, int x, int y, int w, int h);

	public void drawRect(Object target, int x, int y, int w, int h);

	public void fillOval(Object target, int x, int y, int w, int h);

	public void drawOval(Object target, int x, int y, int w, int h);

	public void drawLine(Object target, int x1, int y1, int x2, int y2);

	public void fillPolygon(Object target, int x1, int y1, int x2, int y2, int x3, int y3);

	public void drawArc(Object target, int x, int y, int w, int h, int startAngle, int arcAngle);

	public void fillArc(Object target, int x, int y, int w, int h, int startAngle, int arcAngle);

	public void drawFrame(Object target, int startColor, int endColor, int x, int y, int w, int h, boolean horizontal);

	public void drawShaded(Object target, int startColor, int endColor, int x, int y, int w, int h, float relX, float relY, float relSize);

	public void drawRgb(Object target, int[] rgb, int offset, int x, int y, int w, int h, boolean processAlpha);

	public void drawString(Object target, String text, int x, int y);

	public void drawImage(Object target, Object nativeImage, int x, int y);

	public void drawImage(Object target, Object nativeImage, int x, int y, int anchor);

	public int getStrokeWidth();

	public void setStrokeWidth(int alpha);
}
