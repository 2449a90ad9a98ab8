/*
 * Builds the watchlist screens inside one form: a list of groups, the symbols of one group page, a
 * symbol search form and its results. mainPanel sits in the North area, and one swappable panel at
 * a time sits in Center. Each show method first calls updateComponents to strip the swappable
 * parts, then adds what its screen needs and sets its buttons through ScreenManager and navBar.
 * actionPerformed receives the events of every child this view registers on; it opens context
 * menus, turns menu, dialog and button choices into new ActionEvents on eventQueue, and switches
 * screens. The selected group and stock items, symbolValues and stockItems are shared by the show
 * methods, the getters and updateQuote, so each getter works only after the matching selection or
 * page load.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * homeButton, exitButton, eventQueue and initialized are not declared here and come from
 * BaseScreen2; implementing ActionHandler lets the children deliver their events to
 * actionPerformed.
 */
public final class WatchlistView extends BaseScreen2 implements ActionHandler {
	/**
	 * Set by the Search branch of actionPerformed to 304, 308 or 309, and read by
	 * showSearchResults to choose the market label.
	 */
	private int marketType;
	/**
	 * Name of the page last passed to loadPage; showGroups resets it to null.
	 */
	private String currentPage = null;
	private EmptyLayout borderLayout;
	private AdvancedLabel groupNameField;
	private AdvancedLabel stockField;
	private NseLogoTitleBar navBar;
	private WatchlistGroupHeader groupsHeading;
	private WatchlistScreen pageBar;
	private WatchlistSymbolsHeader columnHeader;
	private Panel mainPanel;
	private Panel groupsPanel;
	private Panel stocksPanel;
	private ActionButton2 addWatchlistButton;
	private ActionButton2 addStocksButton;
	private ActionButton2 searchButton;
	private ActionButton2 backButton;
	/**
	 * Lower-cased AccountMode property; it decides whether stockMenu gets a Trade item.
	 */
	private String accountMode;
	/**
	 * Set when a group item raises event 165; showGroupSelection and getSelectedGroup dereference
	 * it, so both throw until such an event has arrived.
	 */
	private WatchlistGroupItem selectedGroupItem;
	/**
	 * Set when a stock row raises event 133; every stock getter dereferences it, so they throw
	 * until a row has been picked.
	 */
	private WatchlistSymbolsItem selectedStockItem;
	/**
	 * One dialog serves the add, rename and delete prompts; the yes label it was opened with (ADD,
	 * RENAME, DELETE or YES) tells actionPerformed which follow-up event to post.
	 */
	private WatchlistGroupDialog inputDialog;
	private ContextMenu groupMenu;
	private ContextMenu stockMenu;
	private SymbolSearchPanel searchPanel;
	private SearchResultsScreen resultsPanel;
	/**
	 * Maps a page name to a Hashtable of symbol keys, each holding a field table with keys such as
	 * LAST, ASK and BID; set by showGroupSelection.
	 */
	private Hashtable symbolValues;
	/**
	 * Maps each symbol key of the loaded page to its row; null until the first loadPage.
	 */
	private Hashtable stockItems;
	private TabFactory lookAndFeel;

	public WatchlistView() {
		super("WatchlistView");
		initialize();
	}

