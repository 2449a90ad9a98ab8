/*
 * Shows a table of market indices with an NSE/BSE open-or-closed status line above it. The
 * constructor builds the toolbar, status row and column header once. updateIndices then rebuilds
 * every row from a table of per-index tables and remembers each row by its Symbol value in rows.
 * updateIndexQuote later edits one remembered row in place, and getSymbolList joins the remembered
 * symbols for a request. Refresh presses and row event 133 are turned into events 201 and 160, and
 * a finished rebuild raises 153.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

public final class IndicesView extends BaseScreen2 implements ActionHandler {

    private NseLogoTitleBar toolbar;
    private WatchlistSymbolsHeader columnHeader;

    private Panel outerPanel;
    private Panel statusPanel;
    private Panel contentPanel;
    private TextLabel nseLabel;
    private TextLabel nseValue;
    private TextLabel bseLabel;
    private TextLabel bseValue;
    private TextLabel separator;
    /**
     * Maps each index's Symbol string to its table row. It is null until updateIndices first runs,
     * and each run replaces it with a new table.
     */
    private Hashtable rows;

    public IndicesView() {
        super("IndicesView");
        
        // The whole widget tree is built here, so every field is set before any other method runs.
        initialize();
    }

    protected final void initialize() {

        super.initialize();

        setLayout(new EmptyLayout());
        setAutoLayout(false);

        outerPanel = new Panel(new StackLayout(2));
        statusPanel = new Panel(new StackLayout(1));
        contentPanel = new Panel(new StackLayout(2));

        toolbar = new NseLogoTitleBar();
        columnHeader = new WatchlistSymbolsHeader();

        nseLabel = new TextLabel("NSE : ");
        nseValue = new TextLabel("-");
        bseLabel = new TextLabel("BSE : ");
        bseValue = new TextLabel("-");
        separator = new TextLabel(" | ");

        // Labels and ids are paired by position, so "Refresh" gets 181, which actionPerformed
        // handles, and "Home" gets 103.
        String[] btnLabels = { "Refresh", "Home" };
        int[] btnIds = { 181, 103 };

        toolbar.setButtons(btnLabels, btnIds);

        statusPanel.setName("NSEPortfolioTitle");
        nseLabel.setName("MarketLabel");
        nseValue.setName("MarketLabel");
        bseLabel.setName("MarketLabel");
        bseValue.setName("MarketLabel");
        separator.setName("MarketLabel");

        // The watchlist header is reused for indices. Its Ltp column is labelled as market status,
        // Bid as change and Ask as change percent, matching how the row's quote fields are filled.
        columnHeader.setStock("Index");
        columnHeader.setExchange("Exchange");
        columnHeader.setLtp("Current Status");
        columnHeader.setChange("");
        columnHeader.setBid("Change");
        columnHeader.setAsk("Change%");

        // Column widths are recomputed only after all six labels are set, since the label text
        // feeds the sizing.
        columnHeader.resizeColumns();

        statusPanel.add(nseLabel);
        statusPanel.add(nseValue);
        statusPanel.add(separator);
        statusPanel.add(bseLabel);
        statusPanel.add(bseValue);
        
        outerPanel.add(toolbar);
        outerPanel.add(statusPanel);
        outerPanel.add(columnHeader);

        // Toolbar buttons report to this screen, which is how a Refresh press with id 181 reaches
        // actionPerformed.
        toolbar.addActionListener(this);

        add("North", outerPanel);
        add("Center", contentPanel);

        removeAllCommands();
        new ActionButton2("Back", 156);
        // ScreenManager clears the form's commands and adds the given buttons on every call, so
        // homeButton ends up as the only command.
        ScreenManager.getInstance().showForm(this,
                new ActionButton2[] { homeButton });
        initialized = true;

    }

    /**
     * @param event
     *            Overridden.
     */
    public final void actionPerformed(ActionEvent event) {

        super.actionPerformed(event);

        // Only events from table rows are checked for 133, which is then re-raised from this
        // screen as 160.
        if (event.getSource() instanceof WatchlistSymbolsItem) {
            DebugLog.log("KEYEVENT ::::" + event.getId());
            if (event.getId() == 133) {
                eventDispatcher.dispatch(new ActionEvent(this, 160));
            
            }
        }

        /**
         * Did user click Refresh button?
         */
        if (event.getId() == 181) {

            // Consuming marks the Refresh press as handled before event 201 asks for new data.
            event.consume();
            DebugLog.log("REFRESH REQ");
            eventDispatcher.dispatch(new ActionEvent(this, 201));
        }
    }

    public final void release() {
        // The toolbar is released before the references are cleared and before the superclass
        // release runs.
        toolbar.release();
        toolbar = null;
        outerPanel = null;
        super.release();
    }

    /**
     * @param indices
     *            Indices to display.
     * 
     */
    public final void updateIndices(Hashtable indices) {

        // The status row and header are taken out here and added back at the end, so after the
        // rebuild the outer panel again holds toolbar, status and header in that order.
        if (outerPanel.contains(statusPanel)) {
            outerPanel.remove(statusPanel);
        }
        if (outerPanel.contains(columnHeader)) {
            outerPanel.remove(columnHeader);
        }

        if (contains(contentPanel)) {
            contentPanel.removeAll();
        }

        toolbar.setLogoText(null);

        for (int i = 0; i < contentPanel.getComponentCount(); i++) {

            Component child = contentPanel.getComponent(i);
        }

        toolbar.setLogoText("Indices");

        // Rows alternate shading: the first row is unshaded, the second shaded, and so on.
        boolean rowShade = false;
        Hashtable symbolData = new Hashtable();
        rows = new Hashtable();
        // Rows follow the Hashtable's key enumeration order, which is not sorted. An empty table
        // leaves the content panel with no rows.
        for (Enumeration e = indices.keys(); e.hasMoreElements();) {

            /**
             * Fetch data to display on screen.
             */
            symbolData = (Hashtable) indices.get((String) e.nextElement());
            String last = ((String) symbolData.get("Last"));
            String close = (String) symbolData.get("Close");
            // The percentage is computed from the Last and Close strings of the same index.
            String percentage = ActionEvent.percentChange(last,
					close);

            /**
             * Add table row for symbol.
             */
            WatchlistSymbolsItem tableRow = new WatchlistSymbolsItem();

            OrderDetails quote = new OrderDetails();

            // OrderDetails carries index data here: symbol holds Symbol, avgPrice Change, filledQty
            // the percent, lastPrice Last, exchange Exchange, description Description, marketState
            // MarketState.
            quote.setSymbol(((String) symbolData.get("Symbol")));
            DebugLog.log("DATA SYMBOL::" + quote.getSymbol());
            quote.setAvgPrice(((String) symbolData.get("Change")));
            quote.setFilledQty(percentage);
            quote.setLastPrice(((String) symbolData.get("Last")));
            quote.setExchange(((String) symbolData.get("Exchange")));
            quote.setValidity("");
            quote.setDescription(((String) symbolData.get("Description")));
            quote.setMarketState(((String) symbolData.get("MarketState")));
             DebugLog.log("Exhange"+quote.getExchange());
             DebugLog.log("Market"+quote.getMarketState());
             
             // A MarketState of "0" shows CLOSED and any other value OPEN. An exchange other than
             // BSE or NSE leaves both labels alone, and when several indices share an exchange the
             // last one enumerated decides.
             if (quote.getExchange().equals("BSE")){
            	 
            	 if (quote.getMarketState().equals("0")){
            		 
            	 bseValue.setText("CLOSED");
            	 }
            	 else{
            		 
            		 bseValue.setText("OPEN");
            	 }
             }
             else if (quote.getExchange().equals("NSE")){
            	
            	 if (quote.getMarketState().equals("0")){
            		 
            		 nseValue.setText("CLOSED");
            	 }
            	 else{
            		 
            		 nseValue.setText("OPEN");
            	 }
             }
            tableRow.setHighlighted(rowShade);
            tableRow.setQuote(quote);
            tableRow.setActionListener(this);

            // If two entries carry the same Symbol, both rows are added to the panel but only the
            // later one stays reachable through rows.
            rows.put(quote.getSymbol(), tableRow);
            rowShade = !rowShade;

            contentPanel.add(tableRow);
        }
         outerPanel.add(statusPanel);
         outerPanel.add(columnHeader);
         outerPanel.revalidate();
         contentPanel.revalidate();
         this.revalidate();
        // Event 153 is raised only after both panels and the view are revalidated with the new
        // rows.
        eventDispatcher.dispatch(new ActionEvent(this, 153));
    }

    /**
     * @param record
     *            Market record to use for update.
     * 
     */
    public final void updateIndexQuote(MarketRecord record) {

        // rows must already be set by updateIndices, since this lookup is outside the try. The
        // record's symbol field is matched against the Symbol keys.
        WatchlistSymbolsItem row = (WatchlistSymbolsItem) rows.get(record.symbol);

        try {
            DebugLog.log("UPDATING DATA::" + record.lastPrice + "::"
                    + record.changePercent + "::" + record.change);

            // The change value goes into both the avgPrice and validity fields, and the percent
            // into filledQty, matching the slots updateIndices filled.
            row.getQuote().setLastPrice(record.lastPrice);
            row.getQuote().setAvgPrice(Double.toString(record.change));
            row.getQuote().setFilledQty(record.changePercent);
            row.getQuote().setValidity(Double.toString(record.change));
            // Price colours are reset only after all values are written, so they reflect the new
            // numbers.
            row.resetPriceColors();
        } catch (NullPointerException e) {
            // no row exists for this symbol
        }
    }

    /**
     * Returns all the symbols.
     * 
     */
    public final String getSymbolList() {

        // The counter only tells the first key apart, so no leading comma is written. Keys A, B
        // and C give "A,B,C" in enumeration order, and an empty table gives "".
        int counter = 0;

        String symbolRequest = "";

        for (Enumeration e = rows.keys(); e.hasMoreElements();) {

            String quoteToken = (String) e.nextElement();

            if (counter == 0) {
                symbolRequest = quoteToken;
                counter++;
            } else {
                symbolRequest += "," + quoteToken;
            }
        }

        return symbolRequest;
    }
   

}
