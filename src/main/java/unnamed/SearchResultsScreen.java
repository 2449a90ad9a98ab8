/*
 * Lists search results as alternately styled, focusable items in a scrollable panel below a title
 * panel, and tracks the selected item. showResults rebuilds everything from a table of records and
 * groups their symbols by ABSTOKEN, which getSelectedGroup later uses. The selection is the first
 * item built, then whichever item gains focus or fires an action, and the getSelected accessors
 * read its fields. Item actions reach listeners as id 159 and title-panel actions as id 156.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Panel listing search results; results sharing an ABS token are grouped.
 */
public final class SearchResultsScreen extends Panel implements ActionHandler, VisibilityListener
{

	/**
	 * Receives the events dispatched from actionPerformed; addListener and removeListener change
	 * its members.
	 */
	private CommandRouter listeners = new CommandRouter();

	private Panel resultsPanel;
	private Hashtable searchResults;
	/**
	 * Maps each ABSTOKEN to the list of symbols of the records carrying it, rebuilt by each
	 * showResults call.
	 */
	private Hashtable groupedItems;
	private NseResultsPanel titlePanel;
	private SearchResultItem selectedItem;
	private SearchResultItem[] items;
	private Hashtable currentRecord;

	public SearchResultsScreen()
	{
		
		
		setName("NSESearchResults");
	
		setLayout(new StackLayout(2));
		setBordered(false);
		setScrollable(false);
		resultsPanel = new Panel(new StackLayout(2));
		resultsPanel.setBordered(false);
		resultsPanel.setScrollable(true);
		
	}

	/**
	 * Replaces the listed items with one item per record of the given results.
	 */
	public final void showResults(Hashtable searchResults,String title)
	{
		removeAll();		
		resultsPanel.removeAll();

		// Items from a previous call are disabled and their slots cleared before the array is
		// replaced.
		if (items != null) {
			for (int i = 0; i < items.length; i++) {
				items[i].setEnabled(false);
				items[i] = null;			
			}
		}
		
		// Item names alternate between a flipped and an unflipped style, starting flipped, so
		// neighbouring rows get different names.
		boolean flipped = true;
		int j = 0;
		groupedItems = new Hashtable();
		
		this.searchResults = searchResults;
		// One slot per record; j fills them in the Hashtable's own key order, not in the order the
		// records were added.
		this.items = new SearchResultItem[searchResults.size()];
		this.titlePanel = new NseResultsPanel();
		titlePanel.addListener(this);
		add(titlePanel);
		add(resultsPanel);
		titlePanel.setTitleText(title);
		
		String symbol;
		String exchange;
		String assetType;
		String tradingSymbol;
		String marketLot;
		
		String absToken;
		String instrumentType;
		String marketExchange;
		StringList group;

		Enumeration enu = searchResults.keys();
		while (enu.hasMoreElements()) {
			
			String fieldName = (String)enu.nextElement();
			currentRecord = (Hashtable)searchResults.get(fieldName);

			SearchResultItem nseResultItem = new SearchResultItem();
			
			
			if (flipped) {
				nseResultItem.setName("NSEResultItemFlipped");
			} else {
				nseResultItem.setName("NSEResultItemUnFlipped");
			}
						
			symbol= (String)currentRecord.get("SYMBOL");
			exchange = (String)currentRecord.get("EXCHANGE");
			assetType = (String)currentRecord.get("ASSETTYPE");
			tradingSymbol = (String)currentRecord.get("TRADINGSYMBOL");
			marketLot = (String)currentRecord.get("MARKETLOT");
			String description = (String)currentRecord.get("DESCRIPTION");
			absToken = (String)currentRecord.get("ABSTOKEN");
			instrumentType = (String)currentRecord.get("INSTRUMENTTYPE");
			marketExchange = (String)currentRecord.get("MARKETEXCHANGE");
			
			try{
				// For a token not seen yet, get returns null and add throws NullPointerException;
				// the handler then starts a new list with this symbol and stores it under the
				// token.
				group = (StringList)groupedItems.get(absToken);
				group.add(symbol);				
			}catch(NullPointerException ne){
				group = new StringList();
				group.add(symbol);
				DebugLog.log(ne.getMessage());
				groupedItems.put(absToken,group);	
			}
			
			flipped = !flipped; 
			
			// The first item built becomes the default selection, so the accessors work before any
			// item gains focus.
			if(j == 0){
				selectedItem = nseResultItem;
			}
			
			nseResultItem.setSymbol(symbol);
			
		    nseResultItem.setExchange(exchange);
		    nseResultItem.setDescription(description);
		    nseResultItem.setAssetType(assetType);
		    nseResultItem.setTradingSymbol(tradingSymbol);
		    nseResultItem.setMarketLot(marketLot);
		    nseResultItem.setInstrumentType(instrumentType);
		    nseResultItem.setMarketExchange(marketExchange);
		    
		    // Equity records get a caption that also includes the instrument type; all others use
		    // description and exchange only.
		    if(assetType.equalsIgnoreCase("EQUITY")){
			    nseResultItem.setEquityCaption(description,exchange,instrumentType);
			}else{
			    nseResultItem.setCaption(description,exchange);    
			}

		    nseResultItem.setAbsToken(absToken);
		    
			nseResultItem.setFocusable(true);
		    nseResultItem.setFocusable(true);
			nseResultItem.addVisibilityListener(this);
			nseResultItem.addListener(this);
			items[j++]=nseResultItem;
			resultsPanel.add(nseResultItem);
			
	    }	
		       
		resultsPanel.doLayout();
		resultsPanel.repaint();
		doLayout();	
		repaint();
	}

	
   	public final void focusGained(Component aComponent)
	{
		selectedItem = (SearchResultItem)(aComponent);
		
		
    }

