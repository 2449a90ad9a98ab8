/*
 * Shows a stock quote as a heading row over a scrolling column of label/value rows, with a wait
 * label until data arrives. The constructor builds the rows but attaches only the wait label. On
 * the first record of this screen's exchange, updateQuote calls reset(false) to swap in the
 * heading and data panels, then fills the rows and colours the heading by the sign of the price
 * change. setAssetType adds a weighted-average row, and releaseCells disposes the row labels when
 * the screen is done.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public final class EquityQuotePanel extends BaseScreen {

	/**
	 * Left side shows the symbol name and code, right side the last price with an up or down arrow
	 * icon.
	 */
	private QuoteSliderItem headerRow;
	private QuoteSliderItem exchangeCodeCell;
	private QuoteSliderItem changeCell;
	private QuoteSliderItem percentChangeCell;
	private QuoteSliderItem openCell;
	private QuoteSliderItem previousCloseCell;
	private QuoteSliderItem highCell;
	private QuoteSliderItem lowCell;
	private QuoteSliderItem volumeCell;
	private QuoteSliderItem avgPriceCell;
	private QuoteSliderItem lastRow;

	private MiniQuotePanel miniQuote;
	private Panel dataPanel;
	private Panel headingPanel;

	private AdvancedLabel waitLabel;

	public EquityQuotePanel() {
		this.setName("NSEEquityQuote");
		this.setLayout(new StackLayout(2));
		this.setVisible(false);

		ScreenManager.getScreenSizeName();
		MiniQuotePanel m = new MiniQuotePanel();
		m.setName("NSEMiniQuote");
		m.setHeader("", "");
		this.miniQuote = m;
		this.dataPanel = new Panel(new StackLayout(2));
		this.dataPanel.setVisible(true);
		this.dataPanel.setScrollableX(false);
		this.dataPanel.setScrollableY(true);

		this.headingPanel = new Panel(new StackLayout(2));

		this.waitLabel = new AdvancedLabel("Waiting for data...");

		this.headerRow = newCell(this.headingPanel);
		new ChartState();
		this.dataPanel.setName("NSEQuoteDataHolder");
		this.headingPanel.setName("NSEQuoteHeadingHolder");
		this.headerRow.setName("NSEQuoteHeader");
		this.headerRow.getLeftLabel().setScrollable(true);
		this.headerRow.getRightLabel().setFontSize(ScreenManager.getPadding());

		setCell(this.headerRow, "", "");

		// StackLayout(2) stacks rows as a column in the order they are added, so the order of
		// these newCell calls is the order on screen.
		this.exchangeCodeCell = newCell(this.dataPanel);
		this.changeCell = newCell(this.dataPanel);
		this.percentChangeCell = newCell(this.dataPanel);
		this.openCell = newCell(this.dataPanel);
		this.previousCloseCell = newCell(this.dataPanel);
		this.highCell = newCell(this.dataPanel);
		this.lowCell = newCell(this.dataPanel);
		this.volumeCell = newCell(this.dataPanel);
		setCell(
			this.exchangeCodeCell,
			"Exchange Code",
			this.getMarketExchange());
		setCell(this.changeCell, "Change", "");
		setCell(this.percentChangeCell, "% Change", "");
		setCell(this.openCell, "Day's Open", "");
		setCell(
			this.previousCloseCell,
			"Previous Close",
			"");
		setCell(this.highCell, "Day's High", "");
		setCell(this.lowCell, "Day's Low", "");
		setCell(
			this.volumeCell,
			"Total Traded Qty",
			"");

		// Only the wait label is attached here; the heading and data panels are added by reset.
		this.add(this.waitLabel);
	}

	/**
	 * Builds a fresh style on each call so labels never share one; a negative change gives red,
	 * zero or positive gives green.
	 */
	private static ArrowStyle arrowColor(float change) {
		ArrowStyle arrowStyle = new ArrowStyle();
		arrowStyle.setFont(ColorSpec.create(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));
		arrowStyle.setBgColor(0x00000000);

		// Colors for up and down arrows
		if (change < 0) {
			arrowStyle.setForegroundColor(0xFF0000);
		} else {
			arrowStyle.setForegroundColor(0x1A8400);
		}

		return arrowStyle;
	}

	/**
	 * Detaches the panels and, if asked, blanks every value while restoring the row names. It then
	 * re-adds the heading before the data panel so the heading sits on top. With removeLabels
	 * false the current values stay.
	 */
	public final void reset(boolean removeLabels) {

		waitLabel.setEnabled(false);
		dataPanel.setEnabled(false);

		remove(miniQuote);
		remove(headingPanel);

		// Either one may be absent: on the first call the wait label is attached and the data
		// panel is not.
		if (contains(dataPanel)) {
			remove(dataPanel);
		}

		if (contains(waitLabel)) {
			remove(waitLabel);
		}

		waitLabel.setEnabled(false);
		dataPanel.setEnabled(false);

		if (removeLabels) {
			miniQuote.clearHeader();
			headerRow.setLeftText("");
			headerRow.setRightText("");

			// if all labels need to be removed
			this.setCell(
				exchangeCodeCell,
				"Exchange Code",
				this.getMarketExchange());
			this.setCell(changeCell, "Change", "");
			this.setCell(percentChangeCell, "% Change", "");
			this.setCell(openCell, "Day's Open", "");
			this.setCell(
				previousCloseCell,
				"Previous Close",
				"");
			this.setCell(highCell, "Day's High", "");
			this.setCell(lowCell, "Day's Low", "");
			this.setCell(
				volumeCell,
				"Total Traded Qty",
				"");
		}

		add(headingPanel);
		add(dataPanel);

		dataPanel.setEnabled(true);
		headingPanel.setEnabled(true);

		if (isShowing()) {
			revalidate();
		} else {
			show();
		}

		revalidate();
		repaint();
	}

	/**
	 * Records from other exchanges are ignored. The first accepted record swaps the wait label for
	 * the data rows through reset(false). record.lastPrice is read as the current price and
	 * record.previousClose as the previous close. Both must parse as numbers, or a
	 * NumberFormatException is thrown.
	 */
	public final void updateQuote(MarketRecord record) {

		String assetType = getAssetType().toLowerCase();

		// only records of this screen's exchange are shown
		if (!this.getMarketExchange().equalsIgnoreCase(record.symbol)) {
			return;
		}

		if (!contains(dataPanel)) {
			DebugLog.log("Inside SWITCH::::");
			reset(false);
		}

		// The float change only picks the colour and arrow; the shown change is the double
		// difference rounded to two digits. For example, lastPrice "101.5" and previousClose "100"
		// give 1.5, green and an up arrow.
		float change = Float.parseFloat(record.lastPrice) - Float.parseFloat(record.previousClose);
		miniQuote.setHeader(
			this.symbolName + "(" + this.symbolCode + ")",
			record.tradeTime);

		headerRow.setLeftText(this.symbolName + "(" + this.symbolCode + ")");

		record.reportedChangePercent.equals("");
		headerRow.setRightText(record.lastPrice);

		float qty = Float.parseFloat(record.volume);

		double ltp = Double.parseDouble(record.lastPrice);
		double cp = Double.parseDouble(record.previousClose);

		double diff = ltp - cp;
		diff = ActionEvent.roundToDigits(diff, 2);

		headerRow.setRightText(record.lastPrice);
		exchangeCodeCell.setRightText(record.symbol);

		changeCell.setRightText(Double.toString(diff));
		percentChangeCell.setRightText(record.series);

		openCell.setRightText(record.openPrice);
		previousCloseCell.setRightText(record.previousClose);
		highCell.setRightText(record.highPrice);
		lowCell.setRightText(record.lowPrice);

		// Volumes under 100000 are shown in thousands with K, larger ones in units of 100000 with
		// L. For example, 45678 becomes 45.678 and is shown to two decimals as about 45.68 K,
		// while 250000 becomes 2.5 L.
		float rateOfQty = qty < 100000
			? qty / 1000
			: qty / 100000;
		// keep two decimals
		double roundedQty = ActionEvent.roundNearest(rateOfQty * 100) / 100.0;

		String rightVal =
			qty < 100000 ? roundedQty + " K" : roundedQty + " L";
		volumeCell.setRightText(rightVal);

		// SET THE WEIGHTED AVERAGE PRICE
		if (assetType != null) {
			// avgPriceCell exists only after setAssetType has run, so that call must come before
			// the first accepted record; a missing attribute leaves "-".
			String weightedAvg = (String) record.getAttribute("WEIGHTED_AVERAGE_PRICE");
			avgPriceCell.setRightText("-");

			if (weightedAvg != null) {
				avgPriceCell.setRightText(weightedAvg);
			}
		}

		headerRow.getLeftLabel().setStyle(arrowColor(change));
		headerRow.getRightLabel().setStyle(arrowColor(change));

		// Each label gets its own style from arrowColor. The name is then reset to black, so only
		// the price carries the red or green colour.
		headerRow.getLeftLabel().getStyle().setForegroundColor(0x0000);
		headerRow.getLeftLabel().getStyle().setFont(
			ColorSpec.create(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));

		headerRow.getRightLabel().getStyle().setFont(
			ColorSpec.create(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));

		// The icon name is the arrow direction plus the screen size name; a zero change gets the
		// up arrow.
		if (change < 0) {
			String imageName = "ArrowDown" + ScreenManager.getScreenSizeName();
			headerRow.setRightIcon(ScreenManager.getImage(imageName), 3);
		} else {
			String imageName = "ArrowUp" + ScreenManager.getScreenSizeName();
			headerRow.setRightIcon(ScreenManager.getImage(imageName), 3);
		}

		revalidate();
		dataPanel.repaint();
		repaint();
	}

	private static QuoteSliderItem newCell(Panel container) {

		QuoteSliderItem cell = new QuoteSliderItem();
		container.add(cell);
		return cell;
	}

	private static void setCell(
		QuoteSliderItem cell,
		String name,
		String data) {

		cell.setLeftText(name);
		cell.setRightText(data);
	}

	/**
	 * Scrolls the heading name only when it does not fit its label.
	 */
	public final void refreshIfNeeded() {

		if (headerRow.getLeftLabel().isTruncated()) {
			headerRow.getLeftLabel().startAnimation(100L, false);
		}
	}

	/**
	 * Each call appends another weighted-average row to the end of the data panel and points
	 * avgPriceCell at the newest one, so repeated calls add repeated rows.
	 */
	public final void setAssetType(String assetType) {

		super.setAssetType(assetType);
		DebugLog.log("assetType::" + assetType);

		if ((assetType = getAssetType().toLowerCase()) != null) {
			this.avgPriceCell = newCell(dataPanel);
			setCell(
				avgPriceCell,
				"Weighted Average Price",
				"");
		}
	}

	/**
	 * Disposes the row labels and drops the references; updateQuote needs these rows, so it cannot
	 * run after this.
	 */
	public final void releaseCells() {
		headerRow.disposeLabels();
		exchangeCodeCell.disposeLabels();
		changeCell.disposeLabels();
		percentChangeCell.disposeLabels();
		openCell.disposeLabels();
		if (lastRow != null) {
			lastRow.disposeLabels();
		}
		highCell.disposeLabels();
		lowCell.disposeLabels();
		volumeCell.disposeLabels();

		headerRow = null;
		exchangeCodeCell = null;
		changeCell = null;
		percentChangeCell = null;
		openCell = null;
		lastRow = null;
		highCell = null;
		lowCell = null;
		volumeCell = null;
		super.releaseCells();
	}
}
