package unnamed;

/**
 * Draws horizontal volume grid lines with labels, then one bar per sampled volume.
 */
public class VolumeChartRenderer {

	private int layoutMode = 2;

	private ChartBase owner;

	private String[] labels;
	private int[] yPositions;

	private int lineCount = 6;

	private int chartWidth;
	private int chartHeight;

	private int minVolume;
	private int maxVolume;
	private int lineColor = 0xAFAF45;
	private int labelColor = 0x006600;
	private int fillColor = 171;

	private String volumeSuffix = "K";
	private long volumeScale = 1000L;
	private int stepSize = 4;

	public VolumeChartRenderer(ChartBase owner, int chartWidth, int chartHeight, int layoutMode) {

		this.owner = owner;
		this.chartWidth = chartWidth;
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

		this.chartHeight = chartHeight;

		// Integer division truncates, so the axis range is in whole units.
		this.maxVolume = (int) (owner.getCanvasHolder().getDataSet().getMaxVolume()/volumeScale);
		this.minVolume = (int) (owner.getCanvasHolder().getDataSet().getMinVolume() /volumeScale);

		this.yPositions = new int[lineCount];
		this.labels = new String[lineCount];

		initLabels(minVolume, maxVolume);
	}

	/**
	 * Label step is ceil(range / lineCount). For example, 0 to 25 gives step 5 and labels 0K to
	 * 25K. Line spacing is chartWidth / lineCount, measured upward from chartHeight.
	 */
	private void initLabels(int min, int max) {
		int magnitude = max - min;
		int step = (int) Math.ceil((double) magnitude / (double) lineCount);

		int pixelStep = chartWidth /lineCount;
		

		for (int u = 0; u < lineCount; u++) {
			yPositions[u] = pixelStep * u;
			yPositions[u] = chartHeight-yPositions[u];
			// On the first call, labels are null and get the suffix. An existing label has its
			// text kept after the new number.
			if (labels[u] == null) {
				labels[u] = ((min + step * u) + (volumeSuffix));
			} else {
				labels[u] = (min + step * u) + (labels[u]);
			}
		}
	}

	final void paintVolume() {
		VolumeChartRenderer bp = this;
		GraphicsContext g = bp.owner.getGraphics();

		int h = g.getFont().getHeight() / 2;

		for (int i = 0; i < bp.yPositions.length; i++) {
			g.setColor(bp.lineColor);
			g.drawLine(
				bp.owner.getLeftPadding(),
				bp.yPositions[i],
				bp.owner.getGridWidth() + bp.owner.getLeftPadding(),
				bp.yPositions[i]);

			g.setColor(bp.labelColor);
			// Layout mode 2 puts labels right of the grid. Any other mode right-aligns them left
			// of the padding.
			if (bp.layoutMode == 2) {
				g.drawString(
					bp.labels[i],
					bp.owner.getGridWidth() + bp.owner.getLeftPadding(),
					bp.yPositions[i] - h);
			} else {
				g.drawString(
					bp.labels[i],
					bp.owner.getLeftPadding() - g.getFont().stringWidth(bp.labels[i]),
					bp.yPositions[i] - h);
			}
		}

		VolumeChartRenderer bp2 = bp;
		long[] volumes = bp2.owner.getCanvasHolder().getDataSet().getVolumes();
		// One bar every stepSize pixels, plus one for the right edge. step maps a bar to a volume
		// index: 100 volumes on a 200 px grid give 51 bars and a step of about 1.96.
		int numberOfBars = bp2.owner.getGridWidth() / bp2.stepSize + 1;
		float step = (float) volumes.length / (float) numberOfBars;
		float scale;
		int barHeight;

		for (int i = 0; i < numberOfBars; i++) {
			long l = volumes[(int) (i * step)]/bp2.volumeScale;

			// volume range covered by the chart
			float barCount = (bp2.maxVolume - bp2.minVolume);

			// volume per pixel
			scale = barCount / (float) bp2.chartWidth;

			// bar height in pixels
			barHeight = (int) ((l - bp2.minVolume) / scale);

			fillBar(
				i * bp2.stepSize,
				barHeight,
				bp2.stepSize - 1,
				bp2.chartHeight,
				bp2.fillColor,
				bp2);
		}
	}

	/**
	 * x is shifted by the padding. The bar rises h pixels from the chart bottom, and width
	 * stepSize - 1 leaves a 1 px gap.
	 */
	private void fillBar(int x, int h, int width, int fullBarHeight, int color, VolumeChartRenderer bp) {
		GraphicsContext g = bp.owner.getGraphics();

		x += owner.getLeftPadding();

		g.setColor(color);
		g.fillRect(x, fullBarHeight - h, width, h);
	}

	public VolumeChartRenderer() {
	}

	public static MarketRecord createModel(String[] fieldNames, String[] fieldValues) {
		return new MarketRecord(fieldNames, fieldValues);
	}
}
