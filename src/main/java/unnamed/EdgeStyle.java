package unnamed;

/**
 * A border: a line of a colour and thickness drawn inside a component's bounds.
 */
public class EdgeStyle {
	private static EdgeStyle defaultStyle;
	private int color;
	private int thickness;

	public EdgeStyle(int thickness, int color) {
		this.thickness = thickness;
		this.color = color;
	}

	public static EdgeStyle getDefault() {
		if (defaultStyle == null) {
			defaultStyle = new EdgeStyle(1, 0x999999);
		}
		return defaultStyle;
	}

	public static EdgeStyle createLine(int thickness, int color) {
		return new EdgeStyle(thickness, color);
	}

	/**
	 * Thickness in pixels.
	 */
	public final int getThickness() {
		return thickness;
	}

	public final void setThickness(int thickness) {
		this.thickness = thickness;
	}

	public final int getColor() {
		return color;
	}

	public final void setColor(int color) {
		this.color = color;
	}

	/**
	 * Paints the border at the component's bounds (in its parent's coordinates).
	 */
	public void paint(GraphicsContext g, Component c) {
		paint(g, c.getX(), c.getY(), c.getWidth(), c.getHeight());
	}

	public void paint(GraphicsContext g, int x, int y, int w, int h) {
		int t = thickness;
		if (t <= 0 || w <= 0 || h <= 0) {
			return;
		}
		g.setColor(color);
		g.fillRect(x, y, w, t);
		g.fillRect(x, y + h - t, w, t);
		g.fillRect(x, y, t, h);
		g.fillRect(x + w - t, y, t, h);
	}
}
