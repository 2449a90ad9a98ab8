package unnamed;

public final class SymbolSearchPanel extends Panel implements ActionHandler, SizeChangeListener {
   private int tabIndex;
   private String selectedSymbol;
   private String primaryValue;
   private String secondaryValue;
   private String tertiaryValue;
   private CommandRouter searchListeners;
   private TabbedPane tabs;
   private EquitySearchPanel equityTab;
   private DerivativesSearchPanel derivativesTab;
   private OptionOrderPanel currencyTab;

   /**
    * Tabs are added as equity, derivatives and currency, giving indexes 0, 1 and 2 that
    * updateSelection relies on.
    */
   public SymbolSearchPanel() {
      this.tabIndex = 0;
      this.primaryValue = "";
      this.secondaryValue = "";
      this.tertiaryValue = "";
      this.searchListeners = new CommandRouter();
      this.setName("NSESymbolSearch");
      this.setFocusable(false);
      this.setLayout(new StackLayout(2));
      this.tabs = new TabbedPane(0);
      this.equityTab = new EquitySearchPanel();
      this.derivativesTab = new DerivativesSearchPanel();
      this.currencyTab = new OptionOrderPanel();
      this.equityTab.addListener((ActionHandler)this);
      this.derivativesTab.addListener((ActionHandler)this);
      this.currencyTab.addActionListener((ActionHandler)this);
      Animator.setInterval(1000);
      Animator.setInterval(1000);
      this.tabs.addTabListener((SizeChangeListener)this);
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
      // Values are refreshed before listeners are notified, so listeners reading the getters see
      // the current tab's values.
      if(event.getId() == 154) {
         this.updateSelection();
         this.searchListeners.fire(new ActionEvent(this, 154));
      }

   }

   // copies the current values from the selected tab: 0 equity, 1 derivatives, above 1 currency
   private void updateSelection() {
      if(this.tabs.getSelectedIndex() == 0) {
         // The equity tab updates only primaryValue. The other values keep whatever the last
         // selection set.
         this.primaryValue = this.equityTab.getSearchText();
      } else if(this.tabs.getSelectedIndex() > 0) {
         if(this.tabs.getSelectedIndex() > 1) {
            this.primaryValue = this.currencyTab.getCurrencyName();
            this.selectedSymbol = this.currencyTab.getExpiryDate();
            this.secondaryValue = this.currencyTab.getInstrumentType();
            this.tertiaryValue = this.currencyTab.getStrikePrice();
            this.currencyTab.getCallPut();
         } else {
            // On the derivatives tab, selectedSymbol holds the expiry date and primaryValue the
            // stock name.
            this.primaryValue = this.derivativesTab.getStockName();
            this.selectedSymbol = this.derivativesTab.getExpiryDate();
            this.secondaryValue = this.derivativesTab.getInstrumentType();
            this.tertiaryValue = this.derivativesTab.getStrikePrice();
            this.currencyTab.getCallPut();
         }
      }

   }

   /**
    * Relays tab changes. Layout is invalidated and repainted only when the tab actually changed.
    */
   public final void onSizeChanged(int previousTab, int currentTab) {
      DebugLog.log((new StringBuffer()).append("Current TAB FOCUS AT ::: ").append(currentTab).toString());
      this.tabIndex = currentTab;
      if(previousTab != currentTab) {
         this.getContainer().getLayoutManager().invalidate();
         this.getContainer().getLayoutManager().repaint();
      }

   }

   public final int getTabIndex() {
      return this.tabIndex;
   }

   public final String getSecondaryValue() {
      return this.secondaryValue;
   }

   /**
    * Only this getter refreshes first. The others return values from the last refresh.
    */
   public final String getPrimaryValue() {
      this.updateSelection();
      return this.primaryValue;
   }

   public final String getTertiaryValue() {
      return this.tertiaryValue;
   }

   public final String getSelectedSymbol() {
      return this.selectedSymbol;
   }

   /**
    * Always reads the derivatives tab, whichever tab is selected.
    */
   public final String getSelectedExpiry() {
      return this.derivativesTab.getCallPut();
   }

   /**
    * Releases each tab and nulls the references, so the panel cannot be used after this.
    */
   public final void dispose() {
      this.equityTab.releaseResources();
      this.derivativesTab.dispose();
      this.currencyTab.release();
      this.selectedSymbol = null;
      this.primaryValue = null;
      this.secondaryValue = null;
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
      this.selectedSymbol = null;
      this.primaryValue = "";
      this.secondaryValue = "";
      this.tertiaryValue = "";
   }
}
