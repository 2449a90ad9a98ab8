package unnamed;

/**
 * Base of the quote tab pages: holds the instrument the page shows and passes each market record
 * on to the page.
 */
public abstract class BaseScreen extends Panel {
	protected String symbolCode;
	protected String symbolName;
	protected String displayText;
	private String exchange;
	private String assetClass;
	private String assetType;
	private String marketExchange;
	private String marketLot;
	private String price;

	public BaseScreen() {
		super(new StackLayout(2));
	}

	public final void setSymbol(String symbol) {
		this.symbolCode = symbol;
		updateDisplayText();
	}

	public final void setDescription(String description) {
		this.symbolName = description;
		updateDisplayText();
	}

	public final String getDescription() {
		return symbolName;
	}

	private void updateDisplayText() {
		displayText = symbolName + "(" + symbolCode + ")";
	}

	public final void setExchange(String exchange) {
		this.exchange = exchange;
	}

	public final void setAssetClass(String assetClass) {
		this.assetClass = assetClass;
	}

	/**
	 * The asset class (ASSETTYPE): QuoteScreen.buildOrderRequest reads it as the order's asset type.
	 */
	public final String getAssetClass() {
		return assetClass;
	}

	/**
	 * The instrument type; onAssetTypeChanged stores it.
	 */
	public void setAssetType(String assetType) {
		onAssetTypeChanged(assetType);
	}

	public void onAssetTypeChanged(String assetType) {
		this.assetType = assetType;
	}

	public final String getAssetType() {
		return assetType;
	}

	public final void setMarketExchange(String marketExchange) {
		this.marketExchange = marketExchange;
	}

	/**
	 * The market exchange (MARKETEXCHANGE, the streaming token): the pages match a record's first
	 * field against it, and the order's exchange segment is read from it.
	 */
	public final String getMarketExchange() {
		return marketExchange;
	}

	public final void setMarketLot(String marketLot) {
		this.marketLot = marketLot;
	}

	public final String getMarketLot() {
		return marketLot;
	}

	/**
	 * The exchange (EXCHANGE): QuoteScreen.buildOrderRequest reads it as the order's exchange.
	 */
	public final String getExchange() {
		return exchange;
	}

	public final String getSymbol() {
		return symbolCode;
	}

	/**
	 * Keeps the record's price (its symbol field holds the current price) and hands the record
	 * to the page.
	 */
	public final void setContent(MarketRecord record) {
		if (record == null) {
			return;
		}
		if (exchange == null || exchange.equalsIgnoreCase(record.symbol)) {
			price = record.lastPrice;
		}
		updateQuote(record);
		onQuoteReceived(record);
	}

	public void updateQuote(MarketRecord record) {
	}

	public void onQuoteReceived(MarketRecord record) {
	}

	public void reset(boolean clear) {
		refreshLayout(clear);
	}

	public void refreshLayout(boolean clear) {
	}

	public void refreshIfNeeded() {
	}

	public void onLayout() {
	}

	public void release() {
		releaseCells();
	}

	public void releaseCells() {
	}
}