	/**
	 * Runs once from the constructor and creates every widget up front, so the show methods only
	 * rearrange existing components.
	 */
	protected final void initialize() {
		super.initialize();
		this.setOpaque(false);
		this.borderLayout = new EmptyLayout();
		this.setLayout(this.borderLayout);
		this.setScrollable(true);
		this.lookAndFeel = new TabFactory();
		this.groupMenu = new ContextMenu();
		this.stockMenu = new ContextMenu();
		this.inputDialog = new WatchlistGroupDialog();
		this.mainPanel = new Panel(new StackLayout(2));
		this.groupsPanel = new Panel(new StackLayout(2));
		this.stocksPanel = new Panel(new StackLayout(2));
		this.navBar = new NseLogoTitleBar();
		this.groupsHeading = new WatchlistGroupHeader();
		this.pageBar = new WatchlistScreen();
		this.columnHeader = new WatchlistSymbolsHeader();
		this.searchPanel = new SymbolSearchPanel();
		this.resultsPanel = new SearchResultsScreen();
		this.accountMode = PropertyStore.getInstance().getProperty("AccountMode").toLowerCase();
		this.groupsPanel.setOpaque(false);
		this.groupsPanel.setFocusable(true);
		this.groupsPanel.setBordered(true);
		this.groupsPanel.setFixedHeight(true);
		this.stocksPanel.setOpaque(false);
		this.stocksPanel.setFocusable(true);
		this.stocksPanel.setBordered(true);
		this.stocksPanel.setFixedHeight(true);
		this.groupsPanel.getStyle().setBgColor(11645361);
		this.groupsPanel.getStyle().setPadding(0, 0, 0, 0);
		this.groupsPanel.getStyle().setMargins(0, 0, 0, 0);
		this.groupsPanel.getStyle().setBgTransparency(255);
		this.groupsPanel.getStyle().setBgColor(11645361);
		this.groupsPanel.getStyle().setPadding(0, 0, 0, 0);
		this.groupsPanel.getStyle().setMargins(0, 0, 0, 0);
		this.groupsPanel.getStyle().setBgTransparency(255);
		this.mainPanel.getStyle().setPadding(0, 0, 0, 0);
		this.mainPanel.getStyle().setMargins(0, 0, 0, 0);
		this.navBar.setLogoText("Watchlist");
		// The first text row is a fixed caption; the second is kept as groupNameField so
		// actionPerformed can write the chosen group's name into it.
		this.groupMenu.addText("Settings for: ", true);
		this.groupNameField = this.groupMenu.getTextItem(this.groupMenu.addText("Group Name",
				false));
		// The number given with each item is the id that actionPerformed branches on when that
		// item is picked.
		this.groupMenu.addItem("View Details", true, 165);
		this.groupMenu.addItem("Delete Watchlist", true, 167);
		this.groupMenu.addItem("Rename Watchlist", true, 168);
		this.stockMenu.addText("Settings for:", true);
		this.stockField = this.stockMenu.getTextItem(this.stockMenu.addText("Stock :", false));
		// Trade is offered only when the account mode is "real"; in any other mode the stock menu
		// has three actions.
		if (this.accountMode.equals("real")) {
			this.stockMenu.addItem("Trade", true, 118);
		}
		this.stockMenu.addItem("Delete Stock", true, 170);
		this.stockMenu.addItem("Get Quote", true, 115);
		this.stockMenu.addItem("Charts", true, 124);
		this.groupNameField.setBoldFont(1, 0);
		this.groupNameField.setVisible(true);
		this.stockField.setBoldFont(1, 0);
		this.stockField.setVisible(true);
		// Registering this view on every child routes all their events into actionPerformed.
		this.groupMenu.addListener(this);
		this.stockMenu.addListener(this);
		this.groupsHeading.addActionListener(this);
		this.inputDialog.addListener(this);
		this.pageBar.addActionListener(this);
		this.searchPanel.addSearchListener(this);
		this.resultsPanel.addListener(this);
		this.navBar.addActionListener(this);
		this.mainPanel.add(this.navBar);
		this.mainPanel.add(this.groupsHeading);
		this.setBusy(true);
		// mainPanel stays in North for the life of the screen; the show methods change only its
		// children and the Center panel.
		this.add("North", this.mainPanel);
		this.addCommand(this.exitButton);
		this.initialized = true;
	}

	/**
	 * Removes every swappable panel so each show method starts from a bare screen. The navBar
	 * stays in mainPanel; groupsHeading, columnHeader and pageBar are re-added only by the screens
	 * that need them.
	 */
	public final void updateComponents() {
		if (this.contains(this.searchPanel)) {
			this.remove(this.searchPanel);
		}
		if (this.contains(this.resultsPanel)) {
			this.remove(this.resultsPanel);
		}
		if (this.contains(this.groupsPanel)) {
			this.remove(this.groupsPanel);
		}
		if (this.contains(this.stocksPanel)) {
			this.remove(this.stocksPanel);
		}
		if (this.mainPanel.contains(this.groupsHeading)) {
			this.mainPanel.remove(this.groupsHeading);
		}
		if (this.mainPanel.contains(this.columnHeader)) {
			this.mainPanel.remove(this.columnHeader);
		}
		if (this.mainPanel.contains(this.pageBar)) {
			this.mainPanel.remove(this.pageBar);
		}
		this.revalidate();
	}

