/*
 * Builds a chart image from an Answer. The constructor creates a ChartModel of the given size,
 * wraps the answer in a DataSeries, takes the Y range from its minimum and maximum, paints a
 * ChartBase renderer on the model's graphics and draws the series in the current chart type.
 * setDataSource and setChartType repaint at once through redraw, while markDirty only sets a flag
 * that getChart checks before returning the image. Every draw method scales values into grid
 * pixels against chartYStart and chartYEnd, so these must match the current data set before any
 * drawing.
 */
package unnamed;

public final class ChartBuilder {
	private Refreshable listener;

	private int chartType;
	private int width, height;
	private ChartModel chart;
	private DataSeries dataSet;
	private ChartBase renderer;

	private double chartYStart; // the bottom of the chart.
	private double chartYEnd; // the top of the chart.
	private float zoomRatio = 0f;
	
	private boolean dirty; //true when markDirty has been called.

	/**
	 * Draws the chart once. The chart type argument is not used: the chart
	 * starts as type 2 (area) and the grid is never drawn.
	 */
	public ChartBuilder(int width, int height, Refreshable listener, int chartType, Answer answer, boolean drawGrid) {
		this.width = width;
		this.height = height;
		chart = ChartModel.create(width, height, -1);
		GraphicsContext g = chart.getGraphics();
		
		this.listener = listener;

		this.chartType = 2;
		this.dataSet = new DataSeries(answer);
		double variation = this.dataSet.getMaxValue() - this.dataSet.getMinValue();
		// The Y range is taken from the data set; setDataSource takes it anew from each later one.
		chartYEnd = this.dataSet.getMaxValue();
		chartYStart = this.dataSet.getMinValue();
		DebugLog.log("variation =" + variation);
		DebugLog.log("chart Y start=" + chartYStart);
		DebugLog.log("chart Y end=" + chartYEnd);
		if (answer instanceof HistoryResponse) {
			renderer = new ChartBase(this, g, chartYStart, chartYEnd, this.dataSet.getDates(), false, 6);
		} else { 			
			renderer = new ChartBase(this, g, chartYStart, chartYEnd, this.dataSet.getDates(), false);
		}
		renderer.paint();
				
		
		// Types 1 to 4 select line, area, candle and OHLC-bar drawing; any other value leaves only
		// what paint drew.
		switch (this.chartType) {
		case 1:
			this.drawLineChart();
			break;
		case 2:
			this.drawAreaChart();
			break;
		case 3:
			this.drawCandles();
			break;
		case 4:
			this.drawOhlcBars();
			break;
		}
		dirty = false;

	}

	public final ChartBase getRenderer() {
		return renderer;
	}

	/**
	 * The Y range is reset before redraw, because both resample methods scale against chartYStart
	 * and chartYEnd.
	 */
	public final void setDataSource(Answer answer) {
		this.dataSet = new DataSeries(answer);
		chartYEnd = this.dataSet.getMaxValue();
		chartYStart = this.dataSet.getMinValue();
		renderer.setRange(chartYStart, chartYEnd, this.dataSet.getDates());
		redraw();
	}

	public final void setChartType(int chartType) {
		this.chartType = chartType;
		redraw();
	}

	/**
	 * The argument is not read; the repaint waits until the next getChart call.
	 */
	public final synchronized void markDirty(boolean newData) {
		dirty = true;
	}

	public final ChartModel getChart() {
		if (dirty) {
			redraw(); // chart is drawn again if markDirty has been called.
		} 
		return chart;	
	}
	
	private void redraw() {
		renderer.paint();

		switch (this.chartType) {
		case 1:
			this.drawLineChart();
			break;
		case 2:
			this.drawAreaChart();
			break;
		case 3:
			this.drawCandles();
			break;
		case 4:
			this.drawOhlcBars();
			break;
		}
		dirty = false;
		// Only repaints through redraw notify the listener; the constructor's first draw does not.
		if (listener != null) {
			listener.refresh();
		}
	}
	
	/**
	 * Draws bars from OHLC (Open/High/Low/Close) data
	 */
	private void drawOhlcBars() {
		double[][] ohlc = this.dataSet.getOhlc();
		// down sampling for ohlc data
		int[][] ohlcConformed = resampleOhlc(ohlc, (float)renderer.getGridWidth()/ (ohlc[0].length * renderer.getTickSize()));

		for (int i = 0; i < ohlcConformed[0].length; i++) {
			renderer.drawOhlcBar(ohlcConformed[0][i], ohlcConformed[1][i], ohlcConformed[2][i], ohlcConformed[3][i],
					(i * renderer.getTickSize()) + 2);
		}
	}

