/*
 * Runs a trading screen that moves through a symbol search form, a results list, an order entry
 * form, a confirmation table and an order result or error display. Each show method first clears
 * the layout through resetPanels, then puts the action bar in North and a stack of panels in
 * Center. Button and panel events arrive in actionPerformed, which either switches view itself or
 * dispatches a numbered ActionEvent from this view on eventQueue. The chosen instrument's fields
 * are shared state: a results selection or startEditOrder fills them, and the confirmation views
 * and buildOrderParams read them. actionMode is ADD or EDIT, and in EDIT buildOrderParams adds the
 * order id and the original quantity and price.
 */
package unnamed;

import java.util.Hashtable;

public final class QuoteView extends BaseScreen2 implements ActionHandler, SizeChangeListener {
  /**
   * Set by the Search button from the search panel's tab index (0 gives 304, 1 gives 308, 2 gives
   * 309). showResults reads it for the results title: 304 shows "Equity", 308 shows "Derivatives"
   * and any other value shows "Currency".
   */
  private int screenCode;
  private boolean active = false;
  private String assetType;
  private String tradingSymbol;
  private String heading;
  private String exchange;
  private String symbol;
  /**
   * startNewTrade sets this to "ADD" and startEditOrder sets it to "EDIT". buildOrderParams sends
   * it as output[1] and fills the ORDER_ID and ORIGINAL_* entries only when it equals EDIT,
   * ignoring case.
   */
  private String actionMode = "ADD";
  private String lotSize;
  private String instrument;
  private String marketExchange;
  /**
   * The price of the order being edited, copied from the order details by startEditOrder. It is
   * the source of ORIGINAL_LIMIT_PRICE.
   */
  private String originalPrice;
  /**
   * Holds getAvgPrice of the edited order and is passed to orderEntryPanel.updateContext in the
   * slot where startNewTrade passes "NEW".
   */
  private String orderStatus;
  private String orderId;
  private ActionButton2 searchButton;
  private ActionButton2 backButton;
  private ActionButton2 placeOrderButton;
  private ActionButton2 modifyButton;
  private ActionButton2 confirmButton;
  private ActionButton2 newTradeButton;
  private ActionButton2 viewReportsButton;
  private ActionButton2 placeOrderAltButton;
  private ActionButton2 modifyAltButton;
  /**
   * Carries code 150, the same code as modifyButton, so both buttons lead actionPerformed to
   * showNewTradeFromError.
   */
  private ActionButton2 fixErrorButton;
  private NseLogoTitleBar actionBar;
  private SymbolSearchPanel searchPanel;
  private SearchResultsScreen resultsPanel;
  private Panel resultPanel;
  private OrderConfirmPanel orderConfirmPanel;
  private OrderEntryPanel orderEntryPanel;
  private MiniQuotePanel quotePanel;
  private TradeResultView orderResultPanel;
  private Panel mainPanel;
  /**
   * Registered with ComponentRegistry and rebuilt with the screen-size combo image by both
   * initComboView and startNewTrade.
   */
  private TabFactory lookAndFeel;
  private Panel summaryPanel;

  /**
   * Builds every panel and button but shows nothing. The boolean constructor does the same, then
   * opens the search form whatever flag it is given.
   */
  public QuoteView() {
    super("QuoteView");
    initialize();
  }

  public QuoteView(boolean flag) {
    this();
    initComboView();
  }

  /**
   * Creates each panel and button once. The view-switching methods only re-add and reconfigure
   * these same instances, so this must run before any show method.
   */
  protected void initialize() {
    super.initialize();
    setScrollable(false);
    setLayout(new EmptyLayout());
    mainPanel = new Panel(new StackLayout(2));
    // The order entry rows are taller than a small screen: they scroll instead of shrinking.
    mainPanel.setScrollableY(true);
    lookAndFeel = new TabFactory();
    new TabRenderer();
    actionBar = new NseLogoTitleBar();
    searchPanel = new SymbolSearchPanel();
    resultsPanel = new SearchResultsScreen();
    quotePanel = new MiniQuotePanel();
    orderEntryPanel = new OrderEntryPanel("equity");
    orderConfirmPanel = new OrderConfirmPanel();
    orderResultPanel = new TradeResultView();
    summaryPanel = new Panel(new StackLayout(2));
    resultPanel = new Panel(new StackLayout(2));
    summaryPanel.setName("NSEMiniQuoteHolder");
    // The confirm, result and entry panels report back to this view, so their events reach
    // actionPerformed.
    orderConfirmPanel.addListener(this);
    orderResultPanel.addListener(this);
    actionBar.setLogoText("Get Stocks");
    orderEntryPanel.addListener(this);
    mainPanel.setVisible(false);
    // Codes handled by actionPerformed: 154 searches, 156 goes back, 147 validates and then
    // confirms, 188 validates and then re-dispatches, 149, 189, 122 and 195 are re-dispatched.
    searchButton = new ActionButton2("Search", 154);
    backButton = new ActionButton2("Back", 156);
    new ActionButton2("Refresh", 181);
    placeOrderButton = new ActionButton2("Place Order", 147);
    modifyButton = new ActionButton2("Modify", 150);
    confirmButton = new ActionButton2("Confirm", 149);
    newTradeButton = new ActionButton2("New Trade", 195);
    viewReportsButton = new ActionButton2("View Reports", 122);
    placeOrderAltButton = new ActionButton2("Place Order", 188);
    modifyAltButton = new ActionButton2("Modify", 189);
    fixErrorButton = new ActionButton2("Fix Error", 150);
    setTitleVisible(true);
    initialized = true;
  }