	/**
	 * The lookAndFeel is registered before it is configured and populated. Event 160 is posted only
	 * after the search panel is in place.
	 */
	private void showQuoteSearch() {
		this.updateComponents();
		ComponentRegistry.getInstance().setLookAndFeel(this.lookAndFeel);
		this.lookAndFeel.setComboImage(ConfigManager.getInstance().settings.getImage("ComboNormal"));
		this.lookAndFeel.build();
		this.refreshContent();
		this.navBar.setLogoText("Get Quote");
		// A new Search button with id 154 is made on each call; actionPerformed turns id 154 into
		// a market search based on the selected tab.
		this.searchButton = new ActionButton2("Search", 154);
		ActionButton2[] buttons = new ActionButton2[]{this.homeButton, this.searchButton};
		ScreenManager.getInstance().showForm(this, buttons);
		this.add("Center", this.searchPanel);
		this.eventQueue.dispatch(new ActionEvent(this, 160));
	}

	public final void showSearchResults(Hashtable results) {
		this.updateComponents();
		// For example, marketType 309, or the initial 0 before any search, gives "Currency".
		String market = this.marketType == 304 ? "Equity" : (this.marketType == 308 ? "Derivatives" : "Currency");
		this.resultsPanel.showResults(results, market);
		this.navBar.setLogoText("Search Result");
		String[] labels = new String[]{"Home"};
		int[] ids = new int[]{103};
		this.navBar.setButtons(labels, ids);
		// Back uses id 156; actionPerformed sends a 156 from any source other than pageBar back to
		// the search form.
		this.backButton = new ActionButton2("Back", 156);
		ActionButton2[] buttons = new ActionButton2[]{this.homeButton, this.backButton};
		ScreenManager.getInstance().showForm(this, buttons);
		this.add("Center", this.resultsPanel);
	}

	/**
	 * Rebuilds stockItems with the same keys as the page's symbol table; updateQuote relies on
	 * those keys. A null page makes Hashtable.get throw before any state changes. An unknown
	 * name throws at symbols.keys(), after currentPage is set and the panel has been emptied.
	 */
	private void loadPage(String page) {
		// Looked up before any field changes.
		Hashtable symbols = (Hashtable) this.symbolValues.get(page);

		// Toggled once per row, so rows alternate between highlighted and plain, starting plain.
		boolean alternate = false;
		this.currentPage = page;
		this.stockItems = new Hashtable<String, WatchlistSymbolsItem>();
		this.stocksPanel.clear();

		Enumeration enumeration = symbols.keys();
		while (enumeration.hasMoreElements()) {
			String key = (String) enumeration.nextElement();
			Hashtable values = (Hashtable) symbols.get(key);

			OrderDetails details = new OrderDetails();
			WatchlistSymbolsItem item = new WatchlistSymbolsItem();

			// Any of these fields may be absent; the checks below show "-" for a missing value.
			String last = (String) values.get("LAST");
			String ask = (String) values.get("ASK");
			String askSize = (String) values.get("ASKSIZE");
			String bid = (String) values.get("BID");
			String bidSize = (String) values.get("BIDSIZE");
			String exchange = (String) values.get("EXCHANGE");
			String change = (String) values.get("CHANGE");

			if (exchange == null)
				details.setExchange("-");
			else
				details.setExchange(exchange);

			if (last == null)
				details.setLastPrice("-");
			else
				details.setLastPrice(last);

			// The bid column pairs price and size; for example, bid 10 with size 50 gives
			// "10(50)", and bid 10 with no size gives "10(-)".
			if (bid == null) {
				if (bidSize == null)
					details.setAvgPrice("-(-)");
				else
					details.setAvgPrice("-"+bidSize);
			} else {
				if(bidSize == null)
					details.setAvgPrice(bid+"(-)");
				else
					details.setAvgPrice(bid+"("+bidSize+")");
			}

			// The ask column follows the same pattern and is stored as the filled quantity;
			// updateQuote later overwrites it in the same form.
			if (ask == null) {
				if (askSize == null)
					details.setFilledQty("-(-)");
				else
					details.setFilledQty("-"+askSize);
			} else {
				if(askSize == null)
					details.setFilledQty(ask+"(-)");
				else
					details.setFilledQty(ask+"("+askSize+")");
			}

			// The change value is shown through the validity field, which updateQuote also
			// refreshes.
			if (change == null)
				details.setValidity("-");
			else
				details.setValidity(change);

			// These fields are copied as they are, with no "-" fallback, and getSelectedStockData
			// reads them back.
			details.setSymbol((String) values.get("SYMBOL"));
			details.setDescription((String) values.get("DESCRIPTION"));
			details.setAssetType((String) values.get("ASSETTYPE"));
			details.setExpiry((String) values.get("EXPIRYDATE"));
			details.setInstrumentType((String) values.get("INSTRUMENTTYPE"));
			details.setLotQty((String) values.get("MARKETLOT"));
			details.setMarketExchange((String) values.get("MARKETEXCHANGE"));
			item.setQuote(details);

			item.setHighlighted(alternate);
			item.setActionListener(this);

			alternate = !alternate;

			stocksPanel.add(item);
			// Keyed like symbolValues, so updateQuote and getStockSymbols see the same keys as the
			// page table.
			stockItems.put(key, item);
		}
		stocksPanel.revalidate();
		revalidate();
		// Event 153 is posted only after all rows are added and laid out.
		eventQueue.dispatch(new ActionEvent(this, 153));
	}
	
