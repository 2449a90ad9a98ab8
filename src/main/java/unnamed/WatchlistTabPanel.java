/*
 * A headerless tabbed pane showing one quote panel per symbol or instrument, each tab labelled
 * with its exchange. loadSymbols and loadInstruments clear all tabs and build one EquityQuotePanel
 * or EquityQuotePanel2 from each table entry's fields. They then select the tab whose exchange
 * matches the given one, or the first tab. setTabContent pushes a record into the selected screen
 * and refreshes the tab only when the selection has changed since the last push. refresh shows or
 * hides the tab based on isSwitchable.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

public final class WatchlistTabPanel
        extends TabbedPane {

    /**
     * Index of the tab last shown by setTabContent. It starts at 10000, so the first call shows
     * the tab unless that index happens to be selected.
     */
    private int shownTabIndex = 10000;

    public WatchlistTabPanel() {
        this.setName("NSETabQuotes");
        initTabs();
    }

    public WatchlistTabPanel(int axis) {
        super(axis);
        initTabs();
    }

    private void initTabs() {
        this.setHeaderVisible(false);

        this.setShowIcons(true);
        this.setFillWidth(true);

        this.setEnabled(true);

        Animator.createTransition(700);

        Animator.createTransition(700);
    }


    private void clearTabs() {
        // Removes from the last index downward, so a removal never shifts an index still to be
        // visited.
        for (int count = getTabCount() - 1; count >= 0; count--) {
            getTabComponent(count);
            removeTab(count);
        }


    }


    public final void loadSymbols(Hashtable symbols,
                                  String exchange) {
        Hashtable symbol;
        String symbolText;
        String exchangeText;
        String descriptionText;
        String assetClassText;
        String assetTypeText;
        String marketExchangeText;
        String marketLotText;

        int selectedIndex = 0;
        int tabIndex = 0;
        clearTabs();

        // Tab order follows the hashtable's key enumeration, so that order decides which entry
        // becomes tab 0, the fallback selection.
        Enumeration keys = symbols.keys();
        while (keys.hasMoreElements()) {
            symbol = (Hashtable) symbols.get((String) keys.nextElement());
            symbolText = (String) symbol.get("SYMBOL");
            exchangeText = (String) symbol.get("EXCHANGE");
            descriptionText = (String) symbol.get("DESCRIPTION");
            assetClassText = (String) symbol.get("ASSETTYPE");
            assetTypeText = (String) symbol.get("INSTRUMENTTYPE");
            marketExchangeText = (String) symbol.get("MARKETEXCHANGE");
            marketLotText = (String) symbol.get("MARKETLOT");
            EquityQuotePanel symbolScreen =
                    new EquityQuotePanel();
            symbolScreen.reset(true);

            DebugLog.log("ASSETTYPE:" + assetClassText);

            symbolScreen.setSymbol(symbolText);
            symbolScreen.setExchange(exchangeText);
            symbolScreen.setDescription(descriptionText);
            symbolScreen.setAssetClass(assetClassText);
            symbolScreen.setAssetType(assetTypeText);
            symbolScreen.setMarketExchange(marketExchangeText);
            symbolScreen.setMarketLot(marketLotText);
            symbolScreen.refreshIfNeeded();


            addTab("  " + exchangeText + "  ", symbolScreen);


            // exchange must not be null. When several entries share the exchange, the last one
            // enumerated wins; with no match, index 0 stays selected.
            if (exchange.equalsIgnoreCase(exchangeText)) {
                selectedIndex = tabIndex;
            }

            tabIndex++;
        }
        this.setSelectedIndex(selectedIndex);
    } // end loadSymbols()

    public final void loadInstruments(Hashtable instruments,
                                      String exchange) {
        Hashtable instrument;
        String symbolText;
        String exchangeText;
        String descriptionText;
        String assetClassText;
        String assetTypeText;
        String marketExchangeText;
        String marketLotText;

        int selectedIndex = 0;
        int tabIndex = 0;
        clearTabs();

        Enumeration keys = instruments.keys();
        while (keys.hasMoreElements()) {
            instrument = (Hashtable) instruments.get((String) keys.nextElement());
            instrument.get("ABSTOKEN");
            symbolText = (String) instrument.get("SYMBOL");
            exchangeText = (String) instrument.get("EXCHANGE");
            descriptionText = (String) instrument.get("DESCRIPTION");
            assetClassText = (String) instrument.get("ASSETTYPE");
            instrument.get("EXPIRY");
            assetTypeText = (String) instrument.get("INSTRUMENTTYPE");
            marketExchangeText = (String) instrument.get("MARKETEXCHANGE");
            marketLotText = (String) instrument.get("MARKETLOT");

            // Uses the second quote panel type, whose refreshLayout call before the fields and
            // onLayout call after them replace reset and refreshIfNeeded.
            EquityQuotePanel2 symbolScreen =
                    new EquityQuotePanel2();
            symbolScreen.refreshLayout(true);

            symbolScreen.setSymbol(symbolText);
            symbolScreen.setExchange(exchangeText);
            symbolScreen.setDescription(descriptionText);
            symbolScreen.setAssetClass(assetClassText);
            symbolScreen.onAssetTypeChanged(assetTypeText);
            symbolScreen.setMarketExchange(marketExchangeText);
            symbolScreen.setMarketLot(marketLotText);
            symbolScreen.onLayout();

            addTab("  " + exchangeText + "  ", symbolScreen);
            if (exchange.equalsIgnoreCase(exchangeText)) {
                selectedIndex = tabIndex;
            }

            tabIndex++;
        }
        this.setSelectedIndex(selectedIndex);
    }


    public final void setTabContent(MarketRecord record) {
        // Casts the selected tab to BaseScreen, so every tab added must be one; the content is set
        // before the show and relayout step.
        BaseScreen screen =
                (BaseScreen)
                this.getTabComponent(this.getSelectedIndex());

        screen.setContent(record);

        // Shows and re-lays out only on a selection change. Repeated records for tab 2 cause one
        // layout, and switching to tab 0 causes another.
        if (shownTabIndex != getSelectedIndex()) {
            this.showTab();
            this.refreshLayout();
            shownTabIndex = getSelectedIndex();
        }
    }

    /**
     * Re-lays out in both branches, after deciding whether the tab is shown or hidden.
     */
    public final void refresh() {
        if (this.isSwitchable()) {
            this.showTab();
        } else {
            this.hideTab();
        }

        DebugLog.log("REFLECTING TAB CHANGE");
        this.refreshLayout();
    }


}
