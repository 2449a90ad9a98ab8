package unnamed;

/**
 * An image backed by an array of RGB pixel values.
 */
public final class RgbImage extends ChartModel
{

	private int width;
	private int height;
	private int[] pixels;
	private boolean mirrored;

	/**
	 * Constructs a RGBimage of the given height and width from an RGB array.
	 *
	 * @param rgb
	 * An array of integers defining color components.
	 *@param width
	 * Width of the rectangular RGB image.
	 *@param height
	 * Height of the rectangular RGB image.
	 */	
	public RgbImage(int[] rgb, int width, int height)
	{

		super(null);
		this.width = width;
		this.height = height;
		this.pixels = rgb;
	}

	/**
	 * Create an image by cropping a given area.
	 *
	 *@param x
	 * Left x bound of the cropped region.
	 *@param y
	 * Up y bound of the cropped region.
	 *@param width
	 * Width of the cropped region.
	 *@param height
	 * Height of the cropped region.
	 *@param newOne
	 * No effect in the case of RGBImages.
	 *@return A new ChartModel of the given size holding the cropped pixels.
	 */	
	public final ChartModel crop(int x, int y, int width, int height, boolean newOne)
	{

		int[] rgbData = new int[width * height];

		for (int i = 0; i < rgbData.length; i++) {
			int xTmp = i % width + x;
			int yTmp = i / width + y;
			int index = xTmp + yTmp * this.width;
			rgbData[i] = pixels[index];
		}
		return new RgbImage(rgbData, width, height);
	}

	/**
	 * Resize the ChartModel to the given size.
	 *
	 *@param newWidth
	 * The target width.
	 *@param newHeight
	 * The target height.
	 *@return This image, if it already has the dimensions described by the
	 * parameters. Otherwise a new image of the given size.
	 */	
	public final ChartModel resize(int newWidth, int newHeight)
	{

		int oldWidth = this.width;
		int oldHeight = this.height;

		if (oldWidth == newWidth && oldHeight == newHeight) {
			return this;
		}

		//Scale into a buffer of the new size
		int[] tmpRGB = new int[oldWidth];
		int[] newRGB = new int[newWidth * newHeight];

		scalePixels(oldWidth, oldHeight, newHeight, newWidth, tmpRGB, newRGB);

		return new RgbImage(newRGB, newWidth, newHeight);
	}

	/**
	 * Resize this image to the given size.
	 *
	 *@param newWidth
	 * The target width.
	 *@param newHeight
	 * The target height.
	 */	
	public final void setSize(int newWidth, int newHeight)
	{

		int oldWidth = this.width;
		int oldHeight = this.height;

		if (oldWidth == newWidth && oldHeight == newHeight) {
			return;
		}
		
		//Scale into a buffer of the new size
		int[] tmpRGB = new int[oldWidth];
		int[] newRGB = new int[newWidth * newHeight];

		scalePixels(oldWidth, oldHeight, newHeight, newWidth, tmpRGB, newRGB);

		this.width = newWidth;
		this.height = newHeight;
		pixels = newRGB;
	}

	/**
	 * Rotating RGB images is not supported at the moment.
	 *
	 *@param angle
	 * Not used.
	 *@return Not returned.
	 */	
	public final ChartModel rotate(int angle)
	{
		throw new RuntimeException("The rotate method "
				+ "is not supported by RGB "
				+ "images at the moment");
	}

	/**
	 * GraphicsContext objects can't be obtained for RGBImages.
	 *
	 *@return Not returned
	 *@throws RuntimeException
	 * Always thrown
	 */
	public final GraphicsContext getGraphics()
	{
		throw new RuntimeException("RGBImage objects " + "can't be modified via graphics");
	}

	/**
	 * Gets the pixel data of this image in the RGB format.
	 *
	 *@return An array containing the pixel data of this image in the RGB
	 * format.
	 */
	public final int[] getPixels()
	{
		return pixels;
	}

	
	/**
	 * Copies the region at (x, y) of the given size into dst, starting at dstIndex.
	 */
	final void fillPixels(int[] dst, int dstIndex, int x, int y, int width, int height)
	{
		int offset = y * this.width + x;

		for (int row = 0; row < height; row++) {

			int dstOffset = row * width;

			for (int col = 0; col < width; col++) {

				dst[dstIndex + dstOffset + col] = pixels[offset + col];
			}

			offset += this.width;

		}

	}

	/**
	 * Draw the RGB data.
	 *
	 *@param g
	 * The graphics context
	 *@param source
	 * Not used.
	 *@param x
	 * Top left x coordinate.
	 *@param y
	 * Top left y coordinate.
	 */

	protected final void draw(GraphicsContext g, Object source, int x, int y)
	{
		g.drawRgb(pixels, 0, x, y, width, height, !mirrored);
	}

	/**
	 * Sets the mirrored flag; its negation is passed on when drawing.
	 *
	 *@param mirror
	 * The new flag value.
	 */
	public final void setMirrored(boolean mirror)
	{
		this.mirrored = mirror;
	}

	/**
	 * Whether this image is mirrored.
	 *
	 *@return The mirrored flag.
	 */
	public final boolean isMirrored()
	{
		return this.mirrored;
	}

	/**
	 * Access the image's width.
	 *
	 *@return The width of this ChartModel in pixels.
	 *@see #getHeight()
	 */
	public final int getWidth()
	{
		return width;
	}

	/**
	 * Access the image's height.
	 *
	 *@return The height of this ChartModel in pixels.
	 *@see #getWidth()
	 */
	public final int getHeight()
	{
		return height;
	}

}
