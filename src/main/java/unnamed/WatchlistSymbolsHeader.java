/*
 * Two-row column header for a watchlist: the upper row labels Stock, LTP and Bid(Size), the lower
 * row Exchange, Change and Ask(Size), each column stacked over its partner. Labels are named with
 * a Bold suffix in the upper row and a Plain suffix in the lower one. The constructor sets no
 * widths; resizeColumns sizes both rows from the display width, and release clears and drops every
 * label, so nothing may be called on it afterwards.
 */
package unnamed;

public final class WatchlistSymbolsHeader extends Panel {
	private AdvancedLabel stockLabel;
	private AdvancedLabel ltpLabel;
	private AdvancedLabel changeLabel;
	private AdvancedLabel askLabel;
	private AdvancedLabel bidLabel;
	private AdvancedLabel exchangeLabel;
	private Panel upperRow;
	private Panel lowerRow;

	public WatchlistSymbolsHeader() {

		setName("WatchlistSymbolsHeading");
		setLayout(new StackLayout(2));

                ConfigManager.getInstance();
                
		// One layout object is shared by both rows.
		StackLayout rowLayout = new StackLayout(1);
		this.upperRow = new Panel(rowLayout);
		this.lowerRow = new Panel(rowLayout);
                
		// The suffix only builds the label's name; the font calls below set each label's font
		// separately.
		this.stockLabel = createHeaderLabel("Bold");
		this.ltpLabel = createHeaderLabel("Bold");
		this.bidLabel = createHeaderLabel("Bold");
		this.exchangeLabel = createHeaderLabel("Plain");
		this.changeLabel = createHeaderLabel("Plain");
		this.askLabel = createHeaderLabel("Plain");

		// Stock and Exchange, the first column of each row, take 1 as first argument; the other
		// four take 3.
		this.stockLabel.setPlainFont(1, 16777215);
		this.ltpLabel.setPlainFont(3, 16777215);
		this.bidLabel.setPlainFont(3, 16777215);
		this.exchangeLabel.setPlainFont(1, 16777215);
		this.changeLabel.setPlainFont(3, 16777215);
		this.askLabel.setPlainFont(3, 16777215);

		// The texts go through the public setters, the same path callers use to relabel columns.
		setStock("Stock");
		setLtp("LTP");
		setBid("Bid(Size)");
		setExchange("Exchange");
		setChange("Change");
		setAsk("Ask(Size)");

		this.upperRow.add(this.stockLabel);
		this.upperRow.add(this.ltpLabel);
		this.upperRow.add(this.bidLabel);

		this.lowerRow.add(this.exchangeLabel);
		this.lowerRow.add(this.changeLabel);
		this.lowerRow.add(this.askLabel);

		add(this.upperRow);
		add(this.lowerRow);
                
		setTransparent(false);
	}

    /**
     * Builds an empty label named "SymbolsLabel" plus the given suffix, e.g. "SymbolsLabelBold".
     */
    private static AdvancedLabel createHeaderLabel(String style) {
        AdvancedLabel label;
        (label = new AdvancedLabel()).setName("SymbolsLabel" + style);
        return label;
    }

    public final void resizeColumns() {

        int totalWidth = DisplayLoop.getInstance().getDisplayWidth();
        // Both rows use the same 35/25/40 split, so each column lines up with the one below it.
        // Casting truncates: width 240 gives 84, 60 and 96, filling it, while 176 gives 61, 44 and
        // 70, one pixel short.
        this.stockLabel.setPreferredWidth((int) (totalWidth * 0.35));
        this.ltpLabel.setPreferredWidth((int) (totalWidth * 0.25));
        this.bidLabel.setPreferredWidth((int) (totalWidth * 0.4));
        this.exchangeLabel.setPreferredWidth((int) (totalWidth * 0.35));
        this.changeLabel.setPreferredWidth((int) (totalWidth * 0.25));
        this.askLabel.setPreferredWidth((int) (totalWidth * 0.4));

        // Refreshes once, after all six widths are set.
        refresh();
    }

	public final void setStock(String stock) {
		this.stockLabel.setText(stock);
	}

	public final void setLtp(String ltp) {
		this.ltpLabel.setText(ltp);
	}

	public final void setAsk(String ask) {
		this.askLabel.setText(ask);
	}

	public final void setExchange(String exchange) {
		this.exchangeLabel.setText(exchange);
	}

	public final void setBid(String bid) {
		this.bidLabel.setText(bid);
	}

	public final void setChange(String change) {
		this.changeLabel.setText(change);
	}

	public final void release() {
                // Labels are cleared before the references are dropped; any setter or
                // resizeColumns after this would dereference null.
                stockLabel.clear();
		ltpLabel.clear();
		changeLabel.clear();
		askLabel.clear();
		bidLabel.clear();
		exchangeLabel.clear();

		stockLabel = null;
		ltpLabel = null;
		changeLabel = null;
		askLabel = null;
		bidLabel = null;
		exchangeLabel = null;
		upperRow = null;
		lowerRow = null;
	}
}