  // COMBO VIEW.
  private void initComboView() {
    // Clears whatever view was on screen before the search form is built.
    resetPanels(true);
    // The look and feel is registered before its combo image is looked up and it is built. The
    // image name is "ComboNormal" followed by the screen size name.
    ComponentRegistry.getInstance().setLookAndFeel(lookAndFeel);
    lookAndFeel.setComboImage(ScreenManager.getImage("ComboNormal"
        + ScreenManager.getScreenSizeName()));
    lookAndFeel.setDefaultTransitionIn(Animator.getDefault());
    lookAndFeel.setDefaultTransitionOut(Animator.getDefault());
    lookAndFeel.setEnabled(false);
    lookAndFeel.build();
    invalidate();
    removeAll();
    String[] custom = { "Home" };
    int[] codes = { 103 };
    // The results list is hidden and detached, so its Back and select events stop reaching this
    // view while the search form is up. showResults attaches it again.
    resultsPanel.setVisible(false);
    resultsPanel.removeListener(this);
    actionBar.setLogoText("Get Stocks");
    actionBar.addActionListener(this);
    searchPanel.addSearchListener(this);
    add("North", actionBar);
    add("Center", searchPanel);
    actionBar.setButtons(custom, codes);
    // The soft buttons are Home and Search. Search (154) is the event actionPerformed turns into a
    // results request.
    ScreenManager.getInstance().showForm(this, new ActionButton2[] { homeButton, searchButton });
    searchPanel.setVisible(true);
    searchPanel.reset();
    refreshHeader();
    revalidate();
  }

  /**
   * Pushes the record into the quote panel first and then announces the update with event 153.
   */
  public void onQuoteUpdate(MarketRecord marketRecord) {
    showLastValue(marketRecord);
    eventQueue.dispatch(new ActionEvent(this, 153));
  }

  public void showLastValue(MarketRecord marketRecord) {
    DebugLog.log("LAST VALUE::" + marketRecord.lastPrice);
    DebugLog.log("LAST Change::" + marketRecord.change);
    // The change is shown through Double.toString, so 2 appears as "2.0" and 1.5 as "1.5".
    quotePanel.setChange(Double.toString(marketRecord.change));
    quotePanel.setLastPrice(marketRecord.lastPrice);
    quotePanel.refresh();
  }

  /**
   * When both indices are equal the selection did not really change, so the header refresh and
   * relayout are skipped.
   */
  public void selectionChanged(int oldIndex, int newIndex) {
    DebugLog.log("SELECTION HAS CHANGED:::: ");
    if (oldIndex == newIndex)
      return;
    refreshHeader();
    revalidate();
  }

