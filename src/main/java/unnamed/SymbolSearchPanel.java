/*
 * Search panel with three tabs (equity, derivatives and currency) whose values are gathered into
 * one set of search parameters. Each tab reports to this panel. On event 154, the panel copies the
 * selected tab's values and sends event 154 again, with itself as source, to its own search
 * listeners, who then read the getters. Only getSearchText refreshes from the tabs on each call;
 * the other getters return what the last refresh stored, and clear and dispose reset those stored
 * values.
 */
package unnamed;

public final class SymbolSearchPanel extends Panel implements ActionHandler, SizeChangeListener {
   private int tabIndex;
   private String expiryDate;
   private String searchText;
   private String instrumentType;
   private String strikePrice;
   private CommandRouter searchListeners;
   private TabbedPane tabs;
   private EquitySearchPanel equityTab;
   private DerivativesSearchPanel derivativesTab;
   private OptionOrderPanel currencyTab;

   public SymbolSearchPanel() {
      this.tabIndex = 0;
      this.searchText = "";
      this.instrumentType = "";
      this.strikePrice = "";
      this.searchListeners = new CommandRouter();
      this.setName("NSESymbolSearch");
      this.setFocusable(false);
      this.setLayout(new StackLayout(2));
      this.tabs = new TabbedPane(0);
      this.equityTab = new EquitySearchPanel();
      this.derivativesTab = new DerivativesSearchPanel();
      this.currencyTab = new OptionOrderPanel();
      this.equityTab.addListener(this);
      this.derivativesTab.addListener(this);
      this.currencyTab.addActionListener(this);
      Animator.createTransition(1000);
      Animator.createTransition(1000);
      this.tabs.addTabListener(this);
      // The tab order fixes the indexes that updateSelection relies on: 0 equity, 1 derivatives, 2
      // currency.
      this.tabs.addTab("Equity", this.equityTab);
      this.tabs.addTab("Derivatives", this.derivativesTab);
      this.tabs.addTab("Currency", this.currencyTab);
      this.tabs.setTabStyle(2);
      this.add(this.tabs);
   }

   public final void addSearchListener(ActionHandler listener) {
      this.searchListeners.addListener(listener);
   }

   public final void removeSearchListener(ActionHandler listener) {
      this.searchListeners.removeListener(listener);
   }

   public final void actionPerformed(ActionEvent event) {
      // The stored values are refreshed before listeners are told, so their getter calls see the
      // selected tab's values.
      if(event.getId() == 154) {
         this.updateSelection();
         this.searchListeners.dispatch(new ActionEvent(this, 154));
      }

   }

   // copies the current values from the selected tab: 0 equity, 1 derivatives, above 1 currency
   private void updateSelection() {
      if(this.tabs.getSelectedIndex() == 0) {
         // The equity tab updates only searchText. The other values keep whatever the last
         // selection set.
         this.searchText = this.equityTab.getSearchText();
      } else if(this.tabs.getSelectedIndex() > 0) {
         if(this.tabs.getSelectedIndex() > 1) {
            // For the currency tab, its currency name serves as the search text.
            this.searchText = this.currencyTab.getCurrencyName();
            this.expiryDate = this.currencyTab.getExpiryDate();
            this.instrumentType = this.currencyTab.getInstrumentType();
            this.strikePrice = this.currencyTab.getStrikePrice();
            this.currencyTab.getCallPut();
         } else {
            this.searchText = this.derivativesTab.getStockName();
            this.expiryDate = this.derivativesTab.getExpiryDate();
            this.instrumentType = this.derivativesTab.getInstrumentType();
            this.strikePrice = this.derivativesTab.getStrikePrice();
            this.currencyTab.getCallPut();
         }
      }

   }

   /**
    * Records the new tab index, and only on a real change invalidates and repaints the host's
    * content.
    */
   public final void selectionChanged(int previousTab, int currentTab) {
      DebugLog.log("Current TAB FOCUS AT ::: " + currentTab);
      this.tabIndex = currentTab;
      if(previousTab != currentTab) {
         this.getHost().getContentComponent().invalidate();
         this.getHost().getContentComponent().repaint();
      }

   }

   public final int getTabIndex() {
      return this.tabIndex;
   }

   public final String getInstrumentType() {
      return this.instrumentType;
   }

   /**
    * Refreshes from the selected tab before returning, unlike the other getters.
    */
   public final String getSearchText() {
      this.updateSelection();
      return this.searchText;
   }

   public final String getStrikePrice() {
      return this.strikePrice;
   }

   public final String getExpiryDate() {
      return this.expiryDate;
   }

   /**
    * Always read from the derivatives tab, whichever tab is selected.
    */
   public final String getCallPut() {
      return this.derivativesTab.getCallPut();
   }

   /**
    * After dispose the panel cannot be used again, because getSearchText and getCallPut reach tabs
    * that are now null.
    */
   public final void dispose() {
      this.equityTab.releaseResources();
      this.derivativesTab.dispose();
      this.currencyTab.release();
      this.expiryDate = null;
      this.searchText = null;
      this.instrumentType = null;
      this.searchListeners = null;
      this.tabs = null;
      this.equityTab = null;
      this.derivativesTab = null;
      this.currencyTab = null;
   }

   public final void setVisible(boolean visible) {
      super.setVisible(visible);
   }

   /**
    * Forgets the values of the last search; the tabs and what is typed in them stay.
    */
   public final void clear() {
      this.expiryDate = null;
      this.searchText = "";
      this.instrumentType = "";
      this.strikePrice = "";
   }
}