	/**
	 * symbolValues must be set before loadPage runs, because loadPage reads from it.
	 */
	public final void showGroupSelection(Hashtable symbolValues, Vector pageNames) {
		this.updateComponents();
		ItemList pages = new ItemList();
		// Id 169 from Add Stocks leads actionPerformed to the search form.
		this.addStocksButton = new ActionButton2("Add Stocks", 169);
		ActionButton2[] buttons = new ActionButton2[]{this.homeButton, this.addStocksButton};
		ScreenManager.getInstance().showForm(this, buttons);

		// Refresh carries id 181, which actionPerformed re-posts as 165.
		String[] labels = new String[]{"Refresh", "Home"};
		int[] ids = new int[]{181, 103};
		this.navBar.setButtons(labels, ids);
		this.columnHeader.resizeColumns();
		this.symbolValues = symbolValues;
		// Event 1002 is posted after symbolValues is stored and before the page list is built.
		this.eventQueue.dispatch(new ActionEvent(this, 1002));

		// Names are added in Vector order, so pageBar lists pages in the order the caller gave.
		Enumeration enumeration = pageNames.elements();
		while (enumeration.hasMoreElements()) {
			String itemToAdd = (String) enumeration.nextElement();
			pages.addItem(itemToAdd);
		}
		DebugLog.log("PAGELIST::" + pages.size());
		this.pageBar.setPageList(pages);
		if (this.currentPage != null) {
			// Scans for the page whose name prefix matches the current page; the position found is not used.
			String[] parts = StringUtils.split(this.currentPage, '-');
			int index = 0;
			String prefix = parts[0];
			while (index < this.pageBar.getPageList().size()) {
				String entry = (String) this.pageBar.getPageList().getItem(index);
				String entryPrefix = StringUtils.split(entry, '-')[0];
				if (entryPrefix.equals(prefix)) {
					break;
				}
				++index;
			}
		}
		// When nothing is selected, or the selected name is missing from symbolValues, the
		// NullPointerException is swallowed and the screen is still built.
		try {
			this.loadPage(this.pageBar.getSelectedPage());
		} catch (NullPointerException e) {
			;
		}
		// Dereferences selectedGroupItem, so this screen can only be shown after a group item has
		// raised event 165.
		this.pageBar.setBackLabel(this.selectedGroupItem.getGroup().getName());
		this.mainPanel.add(this.pageBar);
		this.mainPanel.add(this.columnHeader);
		// With no page names a message is shown instead of stocksPanel, while pageBar and
		// columnHeader are still added to mainPanel.
		if (pageNames.size() > 0) {
			this.add("Center", this.stocksPanel);
		} else {
			this.showMessage("There are no items to be displayed");
		}
		this.revalidate();
	}

