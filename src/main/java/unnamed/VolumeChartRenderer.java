/*
 * Draws the volume pane of a chart: grid lines with unit-suffixed labels, then one bar per sampled
 * volume, all scaled to the pane height. The constructor picks the unit from the data set's
 * largest volume, converts min and max to that unit and computes the line positions. paintVolume
 * then draws with the owner's graphics context.
 */
package unnamed;

public class VolumeChartRenderer {

	private int layoutMode = 2;

	private ChartBase owner;

	private String[] labels;
	private int[] yPositions;

	private int lineCount = 6;

	private int volumeHeight;
	private int bottomY;

	private int minVolume;
	private int maxVolume;
	private int lineColor = 0xAFAF45;
	private int labelColor = 0x006600;
	private int fillColor = 171;

	private String volumeSuffix = "K";
	private long volumeScale = 1000L;
	private int stepSize = 4;

	public VolumeChartRenderer(ChartBase owner, int volumeHeight, int bottomY, int layoutMode) {

		this.owner = owner;
		this.volumeHeight = volumeHeight;
		this.layoutMode = layoutMode;

		long maxVol = this.owner.getCanvasHolder().getDataSet().getMaxVolume();

		DebugLog.log("max vol = " + maxVol);
		// pick the unit for the axis labels
		if (maxVol < 1000000L) {
			volumeScale = 1000L;
			volumeSuffix = "K";
		} else if (maxVol < 1000000000L) {
			volumeScale = 1000000L;
			volumeSuffix = "M";
		} else {
			volumeScale = 1000000000L;
			volumeSuffix = "B";
		}

		this.bottomY = bottomY;

		this.maxVolume = (int) (owner.getCanvasHolder().getDataSet().getMaxVolume()/volumeScale);
		this.minVolume = (int) (owner.getCanvasHolder().getDataSet().getMinVolume() /volumeScale);

		this.yPositions = new int[lineCount];
		this.labels = new String[lineCount];

		initLabels(minVolume, maxVolume);
	}

	/**
	 * Label step is ceil(range / lineCount). For example, 0 to 25 gives step 5 and labels 0K to
	 * 25K. Line spacing is volumeHeight / lineCount, measured upward from bottomY.
	 */
	private void initLabels(int min, int max) {
		int magnitude = max - min;
		int step = (int) Math.ceil((double) magnitude / lineCount);

		int pixelStep = volumeHeight /lineCount;
		

		for (int u = 0; u < lineCount; u++) {
			yPositions[u] = pixelStep * u;
			yPositions[u] = bottomY-yPositions[u];
			if (labels[u] == null) {
				labels[u] = ((min + step * u) + (volumeSuffix));
			} else {
				labels[u] = (min + step * u) + (labels[u]);
			}
		}
	}

	final void paintVolume() {
		GraphicsContext g = owner.getGraphics();

		// Half the font height lifts each label so it is centred on its line.
		int h = g.getFont().getHeight() / 2;

		for (int i = 0; i < yPositions.length; i++) {
			g.setColor(lineColor);
			g.drawLine(
				owner.getLeftPadding(),
				yPositions[i],
				owner.getGridWidth() + owner.getLeftPadding(),
				yPositions[i]);

			g.setColor(labelColor);
			// Mode 2 puts labels to the right of the grid; otherwise they end at the grid's left
			// edge.
			if (layoutMode == 2) {
				g.drawString(
					labels[i],
					owner.getGridWidth() + owner.getLeftPadding(),
					yPositions[i] - h);
			} else {
				g.drawString(
					labels[i],
					owner.getLeftPadding() - g.getFont().stringWidth(labels[i]),
					yPositions[i] - h);
			}
		}

		long[] volumes = owner.getCanvasHolder().getDataSet().getVolumes();
		// Bars are stepSize pixels apart and stepSize - 1 wide, leaving a 1-pixel gap. For
		// example, grid width 200 gives 51 bars, and 102 volumes are sampled at every second
		// index.
		int numberOfBars = owner.getGridWidth() / stepSize + 1;
		float step = (float) volumes.length / numberOfBars;
		float scale;
		int barHeight;

		for (int i = 0; i < numberOfBars; i++) {
			long volume = volumes[(int) (i * step)]/volumeScale;

			// volume range covered by the chart
			float volumeRange = (maxVolume - minVolume);

			// volume per pixel
			scale = volumeRange / volumeHeight;

			// bar height in pixels
			barHeight = (int) ((volume - minVolume) / scale);

			fillBar(
				i * stepSize,
				barHeight,
				stepSize - 1,
				bottomY,
				fillColor,
				this);
		}
	}

	/**
	 * The rectangle is shifted right by the left padding and grows upward from bottomY.
	 */
	private void fillBar(int x, int h, int width, int bottomY, int color, VolumeChartRenderer bp) {
		GraphicsContext g = bp.owner.getGraphics();

		x += owner.getLeftPadding();

		g.setColor(color);
		g.fillRect(x, bottomY - h, width, h);
	}

	public VolumeChartRenderer() {
	}

	public static MarketRecord createModel(String[] quoteFields, String[] marketInfo) {
		return new MarketRecord(quoteFields, marketInfo);
	}
}
