/*
 * Drives a three-stage quote flow on one screen: a search panel, a results list and a tabbed quote
 * list, each swapped into the center under a shared title bar. User actions reach actionPerformed
 * from the title bar, the child panels and the watchlist dialog, and most are dispatched again to
 * listeners as numeric events. Data comes back through showResults, populateQuote, onQuoteUpdate
 * and showWatchlistPicker. viewState records which stage is shown and decides where Back goes,
 * while searchType picks titles and labels. The registry holds a single current look and feel, so
 * the search or quote factory is installed there before each stage is built.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

public final class QuoteScreen extends BaseScreen2 implements ActionHandler, SizeChangeListener
{
	/**
	 * Holds 304, 308 or 309, matching search tabs 0, 1 and 2; showQuoteView uses it for the title
	 * and showResults for the asset label.
	 */
	private int searchType;
	/**
	 * 0 while the search panel shows, 1 for results, 2 for quotes; Back steps from 2 to 1 and from
	 * 1 to 0, and at 0 dispatches 103.
	 */
	private int viewState = 0;
	/**
	 * Set true only by showQuoteView; until then selectionChanged ignores tab changes.
	 */
	private boolean quotesVisible = false;
	private ActionButton2 searchButton;
	private ActionButton2 backButton;
	private ActionButton2 refreshButton,tradeButton,watchlistButton;
	private boolean hasWatchlist=true;
	/**
	 * The lower-cased AccountMode property; "real" puts Trade beside Add to Watchlist, anything
	 * else puts Refresh there.
	 */
	private String accountMode;
	private NseLogoTitleBar toolbar;
	private WatchlistTabPanel quoteList;
	private SymbolSearchPanel searchPanel;
	private SearchResultsScreen resultsPanel;
	private EquityQuotePanel quotePanel;
	private EquityQuotePanel2 quotePanel2;
	/**
	 * The first factory is installed for the search stage, the second for the quote stage.
	 */
	private TabFactory searchLookAndFeel;
	private TabRenderer quoteLookAndFeel;
	private WatchlistGroupDialog watchlistDialog;
	/**
	 * While true, selectionChanged does not dispatch event 135; showQuoteView clears it after
	 * dispatching 135 itself.
	 */
	private boolean suppressRefresh = true;

	public QuoteScreen()
	{
		/** Call the superclass constructor. Sets the name. **/
		super("QuoteView");
		// initialize() must run first: it creates searchLookAndFeel and the other components used
		// below.
		initialize();
		viewState = 0;
		// The search factory is installed and built before the search panel is added, so it is the
		// registry's current look and feel while the search stage is up.
		ComponentRegistry.getInstance().setLookAndFeel(searchLookAndFeel);
		searchLookAndFeel.setComboImage(ScreenManager.getImage("ComboNormal"+ScreenManager.getScreenSizeName()));

		searchLookAndFeel.setDefaultTransitionIn(Animator.getDefault());
		searchLookAndFeel.setDefaultTransitionOut(Animator.getDefault());		
		searchLookAndFeel.setEnabled(false);
		searchLookAndFeel.build();
		String[] captions;

		// initial display
		// set the search view
		removeAll();
		revalidate();
		// On the search stage the title bar holds only Home, event 103.
		captions = new String [] {"Home"};
		int[] events = new int[] {103};

		quoteList.setVisible(false);
		resultsPanel.setVisible(false);
		
		// setting the appropriate tab title.
		toolbar.setLogoText("Get Quote");
		// setting the buttons.
		toolbar.setButtons(captions, events);
		
		// adding the tab header.
		add("North", toolbar);
		
		// adding the search panel
		add("Center", searchPanel);
		
		// telling which panel is currently being shown
		ScreenManager.getInstance().showForm(this, new ActionButton2[] { homeButton, searchButton });
		
		searchPanel.setVisible(true);
		revalidate();
	}

	/**
	 * Populates the quote screen.
	 * 
	 * @param quoteData Data containing quotes
	 **/
	public final void populateQuote(Hashtable quoteData)
	{
		// With an empty quoteData these stay "", so searchType falls to 308 and showQuoteView
		// takes the non-EQUITY path.
		String assetType = "";
		String exch = "";
		String instType="";
		
		DebugLog.log("*******"+quoteData);
		// Each entry overwrites the locals, so the entry enumerated last decides the instrument
		// type, asset type and exchange; a Hashtable gives no fixed order.
		for(Enumeration keys = quoteData.keys();keys.hasMoreElements();)
		{	
			Hashtable values = (Hashtable) quoteData.get((String)keys.nextElement())	;
			DebugLog.log("*******###"+values); 
			 values.get("DESCRIPTION");
			 assetType = (String)values.get("ASSETTYPE");
			 exch = (String)values.get("EXCHANGE");
			 values.get("MARKETEXCHANGE");
			 values.get("SYMBOL");
			 values.get("MARKETLOT");
			 instType=(String) values.get("INSTRUMENTTYPE");
			 DebugLog.log("POPULATE QUOTE instrumentType"+instType);
		}
		// Example: INSTRUMENTTYPE "FC" gives 309 and the title Currency Quote; any type other than
		// EQ or FC gives 308.
		if(instType.equals("EQ"))
			searchType = 304;
		else if(instType.equals("FC"))
			searchType = 309;
		else
		searchType = 308;
		
		DebugLog.log("POPULATE QUOTE"+instType);		
		 showQuoteView(quoteData, assetType, exch);
		// This runs after showQuoteView has set 2, so a quote opened this way counts as stage 1
		// and Back goes straight to the search panel.
		viewState = 1;
	}
	
	protected final void initialize()
	{
		// The constructor calls this first; it creates every child and registers this screen as a
		// listener on each, so their events reach actionPerformed.
		super.initialize();		
		setHeaderVisible(false);			
		setLayout(new EmptyLayout());
		// creating the components of the view.
		searchLookAndFeel = new TabFactory();	
		quoteLookAndFeel = new TabRenderer();
		
		toolbar = new NseLogoTitleBar();
		quoteList = new WatchlistTabPanel(0);
		searchPanel = new SymbolSearchPanel();
		resultsPanel = new SearchResultsScreen();
		quotePanel = new EquityQuotePanel();
		quotePanel2 = new EquityQuotePanel2();
		watchlistDialog=new WatchlistGroupDialog();
		
		// Lower-cased so showQuoteView's comparison with "real" ignores case.
		accountMode=PropertyStore.getInstance().getProperty("AccountMode").toLowerCase();
		// naming the components of the view
		toolbar.setName("NSEQuoteTitle");
		
		// set the text 
		toolbar.setLogoText("Get Quote");
		// adding to the form.
		add("North", toolbar);
		quoteList.addTabListener(this);
		searchPanel.addSearchListener(this);
		resultsPanel.addListener(this);		
		
		// addding the listeners to components
		toolbar.addActionListener(this);
		watchlistDialog.addListener(this);
		
		// setting the buttons
		searchButton = new ActionButton2("Search", 154);
		backButton = new ActionButton2("Back", 156);
		refreshButton = new ActionButton2("Refresh", 181);
		tradeButton = new ActionButton2("Trade", 118);
		watchlistButton = new ActionButton2("Add to Watchlist",161);
		// setting the top panel.
		setActionsVisible(true);
		initialized = true;	
	}	

	/**
	 * Displays the quote view with the list of all the rquested entries.
	 * 
	 * @param data The data containing the necessary information about the market watch entries.
	 * @param assetType The asset type of the entries.
	 * @param exchange The code of the exchange being searched.
	 **/
	private void showQuoteView(Hashtable data, String assetType, String exchange)
	{	
		// The quote factory is installed and built before the tabs load below, so it is the
		// registry's current look and feel while they are created.
		ComponentRegistry.getInstance().setLookAndFeel(quoteLookAndFeel);
		quoteLookAndFeel.setComboImage(ScreenManager.getImage("ComboNormal"+ScreenManager.getScreenSizeName()));
		quoteLookAndFeel.setDefaultTransitionIn(Animator.getDefault());
		quoteLookAndFeel.setDefaultTransitionOut(Animator.getDefault());		
		quoteLookAndFeel.setEnabled(false);
		quoteLookAndFeel.build();
		
		// Clears whichever stage was shown; the toolbar and the quote list are added back below.
		removeAll();
		revalidate();
		viewState = 2;	
		quotesVisible = true;
		String[] captions ;
		int[] events ;
		// On the quote stage the title bar holds Refresh (181), Back (156) and Home (103).
		captions = new String [] {"Refresh","Back", "Home"};
		events = new int[] {181,156,103};
		
		toolbar.setButtons(captions, events);
		
		
		searchPanel.setVisible(false);
		resultsPanel.setVisible(false);
		
		// Example: AccountMode "Real", lowered to "real", shows Add to Watchlist and Trade; any
		// other mode shows Add to Watchlist and Refresh.
		if (accountMode.equals("real"))
			ScreenManager.getInstance().showForm(this, new ActionButton2[] { watchlistButton, tradeButton });
		else
			ScreenManager.getInstance().showForm(this, new ActionButton2[] { watchlistButton, refreshButton });
		
		
		DebugLog.log("AssertType::::"+assetType);
		// A searchType other than 304, 308 or 309 keeps whatever title the toolbar already had.
		switch (searchType)
		{
			case 304:	
				
				toolbar.setLogoText("Equity Quote");
				break;
			case 308:
				toolbar.setLogoText("Derivative Quote");
				break;
			case 309:
				toolbar.setLogoText("Currency Quote");
				break;
			default:
		}		
		// adding the tab header.
		
		add("North", toolbar);
		
		/** Show the quotes. **/
		if (assetType.equals("EQUITY"))
		{
			add("Center",quoteList);
			quoteList.loadSymbols(data, exchange);
		}
		else
		{
			add("Center",quoteList);
			quoteList.loadInstruments(data, exchange);
		}	
		quoteList.setVisible(true);
		
		quoteList.refreshLayout();
		quoteList.revalidate();
		
		getRootPanel().revalidate();
		getRootPanel().revalidate();

		DebugLog.log("POPULATE QUOTE");
		// Cleared only after loading, so when event 159 set the flag on entry, selectionChanged
		// calls made while the tabs load send no 135 of their own; the single 135 below covers the
		// new quotes.
		suppressRefresh = false;
		listeners.dispatch(new ActionEvent(this, 135));

		revalidate();
		revalidate();
	}

	public final void showWatchlistPicker(Hashtable data)
	{
		DebugLog.log("Show ACTION BOX");
		// An empty table shows a message and no dialog; otherwise each entry becomes one choice,
		// e.g. two groups give two items, each named and keyed from its GroupData.
		if (data.isEmpty())
		{
			hasWatchlist=false;
			showMessage("There is no Watchlist to add.");
		}
		else
		{
			hasWatchlist=true;
		}
		
		
		if(hasWatchlist)
		{
			// Sized from data.size(), so each key fills one slot in enumeration order.
			ListItem[] items = new ListItem[data.size()];
			int i = 0;
			for(Enumeration elems = data.keys(); elems.hasMoreElements();)
			{
				String key = (String) elems.nextElement();
				GroupData wldetail = new GroupData((Hashtable) data.get(key));
				ListItem item = new ListItem(wldetail.getName(), wldetail.getId());
				items[i++] = item;
			}			
			// actionPerformed later checks for this yes label "ADD" before it dispatches 169.
			watchlistDialog.showChoices("Select from the list", "ADD", items);
		}
	}

	private void switchPanel(String strHead, ActionButton2[] availableActions, Component panel,int state)
	{
		// All three stage panels are hidden and only the given one is added and shown; the caller
		// sets the toolbar buttons, since this method leaves them as they are.
		removeAll();
		revalidate();
		searchPanel.setVisible(false);
		quoteList.setVisible(false);
		resultsPanel.setVisible(false);
		// set the text
		toolbar.setLogoText(strHead);
		ScreenManager.getInstance().showForm(this, availableActions);
		// adding the tab header.
		add("North", toolbar);
		add("Center", panel);
		panel.setVisible(true);			
		viewState = state;
		revalidate();
		revalidate();
	}
	
	
	public final void selectionChanged(int previousTab, int currentTab)
	{
		DebugLog.log("SELECTION HAS CHANGED:::: ");
		
		// An unchanged tab does nothing; otherwise the selected quote tab is refreshed and reset
		// only while quotes are shown.
		if (previousTab == currentTab)
		{
			return;
		}
		else if (quotesVisible)
		{
			// Refreshes the list and resets the newly selected page; the cast requires every tab
			// page to be a BaseScreen.
			quoteList.refresh();
			((BaseScreen) quoteList.getTabComponent(quoteList.getSelectedIndex())).reset(true);	
			if (!suppressRefresh)
			{
				listeners.dispatch(new ActionEvent(this, 135));
			}
		}
		revalidate();
		revalidate();
	}

	public final void actionPerformed(final ActionEvent ae)
	{
		DebugLog.log("ACTION PERFORMED::"+ae.getId()+"::"+ae.getSource());
		// The superclass handles the event first; the ids below are checked either way.
		super.actionPerformed(ae);
		if (ae.getId() == 154)
		{
			
			// Tab index 0, 1 or 2 picks 304, 308 or 309 and dispatches that same id; any other
			// index dispatches nothing and leaves the event unconsumed.
			if (searchPanel.getTabIndex() == 0)
			{
				ae.consume();
				searchType = 304;
				listeners.dispatch(new ActionEvent(this, 304));
			}
			else if (searchPanel.getTabIndex() == 1)
			{
				ae.consume();
				searchType = 308;
				listeners.dispatch(new ActionEvent(this, 308));
			}
			else if (searchPanel.getTabIndex() == 2)
			{
				ae.consume();
				searchType = 309;
				listeners.dispatch(new ActionEvent(this, 309));	
			}
			// Returning here skips the source checks below for event 154.
			return;
		}
		else if (ae.getId() == 156)
		{
			ae.consume();
			// Back at stage 0 leaves via 103, at stage 1 rebuilds the search stage with the search
			// factory, and at stage 2 dispatches 160 and returns to the results.
			if (viewState == 0)
			{
				// this is the search panel. return to the home screen.
				listeners.dispatch(new ActionEvent(this, 103));	
			}
			else if (viewState == 1)
			{						
				String[] captions = new String [] {"Home"};
				int[] events = new int[] {103};
				toolbar.setButtons(captions, events);
				// The search factory is installed again because an earlier quote stage may have
				// left the quote factory in the registry.
				ComponentRegistry.getInstance().setLookAndFeel(searchLookAndFeel);
				searchLookAndFeel.setComboImage(ScreenManager.getImage("ComboNormal"+ScreenManager.getScreenSizeName()));
				searchLookAndFeel.setDefaultTransitionIn(Animator.getDefault());
				searchLookAndFeel.setDefaultTransitionOut(Animator.getDefault());		
				searchLookAndFeel.setEnabled(false);
				searchLookAndFeel.build();
				switchPanel("Get Stocks",  new ActionButton2[] { homeButton, searchButton }, searchPanel, 0);
				
			}
			else if (viewState == 2)
			{
				String[] captions = new String [] {"Back","Home"};
				int[] events = new int[] {156,103};
				toolbar.setButtons(captions, events);
				listeners.dispatch(new ActionEvent(this, 160));
				switchPanel("Results", new ActionButton2[] { homeButton, backButton }, resultsPanel, 1);
			}
		}
		
		else if (ae.getId() == 181)
		{
			listeners.dispatch(new ActionEvent(this, 135));			
		}
		else if (ae.getId() == 118)
		{
			listeners.dispatch(new ActionEvent(this, 118));			
		}
		else if (ae.getId() == 161)
		{
			listeners.dispatch(new ActionEvent(this, 161));			
		}
		// These source checks run after the id checks above, for every id except 154.
		if (ae.getSource() == resultsPanel)
		{
			if (ae.getId() == 159)
			{	
				// Set before showQuoteView, so only its single 135 goes out while the chosen
				// group's tabs load.
				suppressRefresh = true;
				DebugLog.log("RESULT ITEM SELECT"+resultsPanel.getSelectedGroup());
				showQuoteView(resultsPanel.getSelectedGroup(),resultsPanel.getSelectedAssetType(),resultsPanel.getSelectedExchange());
			}
		}
		else if(ae.getSource()== watchlistDialog)
		{
			DebugLog.log("ACTION::"+watchlistDialog.getYesLabel());
			ae.consume();
			// The dialog's yes label decides the outcome: "ADD" dispatches 169, and "Cancel" only
			// closes the dialog.
			if(watchlistDialog.getYesLabel().equals("ADD"))
				listeners.dispatch(new ActionEvent(this, 169));
			if(watchlistDialog.getYesLabel().equals("Cancel"))
			{
				DebugLog.log("CANCEL::");
				watchlistDialog.close();
			}
		}
	}

	public final void onQuoteUpdate(MarketRecord model)
	{	
		 // The view is updated before 153 is dispatched, so listeners run with the new record
		 // already in its tab.
		 addQuoteToView(model);
		 listeners.dispatch(new ActionEvent(this, 153));
	}
	
	public final void addQuoteToView(MarketRecord model)
	{
		try
		{
			// A NullPointerException here, for instance once release has set quoteList to null, is
			// swallowed and the record is dropped.
			quoteList.setTabContent(model); 
		}	
		catch(NullPointerException npe)
		{
		}
	}
	
	 
	public final void showResults(Hashtable data)
	{
		String[] captions = new String [] {"Back","Home"};
		int[] events = new int[] {156, 103};		
		// Stage 1, so Back from the results returns to the search panel.
		viewState = 1;
		String assetType = "";
		// searchType 308 labels results Derivatives, 304 labels them Equity, and anything else,
		// 309 included, Currency.
		switch (searchType)
		{
			case 308:
				assetType = "Derivatives";
				
				break;
			case 304:
				assetType = "Equity";
				break;
			default:
				assetType = "Currency";
				break;
		}
		// set the search view
		removeAll();
		revalidate();
		
		quoteList.revalidate();
		searchPanel.revalidate();
		
		quoteList.setVisible(false);
		searchPanel.setVisible(false);		
		
		// setting the buttons.
		toolbar.setButtons(captions, events);
		toolbar.setLogoText("Results");
		// telling the panel being displayed.
		
		ScreenManager.getInstance().showForm(this, new ActionButton2[] { homeButton, backButton });
		
		add("North", toolbar);
		add("Center", resultsPanel);

			resultsPanel.showResults(data, assetType);
			resultsPanel.setVisible(true);
			resultsPanel.reset();
		
		
		revalidate();
		revalidate();	
	}

	public final String getSelectedSymbol()
	{
		// This getter and the ones below cast the selected tab to BaseScreen, so they need quotes
		// loaded and a tab selected.
		return ((BaseScreen) quoteList.getTabComponent(quoteList.getSelectedIndex())).getSymbol();
	}

	private String getInstrumentType()
	{
		return ((BaseScreen) quoteList.getTabComponent(quoteList.getSelectedIndex())).getAssetType();
	}

	public final String getSearchInstrumentType()
	{
		return searchPanel.getInstrumentType();
	}
	
	public final String getSearchText()
	{
		return searchPanel.getSearchText();
	}
	
	public final String getSearchStrikePrice()
	{
		return searchPanel.getStrikePrice();
	}
	
	public final String getSearchExpiry()
	{
		return searchPanel.getExpiryDate();
	}
	
	public final String getSearchCallPut()
	{
		return searchPanel.getCallPut();
	}
	
	public final String getSelectedAssetType()
	{
		return ((BaseScreen) quoteList.getTabComponent(quoteList.getSelectedIndex())).getAssetClass();
	}
	public final String getSelectedDescription()
	{
		return ((BaseScreen) quoteList.getTabComponent(quoteList.getSelectedIndex())).getDescription();
	}
	
	private String getSelectedMarketExchange()
	{
		return ((BaseScreen) quoteList.getTabComponent(quoteList.getSelectedIndex())).getMarketExchange();
	}
	
	private String getSelectedMarketLot()
	{
		return ((BaseScreen) quoteList.getTabComponent(quoteList.getSelectedIndex())).getMarketLot();
	}
	
	
	
	public final OrderDetails buildOrderRequest()
	{
		// Starts as a CNC BUY order with empty quantities; every instrument field is then copied
		// from the selected quote tab.
		OrderDetails odetails = new OrderDetails();
		DebugLog.log("MARKETLOT::"+getSelectedMarketLot());
		// Set empty first, then overwritten with the tab's market lot just before returning.
		odetails.setLotQty("");
		odetails.setProductType("CNC");
		odetails.setSide("BUY");
		odetails.setQuantity("");
		odetails.setDisclosedQuantity("");
		
		
		odetails.setAssetType(this.getSelectedAssetType());
		DebugLog.log("INSTRUMENTTYPE::"+getInstrumentType()+"DESCRIPTION"+getSelectedDescription()+"::"+getSelectedSymbol()+"::"+getSelectedMarketExchange()+""+getSelectedAssetType());
		odetails.setInstrumentType(getInstrumentType());
		odetails.setDescription(getSelectedDescription());
		odetails.setSymbol(getSelectedSymbol());
		odetails.setExchange(((BaseScreen) quoteList.getTabComponent(quoteList.getSelectedIndex())).getExchange());
		odetails.setMarketExchange(getSelectedMarketExchange());
		odetails.setLotQty(getSelectedMarketLot());
		return odetails;
	}
	
	public final void release() 
	{
		searchButton = null;
		backButton = null;
		toolbar.release();
		toolbar = null;
		
		// Each block catches NullPointerException on its own, so a part that is already gone does
		// not stop the later blocks or super.release.
		try
		{
			quoteList.removeTabListener(this);
			// Walks from the last tab down, so removing tab n never shifts the indices still to
			// visit; each page is released before its tab is removed.
			for (int n = quoteList.getTabCount() - 1; n >= 0; --n)
			{	
				BaseScreen page = (BaseScreen) quoteList.getTabComponent(n);
				page.release();
				quoteList.removeTab(n);
			
			}	
			
					
		}
		catch(NullPointerException npe)
		{DebugLog.log("NOTHING TO DISPOSE WITH QUOTES");}
		try
		{
			resultsPanel.release();
			resultsPanel.removeListener(this);
		}
		catch(NullPointerException npe)
		{DebugLog.log("NOTHING TO DISPOSE WITH RESULTS");}
		try
		{
			searchPanel.dispose();
			searchPanel.removeSearchListener(this);
		}
		catch(NullPointerException npe)
		{DebugLog.log("NOTHING TO DISPOSE WITH SEARCH");}
		quoteList = null;
		resultsPanel = null;
		searchPanel = null;
		searchLookAndFeel = null;
		quoteLookAndFeel = null;
		// The superclass is released last, after every child has been let go.
		super.release();
	}
	
	public final ListItem getSelectedWatchlist()
	{
		return watchlistDialog.getSelectedChoice();
	}	
	public final void handleKeyRelease(int newSize)
	{
		super.handleKeyRelease(newSize);
	}
}
