package unnamed;

import java.util.Hashtable;
import javax.microedition.lcdui.Image;

/**
 * Image base: wraps a native lcdui Image (null for the pixel-array subclasses) and offers
 * decoding, scaling, cropping, RGB access and alpha.
 */
public class ChartModel {
	private Object image;
	private boolean opaque;
	private Hashtable scaleCache;

	protected ChartModel(Object nativeImage) {
		this.image = nativeImage;
	}

	/**
	 * Decodes encoded (PNG) image data.
	 */
	public static ChartModel create(byte[] data, int offset, int length) {
		return new ChartModel(Image.createImage(data, offset, length));
	}

	/**
	 * A mutable image of the given size filled with the colour (the alpha byte is ignored).
	 */
	public static ChartModel create(int width, int height, int fill) {
		Image img = Image.createImage(width, height);
		javax.microedition.lcdui.Graphics g = img.getGraphics();
		g.setColor(fill & 0xffffff);
		g.fillRect(0, 0, width, height);
		ChartModel model = new ChartModel(img);
		model.opaque = true;
		return model;
	}

	/**
	 * A transparent image of the given size.
	 */
	public static ChartModel createBlank(int width, int height) {
		return new ChartModel(Image.createRGBImage(new int[width * height], width, height, true));
	}

	final Object getImage() {
		return image;
	}

	public GraphicsContext getGraphics() {
		if (image == null || !((Image) image).isMutable()) {
			throw new RuntimeException("Image is immutable");
		}
		return new GraphicsContext(((Image) image).getGraphics());
	}

	public int getWidth() {
		if (image == null) {
			return 0;
		}
		return ((Image) image).getWidth();
	}

	public int getHeight() {
		if (image == null) {
			return 0;
		}
		return ((Image) image).getHeight();
	}

	protected void paintTo(GraphicsContext g, Object target, int x, int y) {
		draw(g, target, x, y);
	}

	protected void draw(GraphicsContext g, Object target, int x, int y) {
		renderRows(g, target, x, y);
	}

	protected void renderRows(GraphicsContext g, Object target, int x, int y) {
		if (image != null) {
			g.drawImage(image, x, y, 0);
		}
	}

	/**
	 * Copies a w-by-h rectangle as ARGB into dst with row stride w, starting at offset.
	 */
	void fillPixels(int[] dst, int offset, int x, int y, int w, int h) {
		((Image) image).getRGB(dst, offset, w, x, y, w, h);
	}

	private int[] getPixels() {
		int w = getWidth();
		int h = getHeight();
		int[] rgb = new int[w * h];
		fillPixels(rgb, 0, 0, 0, w, h);
		return rgb;
	}

	public ChartModel crop(int x, int y, int width, int height, boolean alpha) {
		int[] rgb = new int[width * height];
		fillPixels(rgb, 0, x, y, width, height);
		return new ChartModel(Image.createRGBImage(rgb, width, height, alpha));
	}