	private void drawLineChart() {
		System.out.println("drawing line chart...");
		double[][] ohlc = this.dataSet.getOhlc();
		// down sampling for ohlc data
		float tickWidth = (float)renderer.getGridWidth()/ ohlc[0].length;
		DebugLog.log("tickWidth=" + tickWidth);
		int[] closeConformed = resampleLine(ohlc[3], tickWidth);
		for (int i = closeConformed.length - 1; i > 0; i--) {
			renderer.drawLineSegment(i - 1, closeConformed[i - 1], i, closeConformed[i]);
		}
		
	}

	private void drawAreaChart() {
		System.out.println("drawing area chart...");
		double[][] ohlc = this.dataSet.getOhlc();
		float tickWidth = (float)renderer.getGridWidth()/ ohlc[0].length;
		DebugLog.log("tickWidth=" + tickWidth);
		int[] closeConformed = resampleLine(ohlc[3], tickWidth);
		System.out.println("close len=" + closeConformed.length + " and chart width=" + renderer.getGridWidth());
		
		// Bars are filled first and the line is drawn over them; drawLineChart resamples the
		// closes again on its own.
		renderer.drawBars(closeConformed);
		drawLineChart();

	}

	private void drawCandles() {
		double[][] ohlc = this.dataSet.getOhlc();

		
		// down sampling for ohlc data
		int[][] ohlcConformed = resampleOhlc(ohlc, (float)renderer.getGridWidth() / (ohlc[0].length * renderer.getTickSize()));

		for (int i = 0; i < ohlcConformed[0].length; i++) {
			renderer
					.drawCandle(ohlcConformed[0][i], ohlcConformed[1][i], ohlcConformed[2][i], ohlcConformed[3][i], (i * renderer.getTickSize()) + 2);
		}

	}

	private int[][] resampleOhlc(double[][] ohlc, float tickWidth) {
		int[][] ohlcConformed = new int[ohlc.length][(int) (ohlc[0].length * tickWidth)];

		// Value units per pixel: a 100 to 150 range on a 250-pixel grid gives 0.2, so 120 maps to
		// (120 - 100) / 0.2 = 100 pixels. A flat series makes the ratio 0, and the int cast turns
		// the resulting infinity or NaN into Integer.MAX_VALUE or 0.
		double conformedYRatio = (chartYEnd - chartYStart) / renderer.getGridHeight();
		DebugLog.log("GridWidth = " + renderer.getGridWidth());
		DebugLog.log("tickWidth = " + tickWidth);
		DebugLog.log("chartYStart = " + chartYStart);
		DebugLog.log("conformedYRatio = " + conformedYRatio);

		DebugLog.log("Original data len = " + ohlc[0].length + " resolved data len: " + ohlcConformed[0].length);
		// Each output step advances the source position by 1 / tickWidth and truncates it to an
		// index, so a factor of 0.6 picks indices 0, 1, 3 and onward, while a factor above 1
		// repeats points.
		float rate = 1f / tickWidth;
		DebugLog.log("Every " + rate + "th item will be droped.");

		float x = 0;
		for (int i = 0; i < ohlcConformed[0].length; i++) { // down sample data
			ohlcConformed[0][i] = (int) ((ohlc[0][(int) x] - chartYStart) / conformedYRatio);
			ohlcConformed[1][i] = (int) ((ohlc[1][(int) x] - chartYStart) / conformedYRatio);
			ohlcConformed[2][i] = (int) ((ohlc[2][(int) x] - chartYStart) / conformedYRatio);
			ohlcConformed[3][i] = (int) ((ohlc[3][(int) x] - chartYStart) / conformedYRatio);
			x += rate;
		}
		return ohlcConformed;
	}

	private int[] resampleLine(double[] data, float tickWidth) {
		// down sampling for data
		int[] dataConformed = new int[(int) (data.length * tickWidth)];
		double conformedYRatio = (chartYEnd - chartYStart) / renderer.getGridHeight();
		float rate = 1f / tickWidth;
		float x = 0;
		for (int i = 0; i < dataConformed.length; i++) {
			dataConformed[i] = (int) ((data[(int) x] - chartYStart) / conformedYRatio);
			x += rate;
		}
		return dataConformed;
	}

	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}

	final DataSeries getDataSet() {
		return dataSet;
	}
}