  public void actionPerformed(ActionEvent actionEvent) {
    // The superclass sees every event first. The else-if chain below takes at most one of 154,
    // 156, 181, 147 or 188. The later standalone ifs test every event again, so a 156 from
    // resultsPanel both dispatches 195 and returns to the search form.
    super.actionPerformed(actionEvent);
    // Search maps the search tab to a request code: tab 0 gives 304, tab 1 gives 308 and tab 2
    // gives 309. Any other tab index dispatches nothing and leaves the event unconsumed.
    if (actionEvent.getId() == 154) {
      if (searchPanel.getTabIndex() == 0) {
        actionEvent.consume();
        screenCode = 304;
        eventQueue.dispatch(new ActionEvent(this, 304));
      } else if (searchPanel.getTabIndex() == 1) {
        actionEvent.consume();
        screenCode = 308;
        eventQueue.dispatch(new ActionEvent(this, 308));
      } else if (searchPanel.getTabIndex() == 2) {
        actionEvent.consume();
        screenCode = 309;
        eventQueue.dispatch(new ActionEvent(this, 309));
      }
    } else if (actionEvent.getId() == 156) {
      DebugLog.log("BACK!");
      actionEvent.consume();
      eventQueue.dispatch(new ActionEvent(this, 195));
    } else if (actionEvent.getId() == 181) {
      eventQueue.dispatch(new ActionEvent(this, 181));
    } else if (actionEvent.getId() == 147) {
      // validate returns an empty string when the form is acceptable. Any other text is shown as
      // the message, and the confirmation table is built only when the result is empty.
      if (!orderEntryPanel.validate().equals(""))
        showMessage(orderEntryPanel.validate());
      else
        showOrderConfirmation();
    } else if (actionEvent.getId() == 188) {
      // Runs the same validation for the edit flow's Place Order, but on success it dispatches 188
      // instead of building the confirmation here.
      if (!orderEntryPanel.validate().equals(""))
        showMessage(orderEntryPanel.validate());
      else
        eventQueue.dispatch(new ActionEvent(this, 188));
    }
    if (actionEvent.getId() == 189)
      eventQueue.dispatch(new ActionEvent(this, 189));
    if (actionEvent.getId() == 122)
      eventQueue.dispatch(new ActionEvent(this, 122));
    if (actionEvent.getId() == 118)
      eventQueue.dispatch(new ActionEvent(this, 118));
    if (actionEvent.getId() == 195)
      eventQueue.dispatch(new ActionEvent(this, 195));
    // Only events from the results list are handled here: 156 returns to the search form, and 159
    // copies the chosen row's fields into shared state before startNewTrade reads them.
    if (actionEvent.getSource() == resultsPanel) {
      if (actionEvent.getId() == 156) {
        DebugLog.log("BACK!");
        initComboView();
      } else if (actionEvent.getId() == 159) {
        assetType = resultsPanel.getSelectedAssetType();
        tradingSymbol = resultsPanel.getSelectedTradingSymbol();
        heading = resultsPanel.getSelectedDescription();
        exchange = resultsPanel.getSelectedExchange();
        symbol = resultsPanel.getSelectedSymbol();
        lotSize = resultsPanel.getSelectedMarketLot();
        instrument = resultsPanel.getSelectedInstrumentType();
        marketExchange = resultsPanel.getSelectedMarketExchange();
        DebugLog.log(tradingSymbol + "::" + heading + "::" + exchange
            + "::" + symbol + "::" + lotSize + "::" + instrument);
        startNewTrade();
      }
    }
    // Code 150 comes from either Modify or Fix Error, and both reopen the entry form with the
    // current entries.
    if (actionEvent.getId() == 150) {
      showNewTradeFromError();
    }
    if (actionEvent.getId() == 149)
      eventQueue.dispatch(new ActionEvent(this, 149));
  }

  // ORDER CONFIRMATION
  public void showOrderConfirmation() {
    resetPanels(true);
    quotePanel.removeAll();
    summaryPanel.removeAll();
    remove(quotePanel);
    remove(summaryPanel);
    String[] custom = { "", "" };
    int[] code = { 156, 103 };
    actionBar.setLogoText("Order Confirmation");
    String title = heading;
    // assetType and instrument must be set before this runs, because both are dereferenced here.
    // An asset type of EQUITY, in any case, labels the quantity "Quantity"; any other asset type
    // labels it "Lots".
    String orderQtyLbl = assetType.equalsIgnoreCase("EQUITY") ? "Quantity" : "Lots";
    String[] firstRow =
        { "Action", orderEntryPanel.getSideCode(), "OrderType", orderEntryPanel.getOrderTypeName() };
    String[] secondRow =
        { orderQtyLbl, orderEntryPanel.getQuantity(), "Trigger Price",
            orderEntryPanel.getSltPrice() != null ? orderEntryPanel.getSltPrice() : "" };
    String[] thirdRow =
        { "Price", orderEntryPanel.getPrice() != null ? orderEntryPanel.getPrice() : "", "Time Restriction",
            orderEntryPanel.getTimeRestrictionCode() };
    String[] fourthRow =
        { "DisLots.", (orderEntryPanel.getDisclosedQuantity() != null) ? orderEntryPanel.getDisclosedQuantity() : "", "", "" };
    quotePanel.setHeaderVisible(true);
    DebugLog.log("CURRENTASSETTYPE::" + assetType + "CURRENTINSTRUMET::"
        + instrument);
    // For instrument codes OS, OI, FS and FI the disclosed-quantity row is replaced by null in the
    // table.
    if (instrument.equalsIgnoreCase("OS") || instrument.equalsIgnoreCase("OI") || instrument.equalsIgnoreCase("FS")
        || instrument.equalsIgnoreCase("FI")) {
      fourthRow = null;
    }
    String table[][] = { firstRow, secondRow, thirdRow, fourthRow };
    quotePanel.setTitle(title);
    orderConfirmPanel.setRows(table);
    buildOrderParams();
    orderConfirmPanel.setVisible(true);
    quotePanel.setVisible(true);
    ScreenManager.getInstance().showForm(this, new ActionButton2[] { modifyButton, confirmButton });
    summaryPanel.add(quotePanel);
    resultPanel.add(orderConfirmPanel);
    mainPanel.add(summaryPanel);
    mainPanel.add(resultPanel);
    add("North", actionBar);
    add("Center", mainPanel);
    actionBar.setButtons(custom, code);
    eventQueue.dispatch(new ActionEvent(this, 160));
    revalidate();
  }

