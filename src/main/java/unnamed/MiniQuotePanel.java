package unnamed;

/**
 * The compact quote heading: a title with a time or subtitle beside it, and a row with the last
 * price and the change. The rows are put back by the setters, so the panel can be emptied with
 * removeAll and filled again.
 */
public final class MiniQuotePanel extends Panel {
    private Panel headerRow;
    private Panel priceRow;
    private AdvancedLabel titleLabel;
    private AdvancedLabel timeLabel;
    private AdvancedLabel lastPriceLabel;
    private AdvancedLabel changeLabel;
    private boolean headerVisible = true;

    public MiniQuotePanel() {
        setName("NSEMiniQuote");
        setLayout(new StackLayout(2));
        this.headerRow = new Panel(new StackLayout(1));
        this.priceRow = new Panel(new StackLayout(1));
        this.titleLabel = new AdvancedLabel("");
        this.timeLabel = new AdvancedLabel("");
        this.lastPriceLabel = new AdvancedLabel("");
        this.changeLabel = new AdvancedLabel("");
        this.timeLabel.setAlignment(3);
        this.changeLabel.setAlignment(3);
        this.headerRow.add(this.titleLabel);
        this.headerRow.add(this.timeLabel);
        this.priceRow.add(this.lastPriceLabel);
        this.priceRow.add(this.changeLabel);
        attachRows();
    }

    /**
     * Puts the rows back after a removeAll; the header row only while it is visible.
     */
    private void attachRows() {
        if (this.headerVisible) {
            if (!contains(this.headerRow)) {
                removeAll();
                add(this.headerRow);
            }
        } else if (contains(this.headerRow)) {
            remove(this.headerRow);
        }
        if (!contains(this.priceRow)) {
            add(this.priceRow);
        }
        invalidate();
    }

    public final void setHeader(String title, String subtitle) {
        this.titleLabel.setText(title != null ? title : "");
        this.timeLabel.setText(subtitle != null ? subtitle : "");
        attachRows();
    }

    public final void clearHeader() {
        setHeader("", "");
        this.lastPriceLabel.setText("");
        this.changeLabel.setText("");
    }

    public final void setTitle(String title) {
        this.titleLabel.setText(title != null ? title : "");
        attachRows();
    }

    public final void setLastPrice(String price) {
        this.lastPriceLabel.setText(price != null ? price : "");
        attachRows();
    }

    public final void setChange(String change) {
        this.changeLabel.setText(change != null ? change : "");
        attachRows();
    }

    public final void setHeaderVisible(boolean visible) {
        this.headerVisible = visible;
        attachRows();
    }
}