	public final void focusLost(Component aComponent)
	{
		
    }	
	
	public final String getSelectedSymbol()
	{		
		return selectedItem.getSymbol();
	}
	public final String getSelectedTradingSymbol()
	{
		return selectedItem.getTradingSymbol();
	}
    public final String getSelectedInstrumentType()
    {
    	return selectedItem.getInstrumentType();
    }
    public final String getSelectedDescription()
    {
    	return selectedItem.getDescription();
    }

    /**
     * Returns the records that share the selected item's ABS token.
     */
    public final Hashtable getSelectedGroup()
    {
    	// An empty result set yields an empty table without touching the selection.
    	if(searchResults.size() <= 0) {
    	  return new Hashtable(0);	
    	}
    	
    	Hashtable values = new Hashtable(); 
    	String currentAbs = selectedItem.getAbsToken();
    	
    	DebugLog.log("CURRENTABS:::" + currentAbs);
    	
    	StringList groupedItem = 
    		(StringList)groupedItems.get(currentAbs);
    	
    	// Each grouped symbol is used as a key into the search results, and the record found is
    	// stored under that symbol.
    	for (int i=0;i<groupedItem.size;i++) {
    	   DebugLog.log("GETTING ITEMS FOR INDEX :::" + i);
    	   String currentSymbol = groupedItem.items[i];
    	   values.put(currentSymbol,searchResults.get(currentSymbol));
    	}
    	DebugLog.log("values.size == " + values.size());
    	
    	return values;
    }
    
	public final void addListener(ActionHandler aListener)
	{
		listeners.addListener(aListener);	
	}

	public final void removeListener(ActionHandler aListener)
	{
		listeners.removeListener(aListener);
	}

	public final void actionPerformed(ActionEvent ev)
	{
		// An item event first makes that item the selection, so listeners reading the getSelected
		// accessors on id 159 see it.
		if (ev.getSource() instanceof SearchResultItem) {
			selectedItem = (SearchResultItem)ev.getSource();
			listeners.dispatch(new ActionEvent(this, 159));			
		}
		if (ev.getSource() == titlePanel) {		
				listeners.dispatch(new ActionEvent(this, 156));
		}
		
		// Every event reaching this panel is consumed, whatever its source.
		ev.consume();
	}	
    public final String getSelectedAssetType() {		
    		return selectedItem.getAssetType();
    	}    		
     public final String getSelectedMarketExchange() {
     		return selectedItem.getMarketExchange();
     	}
    
     public final String getSelectedMarketLot() {
     		return selectedItem.getMarketLot();
     	}   

	 public final String getSelectedExchange() {
	     		return selectedItem.getExchange();
	     	}
	 
	 public final void release()
	 {
	 	// After release, listeners and searchResults are null, so addListener, event handling and
	 	// getSelectedGroup throw NullPointerException.
	 	titlePanel.clearTitleLabel();
	 	titlePanel= null;
		listeners = null;
		searchResults =null ;
		groupedItems = null;
		selectedItem  = null;
		items = null;
		items =null;
	 }
    
	public final void reset()
	{
		super.reset();
	}
}
