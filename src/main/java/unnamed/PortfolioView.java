/*
 * Screen that lists portfolio rows in either positions mode (selector index 0) or holdings mode
 * (index 1), and shows the fields of one row on selection. initialize builds a north panel
 * (toolbar, a header with the type and page selectors, column header) and a centre panel.
 * loadPositions fills the centre with rows and builds the id and symbol tables. Selecting a row
 * leads through actionPerformed to showDetail, and onQuoteUpdate refreshes rows by symbol.
 * loadPositions must run first: showDetail, onQuoteUpdate and getSymbolList read tables that stay
 * null until then. Requests go out as ActionEvents on eventQueue, identified by numeric codes.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class PortfolioView
		extends BaseScreen2
		implements ActionHandler {
	/**
	 * Parallel to displayLabels: showDetail lists these record keys first, in this order, each
	 * under the label at the same index.
	 */
	private String[] sourceKeys = {
		"Trans_type", "Quantity", "Total_paid_price", "DeliveryType"};

	private String[] displayLabels = {
		"Buy/Sell", "Quantity", "Total Invested", "Delivery Type"};

	/**
	 * Maps each record's "ID" field to its raw field table. showDetail reads it and also writes
	 * computed keys into the stored table, so these stay in it afterwards.
	 */
	private Hashtable positionsById;
	/**
	 * Maps symbol to row widget. A repeated symbol keeps only the last row, so onQuoteUpdate
	 * reaches just that one.
	 */
	private Hashtable rowsBySymbol;
	private ActionButton2 backButton;
	private ComboBox typeSelector;
	private ComboBox pageNavigator;
	/**
	 * Last item seen from typeSelector, compared by reference. Starting as null, the first
	 * selection event always counts as a change.
	 */
	private ListItem selectedType;
	private Panel northPanel;
	private Panel headerPanel;
	private Panel centerPanel;
	private Panel headingPanel;
	private AdvancedLabel headingText;
	private NseLogoTitleBar toolbar;
	private WatchlistSymbolsHeader columnHeader;
	/**
	 * Row that last fired a 133 event; showDetail reads the displayed values from its quote.
	 */
	private WatchlistSymbolsItem selectedRow;
	private TableLayout grid;
	/**
	 * Width constraints for the three header cells. In add order, the type selector gets 50%, the
	 * blank label 20% and the page selector 30%.
	 */
	private ChartState largeSpacer;
	private ChartState mediumSpacer;
	private ChartState smallSpacer;

	public PortfolioView() {
		super("PortfolioView");
		initialize();
	}

	protected final void initialize() {
		super.initialize();
		setLayout(new EmptyLayout());
		setOpaque(false);

		grid = new TableLayout(1, 3);
		this.largeSpacer = TableLayout.newConstraints();
		this.mediumSpacer = TableLayout.newConstraints();
		this.smallSpacer = TableLayout.newConstraints();
		this.largeSpacer.setWidthPercent(50);
		this.mediumSpacer.setWidthPercent(30);
		this.smallSpacer.setWidthPercent(20);
		this.northPanel = new Panel(new StackLayout(2));
		this.headerPanel = new Panel(this.grid);
		this.centerPanel = new Panel(new StackLayout(2));
		this.headingPanel = new Panel();
		this.headingText = new AdvancedLabel();
		this.columnHeader = new WatchlistSymbolsHeader();
		this.toolbar = new NseLogoTitleBar();

		AdvancedLabel blankLabel = new AdvancedLabel();
		this.typeSelector = new ComboBox(new ListItem[] {
			new ListItem("Today's Positions", null),
			new ListItem("Holdings", "TYPE=STOCK")});
		this.pageNavigator = new ComboBox();
		// setPages later enables the page selector only when there is more than one page.
		this.pageNavigator.setEnabled(false);
		this.pageNavigator.setVisible(false);
		this.typeSelector.setVisible(false);

		this.headerPanel.setName("NSEPortfolioTitle");
		this.headingPanel.setName("PortfolioHeading");
		this.headingText.setName("PortfolioHeadingText");
		this.toolbar.setLogoText("Positions");

		String[] buttonLabels = {"Refresh", "Home"};
		int[] buttonCodes = {181, 103};
		this.toolbar.setButtons(buttonLabels, buttonCodes);
		blankLabel.setText("");
		this.headerPanel.add(this.largeSpacer, this.typeSelector);
		this.headerPanel.add(this.smallSpacer, blankLabel);
		this.headerPanel.add(this.mediumSpacer, this.pageNavigator);
		this.northPanel.add(this.toolbar);
		this.northPanel.add(this.headerPanel);
		// configureColumns returns the same columnHeader instance on every call, so the header added
		// here is the one that loadPositions removes and adds again.
		this.northPanel.add(this.configureColumns());
		this.headingPanel.add(this.headingText);
		this.toolbar.addActionListener(this);
		this.typeSelector.addActionListener(this);
		this.pageNavigator.addActionListener(this);

		DebugLog.log("portfolioStatus.getSelectedItem()" + this.typeSelector.getSelectedItem());
		this.add("North", this.northPanel);
		this.add("Center", this.centerPanel);

		// Its code 156 matches the Back toolbar button that showDetail installs. actionPerformed
		// forwards 156 events from this screen.
		backButton = new ActionButton2("Back", 156);
		ScreenManager.getInstance()
			.showForm(this, new ActionButton2[] {this.homeButton});
		this.addCommand(this.exitButton);
		setActive(true);
		initialized = true;
	}

	/**
	 * Relabels the shared header for the current mode and resizes its columns. In positions mode
	 * the Ask column gets an empty label.
	 */
	private WatchlistSymbolsHeader configureColumns() {
		DebugLog.log("portfolioStatus" + this.typeSelector.getSelectedIndex());

		if (this.typeSelector.getSelectedIndex() == 1) {
			DebugLog.log("Holdings");
			this.columnHeader.setBid("Change");
			this.columnHeader.setAsk("Change%");
			this.columnHeader.setLtp("Last");
			this.columnHeader.setChange("Qty");
			this.columnHeader.setExchange("Exchange");
		} else {
			DebugLog.log("Positions");
			this.columnHeader.setBid("Rlz. Gain");
			this.columnHeader.setAsk("");
			this.columnHeader.setLtp("Last");
			this.columnHeader.setChange("PaidxQty");
			this.columnHeader.setExchange("Exchange");
		}

		this.columnHeader.resizeColumns();
		return this.columnHeader;
	}

	public final void actionPerformed(ActionEvent event) {
		super.actionPerformed(event);

		if (event.getSource() == this.typeSelector) {
			// Only a real change of type is passed on, so selecting the current item again
			// dispatches nothing.
			if (this.selectedType
				!= this.typeSelector.getSelectedItem()) {
				this.selectedType =
					(ListItem) this.typeSelector.getSelectedItem();
				this.eventQueue.dispatch(new ActionEvent(this, 133));
			}
		} else if (
			this.pageNavigator != null
				&& event.getSource() == this.pageNavigator) {
			// The navigator event is consumed here and replaced by a 178 event from this screen.
			event.consume();
			this.eventQueue.dispatch(new ActionEvent(this, 178));
		}

		// A row reports selection with id 133. The detail view is built before 160 is dispatched,
		// so listeners of 160 see it ready.
		if (event.getSource() instanceof WatchlistSymbolsItem) {
			DebugLog.log("KEYEVENT ::::" + event.getId());
			if (event.getId() == 133) {
				this.selectedRow =
					(WatchlistSymbolsItem) event.getSource();
				this.showDetail(this.selectedRow.getQuote().getPositionId());
				this.eventQueue.dispatch(new ActionEvent(this, 160));
			}
		}

		// Refresh (181) dispatches the same 133 code as a type change.
		if (event.getId() == 181) {
			this.eventQueue.dispatch(new ActionEvent(this, 133));
		}

		if (event.getId() == 156) {
			this.eventQueue.dispatch(new ActionEvent(this, 156));
		}
	}

	/**
	 * Strips the north panel down to the toolbar, empties the centre and clears the title, ready
	 * for loadPositions or showDetail to add their own parts.
	 */
	private void resetLayout(boolean reset) {
		if (this.northPanel.contains(this.headerPanel)) {
			this.northPanel.remove(this.headerPanel);
		}

		// Each call relabels the same header instance for the current mode before it is tested and
		// removed.
		if (this.northPanel.contains(this.configureColumns())) {
			this.northPanel.remove(this.configureColumns());
		}

		if (this.northPanel.contains(this.headingPanel)) {
			this.northPanel.remove(this.headingPanel);
		}

		if (this.contains(this.centerPanel)) {
			this.centerPanel.clear();
		}

		this.toolbar.setLogoText((String) null);

		for (int i = 0; i < this.centerPanel.getComponentCount(); i++) {
			this.centerPanel.getComponent(i).setEnabled(false);
		}
	}

	/**
	 * The toolbar is released and the references dropped before the base release runs.
	 */
	public final void release() {
		this.toolbar.release();
		this.toolbar = null;
		this.northPanel = null;
		super.release();
	}

	/**
	 * Replaces the centre with one label: message "Holdings" gives the title "Holdings" and the
	 * text "No Holdings available".
	 */
	public final void showNoData(String message) {
		this.centerPanel.clear();
		AdvancedLabel noDataLabel = new AdvancedLabel();
		this.pageNavigator.setEnabled(false);
		this.toolbar.setLogoText(message);
		noDataLabel.setText("No " + message + " available");
		noDataLabel.getStyle().setPadding(0);
		this.centerPanel.add(noDataLabel);
	}

	/**
	 * Installs the pages as the navigator's model. Navigation is enabled for two or more pages,
	 * and a 178 event is sent as if a page had been picked.
	 */
	public final void setPages(Vector vector) {
		ItemList pages = new ItemList(vector);
		DebugLog.log("SETTING PAGES::" + pages.getItem(0));
		this.pageNavigator.setModel(pages);
		this.pageNavigator.setEnabled(pages.size() > 1);
		this.eventQueue.dispatch(new ActionEvent(this, 178));
	}

	/**
	 * Rebuilds the list from ids (row order) and records (id to field table). Every id
	 * needs a record, and every record needs a String "LAST"; otherwise a NullPointerException is
	 * thrown. Some setter names on OrderDetails do not match the fields stored in them. For
	 * example, avgPrice holds "GLV" and validity holds "Quantity".
	 */
	public final void loadPositions(Vector ids, Hashtable records) {
		// The header and column header removed here are added back at the end, after all rows
		// exist.
		this.resetLayout(false);

		String[] buttonLabels = {"Refresh", "Home"};
		int[] buttonCodes = {181, 103};
		this.toolbar.setButtons(buttonLabels, buttonCodes);
		this.toolbar.setLogoText(this.getTypeName());

		// Alternates row style names: the first row is UnFlipped, the second Flipped, and so on.
		int flip = 0;
		this.positionsById = new Hashtable();
		this.rowsBySymbol = new Hashtable();

		for (int position = 0; position < ids.size(); position++) {
			String id = (String) ids.elementAt(position);
			DebugLog.log("VALUE OF I::::" + id);

			Hashtable record = (Hashtable) records.get(id);
			WatchlistSymbolsItem item =
				new WatchlistSymbolsItem();
			OrderDetails details = new OrderDetails();

			if (flip != 0) {
				item.setName("WatchlistSymbolsItemFlipped");
			} else {
				item.setName("WatchlistSymbolsItemUnFlipped");
			}

			details.setSymbol((String) record.get("Symbol"));
			DebugLog.log("LAST PORT::" + (String) record.get("LAST"));

			// A "NA" last price is shown as "-". In holdings mode the same test also blanks the
			// change columns.
			if (((String) record.get("LAST")).equalsIgnoreCase("NA")) {
				details.setLastPrice("-");
			} else {
				details.setLastPrice((String) record.get("LAST"));
			}

			details.setPrice((String) record.get("Price"));
			details.setQuantity((String) record.get("Quantity"));
			details.setExchange((String) record.get("Exchange"));

			if (this.typeSelector.getSelectedIndex() == 1) {
				details.setValidity((String) record.get("Quantity"));
				if (((String) record.get("LAST")).equalsIgnoreCase("NA")) {
					details.setAvgPrice("-");
				} else {
					details.setAvgPrice((String) record.get("GLV"));
				}
				if (((String) record.get("LAST")).equalsIgnoreCase("NA")) {
					details.setFilledQty("-");
				} else {
					details.setFilledQty((String) record.get("GL"));
				}
			} else {
				// In positions mode, Price "100" and Quantity "5" show as "100x5" in the PaidxQty
				// column.
				details.setValidity((String) record.get("Price") + "x" + record.get("Quantity"));
				details.setAvgPrice(
					(String) record.get("Realized Gain"));
			}

			record.get("Price");
			details.setDescription((String) record.get("CompanyName"));
			details.setPositionId((String) record.get("ID"));
			details.setAssetType(
				(String) record.get("AssetType"));
			details.setProfitLoss((String) record.get("GLV"));
			details.setProfitLossPercent((String) record.get("GL"));
			details.setInstrumentType(
				(String) record.get("InstrumentType"));
			details.setMarketValue(
				(String) record.get("Total_Market_Price"));
			details.setMultiplier(
				(String) record.get("Multiplier"));
			DebugLog.log("Description::" + (String) record.get("CompanyName"));
			item.setQuote(details);
			item.setActionListener(this);
			this.rowsBySymbol.put(details.getSymbol(), item);
			flip = flip == 0 ? 1 : 0;
			this.centerPanel.add(item);
			// Keyed by the record's own "ID" field rather than the entry of ids, because
			// showDetail looks rows up by the quote's position id, which also comes from "ID".
			this.positionsById.put(
				(String) record.get("ID"),
				record);
		}

		ScreenManager.getInstance()
			.showForm(this, new ActionButton2[] {this.homeButton});
		// The form is shown before the header and columns are added back, and the whole screen is
		// validated last.
		this.northPanel.add(this.headerPanel);
		this.northPanel.add(this.configureColumns());
		this.northPanel.validate();
		this.centerPanel.setOpaque(true);
		this.centerPanel.setScrollableX(false);
		this.centerPanel.setFocusable(true);
		this.centerPanel.setBordered(true);
		this.centerPanel.revalidate();
		this.revalidate();
		this.centerPanel.validate();
		this.validate();
		// 153 is sent once all rows are in place.
		this.eventQueue.dispatch(new ActionEvent(this, 153));
	}

	/**
	 * Turns the centre into one label/value line per field of the chosen record, with a Back
	 * button in place of Refresh and Home. An id missing from positionsById leaves record null,
	 * and the next line throws.
	 */
	private void showDetail(String id) {
		this.resetLayout(true);

		String[] buttonLabels = {"Back"};
		int[] buttonCodes = {156};

		this.toolbar.setLogoText(this.getTypeName());

		Hashtable record = (Hashtable) this.positionsById.get(id);
		String companyName =
			(String) record.get("CompanyName");
		Vector keys = new Vector();
		Vector labels = new Vector();
		// Starts at 1, so the first detail line is Flipped, unlike the first list row.
		int flip = 1;
		DebugLog.log("Last Quote" + this.selectedRow.getQuote().getLastPrice());

		// In positions mode, profitLoss and profitLossPercent hold "GLV" and "GL", as set by
		// loadPositions.
		if (this.typeSelector.getSelectedIndex() == 0) {
			// Values taken from the row's quote are written into the stored record, so the loop
			// below shows them as fields.
			record.put(
				"Unrealised Gain",
				this.selectedRow.getQuote().getProfitLoss());
			record.put(
				"Unrealised Gain%",
				this.selectedRow.getQuote().getProfitLossPercent());
		}

		record.put(
			"Last Quote",
			this.selectedRow.getQuote().getLastPrice());
		record.put(
			"Total Value",
			this.selectedRow.getQuote().getMarketValue());

		if (this.typeSelector.getSelectedIndex() == 1) {
			record.put(
				"Change",
				this.selectedRow.getQuote().getAvgPrice());
			record.put(
				"Change %",
				this.selectedRow.getQuote().getFilledQty());
		}

		// The fixed keys go first, even when the record lacks them.
		for (int index = 0; index < this.sourceKeys.length; index++) {
			keys.addElement(this.sourceKeys[index]);
			labels.addElement(this.displayLabels[index]);
		}

		// The other keys follow in Hashtable order, under their raw names, skipping the internal
		// ones and any key already listed.
		Enumeration enumeration = record.keys();

		// Remaining fields are shown under their raw key, except internal ones
		while (enumeration.hasMoreElements()) {
			String key;
			int accept;
			if ((accept = !(key =
				(String) enumeration
					.nextElement())
					.equals("Price")
					&& !key.equals("Total_Market_Price")
					&& !key.equals("GL")
					&& !key.equals("GLV")
					&& !key.equals("LAST")
					&& !key.equals("Symbol")
					&& !key.equals("ID")
					&& !key.equals("DGL")
					&& !key.equals("DGLV")
					&& !key.equals("Alias_name")
					&& !key.equals("Comments")
					&& !key.equals("Multiplier")
					&& !key.equals("Expiry")
					&& !key.equals("AssetType")
					&& !key.equals("InstrumentType")
					&& !key.equals("CompanyName")
					&& !key.equals("UPDATED_TIME")
					&& !key.equals("Total_Market_Price")
					&& !key.equals("Currency")
					&& keys.indexOf(key) == -1 ? 1
					: 0) != 0) {
				keys.addElement(key);
				labels.addElement(key);
			}
		}

		this.centerPanel.clear();

		for (int index = 0; index < keys.size(); index++) {
			String key = (String) keys.elementAt(index);
			String label = (String) labels.elementAt(index);
			String value = (String) record.get(key);
			OrderStatusDetailItem detail;
			(detail = new OrderStatusDetailItem())
				.setDetail(label, value);

			if (flip != 0) {
				detail
					.setName(
						"OrderStatusDetailItemFlipped");
			} else {
				detail
					.setName(
						"OrderStatusDetailItemUnFlipped");
			}

			flip = flip == 0 ? 1 : 0;
			this.centerPanel.add(detail);
		}

		this.northPanel.add(this.headingPanel);
		this.headingText.setText(companyName);
		this.centerPanel.setOpaque(true);
		this.centerPanel.setScrollableX(false);
		this.centerPanel.setFocusable(true);
		this.centerPanel.setBordered(true);
		this.centerPanel.repaint();
		this.centerPanel.validate();
		// The toolbar buttons change only after the centre is rebuilt; their code 156 matches
		// backButton.
		this.toolbar.setButtons(buttonLabels, buttonCodes);
		ScreenManager.getInstance()
			.showForm(this, new ActionButton2[] {this.backButton});
		this.validate();
	}

	/**
	 * Updates the row found under record.symbol in rowsBySymbol. If no row matches, or the
	 * selection or quote is missing, the resulting NullPointerException is caught and the update
	 * is dropped. Holdings mode is recognised by its title, ignoring case.
	 */
	public final void onQuoteUpdate(MarketRecord record) {
		// The change is written as text with Double.toString, so -1.5 becomes "-1.5", and is
		// stored in both avgPrice and validity.
		String symbol = record.symbol;
		WatchlistSymbolsItem item =
			(WatchlistSymbolsItem) this.rowsBySymbol.get(symbol);
		ListItem selected =
			(ListItem) this.typeSelector.getSelectedItem();

		try {
			item.getQuote().setLastPrice(record.lastPrice);
			if (selected.getName().equalsIgnoreCase("holdings")) {
				item
					.getQuote()
					.setAvgPrice(Double.toString(record.change));
				item.getQuote().setFilledQty(record.changePercent);
				item
					.getQuote()
					.setValidity(Double.toString(record.change));
				item.updateQuote();
			} else {
				item.computeProfitLoss();
			}
		} catch (NullPointerException e) {
		}
	}

	/**
	 * Returns the selected item's name, "Today's Positions" or "Holdings". The same name becomes
	 * the title and is the mode test in onQuoteUpdate.
	 */
	public final String getTypeName() {
		return ((ListItem) this.typeSelector.getSelectedItem()).getName();
	}

	public final String getTypeDescription() {
		return ((ListItem) this.typeSelector.getSelectedItem()).getCode();
	}

	public final String getSelectedPage() {
		return (String) this.pageNavigator.getSelectedItem();
	}

	public final String getSymbolList() {
		// Joins the symbol keys with commas in Hashtable order, such as "A,B". With no rows the
		// result is "".
		int i = 0;
		String list = "";

		for (Enumeration enumeration = this.rowsBySymbol.keys();
			enumeration.hasMoreElements();
			) {
			String symbol = (String) enumeration.nextElement();

			if (i == 0) {
				list = symbol;
				i++;
			} else {
				list = list + "," + symbol;
			}
		}

		return list;
	}

	/**
	 * Only passes the key to the base screen.
	 */
	public final void handleKeyRelease(int keyCode) {
		super.handleKeyRelease(keyCode);
	}
}