	/**
	 * Clearing currentPage stops the next showGroupSelection from scanning for a previous page.
	 */
	public final void showGroups(Hashtable groups) {
		// added lets only the first group item receive focus; shade alternates the background
		// colors.
		int added = 0;
		int shade = 0;
		this.currentPage = null;
		this.updateComponents();
		this.groupsPanel.clear();
		String[] labels = new String[]{"Home"};
		int[] ids = new int[]{103};
		this.navBar.setButtons(labels, ids);
		// Groups appear in Hashtable key order, which need not match insertion order.
		Enumeration enumeration = groups.keys();
		while (enumeration.hasMoreElements()) {
			String key = (String) enumeration.nextElement();
			GroupData data = new GroupData((Hashtable) groups.get(key));
			WatchlistGroupItem item = new WatchlistGroupItem(data);

			item.addActionListener(this);
			if (shade != 0)
				item.getStyle().setBgColor(14540253);
			else
				item.getStyle().setBgColor(16777215);
			shade = shade == 0 ? 1 : 0;
			if (added == 0) {
				this.setFocusedComponent(item);
				++added;
			}
			this.groupsPanel.add(item);
		}

		// Id 166 from Add Watchlist makes actionPerformed open the input dialog with the ADD
		// label.
		this.addWatchlistButton = new ActionButton2("Add Watchlist", 166);
		ActionButton2[] buttons = new ActionButton2[]{this.homeButton, this.addWatchlistButton};
		ScreenManager.getInstance().showForm(this, buttons);
		this.mainPanel.add(this.groupsHeading);
		this.add("Center", this.groupsPanel);
		this.revalidate();
	}