  public void noOp() {
    ;
  }

  /**
   * Builds the same table as showOrderConfirmation, but takes the title from the edited order's
   * trading symbol. Its soft buttons are the edit Modify (189), which is re-dispatched, and
   * Confirm.
   */
  public void showEditConfirmation(OrderDetails orderdetails) {
    resetPanels(true);
    quotePanel.removeAll();
    summaryPanel.removeAll();
    remove(quotePanel);
    remove(summaryPanel);
    String[] custom = { "", "" };
    int[] code = { 156, 103 };
    actionBar.setButtons(custom, code);
    actionBar.setLogoText("Order Confirmation");
    String title = orderdetails.getTradingSymbol();
    String orderQtyLbl = assetType.equalsIgnoreCase("EQUITY") ? "Quantity" : "Lots";
    String[] firstRow =
        { "Action", orderEntryPanel.getSideCode(), "OrderType", orderEntryPanel.getOrderTypeName() };
    String[] secondRow =
        { orderQtyLbl, orderEntryPanel.getQuantity(), "Trigger Price",
            orderEntryPanel.getSltPrice() != null ? orderEntryPanel.getSltPrice() : "" };
    String[] thirdRow =
        { "Price", orderEntryPanel.getPrice() != null ? orderEntryPanel.getPrice() : "", "Time Restriction",
            orderEntryPanel.getTimeRestrictionCode() };
    String[] fourthRow =
        { "DisLots.", (orderEntryPanel.getDisclosedQuantity() != null) ? orderEntryPanel.getDisclosedQuantity() : "", "", "" };
    quotePanel.setHeaderVisible(true);
    DebugLog.log("CURRENTASSETTYPE::" + assetType + "CURRENTINSTRUMET::"
        + instrument);
    if (instrument.equalsIgnoreCase("OS") || instrument.equalsIgnoreCase("OI") || instrument.equalsIgnoreCase("FS")
        || instrument.equalsIgnoreCase("FI")) {
      fourthRow = null;
    }
    String table[][] = { firstRow, secondRow, thirdRow, fourthRow };
    quotePanel.setTitle(title);
    orderConfirmPanel.setRows(table);
    buildOrderParams();
    ScreenManager.getInstance().showForm(this, new ActionButton2[] { modifyAltButton, confirmButton });
    summaryPanel.add(quotePanel);
    resultPanel.add(orderConfirmPanel);
    mainPanel.add(summaryPanel);
    mainPanel.add(resultPanel);
    add("North", actionBar);
    add("Center", mainPanel);
    revalidate();
    refreshHeader();
    eventQueue.dispatch(new ActionEvent(this, 160));
  }

