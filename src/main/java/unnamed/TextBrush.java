package unnamed;

/**
 * A bitmap font: glyphs cut from one ARGB strip, placed by their x offsets. GraphicsContext hands
 * strings to drawChars instead of the engine.
 */
public class TextBrush extends ColorSpec {
	private final int[] strip;
	private final int stripWidth;
	private final int height;
	private final String charset;
	private final int[] offsets;
	private final int[] widths;

	/**
	 * strip is stripWidth x height ARGB pixels; glyph i of charset starts at offsets[i] and is
	 * widths[i] wide.
	 */
	public TextBrush(int[] strip, int stripWidth, int height, String charset, int[] offsets, int[] widths) {
		super(0, 0, 0);
		this.strip = strip;
		this.stripWidth = stripWidth;
		this.height = height;
		this.charset = charset;
		this.offsets = offsets;
		this.widths = widths;
	}

	public final void drawChars(GraphicsContext g, char[] chars, int offset, int length, int x, int y) {
		for (int i = offset; i < offset + length; i++) {
			int index = charset.indexOf(chars[i]);
			if (index < 0) {
				x += height / 3;
				continue;
			}
			int w = widths[index];
			int[] glyph = new int[w * height];
			for (int row = 0; row < height; row++) {
				System.arraycopy(strip, row * stripWidth + offsets[index], glyph, row * w, w);
			}
			g.drawRgb(glyph, 0, x, y, w, height, true);
			x += w;
		}
	}

	public final int getHeight() {
		return height;
	}

	public final int getBaseline() {
		return height;
	}

	public final int charWidth(char c) {
		int index = charset.indexOf(c);
		return index < 0 ? height / 3 : widths[index];
	}

	public final int stringWidth(String s) {
		return substringWidth(s, 0, s.length());
	}

	public final int substringWidth(String s, int offset, int length) {
		int w = 0;
		for (int i = offset; i < offset + length; i++) {
			w += charWidth(s.charAt(i));
		}
		return w;
	}

	public final int charsWidth(char[] chars, int offset, int length) {
		return substringWidth(new String(chars, offset, length), 0, length);
	}
}