	/**
	 * The checks below are separate if blocks, so one event can match more than one; consume does
	 * not end this method, and only the return statements do.
	 */
	public final void actionPerformed(ActionEvent event) {
		super.actionPerformed(event);

		// A group row raising 165 opens groupMenu near that row and puts the group's name into the
		// menu caption.
		if (event.getSource() instanceof WatchlistGroupItem
				&& event.getId() == 165) {
			this.selectedGroupItem = (WatchlistGroupItem) event.getSource();
			if (this.selectedGroupItem != null) {
				// The menu is shifted right by 30% of the display width; for example, a row at x
				// 10 on a 240-pixel display gives x 10 + 72 = 82, and y is 15 pixels below the row
				// top.
				int x = this.selectedGroupItem.getX()
						+ (int) (0.3 * DisplayLoop.getInstance()
								.getDisplayWidth());
				int y = this.selectedGroupItem.getY() + 15;
				System.out.println("CURRENT G ITEM ::::"
						+ this.selectedGroupItem.getGroup());
				this.groupNameField.setText(this.selectedGroupItem
						.getGroup().getName());
				this.setBusy(false);
				this.groupMenu.showAt(x, y);
			}
			event.consume();
		}
		// A stock row raising 133 opens stockMenu the same way, captioned with the row's
		// description.
		if (event.getSource() instanceof WatchlistSymbolsItem
				&& event.getId() == 133) {
			this.selectedStockItem = (WatchlistSymbolsItem) event
					.getSource();
			if (this.selectedStockItem != null) {
				int x = this.selectedStockItem.getX()
						+ (int) (0.3 * DisplayLoop.getInstance()
								.getDisplayWidth());
				int y = this.selectedStockItem.getY() + 15;
				this.stockField.setText(this.selectedStockItem.getQuote()
						.getDescription());
				this.setBusy(false);
				this.stockMenu.showAt(x, y);
			}
		}
		// The choice hides the menu; Delete opens a confirm with the DELETE label, Rename opens an
		// input with RENAME, and View Details re-posts 165 from this view.
		if (event.getSource() == this.groupMenu) {
			this.setBusy(true);
			this.groupMenu.hide();
			if (event.getId() == 167) {
				this.inputDialog.showConfirm("Do you want to Delete this Watchlist?.",
						"DELETE", "Delete Watchlist");
			} else if (event.getId() == 165) {
				DebugLog.log("WATCHLIST_GROUP_SELECT - View");
				this.eventQueue.dispatch(new ActionEvent(this,
						165));
			} else if (event.getId() == 168) {
				this.inputDialog.showDialog("Enter the new name for this Watchlist.",
						"RENAME", "Rename Watchlist");
			}
			event.consume();
		}
		// Matches id 181 from any source, including the Refresh button that showGroupSelection
		// puts on navBar.
		if (event.getId() == 181) {
			this.eventQueue.dispatch(new ActionEvent(this,
					165));
		}
		// Delete Stock asks for confirmation with the YES label; Get Quote, Charts and Trade are
		// re-posted with the same id from this view.
		if (event.getSource() == this.stockMenu) {
			this.setBusy(true);
			this.stockMenu.hide();
			if (event.getId() == 170) {
				this.inputDialog.showConfirm("Do you want to Delete this Stock?.",
						"YES", "Delete Stock");
			}
			if (event.getId() == 115) {
				this.eventQueue.dispatch(new ActionEvent(this,
						115));
			}
			if (event.getId() == 124) {
				this.eventQueue.dispatch(new ActionEvent(this,
						124));
			}
			if (event.getId() == 118) {
				this.eventQueue.dispatch(new ActionEvent(this,
						118));
			}
			event.consume();
		} else if (event.getSource() == this.inputDialog) {
			event.consume();
			if (this.inputDialog.getYesLabel().equals("ADD")) {
				this.eventQueue.dispatch(new ActionEvent(this,
						166));
			} else if (this.inputDialog.getYesLabel().equals("RENAME")) {
				this.eventQueue.dispatch(new ActionEvent(this,
						168));
			} else if (this.inputDialog.getYesLabel().equals("DELETE")) {
				this.eventQueue.dispatch(new ActionEvent(this,
						167));
			} else if (this.inputDialog.getYesLabel().equals("YES")) {
				this.eventQueue.dispatch(new ActionEvent(this,
						170));
			}
		}
		// From pageBar, 156 is re-posted and 178 loads whichever page is now selected.
		if (event.getSource() == this.pageBar) {
			if (event.getId() == 156) {
				event.consume();
				this.eventQueue.dispatch(new ActionEvent(this, 156));
			}
			if (event.getId() == 178) {
				this.loadPage(this.pageBar.getSelectedPage());
			}
		} else if (event.getId() == 156) {
			event.consume();
			this.showQuoteSearch();
		}
		// Reached from the Add Stocks button or from event 159 of resultsPanel, which re-posts
		// 169.
		if (event.getId() == 169) {
			DebugLog.log("WATCHLIST_SYMBOL_ADD - View");
			event.consume();
			this.showQuoteSearch();
		}
		if (event.getId() == 166) {
			DebugLog.log("WATCHLIST_GROUP_ADD - View");
			event.consume();
			this.inputDialog.showInput("ADD", "Add Watchlist");
		} else if (event.getSource() == this.groupMenu
				&& event.getId() == 156) {
			this.setBusy(true);
		}
		// The search tab picks the market: tab 0 gives 304, tab 1 gives 308 and tab 2 gives 309,
		// stored in marketType and posted. Any other tab index returns without consuming, and in
		// every case the resultsPanel checks below are skipped.
		if (event.getId() == 154) {
			if (this.searchPanel.getTabIndex() == 0) {
				event.consume();
				this.marketType = 304;
				this.eventQueue.dispatch(new ActionEvent(this, 304));
				return;
			}
			if (this.searchPanel.getTabIndex() == 1) {
				event.consume();
				this.marketType = 308;
				this.eventQueue.dispatch(new ActionEvent(this, 308));
				return;
			}
			if (this.searchPanel.getTabIndex() != 2)
				return;
			{
				event.consume();
				this.marketType = 309;
				this.eventQueue.dispatch(new ActionEvent(this, 309));
			}
			return;
		}
		// Back from the results panel reopens the search form; 159 is re-posted as 169.
		if (event.getSource() == this.resultsPanel) {
			if (event.getId() == 156) {
				event.consume();
				this.showQuoteSearch();
				return;
			}
			if (event.getId() == 159) {
				event.consume();
				this.eventQueue.dispatch(new ActionEvent(this, 169));
			}
		}
	}

	public final String getInputText() {
		return this.inputDialog.getInputValue();
	}

	/**
	 * Throws NullPointerException until a group item has been selected.
	 */
	public final GroupData getSelectedGroup() {
		return this.selectedGroupItem.getGroup();
	}

	public final String getSelectedSymbol() {
		return this.selectedStockItem.getQuote().getSymbol();
	}