  /**
   * Returns 17 slots: slot 0 holds the asset type, slot 1 the mode, and the rest hold KEY=value
   * strings. Some slots can stay null: 9 when no trigger price was entered, 10 unless a nonzero
   * disclosed quantity applies, 11 when the AMO flag is 0, and 14 to 16 outside EDIT mode.
   */
  public String[] buildOrderParams() {
    // The order is always tied to the first account in the session's account list.
    ResultData account = PropertyStore.getInstance().getSession().accounts.accounts[0];
    String output[] = new String[17];
    String LimitPrice = "";
    String ActionPrice = "";
    String Quantity = null;
    String originalqty = null;
    String originalLimitPrice = null;
    DebugLog.log("CURRENTINS::" + instrument + orderEntryPanel.getPrice()
        + "::" + orderEntryPanel.getSltPrice() + "::"
        + orderEntryPanel.getDisclosedQuantity() + ":: MARKETLOT"
        + orderEntryPanel.getLotSize());
    // Every instrument except FC multiplies the quantity by the lot size and turns prices into
    // hundredths through parseAmountPaise. FC keeps the quantity as typed and formats prices
    // through formatLimitPrice.
    if (!instrument.equalsIgnoreCase("FC")) {
      if (!orderEntryPanel.getQuantity().equals("")) {
        // Example: quantity "2" with lot size "50" gives 100.0, so Quantity becomes "100.0"
        // through Double.toString.
        double d = Double.parseDouble(orderEntryPanel.getQuantity())
            * Double.parseDouble(orderEntryPanel.getLotSize());
        Quantity = Double.toString(d);
      }
      if (!orderEntryPanel.getPrice().equals(""))
        LimitPrice = Long.toString(parseAmountPaise(orderEntryPanel.getPrice()));
      if (!orderEntryPanel.getSltPrice().equals(""))
        ActionPrice = Long.toString(parseAmountPaise(orderEntryPanel.getSltPrice()));
      if (actionMode.equalsIgnoreCase("EDIT")) {
        if (!orderEntryPanel.getOriginalQuantity().equalsIgnoreCase(""))
          originalqty = orderEntryPanel.getOriginalQuantity();
        // In EDIT mode the original limit price comes from originalPrice, which startEditOrder
        // fills.
        if (originalPrice != null) {
          originalLimitPrice = Long.toString(parseAmountPaise(originalPrice));
        }
      }
    } else {
      if (!orderEntryPanel.getQuantity().equals(""))
        Quantity = orderEntryPanel.getQuantity();
      if (!orderEntryPanel.getPrice().equals(""))
        LimitPrice = formatLimitPrice(orderEntryPanel.getPrice());
      if (!orderEntryPanel.getSltPrice().equals(""))
        ActionPrice = formatLimitPrice(orderEntryPanel.getSltPrice());
      if (actionMode.equalsIgnoreCase("EDIT")) {
        if (!orderEntryPanel.getOriginalQuantity().equalsIgnoreCase(""))
          originalqty = orderEntryPanel.getOriginalQuantity();
        if (originalPrice != null) {
          originalLimitPrice = originalPrice;
        }
      }
    }
    output[0] = assetType;
    output[1] = actionMode;
    output[2] = "SYMBOL=" + symbol;
    output[3] = "QUANTITY=" + Quantity;
    output[4] = "ACTION=" + orderEntryPanel.getSideCode();
    output[5] = "MARKET_EXCHANGE=" + marketExchange;
    output[6] = "ACCOUNT_ID=" + account.accountId;
    output[7] = "DELIVERY_FLAG=" + orderEntryPanel.getOrderTypeCode();
    output[8] = "PASSWORD=" + orderEntryPanel.getPasswordValue();
    if (!orderEntryPanel.getSltPrice().equals(""))
      output[9] = "ACTION_PRICE=" + ActionPrice;
    DebugLog.log("DISCLOSED_QUANTIY::" + orderEntryPanel.getDisclosedQuantity());
    // A disclosed quantity is sent only for equity or FC, and only when it parses to a nonzero
    // number. Null or non-numeric text ends up in the catch and leaves slot 10 null.
    if (assetType.equalsIgnoreCase("EQUITY") || instrument.equalsIgnoreCase("FC"))
      try {
        if (Double.parseDouble(orderEntryPanel.getDisclosedQuantity()) != 0.0D)
          output[10] = "DISCLOSED_QUANTITY="
              + orderEntryPanel.getDisclosedQuantity();
      } catch (Exception e) {
        output[10] = null;
      }
    // The after-market flag is added only when it is nonzero.
    if (orderEntryPanel.getAfterMarketFlag() != 0)
      output[11] = "AMO_FLAG=" + orderEntryPanel.getAfterMarketFlag();
    if (!orderEntryPanel.getPrice().equals(""))
      ;
    // LIMIT_PRICE is always present, with an empty value when no price was entered.
    output[12] = "LIMIT_PRICE=" + LimitPrice;
    output[13] = "EXPIRY=" + orderEntryPanel.getTimeRestrictionCode();
    if (actionMode.equalsIgnoreCase("EDIT")) {
      output[14] = "ORDER_ID=" + orderId;
      output[15] = "ORIGINAL_QUANTITY=" + originalqty;
      output[16] = "ORIGINAL_LIMIT_PRICE=" + originalLimitPrice;
    }
    return output;
  }