	/**
	 * Rotation by a multiple of 90 degrees.
	 */
	public ChartModel rotate(int degrees) {
		int w = getWidth();
		int h = getHeight();
		int[] src = getPixels();
		int turns = ((degrees / 90) % 4 + 4) % 4;
		if (turns == 0) {
			return this;
		}
		int nw = turns == 2 ? w : h;
		int nh = turns == 2 ? h : w;
		int[] dst = new int[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int p = src[y * w + x];
				if (turns == 1) {
					dst[x * nw + (h - 1 - y)] = p;
				} else if (turns == 2) {
					dst[(h - 1 - y) * nw + (w - 1 - x)] = p;
				} else {
					dst[(w - 1 - x) * nw + y] = p;
				}
			}
		}
		return new ChartModel(Image.createRGBImage(dst, nw, nh, true));
	}

	public ChartModel getRow(int degrees) {
		return rotate(degrees);
	}

	/**
	 * A scaled copy; this image itself when the size is the same.
	 */
	public ChartModel scaled(int width, int height) {
		int w = getWidth();
		int h = getHeight();
		if (w == width && h == height) {
			return this;
		}
		Size size = new Size(width, height);
		ChartModel cached = getCached(size);
		if (cached != null) {
			return cached;
		}
		int[] row = new int[w];
		int[] dst = new int[width * height];
		scalePixels(w, h, height, width, row, dst);
		ChartModel result = new ChartModel(Image.createRGBImage(dst, width, height, true));
		putCached(size, result);
		return result;
	}

	public ChartModel resize(int width, int height) {
		return scaled(width, height);
	}

	public void rescale(int width, int height) {
		ChartModel result = scaled(width, height);
		if (result != this) {
			image = result.image;
			scaleCache = null;
		}
	}

	public void setCell(int width, int height) {
		rescale(width, height);
	}

	/**
	 * Scaled to the width, keeping the aspect ratio.
	 */
	public ChartModel scaledToWidth(int width) {
		int w = Math.max(1, getWidth());
		return scaled(width, Math.max(1, getHeight() * width / w));
	}

	/**
	 * Scaled to the height, keeping the aspect ratio.
	 */
	public ChartModel scaledToHeight(int height) {
		int h = Math.max(1, getHeight());
		return scaled(Math.max(1, getWidth() * height / h), height);
	}

	/**
	 * Scaled to fit inside width x height, keeping the aspect ratio.
	 */
	public ChartModel scaledToFit(int width, int height) {
		int w = Math.max(1, getWidth());
		int h = Math.max(1, getHeight());
		if (width * h <= height * w) {
			return scaledToWidth(width);
		}
		return scaledToHeight(height);
	}

	public boolean animate() {
		return isOpaque();
	}

	public boolean isOpaque() {
		return opaque;
	}

	protected void setOpaque(boolean opaque) {
		this.opaque = opaque;
	}

	public boolean isAnimated() {
		return this instanceof DataListener;
	}

	public boolean advanceAnimation() {
		return isAnimated() && animate();
	}

	/**
	 * A copy with the alpha of every visible pixel set to the given value.
	 */
	public ChartModel withAlpha(byte alpha) {
		int w = getWidth();
		int h = getHeight();
		int[] rgb = getPixels();
		int a = (alpha & 0xff) << 24;
		for (int i = 0; i < rgb.length; i++) {
			if ((rgb[i] & 0xff000000) != 0) {
				rgb[i] = (rgb[i] & 0xffffff) | a;
			}
		}
		return new ChartModel(Image.createRGBImage(rgb, w, h, true));
	}

	ChartModel getCached(Size size) {
		if (scaleCache == null) {
			return null;
		}
		return (ChartModel) scaleCache.get(size.getWidth() + "x" + size.getHeight());
	}

	void putCached(Size size, ChartModel model) {
		if (scaleCache == null) {
			scaleCache = new Hashtable();
		}
		scaleCache.put(size.getWidth() + "x" + size.getHeight(), model);
	}

	/**
	 * Nearest-neighbour scaling with 16.16 steps. rowBuffer (at least srcWidth long) receives one
	 * source row at a time.
	 */
	void scalePixels(int srcWidth, int srcHeight, int newHeight, int newWidth, int[] rowBuffer, int[] dst) {
		int xStep = (srcWidth << 16) / newWidth;
		int yStep = (srcHeight << 16) / newHeight;
		int yPos = yStep / 2;
		int lastRow = -1;
		for (int y = 0; y < newHeight; y++, yPos += yStep) {
			int srcY = Math.min(srcHeight - 1, yPos >> 16);
			if (srcY != lastRow) {
				fillPixels(rowBuffer, 0, 0, srcY, srcWidth, 1);
				lastRow = srcY;
			}
			int xPos = xStep / 2;
			int base = y * newWidth;
			for (int x = 0; x < newWidth; x++, xPos += xStep) {
				dst[base + x] = rowBuffer[Math.min(srcWidth - 1, xPos >> 16)];
			}
		}
	}
}