	/**
	 * Builds a one-entry table keyed by the selected symbol, using loadPage's field names except
	 * EXPIRY in place of EXPIRYDATE. Hashtable rejects null values, so put throws if any getter
	 * returns null.
	 */
	public final Hashtable getSelectedStockData() {
		OrderDetails details = this.selectedStockItem.getQuote();

		DebugLog.log("WatchlistSymbol::"
				+ this.selectedStockItem.getQuote().getAssetType());

		Hashtable result = new Hashtable();
		Hashtable<String, String> fields = new Hashtable<String, String>();
		fields.put("SYMBOL", details.getSymbol());
		fields.put("EXCHANGE", details.getExchange());
		fields.put("DESCRIPTION", details.getDescription());
		fields.put("ASSETTYPE", details.getAssetType());
		fields.put("EXPIRY", details.getExpiry());
		fields.put("INSTRUMENTTYPE", details.getInstrumentType());
		fields.put("MARKETLOT", details.getLotQty());
		fields.put("MARKETEXCHANGE", details.getMarketExchange());
		DebugLog.log("dME::" + details.getMarketExchange());
		result.put(details.getSymbol(), fields);
		return result;
	}

	public final OrderDetails getSelectedStock() {
		return this.selectedStockItem.getQuote();
	}

	/**
	 * groupMenu, inputDialog and navBar are nulled, so any later show method or actionPerformed
	 * path that uses them throws; release must be the last call.
	 */
	public final void release() {
		this.navBar.release();
		this.groupMenu.clear();
		this.inputDialog.release();
		this.columnHeader.release();
		this.groupsHeading.release();
		this.groupMenu = null;
		this.inputDialog = null;
		this.navBar = null;
		super.release();
	}

	/**
	 * Rows are looked up by marketRecord.symbol against the loadPage keys. An unknown key gives
	 * a null item, and the NullPointerException is swallowed. askPrice and askSize fill the ask
	 * column; for example, 10.5 and 300 give "10.5(300)". bidPrice and bidSize fill the bid
	 * column.
	 */
	public final void updateQuote(MarketRecord marketRecord) {
		String symbol = marketRecord.symbol;

		WatchlistSymbolsItem item = (WatchlistSymbolsItem)this.stockItems.get(symbol);

		try {
			item.getQuote().setFilledQty(marketRecord.askPrice+"("
					+ marketRecord.askSize + ")");
			item.getQuote().setAvgPrice(marketRecord.bidPrice+"("
					+ marketRecord.bidSize + ")");
			// The change is a double turned into text; for example, 1.5 gives "1.5".
			item.getQuote().setLastPrice(marketRecord.lastPrice);
			item.getQuote().setValidity(
					Double.toString(marketRecord.change));
			item.updateFromQuote();
		} catch (NullPointerException e) {
			;
		}
		// Runs even when the symbol had no row, so the panel is laid out again on every call.
		this.stocksPanel.revalidate();
	}

	/**
	 * Joins the keys with commas, for example "A,B", in Hashtable order. Returns "" when there are
	 * no items. It throws if no page has been loaded yet.
	 */
	public final String getStockSymbols() {
		int count = 0;
		String joined = "";
		Enumeration enumeration = this.stockItems.keys();
		while (enumeration.hasMoreElements()) {
			String key = (String) enumeration.nextElement();
			// The first key is taken without a leading comma; count only marks that first pass.
			if (count == 0) {
				joined = key;
				++count;
				continue;
			}
			joined = joined + "," + key;
		}
		return joined;
	}

	/**
	 * Each search getter reads resultsPanel or searchPanel at call time; nothing is cached in this
	 * view.
	 */
	public final String getSelectedResultSymbol() {
		return this.resultsPanel.getSelectedSymbol();
	}

	public final String getSearchInstrumentType() {
		return this.searchPanel.getInstrumentType();
	}

	public final String getSearchText() {
		return this.searchPanel.getSearchText();
	}

	public final String getSearchStrikePrice() {
		return this.searchPanel.getStrikePrice();
	}

	public final String getSearchExpiry() {
		return this.searchPanel.getExpiryDate();
	}

	public final String getSearchOptionType() {
		return this.searchPanel.getCallPut();
	}

	/**
	 * Lays the screen out again after its panels were swapped.
	 */
	private void refreshContent() {
		this.revalidate();
		this.repaint();
	}
}