  // Converts a decimal amount to hundredths, e.g. "12.5" -> 1250.
  private static long parseAmountPaise(String amount) {
    if (amount != null) {
      if (amount.indexOf('.') < 0)
        return GraphicsContext.parseIntOrZero(amount) * 100;
      // A leading point gets a "0" in front, so ".5" is read as whole 0 and fraction "5", giving
      // 50.
      if (amount.indexOf('.') == 0)
        amount = "0" + amount;
      String[] parts = StringUtils.split(amount, '.');
      long whole = 0L;
      if (parts[0].length() > 0)
        whole = GraphicsContext.parseLongOrZero(parts[0]);
      // A one-digit fraction is padded, so "5" means fifty hundredths rather than five. Longer
      // fractions are cut, so "3.456" gives 345.
      if (parts[1].length() < 2)
        parts[1] = parts[1] + "0";
      else if (parts[1].length() > 2)
        parts[1] = parts[1].substring(0, 2);
      return whole * 100L + GraphicsContext.parseLongOrZero(parts[1]);
    }
    return 0L;
  }

  // Brings the fraction to four digits and moves the point two places right, e.g. "1.2345" -> "123.45".
  private static String formatLimitPrice(String price) {
    if (price != null) {
      // Text without a point gets "00" appended and no point, so "74" gives "7400".
      if (price.indexOf('.') < 0)
        return price + "00";
      if (price.indexOf('.') == 0)
        price = "0" + price;
      String[] parts = StringUtils.split(price, '.');
      long whole = 0L;
      if (parts[0].length() > 0)
        whole = GraphicsContext.parseLongOrZero(parts[0]);
      if (parts[1].length() > 4) {
        parts[1] = parts[1].substring(0, 4);
      } else {
        while (parts[1].length() < 4)
          parts[1] = parts[1] + "0";
      }
      long fraction = GraphicsContext.parseLongOrZero(parts[1]);
      // cents are zero-padded. Example: "1.0105" gives fraction 105, so the result is 100 + 1 with
      // cents 5, which is "101.05".
      long cents = fraction % 100L;
      return (whole * 100L + fraction / 100L) + "."
          + (cents < 10L ? "0" + cents
              : cents + "");
    }
    return null;
  }

  /**
   * Empties this form and mainPanel and takes the confirm panel out of resultPanel, so each show
   * method starts from an empty layout. The flag is not read.
   */
  private void resetPanels(boolean clearDisplay) {
    removeAll();
    mainPanel.removeAll();
    remove(actionBar);
    remove(quotePanel);
    remove(summaryPanel);
    remove(resultPanel);
    if (resultPanel.contains(orderConfirmPanel))
      resultPanel.remove(orderConfirmPanel);
    if (contains(actionBar))
      remove(this);
    DebugLog.log("NUMBER OF COMPONENTS::" + summaryPanel.getComponentCount());
  }

  public void showResults(Hashtable results) {
    // When no "password" property is stored, the entry form's inputs are cleared. A
    // NullPointerException raised while clearing is ignored.
    if (PropertyStore.getInstance().getProperty("password") == null) {
      try {
        orderEntryPanel.clearInputs();
      } catch (NullPointerException e) {
        ;
      }
    }
    String[] custom = { "Back", "Home" };
    int[] codes = { 156, 103 };
    String title = screenCode == 304 ? "Equity" : screenCode == 308 ? "Derivatives" : "Currency";
    invalidate();
    removeAll();
    // The search form is cleared, hidden and detached, and the results list is attached, so Back
    // (156) and selection (159) from the list reach actionPerformed.
    searchPanel.clear();
    searchPanel.setVisible(false);
    searchPanel.removeSearchListener(this);
    actionBar.setButtons(custom, codes);
    actionBar.setLogoText("Results");
    actionBar.addActionListener(this);
    resultsPanel.addListener(this);
    ScreenManager.getInstance().showForm(this, new ActionButton2[] { homeButton, backButton });
    add("North", actionBar);
    add("Center", resultsPanel);
    resultsPanel.showResults(results, title);
    resultsPanel.setVisible(true);
    resultsPanel.reset();
    refreshHeader();
    revalidate();
  }

