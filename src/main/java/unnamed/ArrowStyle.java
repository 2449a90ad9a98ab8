package unnamed;

import java.util.Vector;

/**
 * A component style: colours, background transparency, font, margins and paddings per side (0 top,
 * 1 left, 2 bottom, 3 right), border, background image and type, gradient, background painter and
 * the components bound to it (repainted on change).
 */
public class ArrowStyle {
	private int fgColor = 0x000000;
	private int bgColor = 0xFFFFFF;
	// A fresh style is transparent; themed styles take the theme's "*.transparency".
	private int bgTransparency = 0;
	private ColorSpec font;
	private int[] margins = new int[4];
	private int[] paddings = new int[] { 1, 1, 1, 1 };
	private EdgeStyle border;
	private int alignment;
	private ChartModel image;
	private int backgroundType;
	private int gradientStart;
	private int gradientEnd;
	private float gradientX = 0.5f;
	private float gradientY = 0.5f;
	private float gradientSize = 1f;
	private ResponseHandler backgroundPainter;
	private Vector bound;

	public ArrowStyle() {
	}

	/**
	 * A copy of the style's values; the background painter and the bound components are not
	 * copied.
	 */
	public ArrowStyle(ArrowStyle other) {
		copyFrom(other);
	}

	public final void copyFrom(ArrowStyle other) {
		if (other == null) {
			return;
		}
		fgColor = other.fgColor;
		bgColor = other.bgColor;
		bgTransparency = other.bgTransparency;
		font = other.font;
		margins = new int[] { other.margins[0], other.margins[1], other.margins[2], other.margins[3] };
		paddings = new int[] { other.paddings[0], other.paddings[1], other.paddings[2], other.paddings[3] };
		border = other.border;
		alignment = other.alignment;
		image = other.image;
		backgroundType = other.backgroundType;
		gradientStart = other.gradientStart;
		gradientEnd = other.gradientEnd;
		gradientX = other.gradientX;
		gradientY = other.gradientY;
		gradientSize = other.gradientSize;
		changed();
	}

	public final ArrowStyle getActiveStyle() {
		return this;
	}

	// ------------------------------------------------------------------ bound components

	public final void bindTo(Component c) {
		if (bound == null) {
			bound = new Vector();
		}
		if (!bound.contains(c)) {
			bound.addElement(c);
		}
	}

	public final void unbind(Component c) {
		if (bound != null) {
			bound.removeElement(c);
		}
	}

	private void changed() {
		if (bound != null) {
			for (int i = 0; i < bound.size(); i++) {
				((Component) bound.elementAt(i)).repaint();
			}
		}
	}

	// ------------------------------------------------------------------ colours

	public final void setForegroundColor(int rgb) {
		fgColor = rgb & 0xFFFFFF;
		changed();
	}

	public final int getColor() {
		return fgColor;
	}

	public final void setBgColor(int rgb) {
		bgColor = rgb & 0xFFFFFF;
		changed();
	}

	public final int getBgColor() {
		return bgColor;
	}

	/**
	 * 0 (transparent) to 255 (opaque).
	 */
	public final void setBgTransparency(int alpha) {
		bgTransparency = Math.max(0, Math.min(255, alpha));
		changed();
	}

	public final int getBgTransparency() {
		return bgTransparency;
	}

	/**
	 * The background transparency as the alpha byte that GraphicsContext.fillRect takes.
	 */
	public final byte getBgAlpha() {
		return (byte) bgTransparency;
	}

	// ------------------------------------------------------------------ font

	public final void setFont(ColorSpec font) {
		this.font = font;
		changed();
	}

	/**
	 * Keeps the face and style, changes the size.
	 */
	public final void setFontSize(int size) {
		ColorSpec f = getFont();
		setFont(ColorSpec.create(f.getFace(), f.getStyle(), size));
	}

	public final ColorSpec getFont() {
		if (font == null) {
			font = ColorSpec.createDefault();
		}
		return font;
	}

	// ------------------------------------------------------------------ border

	public final void setBorder(EdgeStyle border) {
		this.border = border;
		changed();
	}

	public final EdgeStyle getBorder() {
		return border;
	}

	public final void setBorderWidth(int thickness) {
		if (border == null || border == EdgeStyle.getDefault()) {
			border = EdgeStyle.createLine(thickness, border == null ? 0 : border.getColor());
		} else {
			border.setThickness(thickness);
		}
		changed();
	}

	/**
	 * Colours the border there is; a style without one stays without.
	 */
	public final void setBorderColor(int rgb) {
		if (border == EdgeStyle.getDefault()) {
			border = EdgeStyle.createLine(border.getThickness(), rgb);
		} else if (border != null) {
			border.setColor(rgb);
		}
		changed();
	}

	// ------------------------------------------------------------------ margins and paddings

	public final void setMargins(int top, int left, int bottom, int right) {
		margins = new int[] { top, left, bottom, right };
		changed();
	}

	public final void setMargin(int all) {
		setMargins(all, all, all, all);
	}

	/**
	 * Margin of a side; with rtl the left and right sides swap.
	 */
	public final int getMargin(boolean rtl, int side) {
		return margins[side(rtl, side)];
	}

	public final int getMargin(int side) {
		return margins[side];
	}

	public final void setPadding(int top, int left, int bottom, int right) {
		paddings = new int[] { top, left, bottom, right };
		changed();
	}

	public final void setPadding(int all) {
		setPadding(all, all, all, all);
	}

	public final int getPadding(boolean rtl, int side) {
		return paddings[side(rtl, side)];
	}

	public final int getPadding(int side) {
		return paddings[side];
	}

	private static int side(boolean rtl, int side) {
		if (rtl) {
			if (side == 1) {
				return 3;
			}
			if (side == 3) {
				return 1;
			}
		}
		return side;
	}

	// ------------------------------------------------------------------ other values

	public final void setAlignment(int alignment) {
		this.alignment = alignment;
		changed();
	}

	/**
	 * Alignment; for a background image of type 5 one of -95 to -91.
	 */
	public final int getAlignment() {
		return alignment;
	}

	// ------------------------------------------------------------------ background

	public final void setImage(ChartModel image, boolean override) {
		this.image = image;
		if (!override) {
			changed();
		}
	}

	public final ChartModel getImage() {
		return image;
	}

	/**
	 * Background type: 0 colour, 1 scaled image, 2 tiled, 3 tiled vertically, 4 tiled horizontally,
	 * 5 aligned, 6/7 linear gradient, 8 radial gradient.
	 */
	public final void setBackgroundType(int mode) {
		this.backgroundType = mode;
		changed();
	}

	public final int getBackgroundType() {
		return backgroundType;
	}

	public final void setGradient(int start, int end, float relX, float relY, float relSize) {
		gradientStart = start;
		gradientEnd = end;
		gradientX = relX;
		gradientY = relY;
		gradientSize = relSize;
		changed();
	}

	/**
	 * Gradient start colour.
	 */
	public final int getGradientStart() {
		return gradientStart;
	}

	/**
	 * Gradient end colour.
	 */
	public final int getGradientEnd() {
		return gradientEnd;
	}

	public final float getGradientX() {
		return gradientX;
	}

	public final float getGradientY() {
		return gradientY;
	}

	public final float getGradientSize() {
		return gradientSize;
	}

	/**
	 * Background painter.
	 */
	public final void setBackgroundPainter(ResponseHandler painter) {
		this.backgroundPainter = painter;
	}

	public final ResponseHandler getBackgroundPainter() {
		return backgroundPainter;
	}
}
