/*
 * Panel that stacks a heading row, holding a title label and a trend label, above a label that
 * shows the chart image. createChart builds one ChartBuilder on its first call and styles its
 * renderer. Every call then sets new data, and refresh puts the current chart image in the chart
 * area as its icon. onResize refreshes only once the chart exists. updateTrend sets the last price
 * with an up or down arrow and colour, and setChartType maps list indexes to chart types.
 */
package unnamed;

/*
 * Panel that shows a chart with a heading and a trend arrow.
 */
public final class ChartBox extends Panel implements Refreshable {

	private AdvancedLabel chartArea, header, trendArrow;
	private Panel headingPanel;
	private boolean chartCreated = false;
	private ChartBuilder chart;

	private String title;

	/**
	 * Instantiates a new chart box.
	 */
	public ChartBox() {

		setName("ChartBox");

		// One row and two columns, so the title and the trend label split the heading width.
		headingPanel = new Panel(new GridLayout(1, 2));
		chartArea = new AdvancedLabel();

		header = new AdvancedLabel();

		trendArrow = new AdvancedLabel();


		headingPanel.setName("ChartsHeading");
		chartArea.setName("ChartsArea");

		trendArrow.setTextPosition(1);
		header.setText("  ");
		trendArrow.setText("  ");

		trendArrow.setAlignment(3);

		headingPanel.add(header);
		headingPanel.add(trendArrow);
		setLayout(new StackLayout(2));
		add(headingPanel);
		add(chartArea);

		headingPanel.setPreferredWidth(ScreenManager.getScreenWidth());

	}

	/**
	 * Refresh.
	 */
	public final void refresh() {
		// Reaches chart.getChart, so it needs the chart that createChart builds; onResize calls it
		// only after that.
		if (chartArea != null) {
			chartArea.setIcon(chart.getChart());
			chartArea.revalidate();

		}
	}

	/**
	 * On resize.
	 * 
	 * @param newWidth
	 *            the new width
	 * @param newHeight
	 *            the new height
	 */
	public final void onResize(int newWidth, int newHeight) {
		if (chart != null) {
			DebugLog.log("Resize Width:::::" + newWidth);
			DebugLog.log("Resize Height::::" + newHeight);
			refresh();

		}
	}

	/**
	 * Creates the chart on first use and shows the given data.
	 * 
	 * @param answer
	 *            the chart data
	 */
	public final void createChart(Answer answer) {
		System.out.println("creating chart...");
		// The chart's size is fixed at its first creation from the screen width and
		// scaledHeight(70). The grid is that size less 52 px and 55 px, so a width of 320 gives a
		// grid 268 px wide.
		if (chart == null) {

			int width = ScreenManager.getScreenWidth();
			int height = ScreenManager.scaledHeight(70);

			DebugLog.log("Width:::::" + width);
			DebugLog.log("Height::::" + height);

			chart = new ChartBuilder(width, height, this,
					2, answer, false);

			chart.getRenderer().setBackgroundColor(0x00FFFFFF);
			chart.getRenderer().setBorderColor(0x00FFFFFF);
			chart.getRenderer().setGridColor(0x00F3F3F3);
			chart.getRenderer().setGridColors(0x00E7EFFF);
			chart.getRenderer().setHorizontalAxisColor(0x00CFCFCF);
			chart.getRenderer().setVerticalAxisColor(0x00D0D0D0);
			chart.getRenderer().setAxisColor(0x00111111);
			chart.getRenderer().setLabelColor(0x00111111);
			chart.getRenderer().setYLabelStyle(2);
			chart.getRenderer().setXLabelStyle(4);
			chart.getRenderer().setLineStyle(1);
			chart.getRenderer().setGridWidth(width - 52);
			chart.getRenderer().setGridHeight(height - 55);

			chart.getRenderer().setPadding(0, 50, 50, 2);
			chart.getRenderer().setLineColor(0x007B82A5);
			chart.getRenderer().setUpColor(0x00FFFFFF);
			chart.getRenderer().setTickSize(0x00FFFFFF);
			chart.getRenderer().setFrameColor(0x00CCCCCC);
			chart.getRenderer().setDownColor(0x00888888);

		}
		// Later calls reuse the existing chart and only replace its data.
		chart.setDataSource(answer);
		refresh();
		chartCreated = true;
		chartArea.revalidate();
	}

	public final boolean isChartCreated() {
		return chartCreated;
	}

	/**
	 * Update trend.
	 * 
	 * @param record
	 *            the record
	 */
	public final void updateTrend(MarketRecord record) {

		if (record.name != null) {
			header.setText(record.name);
		}

		trendArrow.setText(record.lastPrice);

		// Only a negative change shows the red down arrow; zero and positive changes show the
		// green up arrow. The image name is the arrow name with the screen size name appended.
		if (record.change < 0.0) {
			trendArrow.setIcon(ScreenManager.getImage("ArrowDown"
					+ ScreenManager.getScreenSizeName()));
			trendArrow.getStyle().setForegroundColor(0xD90000);
			return;
		}

		trendArrow.setIcon(ScreenManager.getImage("ArrowUp"
				+ ScreenManager.getScreenSizeName()));
		trendArrow.getStyle().setForegroundColor(0x1A8400);
	}

	/**
	 * Gets the title.
	 * 
	 * @return the title
	 */
	public final String getTitle() {
		return title;
	}

	public final void setHeading(String heading) {
		header.setText(heading);
	}

	/**
	 * Sets the title.
	 * 
	 * @param title
	 *            the new title
	 */
	public final void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Dispose.
	 */
	public final void dispose() {
		header.clear();
		trendArrow.clear();

		chartArea.clear();
	}

	/**
	 * Sets the chart type.
	 * 
	 * @param index
	 *            the new chart type
	 */
	public final void setChartType(int index) {

		if (chart != null) {
			// Index 0 maps to type 2, 1 to 3, 2 to 1 and 3 to 4; any other index changes nothing.
			switch (index) {
			case 0:
				chart.setChartType(2);
				return;

			case 1:
				chart.setChartType(3);
				return;

			case 2:
				chart.setChartType(1);
				return;

			case 3:
				chart.setChartType(4);
				break;

			default:
				break;
			}
			return;
		}

		DebugLog.log("Chart in null, cant change chart type");
	}
}