  /**
   * Switches to ADD mode, rebuilds the look and feel as initComboView does, and gives the entry
   * form the shared instrument fields with mode "NEW". The header reads
   * heading-exchange(instrument), for example "X-Y(Z)". Event 135 is dispatched after layout.
   */
  public void startNewTrade() {
    resetPanels(true); // reset
    actionMode = "ADD";
    quotePanel.removeAll();
    summaryPanel.removeAll();
    ComponentRegistry.getInstance().setLookAndFeel(lookAndFeel);
    lookAndFeel.setComboImage(ScreenManager.getImage("ComboNormal"
        + ScreenManager.getScreenSizeName()));
    lookAndFeel.setDefaultTransitionIn(Animator.getDefault());
    lookAndFeel.setDefaultTransitionOut(Animator.getDefault());
    lookAndFeel.setEnabled(false);
    lookAndFeel.build();
    String[] custom = { "Back", "Home" };
    int[] code = { 156, 103 };
    actionBar.setButtons(custom, code);
    actionBar.setLogoText("New Trade");
    actionBar.addActionListener(this);
    DebugLog.log("CURRENTMARKETLOT::VALUE" + lotSize);
    orderEntryPanel.updateContext(assetType, instrument, lotSize, "NEW");
    quotePanel.setHeader(heading + "-" + exchange + "("
        + instrument + ")", "-");
    quotePanel.setName("NSETradeResultHdr");
    quotePanel.setVisible(true);
    orderEntryPanel.setVisible(true);
    ScreenManager.getInstance().showForm(this, new ActionButton2[] { homeButton, placeOrderButton });
    summaryPanel.add(quotePanel);
    mainPanel.add(summaryPanel);
    mainPanel.add(orderEntryPanel);
    add("Center", mainPanel);
    DebugLog.log("SAMPLE:::::::::::::");
    add("North", actionBar);
    revalidate();
    eventQueue.dispatch(new ActionEvent(this, 135));
  }

  /**
   * Copies every instrument field from the order details into shared state and switches to EDIT
   * mode. applyOrder then prefills the entry form. The soft button is the edit Place Order (188),
   * which actionPerformed validates and re-dispatches without showing a confirmation here.
   */
  public void startEditOrder(OrderDetails orderdetails) {
    resetPanels(true); // reset
    quotePanel.removeAll();
    summaryPanel.removeAll();
    actionMode = "EDIT";
    String[] custom = { "Back", "Home" };
    int[] code = { 156, 103 };
    actionBar.setButtons(custom, code);
    actionBar.setLogoText("Edit Order");
    assetType = orderdetails.getAssetType();
    tradingSymbol = orderdetails.getTradingSymbol();
    heading = orderdetails.getDescription();
    exchange = orderdetails.getExchange();
    symbol = orderdetails.getSymbol();
    lotSize = orderdetails.getLotQty();
    instrument = orderdetails.getInstrumentType();
    marketExchange = orderdetails.getMarketExchange();
    originalPrice = orderdetails.getPrice();
    orderStatus = orderdetails.getAvgPrice();
    orderId = orderdetails.getOrderId();
    orderEntryPanel.updateContext(assetType, instrument, lotSize, orderStatus);
    orderEntryPanel.applyOrder(orderdetails);
    quotePanel.setHeader(heading + "-" + exchange + "("
        + instrument + ")", "-");
    quotePanel.setName("NSETradeResultHdr");
    quotePanel.setVisible(true);
    orderEntryPanel.setVisible(true);
    ScreenManager.getInstance().showForm(this, new ActionButton2[] { homeButton, placeOrderAltButton });
    actionBar.addActionListener(this);
    summaryPanel.add(quotePanel);
    mainPanel.add(summaryPanel);
    mainPanel.add(orderEntryPanel);
    add("North", actionBar);
    add("Center", mainPanel);
    revalidate();
    eventQueue.dispatch(new ActionEvent(this, 135));
  }

  /**
   * Rebuilds the entry form without calling updateContext or changing actionMode, so the values
   * already typed and the current mode carry over into the next attempt.
   */
  public void showNewTradeFromError() {
    resetPanels(true);
    quotePanel.removeAll();
    summaryPanel.removeAll();
    resultPanel.removeAll();
    String[] custom = { "Back", "Home" };
    int[] code = { 156, 103 };
    actionBar.setButtons(custom, code);
    actionBar.setLogoText("New Trade");
    DebugLog.log("HEADING::" + heading);
    DebugLog.log("EXCHANGE::" + exchange);
    quotePanel.setHeader(this.heading + "-" + this.exchange + "("
        + instrument + ")", "-");
    quotePanel.setName("NSETradeResultHdr");
    quotePanel.setVisible(true);
    orderEntryPanel.setVisible(true);
    ScreenManager.getInstance().showForm(this, new ActionButton2[] { homeButton, placeOrderButton });
    summaryPanel.add(quotePanel);
    mainPanel.add(summaryPanel);
    mainPanel.add(orderEntryPanel);
    add("North", actionBar);
    add("Center", mainPanel);
    eventQueue.dispatch(new ActionEvent(this, 135));
    revalidate();
  }

