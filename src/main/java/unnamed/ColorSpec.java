package unnamed;

import javax.microedition.lcdui.Font;

/**
 * A font: MIDP face, style and size constants around the system Font. TextBrush extends it with
 * its own glyphs.
 */
public class ColorSpec {
	private static ColorSpec defaultFont;
	private final int face;
	private final int style;
	private final int size;
	private Font font;

	protected ColorSpec(int face, int style, int size) {
		this.face = face;
		this.style = style;
		this.size = size;
	}

	/**
	 * Never throws: an unknown face maps to the system face, the style is masked to its three bits
	 * and an unknown size maps to medium.
	 */
	public static ColorSpec create(int face, int style, int size) {
		if (face != Font.FACE_MONOSPACE && face != Font.FACE_PROPORTIONAL) {
			face = Font.FACE_SYSTEM;
		}
		style &= Font.STYLE_BOLD | Font.STYLE_ITALIC | Font.STYLE_UNDERLINED;
		if (size != Font.SIZE_SMALL && size != Font.SIZE_LARGE) {
			size = Font.SIZE_MEDIUM;
		}
		return new ColorSpec(face, style, size);
	}

	public static ColorSpec createDefault() {
		if (defaultFont == null) {
			Font f = Font.getDefaultFont();
			defaultFont = new ColorSpec(f.getFace(), f.getStyle(), f.getSize());
		}
		return defaultFont;
	}

	public final int getFace() {
		return face;
	}

	public final int getStyle() {
		return style;
	}

	public final int getSize() {
		return size;
	}

	/**
	 * The native lcdui Font.
	 */
	public Object getNativeFont() {
		return getFont();
	}

	private Font getFont() {
		if (font == null) {
			font = Font.getFont(face, style, size);
		}
		return font;
	}

	/**
	 * Draws through the engine directly, never through g.drawString (which calls this method for a
	 * TextBrush).
	 */
	public void drawChars(GraphicsContext g, char[] chars, int offset, int length, int x, int y) {
		DisplayLoop.getInstance().getEngine().drawString(g.getTarget(), new String(chars, offset, length), x + g.getX(), y + g.getY());
	}

	public int getHeight() {
		return getFont().getHeight();
	}

	public int getBaseline() {
		return getFont().getBaselinePosition();
	}

	public int stringWidth(String s) {
		return getFont().stringWidth(s);
	}

	public int charWidth(char c) {
		return getFont().charWidth(c);
	}

	public int substringWidth(String s, int offset, int length) {
		return getFont().substringWidth(s, offset, length);
	}

	public int charsWidth(char[] chars, int offset, int length) {
		return getFont().charsWidth(chars, offset, length);
	}
}
