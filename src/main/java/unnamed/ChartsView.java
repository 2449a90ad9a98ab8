/*
 * Hosts the charts feature on one screen whose content panel is emptied and refilled as the user
 * moves between market selection, a search-result list and tabbed charts. Construction opens
 * market selection; the Search command (154) picks a market type from the selector's tab and
 * dispatches 304, 308 or 309 to listeners. Outside code then calls showSearchResults, or
 * populateQuotes to go straight to charts. Choosing a result (159) or populateQuotes leads to
 * showChart, which fills the tabs and dispatches 179 to request chart data; the answer comes back
 * through onChartAdded. setQuote, onChartAdded and getCurrentChartTitle act on the selected tab,
 * so they need showChart to have filled the tabs first.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

public final class ChartsView extends BaseScreen2 implements ActionHandler, SizeChangeListener {

    /**
     * Holds the last list passed to showSearchResults. showMessage redraws it while it is non-null;
     * Search (154) clears it.
     */
    private Hashtable pendingQuotes = null;

    /**
     * Market type as 304, 308 or 309; set by the Search branch of actionPerformed or by
     * populateQuotes, and mapped to a segment name in showSearchResults.
     */
    private int marketType;

    /**
     * Added as a command on the chart screen; the final check in actionPerformed sends it back to
     * market selection.
     */
    private ActionButton2 searchButton;
    /**
     * Holds the current screen's component; every screen switch first empties it through
     * resetContentPanel.
     */
    private Panel contentPanel;
    private EmptyLayout borderLayout;

    private NseLogoTitleBar titleLabel;

    //market selection screen;
    private SymbolSearchPanel marketSelector;

    // quote list view;
    private SearchResultsScreen quoteListView;

    //charts creation/view
    private ChartSymbolTabs chartTabs;

    /**
     * Two look-and-feels; each screen installs its own in ComponentRegistry before building, so
     * switching screens switches the styling.
     */
    private TabFactory searchLookAndFeel;
    private TabRenderer chartLookAndFeel;
    /**
     * Selector indices 0 to 3 follow the list order Area, CandleStick, Line, OHLC and are passed
     * straight to ChartBox.setChartType.
     */
    private ComboBox chartTypeSelector;

    public ChartsView() {
        super("ChartsView");
        initialize();
    }

    protected final void initialize() {
        super.initialize();
        setFullScreen(false);
        setOpaque(false);

        borderLayout = new EmptyLayout();
        setLayout(borderLayout);

        // Starts at full screen width and 80 scaled pixels high; resetContentPanel later stretches
        // it to the screen height.
        contentPanel = new Panel(new ResizeLayout(ScreenManager.getScreenWidth()
                , ScreenManager.scaledHeight(80)));

        searchLookAndFeel = new TabFactory();
        chartLookAndFeel = new TabRenderer();
        titleLabel = new NseLogoTitleBar();
        marketSelector = new SymbolSearchPanel();
        searchButton = new ActionButton2("Search");
        quoteListView = new SearchResultsScreen();
        chartTabs = new ChartSymbolTabs(0);
        chartTabs.setScrollable(true);
        chartTabs.setFillWidth(true);
        // chart type selector
        chartTypeSelector = new ComboBox(new ListItem[]{new ListItem("Area", null), new ListItem("CandleStick", ""), new ListItem("Line", ""), new ListItem("OHLC", "")});

        // Registers this view on each child so their events all reach actionPerformed; the tab
        // listener below delivers selectionChanged.
        marketSelector.addSearchListener(this);
        marketSelector.setPreferredSize(new Size(ScreenManager.getScreenWidth(), ScreenManager.scaledHeight(80)));
        titleLabel.setLogoText("Charts");
        titleLabel.addActionListener(this);
        quoteListView.addListener(this);

        chartTabs.addTabListener(this);


        contentPanel.setVisible(false);
        contentPanel.setOpaque(true);

        add("Center", contentPanel);
        add("North", titleLabel);

        // Market selection is the first screen shown, before the initialized flag is set.
        showMarketSelection();

        initialized = true;

        setScrollable(false);
    }

    /**
     * Empties the panel so only one screen's components are present; every show method calls it
     * first.
     */
    private void resetContentPanel() {
        contentPanel.removeAll();
        contentPanel.setHeight(ScreenManager.getScreenHeight());
        contentPanel.updateLayout();
    }


    /**
     * Always sets marketType to 304. Only EXCHANGE of the last entry enumerated picks the tab
     * selected, and Hashtable order is unspecified. An empty table leaves it "".
     */
    public final void populateQuotes(Hashtable quoteList) {
        String exchange = "";
        marketType = 304;
        Enumeration enm = quoteList.keys();
        while (enm.hasMoreElements()) {
            String symbolToken = (String) enm.nextElement();
            Hashtable quoteData = (Hashtable) quoteList.get(symbolToken);
            quoteData.get("DESCRIPTION");
            quoteData.get("ASSETTYPE");
            exchange = (String) quoteData.get("EXCHANGE");
            quoteData.get("MARKETEXCHANGE");
            quoteData.get("SYMBOL");
            quoteData.get("MARKETLOT");
            quoteData.get("INSTRUMENTTYPE");
        }

        DebugLog.log("POPULATE QUOTE");

        // Only the single exchange found above is passed on, so all tabs get that one exchange.
        showChart(quoteList, exchange);
    }

    private void showChart(Hashtable symbols, String exchange) {   //ShowChart Screen
        resetContentPanel();

        // The look-and-feel is installed and built before the tabs are populated, so they pick up
        // this styling.
        ComponentRegistry.getInstance().setLookAndFeel(chartLookAndFeel);
        chartLookAndFeel.setComboImage(ScreenManager.getImage("ComboNormal" + ScreenManager.getScreenSizeName()));
        chartLookAndFeel.setDefaultTransitionIn(Animator.getDefault());
        chartLookAndFeel.setDefaultTransitionOut(Animator.getDefault());
        chartLookAndFeel.setEnabled(false);
        chartLookAndFeel.build();

        chartTabs.populateTabs(symbols, exchange);

        String[] btnTxt = new String[]{"Refresh", "Home"};
        // Refresh (181) is answered in actionPerformed by dispatching 179 again; 103 is not
        // matched in this class's actionPerformed.
        int[] commands = new int[]{181, 103};

        titleLabel.setButtons(btnTxt, commands);
        chartTypeSelector.addActionListener(this);
        chartTabs.setX(0);
        chartTabs.setY(0);
        // Right-aligns the selector; e.g. a 240-wide panel and an 80-wide selector give x = 160.
        chartTypeSelector.setX(contentPanel.getWidth() - chartTypeSelector.getPreferredWidth());
        chartTypeSelector.setY(5);

        // After resetContentPanel both checks find the components absent, so they are added on
        // every call.
        if (!contentPanel.contains(chartTabs))
            contentPanel.add(chartTabs);

        if (!contentPanel.contains(chartTypeSelector))
            contentPanel.add(chartTypeSelector);

        setBusy(false);
        contentPanel.updateLayout();
        updateLayout();
        contentPanel.repaint();
        repaint();

        DebugLog.log("trying to get the chart response for first time...");
        // Asks listeners for the selected tab's chart; the reply is expected through onChartAdded.
        listeners.dispatch(new ActionEvent(this, 179));
        // Replaces the soft commands with Home and Search for the chart screen.
        removeAllCommands();
        addCommand(homeButton);
        addListener(this);
        addCommand(searchButton);
    }

    private void showMarketSelection() { //market Selection screen
        resetContentPanel();

        ComponentRegistry.getInstance().setLookAndFeel(searchLookAndFeel);
        searchLookAndFeel.setComboImage(ScreenManager.getImage("ComboNormal" + ScreenManager.getScreenSizeName()));
        searchLookAndFeel.setDefaultTransitionIn(Animator.getDefault());
        searchLookAndFeel.setDefaultTransitionOut(Animator.getDefault());
        searchLookAndFeel.build();

        String buttonText[] = new String[]{"Home"};

        int btnCommands[] = new int[]{103};

        marketSelector.setVisible(true);

        marketSelector.setX(0);
        marketSelector.setY(0);
        contentPanel.add(marketSelector);
        contentPanel.repaint();

        // The Search command built here carries id 154, which actionPerformed treats as starting a
        // market search.
        ScreenManager.getInstance().showForm(this, new ActionButton2[]{homeButton, new ActionButton2("Search", 154)});

        titleLabel.setButtons(buttonText, btnCommands);
        contentPanel.updateLayout();
        updateLayout();
        contentPanel.repaint();

        listeners.dispatch(new ActionEvent(this, 160));
        repaint();
    }

    public final void showSearchResults(Hashtable quotes) {
        pendingQuotes = quotes;
        String buttonText[] = new String[]{"Back", "Home"};

        int btnCommands[] = new int[]{156, 103};

        // Maps the market type to a segment label: 304 gives "Equity", 308 "Derivatives", any
        // other value "Currency".
        String segment = marketType == 304 ? "Equity" :
                (marketType == 308 ? "Derivatives" : "Currency");
        resetContentPanel();

        titleLabel.setButtons(buttonText, btnCommands);

        // resetContentPanel has emptied the panel, so the list is filled anew with these results.
        if (!contentPanel.contains(quoteListView)) {
            quoteListView.showResults(quotes, segment);
            quoteListView.setX(0);
            quoteListView.setY(0);
            quoteListView.setHeight(ScreenManager.getScreenHeight() - 30);
            quoteListView.setWidth(ScreenManager.getScreenWidth());

            // The panel is hidden and disabled while the list is added to it.
            contentPanel.setVisible(false);
            contentPanel.setEnabled(false);
            contentPanel.setOpaque(false);

            contentPanel.add(quoteListView);
        }

        contentPanel.updateLayout();
        updateLayout();
        contentPanel.repaint();
        repaint();
        listeners.dispatch(new ActionEvent(this, 160));
        // Leaves no soft commands; Back (156) and Home are reachable only through the title bar.
        removeAllCommands();
    }

    public final void onResize(int w, int h) {
        super.onResize(w, h);
        if (chartTabs != null && chartTabs.getSelectedItem() != null) {
            // The selected chart gets half the new height; e.g. h = 320 resizes it to 160.
            chartTabs.getSelectedItem().onResize(w, h * 50 / 100);
        }
    }


    public final void actionPerformed(ActionEvent evt) {
        // The superclass handles the event first; the branches below are tested in order and the
        // first two return early.
        super.actionPerformed(evt);

        if (chartTabs != null && chartTabs.getSelectedItem() != null && evt.getSource() == chartTypeSelector) {
            evt.consume();
            for (int i = 0; i < chartTabs.getTabCount(); i++) {

                // Applies the chosen type to every tab, walking from the last tab to the first.
                final ChartBox chart = (ChartBox) chartTabs.getTabComponent(chartTabs.getTabCount() - 1 - i);
                chart.setChartType(chartTypeSelector.getSelectedIndex());
            }
            return;
        } else if (evt.getId() == 154) {
            // Clearing pendingQuotes stops showMessage from redrawing an old result list. A tab
            // index other than 0 to 2 dispatches nothing but still returns.
            pendingQuotes = null;
            if (marketSelector.getTabIndex() == 0) {
                evt.consume();
                marketType = 304;
                listeners.dispatch(new ActionEvent(this, 304));
            } else if (marketSelector.getTabIndex() == 1) {
                evt.consume();
                marketType = 308;
                listeners.dispatch(new ActionEvent(this, 308));
            } else if (marketSelector.getTabIndex() == 2) {
                evt.consume();
                marketType = 309;
                listeners.dispatch(new ActionEvent(this, 309));
            }
            return;
        } else if (evt.getSource() == quoteListView) {
            // Only id 159 from the list opens the charts, using the group and exchange selected in
            // the list.
            if (evt.getId() != 156 && evt.getId() == 159) {

                showChart(quoteListView.getSelectedGroup(), quoteListView.getSelectedExchange());
            }
        } else if (evt.getId() == 156) {

            evt.consume();
            showMarketSelection();
        } else if (evt.getId() == 181) {
            listeners.dispatch(new ActionEvent(this, 179));
        }

        // Reached only by events that did not return above, so the chart-type and Search branches
        // never get here.
        if (evt.getSourceButton() == searchButton) {
            showMarketSelection();
        }
    }

    public final String getSearchText() {
        // These getters read the selector's current input fields; they hold values only while that
        // panel has been filled in.
        return marketSelector.getSearchText();
    }

    public final String getSearchStrikePrice() {
        return marketSelector.getStrikePrice();
    }

    public final String getSearchInstrumentType() {
        return marketSelector.getInstrumentType();
    }

    public final String getSearchExpiry() {
        return marketSelector.getExpiryDate();
    }

    public final String getSearchOptionType() {
        return marketSelector.getCallPut();
    }

    /**
     * Selection-change callback from chartTabs. It requests a chart only if the index really
     * changed on the tabs shown and the selected chart is not yet created; while showChart fills
     * the tabs (before adding them) it does not, since showChart requests the chart itself.
     */
    public final void selectionChanged(int oldSelectedIndex, int newSelectedIndex) {
        DebugLog.log("selection Changed from old=" + oldSelectedIndex + " new=" + newSelectedIndex);

        if (oldSelectedIndex != newSelectedIndex && chartTabs != null && contentPanel.contains(chartTabs) && chartTabs.getSelectedItem() != null && !chartTabs.getSelectedItem().isChartCreated()) {
            DebugLog.log("trying to get the chart response on tab change...");
            listeners.dispatch(new ActionEvent(this, 179));
        }
    }

    public final void onAddQuote(MarketRecord item) {
        // Updates the selected chart's trend, then dispatches 153.
        setQuote(item);
        listeners.dispatch(new ActionEvent(this, 153));
    }

    public final void setQuote(MarketRecord item) {
        // Assumes a selected tab whose component is a ChartBox; it fails if showChart has not
        // filled the tabs.
        final ChartBox curChart = (ChartBox) chartTabs.getTabComponent(chartTabs.getSelectedIndex());
        curChart.updateTrend(item);
    }

    public final void onChartAdded(Answer answer) {
        final ChartBox curChart = (ChartBox) chartTabs.getTabComponent(chartTabs.getSelectedIndex());
        // Builds the chart from the answer, then applies the selector's current type so a new
        // chart matches the other tabs.
        curChart.createChart(answer);
        chartTabs.getSelectedItem().setChartType(chartTypeSelector.getSelectedIndex());
        listeners.dispatch(new ActionEvent(this, 135));
        repaint();
    }

    public final String getCurrentChartTitle() {
        final ChartBox curChart = (ChartBox) chartTabs.getTabComponent(chartTabs.getSelectedIndex());
        return curChart.getTitle();
    }

    public final void showMessage(String msg) {
        // After the message is shown, a pending search list is drawn again so it stays visible.
        super.showMessage(msg);
        if (pendingQuotes != null) {
            showSearchResults(pendingQuotes);
        }
    }
}