  /**
   * The parameters shadow the fields of the same names, so only the title uses them and the stored
   * instrument state is left as it was. The soft buttons are View Reports (122) and New Trade
   * (195).
   */
  public void showOrderResult(String heading, String success, String instrument, String exchange) {
    resetPanels(true);
    quotePanel.removeAll();
    summaryPanel.removeAll();
    remove(quotePanel);
    remove(summaryPanel);
    invalidate();
    actionBar.setLogoText("Order Result");
    quotePanel.setTitle(heading + "-" + exchange + "("
        + instrument + ")");
    String custom[] = { "", "" };
    int code[] = { 181, 103 };
    actionBar.setButtons(custom, code);
    orderResultPanel.setVisible(true);
    quotePanel.setVisible(true);
    summaryPanel.add(quotePanel);
    mainPanel.add(summaryPanel);
    mainPanel.add(orderResultPanel);
    add("North", actionBar);
    add("Center", mainPanel);
    orderResultPanel.showSuccess(heading, success);
    ScreenManager.getInstance().showForm(this, new ActionButton2[] { viewReportsButton, newTradeButton });
    refreshHeader();
    revalidate();
  }

  /**
   * Lays out the same view as showOrderResult, but shows the failure text. Its only soft button is
   * Fix Error, which maps to 150 and reopens the entry form.
   */
  public void showOrderError(String heading, String error, String instrument, String exchange) {
    resetPanels(true);
    quotePanel.removeAll();
    summaryPanel.removeAll();
    remove(quotePanel);
    remove(summaryPanel);
    invalidate();
    actionBar.setLogoText("Order Result");
    quotePanel.setTitle(heading + "-" + exchange + "("
        + instrument + ")");
    String custom[] = { "", "" };
    int code[] = { 181, 103 };
    actionBar.setButtons(custom, code);
    ScreenManager.getInstance().showForm(this, new ActionButton2[] { fixErrorButton });
    summaryPanel.add(quotePanel);
    mainPanel.add(summaryPanel);
    mainPanel.add(orderResultPanel);
    add("North", actionBar);
    add("Center", mainPanel);
    orderResultPanel.showFailure(heading, error);
    orderResultPanel.setVisible(true);
    quotePanel.setVisible(true);
    refreshHeader();
    revalidate();
  }

  /**
   * The search getters read the search form's current values straight from searchPanel, so each
   * returns what is on the form at the moment of the call.
   */
  public String getSearchText() {
    return searchPanel.getSearchText();
  }

  public String getSearchStrikePrice() {
    return searchPanel.getStrikePrice();
  }

  public String getSearchInstrumentType() {
    return searchPanel.getInstrumentType();
  }

  public String getSearchExpiry() {
    return searchPanel.getExpiryDate();
  }

  public String getSearchCallPut() {
    return searchPanel.getCallPut();
  }

  public String getSymbol() {
    return symbol;
  }

  public String getHeading() {
    return heading;
  }

  /**
   * Read from the entry form at call time. buildOrderParams sends the same value as PASSWORD.
   */
  public String getPassword() {
    return orderEntryPanel.getPasswordValue();
  }

  /**
   * Drops the panels and buttons. A NullPointerException from a results or search panel that is
   * already gone is caught and logged. The show methods dereference these fields, so the view
   * cannot be shown again after this.
   */
  public void release() {
    searchButton = null;
    backButton = null;
    actionBar.release();
    actionBar = null;
    try {
      resultsPanel.release();
      resultsPanel.removeListener(this);
    } catch (NullPointerException e) {
      DebugLog.log("NOTHING TO DISPOSE WITH RESULTS");
    }
    try {
      searchPanel.dispose();
      searchPanel.removeSearchListener(this);
    } catch (NullPointerException e) {
      DebugLog.log("NOTHING TO DISPOSE WITH SEARCH");
    }
    resultsPanel = null;
    searchPanel = null;
    lookAndFeel = null;
    super.release();
  }

  public void handleKeyRelease(int event) {
    super.handleKeyRelease(event);
  }

  /**
   * These setters let callers fill the instrument state without going through the results list.
   * startNewTrade, the confirmation views and buildOrderParams read whatever they store.
   */
  public void setAssetType(String asset) {
    assetType = asset;
  }

  public void setInstrument(String instrument) {
    this.instrument = instrument;
  }

  public void setMarketExchange(String marketExchange) {
    this.marketExchange = marketExchange;
  }

  public void setHeading(String heading2) {
    heading = heading2;
  }

  public String getExchange() {
    return exchange;
  }

  public void setExchange(String exchange2) {
    exchange = exchange2;
  }

  public void setLotSize(String lotSize2) {
    lotSize = lotSize2;
  }

  public void setTradingSymbol(String tradingSymbol2) {
    tradingSymbol = tradingSymbol2;
  }

  public void setSymbol(String symbol2) {
    symbol = symbol2;
  }
}
