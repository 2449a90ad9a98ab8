/*
 * Holds an image as one byte per pixel, in row-major order, each byte indexing an ARGB palette.
 * The palette and the index array are kept by reference, and crop and scaled build new images that
 * share the palette. Pixels become ARGB only when they are read: fillPixels, toRgbArray and
 * renderRows look each index up in the palette, masking the byte to 0-255. Rotation and requests
 * for a graphics context both throw.
 */
package unnamed;

public class IndexedImage extends ChartModel {
	private int width;
	private int height;
	/**
	 * Palette positions, one per pixel, found at index x + y * width.
	 */
	byte[] indexes;
	int[] palette;
	/**
	 * Scratch buffer that every instance shares in renderRows; it only grows, to three rows of the
	 * widest image drawn so far.
	 */
	static int[] rowBuffer;

	public IndexedImage(final int width, final int height, final int[] palette, final byte[] indexes) {
		super(null);
		this.width = width;
		this.height = height;
		this.palette = palette;
		this.indexes = indexes;
		// The image counts as opaque only when every palette entry has alpha 0xFF; the first
		// translucent entry, or a null palette, makes it non-opaque.
		if (this.palette != null) {
			for (int i = 0; i < this.palette.length; ++i) {
				if ((this.palette[i] & 0xFF000000) != 0xFF000000) {
					this.setOpaque(false);
					return;
				}
			}
			this.setOpaque(true);
		} else {
			this.setOpaque(false);
		}
	}

	/**
	 * Copies a cropWidth by cropHeight block row by row. With x=2, y=1, cropWidth=3 and width 10,
	 * cropped index 4 is column 1 of row 1 and is read from 2 + 1 + 2 * 10 = 23.
	 */
	public final ChartModel crop(final int x, final int y, final int cropWidth, final int cropHeight, final boolean keepAlpha) {
		final byte[] cropped = new byte[cropWidth * cropHeight];
		for (int i = 0; i < cropped.length; ++i) {
			cropped[i] = this.indexes[x + i % cropWidth + (y + i / cropWidth) * this.width];
		}
		return new IndexedImage(cropWidth, cropHeight, this.palette, cropped);
	}

	public final ChartModel rotate(final int degrees) {
		throw new RuntimeException("The rotate method is not supported by indexed images at the moment");
	}

	public final GraphicsContext getGraphicsContext() {
		throw new RuntimeException("Indexed image objects are immutable");
	}

	/**
	 * Writes a w by h region into target starting at offset, with a row stride of w, while the
	 * source position advances by the image width per row.
	 */
	final void fillPixels(final int[] target, final int offset, final int x, final int y, final int w, final int h) {
		int source = y * this.width + x;
		for (int row = 0; row < h; ++row, source += this.width) {
			final int rowStart = offset + row * w;
			for (int col = 0; col < w; ++col) {
				target[rowStart + col] = this.palette[this.indexes[source + col] & 0xFF];
			}
		}
	}

	// Draws the visible rows in strips of up to three rows
	protected void renderRows(final GraphicsContext graphicsContext, final Object nativeGraphics, final int x, final int y) {
		// Rows outside the vertical clip are skipped; each strip is converted into rowBuffer and
		// drawn at y + row.
		if (IndexedImage.rowBuffer == null || IndexedImage.rowBuffer.length < this.width * 3) {
			IndexedImage.rowBuffer = new int[this.width * 3];
		}
		final int clipTop = graphicsContext.getClipY();
		final int clipBottom = graphicsContext.getClipHeight() + clipTop;
		int firstRow = 0;
		int lastRow = this.height;
		if (clipTop > y) {
			firstRow = clipTop - y;
		}
		if (clipBottom < y + this.height) {
			lastRow = clipBottom - y;
		}
		// Strip height is capped by the image height, not by lastRow. With height 10 and a clip
		// covering rows 4 to 7, strips start at rows 4 and 7, and the second one draws rows 7 to
		// 9.
		for (int row = firstRow; row < lastRow; row += 3) {
			final int offset = row * this.width;
			final int rows = Math.min(3, this.height - row);
			for (int count = this.width * rows, i = 0; i < count; ++i) {
				IndexedImage.rowBuffer[i] = this.palette[this.indexes[i + offset] & 0xFF];
			}
			graphicsContext.drawRgb(IndexedImage.rowBuffer, 0, x, y + row, this.width, rows, true);
		}
	}

	public final int getWidth() {
		return this.width;
	}

	public final int getHeight() {
		return this.height;
	}

	@Override
	public void rescale(final int newWidth, final int newHeight) {
		// scaled reads the old width and height, so it must run before they are overwritten; the
		// palette stays the same.
		this.indexes = ((IndexedImage) this.scaled(newWidth, newHeight)).indexes;
		this.width = newWidth;
		this.height = newHeight;
	}

	@Override
	public ChartModel scaled(final int newWidth, final int newHeight) {
		final int currentWidth = this.width;
		final int currentHeight = this.height;
		if (currentWidth == newWidth && currentHeight == newHeight) {
			return this;
		}
		final Size size = new Size(newWidth, newHeight);
		this.getCached(size);
		final IndexedImage indexedImage = new IndexedImage(newWidth, newHeight, this.palette, this.scalePixels(this.indexes, newWidth, newHeight));
		putCached(size, indexedImage);
		return indexedImage;
	}

	// Nearest-neighbour scaling with 16.16 fixed-point steps
	final byte[] scalePixels(final byte[] source, final int newWidth, final int newHeight) {
		final int currentWidth = this.width;
		final int currentHeight = this.height;
		if (currentWidth == newWidth && currentHeight == newHeight) {
			return source;
		}
		final byte[] result = new byte[newWidth * newHeight];
		// Ratios are source pixels per target pixel in 16.16 fixed point, and sampling starts half
		// a step in so it lands on pixel centres. Shrinking a width of 4 to 2 gives xRatio 131072
		// (2.0), so xPos values 65536 and 196608 pick source columns 1 and 3. Dimensions must stay
		// below 32768 for the shift to fit in an int.
		final int yRatio = (currentHeight << 16) / newHeight;
		final int xRatio = (currentWidth << 16) / newWidth;
		int yPos = yRatio / 2;
		int xPos = xRatio / 2;
		// Columns are filled in the outer loop and rows in the inner one, so yPos is reset after
		// each column.
		for (int x = 0; x < newWidth; ++x) {
			final int srcX = xPos >> 16;
			for (int y = 0; y < newHeight; ++y) {
				final int srcY = yPos >> 16;
				final int destIndex = x + y * newWidth;
				final int srcIndex = srcX + srcY * currentWidth;
				// An index outside either array is skipped, which leaves that target pixel at
				// index 0.
				if (destIndex >= 0 && destIndex < result.length && srcIndex >= 0 && srcIndex < source.length) {
					result[destIndex] = source[srcIndex];
				}
				yPos += yRatio;
			}
			yPos = yRatio / 2;
			xPos += xRatio;
		}
		return result;
	}

	/**
	 * Expands every pixel to its palette ARGB value, in row-major order.
	 */
	final int[] toRgbArray() {
		final int[] rgb = new int[this.width * this.height];
		for (int i = 0; i < rgb.length; ++i) {
			rgb[i] = this.palette[this.indexes[i] & 0xFF];
		}
		return rgb;
	}
}
