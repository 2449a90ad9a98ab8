/*
 * A row is built with two empty stacked labels, and the caption methods fill them. The setters
 * only store the record's fields and never touch the labels, so what the row shows can differ from
 * what it holds. Clicks and the fire key both become an ActionEvent sent through a CommandRouter
 * to every listener added, and other keys go to the inherited key handling.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * One row of the search results: a caption and the fields of its record. A click or the fire key
 * sends an ActionEvent with the row as source.
 *
 * The getters are read through SearchResultsScreen's getSelected... methods (QuoteView,
 * QuoteScreen, ChartsView).
 */
public final class SearchResultItem extends Panel {
    /**
     * Holds the handlers from addListener; onClick and handleKey dispatch to them.
     */
    private CommandRouter listeners = new CommandRouter();
    private AdvancedLabel titleLabel;
    private AdvancedLabel detailLabel;
    private String symbol;
    private String exchange;
    private String description;
    private String assetType;
    private String tradingSymbol;
    private String marketLot;
    private String instrumentType;
    private String marketExchange;
    private String absToken;

    public SearchResultItem() {
        setLayout(new StackLayout(2));
        this.titleLabel = new AdvancedLabel("");
        this.detailLabel = new AdvancedLabel("");
        this.titleLabel.setName("NSEResultItemTitle");
        this.detailLabel.setName("NSEResultItemDetail");
        add(this.titleLabel);
        add(this.detailLabel);
    }

    /**
     * Only the labels change here, and the description and exchange fields stay as they were. A
     * null argument shows as an empty label.
     */
    public final void setCaption(String description, String exchange) {
        this.titleLabel.setText(description != null ? description : "");
        this.detailLabel.setText(exchange != null ? exchange : "");
        // New label text can change the preferred size, so the row is marked to be measured again.
        invalidate();
    }

    /**
     * The instrument type is added only when it is non-null and non-empty: exchange "A" with type
     * "B" gives "A - B", and with type "" gives just "A".
     */
    public final void setEquityCaption(String description, String exchange, String instrumentType) {
        this.titleLabel.setText(description != null ? description : "");
        this.detailLabel.setText((exchange != null ? exchange : "")
                + (instrumentType != null && instrumentType.length() > 0 ? " - " + instrumentType : ""));
        invalidate();
    }

    public final void addListener(ActionHandler listener) {
        this.listeners.addListener(listener);
    }

    /**
     * The point is ignored, so a click anywhere on the row sends the event.
     */
    public final void onClick(int x, int y) {
        this.listeners.dispatch(new ActionEvent(this));
    }

    public final void handleKey(int key) {
        // The raw key is mapped to a game action, so any key the device treats as FIRE selects the
        // row, and the key stops here.
        if (DisplayLoop.getInstance().getGameAction(key) == Canvas.FIRE) {
            this.listeners.dispatch(new ActionEvent(this));
            return;
        }
        super.handleKey(key);
    }

    /**
     * These setters store the record's fields and leave the labels unchanged, so a caption has to
     * be set separately.
     */
    public final void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public final String getSymbol() {
        return this.symbol;
    }

    public final void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public final String getTradingSymbol() {
        return this.tradingSymbol;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final String getMarketExchange() {
        return this.marketExchange;
    }

    public final void setAssetType(String assetType) {
        this.assetType = assetType;
    }

    public final String getMarketLot() {
        return this.marketLot;
    }

    public final void setTradingSymbol(String tradingSymbol) {
        this.tradingSymbol = tradingSymbol;
    }

    public final String getInstrumentType() {
        return this.instrumentType;
    }

    public final void setMarketLot(String marketLot) {
        this.marketLot = marketLot;
    }

    public final String getExchange() {
        return this.exchange;
    }

    public final void setInstrumentType(String instrumentType) {
        this.instrumentType = instrumentType;
    }

    public final String getAssetType() {
        return this.assetType;
    }

    public final void setMarketExchange(String marketExchange) {
        this.marketExchange = marketExchange;
    }

    public final String getDescription() {
        return this.description;
    }

    public final void setAbsToken(String absToken) {
        this.absToken = absToken;
    }

    public final String getAbsToken() {
        return this.absToken;
    }
}
