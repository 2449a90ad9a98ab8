/*
 * Builds and drives the reports screen. initialize lays out a toolbar, a row of report-type,
 * status and page combos, a column header and a list panel. showOrders fills that panel with one
 * row per order and keeps each order table in ordersById. A row click replaces the list with the
 * order's fields and picks footer buttons from its "Editable" and "Cancelable" flags. User actions
 * leave as numbered events on eventSink, and setStatusModel and setPageModel also send 138 and 178
 * after changing their combos. ordersById, selectedRow and the order fields are shared between
 * showOrders, the row-click handler and the getters.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The reports screen. A report-type combo sits above optional status and page combos, a list of
 * order rows, and a detail view for one clicked order. Requests leave through eventSink as numeric ids.
 */
public final class ReportsView extends BaseScreen2 implements ActionHandler
{
   /**
    * Set by showOrders to the last listed order's "Order Id", then replaced by a clicked row's
    * order id.
    */
   private String orderId;
   private String symbol;
   /**
    * Like symbol and marketExchange, this is overwritten for each order in showOrders and keeps
    * the last order's value.
    */
   private String instrumentType;
   private String marketExchange;

   /**
    * Order keys shown first in the detail view, in display order. Its 15 entries are indexed in
    * parallel with each displayLabels array in actionPerformed, so both must keep the same length
    * and order. For example, the tenth key, "Execution Price", is labelled "Trade price" or "Order
    * price".
    */
   private String[]       columnNames         = new String[]{"MarketExchange","Description","InstrumentType","Asset Type","Exchange","Order Id","Order Number",
         "Action","Quantity","Execution Price","Remaining Quantity","Received Time","Stop Price","DisclosedQuantity","DeliveryType"};

   /**
    * Replaced by a fresh table on each showOrders call, so only the orders currently listed can be
    * opened.
    */
   private Hashtable ordersById;

   private ComboBox                 reportTypeBox;
   private ComboBox                 statusList;
   private ComboBox                 pageList;

   private ActionButton2 backButton;

   private ActionButton2 editButton;

   private ActionButton2 cancelButton;

   private Panel mainPanel;
   private Panel detailPanel;

   private Panel         topPanel;
   private Panel         detailHeading;
   private AdvancedLabel detailHeadingLabel;

   private NseLogoTitleBar    toolbar;
   private WatchlistSymbolsHeader columnHeader;
   private WatchlistSymbolsItem selectedRow;

   /**
    * Last report type acted on. A report-type event sends 171 only when the combo's selection is a
    * different object from this one, so choosing the same item again sends nothing.
    */
   private ListItem selectedReportType;
   /**
    * Confirmation dialog for cancelling an order. Its yes label decides whether 186 is sent on.
    */
   private WatchlistGroupDialog     actionBox;
   private TableLayout              gridLayout;
   /**
    * Cell constraints for the three combos in topPanel.
    */
   private ChartState               reportTypeConstraints;
   private ChartState               pageConstraints;
   private ChartState               statusConstraints;

   public ReportsView()
   {
      super("ReportsView");
      this.initialize();
   }

   protected final void initialize()
   {
      super.initialize();
      this.setHeaderVisible(false);
      this.setLayout(new EmptyLayout());
      // The top bar is one row of three cells. The widths 40/30/30 split it between the
      // report-type, status and page combos.
      gridLayout = new TableLayout(1, 3);
      reportTypeConstraints = TableLayout.newConstraints();
      pageConstraints = TableLayout.newConstraints();
      statusConstraints = TableLayout.newConstraints();
      actionBox = new WatchlistGroupDialog();

      new ChartState();

      mainPanel = new Panel(new StackLayout(2));
      new Panel(new StackLayout(2));
      detailPanel = new Panel(new StackLayout(2));
      // The one-row grid puts the three combos side by side.
      topPanel = new Panel(gridLayout);
      detailHeading = new Panel();
      columnHeader = new WatchlistSymbolsHeader();

      // pre-initialize all combo-boxes
      reportTypeBox = new ComboBox(new ListItem[]{new ListItem("Order Report", null), new ListItem("Trade Report", "TRADE")});
      pageList = new ComboBox();
      statusList = new ComboBox();
      detailHeadingLabel = new AdvancedLabel();

      toolbar = new NseLogoTitleBar();
      String[] labels = new String[]{"Refresh", "Home"};
      // 181 is handled in actionPerformed as a refresh that sends 171.
      int[] ids = new int[]{181, 103};
      // The status and page combos start hidden. setStatusModel and setPageModel show them only
      // when their model has more than one item.
      statusList.setVisible(false);
      pageList.setVisible(false);
      toolbar.setButtons(labels, ids);
      reportTypeConstraints.setWidthPercent(40);
      statusConstraints.setWidthPercent(30);
      pageConstraints.setWidthPercent(30);
      mainPanel.setName("ReportsHeading");
      topPanel.setName("NSEReportsTitle");
      detailHeading.setName("ReportDetailHeading");
      detailHeadingLabel.setName("ReportDetailHeadingLbl");
      // put text into top toolbar
      toolbar.setLogoText("Report");
      columnHeader.setStock("Stock");
      columnHeader.setBid("Status");
      columnHeader.setAsk("Price");
      columnHeader.setLtp("Qty/Lot");
      columnHeader.setChange("Type");
      columnHeader.setExchange("Exchange");
      columnHeader.resizeColumns();
      detailPanel.setOpaque(true);
      detailPanel.setVisible(false);
      detailPanel.setBorderVisible(true);
      topPanel.add(reportTypeConstraints, reportTypeBox);
      topPanel.add(statusConstraints, statusList);
      topPanel.add(pageConstraints, pageList);
      // build up main panel
      mainPanel.add(toolbar);
      mainPanel.add(topPanel);
      mainPanel.add(columnHeader);
      detailHeading.add(detailHeadingLabel);
      mainPanel.doLayout();
      mainPanel.revalidate();
      // This view listens to the dialog, the toolbar and all three combos, so their events all
      // reach actionPerformed.
      actionBox.addListener(this);
      toolbar.addActionListener(this);
      reportTypeBox.addActionListener(this);
      statusList.addActionListener(this);
      pageList.addActionListener(this);
      // The heading block goes north and the list or detail panel fills the centre. updatePanels
      // and showOrders later add and remove parts of mainPanel.
      this.add("North", mainPanel);
      this.add("Center", detailPanel);
      pageList.setFocusable(false);
      statusList.setFocusable(false);
      reportTypeBox.setFocusable(false);
      // Back, Edit Order and cancel Order carry ids 156, 188 and 186, which actionPerformed
      // handles. They are only put on the form after a row click.
      backButton = new ActionButton2("Back", 156);
      ScreenManager.getInstance().showForm(this, new ActionButton2[]{homeButton});
      editButton = new ActionButton2("Edit Order", 188);
      cancelButton = new ActionButton2("cancel Order", 186);
      this.addCommand(exitButton);
      this.setSidebarVisible(true);
      initialized = true;
      DebugLog.log("VIEW CONSTRUCTOR");
   }

   public final void actionPerformed(ActionEvent event)
   {
      // The base handler runs first. The checks below are not all exclusive, so one event can
      // match a source check and also the back, cancel, dialog or edit check.
      super.actionPerformed(event);

      // Back (156) sends 138, the same id as a status selection. It does not return, so the
      // checks below still run.
      if(event.getId()==156){
          eventSink.dispatch(new ActionEvent(this, 138));
      }

      if (event.getSource() == reportTypeBox && selectedReportType != reportTypeBox.getSelectedItem())
      {
         event.consume();
         selectedReportType = (ListItem)reportTypeBox.getSelectedItem();
         // 171 is also what the Refresh button sends, so a report-type change and a refresh lead
         // to the same request.
         eventSink.dispatch(new ActionEvent(this, 171));
      }
      if (event.getSource() == statusList)
      {
         event.consume();
         eventSink.dispatch(new ActionEvent(this, 138));
      }
      else if (event.getSource() instanceof WatchlistSymbolsItem)
      {
         if (event.getId() == 133)
         {
            // The clicked row is kept for getSelectedOrder.
            selectedRow = (WatchlistSymbolsItem)event.getSource();
            // The row's orderId field holds the order's "Order Id" (see showOrders), which
            // is the key of ordersById.
            orderId = selectedRow.getQuote().getOrderId();
            // Clears the list rows and heading parts, so the detail items go into an empty
            // detailPanel.
            this.updatePanels();
            String[] labels = new String[]{"Back"};
            int[] ids = new int[]{156};
            String[] displayLabels;
            DebugLog.log("GETREPORTTYPE::"+this.getReportType());
            // The two label sets differ only in the tenth and thirteenth entries: "Trade price"
            // and "Stop Price" for a trade report, "Order price" and "SLT Price" otherwise.
            if(this.getReportName().equals("Trade Report"))
            {
               displayLabels = new String[]{"Market Exchange", "Description", "Instrument Type","Asset Type","Exchange", "OrderId","Order Number", "Action","Quantity","Trade price", "Remaining Quantity","Received Time", "Stop Price","Disclosed Quantity","Delivery Type"};
            }
            else
            {
               displayLabels = new String[]{"Market Exchange", "Description", "Instrument Type","Asset Type","Exchange", "OrderId","Order Number", "Action","Quantity","Order price", "Remaining Quantity","Received Time", "SLT Price","Disclosed Quantity","Delivery Type"};
            }

            Vector keyNames = new Vector();
            Vector displayNames = new Vector();
            // The order must be in ordersById and carry "Cancelable" and "Editable" string values,
            // which are compared with "true" and "false".
            Hashtable order = (Hashtable)ordersById.get(orderId);
            // Only editable gives Back and Edit. Only cancelable gives Back and Cancel, and Cancel
            // is also added as a command. Neither gives Back alone. When both are true, showForm
            // is called three times, ending with Edit and Cancel.
            if(order.get("Cancelable").equals("true") || order.get("Editable").equals("true"))
            {
               if(order.get("Editable").equals("true"))
               {
            ScreenManager.getInstance().showForm(this, new ActionButton2[]{this.backButton, this.editButton});
               }
            if(order.get("Cancelable").equals("true"))
            {
            ScreenManager.getInstance().showForm(this, new ActionButton2[]{this.backButton, this.cancelButton});
            this.addCommand(this.cancelButton);
            }
            }
            if(order.get("Cancelable").equals("false") && order.get("Editable").equals("false"))
            {
               ScreenManager.getInstance().showForm(this, new ActionButton2[]{this.backButton});
            }
            if(order.get("Cancelable").equals("true") && order.get("Editable").equals("true"))
            {
               ScreenManager.getInstance().showForm(this, new ActionButton2[]{this.editButton, this.cancelButton});
            }
            String description = (String)order.get("Description");
            String status = (String)order.get("Status");
            // Starts at 1, so the first detail item is styled flipped, while the first row in
            // showOrders is unflipped.
            int flipped = 1;
            // fixed columns first, in their display order
            for (int i = 0; i < this.columnNames.length; i++)
            {
               keyNames.addElement(this.columnNames[i]);
               displayNames.addElement(displayLabels[i]);
            }
            // then any further keys of the order that are not hidden
            Enumeration keyEnum = order.keys();
            while (keyEnum.hasMoreElements())
            {
               String key = (String)keyEnum.nextElement();
               // Besides the listed hidden keys, indexOf drops any key already among the fixed
               // columns, so no key appears twice. Extra keys follow the Hashtable's enumeration
               // order, which is not fixed.
               if (!key.equals("Editable") && !key.equals("Cancelable") && !key.equals("Symbol") && !key.equals("Strike Price") && !key.equals("Status") && !key.equals("MarketLot") && keyNames.indexOf(key) == -1)
               {
                  keyNames.addElement(key);
                  displayNames.addElement(key);
               }
            }


            for (int i = 0; i < keyNames.size(); i++)
            {
               String name = (String)keyNames.elementAt(i);
               String label = (String)displayNames.elementAt(i);
               // A key missing from the order passes a null value to setDetail.
               String value = (String)order.get(name);
               OrderStatusDetailItem item = new OrderStatusDetailItem();
               item.setDetail(label, value);
               if (flipped != 0)
               {
                  item.setName("OrderStatusDetailItemFlipped");
               }
               else
               {
                  item.setName("OrderStatusDetailItemUnFlipped");
               }
               // Toggles between 1 and 0 so the item styles alternate.
               flipped = flipped == 0 ? 1 : 0;
               this.detailPanel.add(item);
            }
            // For example, description "ABC" and status "Open" give the heading "ABC(Open)".
            this.detailHeadingLabel.setText(description + "(" + status + ")");
            // The detail heading takes the place of the top bar and column header that
            // updatePanels removed.
            this.mainPanel.add(this.detailHeading);
            this.detailPanel.setOpaque(true);
            this.detailPanel.setScrollMode(2);
            this.detailPanel.setVisible(false);
            this.detailPanel.setBorderVisible(true);
            this.detailPanel.setScrollable(true);
            this.detailPanel.repaint();
            this.detailPanel.revalidate();
            // The toolbar now holds a single Back button with id 156.
            this.toolbar.setButtons(labels, ids);
            this.revalidate();
         }
         event.consume();
      }
      else if (pageList.getSelectedItem() != null && event.getSource() == pageList)
      {
         event.consume();
         // 178 is the same id that setPageModel sends after it loads a page model.
         eventSink.dispatch(new ActionEvent(this, 178));
      }
      else if (event.getId() == 181)
      {
         eventSink.dispatch(new ActionEvent(this, 171));
      }

      if (event.getId() == 186)
      {
            // With no stored "password" property, the dialog asks for the trade password, which
            // getPassword later reads. Otherwise a plain confirm is shown.
            if(PropertyStore.getInstance().getProperty("password") == null)
            {
                actionBox.showDialog("Enter trade password.", "YES", "Cancel Order?");
            }
            else
            {
            actionBox.showConfirm("Do you want to cancel order?.", "YES", "Cancel Order?");
            }

      }
      // Any event from the dialog is handled here. It sends 186 when the yes label is "YES",
      // releases this view when it is "NO", and does nothing otherwise.
      if (event.getSource() == actionBox)
      {
            DebugLog.log("ACTIONBOX");
            event.consume();


         if (actionBox.getYesLabel().equals("YES"))
         {
            eventSink.dispatch(new ActionEvent(this, 186));
         }
         else if (actionBox.getYesLabel().equals("NO"))
         {
            release();
         }
      }
      // Edit Order is passed on as 118.
      if (event.getId() == 188)
      {
         eventSink.dispatch(new ActionEvent(this, 118));
      }
   }

   /**
    * Removes the top bar, column header and detail heading from mainPanel and empties detailPanel.
    * The contains checks let it run with whichever parts are currently present, so showOrders and
    * the row-click handler each start from an empty list area.
    */
   private void updatePanels()
   {
      if (mainPanel.contains(topPanel))
      {
         mainPanel.remove(topPanel);
      }
      if (mainPanel.contains(columnHeader))
      {
         mainPanel.remove(columnHeader);
      }
      if (mainPanel.contains(detailHeading))
      {
         mainPanel.remove(detailHeading);
      }
      if (this.contains(detailPanel))
      {
         detailPanel.removeAll();
      }
   }

   /**
    * Replaces the list area with a single message label and hides the status and page combos.
    * ordersById and the selection are left unchanged.
    */
   public final void showNoTrades()
   {
      detailPanel.removeAll();
      AdvancedLabel noTradeLbl = new AdvancedLabel();
      statusList.setVisible(false);
      pageList.setVisible(false);
      noTradeLbl.setText("No trades available today");
      noTradeLbl.getStyle().setAlignment(0);
      detailPanel.add(noTradeLbl);
   }

   /**
    * orderIds sets the display order, and each of its entries must be a key of orders.
    */
   public final void showOrders(Hashtable orders, Vector orderIds)
   {
      this.updatePanels();

      String[] labels = new String[]{"Refresh", "Home"};
      int[] ids = new int[]{181, 103};

      toolbar.setLogoText("Report");

      int flipped = 0;
      ordersById= new Hashtable();
      for (int i = 0; i < orderIds.size(); i++)
      {
         Hashtable order = (Hashtable)orders.get((String)orderIds.elementAt(i));

         WatchlistSymbolsItem row = new WatchlistSymbolsItem();
         OrderDetails details = new OrderDetails();

         // Rows alternate style, starting unflipped.
         if (flipped != 0)
         {
            row.setName("WatchlistSymbolsItemFlipped");
         }
         else
         {
            row.setName("WatchlistSymbolsItemUnFlipped");
         }
         flipped = flipped == 0 ? 1 : 0;

        // Some OrderDetails setters are reused under other meanings. For example, avgPrice holds
        // "Status", filledQty "Execution Price", lastPrice "Quantity" and validity "Action". The
        // getters below and getOrderId, getSymbol, getInstrumentType and getMarketExchange read the
        // fields set here.
        details.setSymbol((String) order.get("Symbol"));
        details.setAvgPrice((String) order.get("Status"));
        details.setExchange((String) order.get("Exchange"));
        details.setLastPrice((String) order.get("Quantity"));
        details.setFilledQty((String) order.get("Execution Price"));
        details.setValidity((String) order.get("Action"));
        details.setDescription((String) order.get("Description"));
        details.setAssetType((String) order.get("Asset Type"));
        details.setExpiry((String) order.get("Expiry"));
        order.get("ProductType");

        details.setProductType((String) order.get("Order Type") );
        order.get("Limit Price");
        details.setStopPrice((String) order.get("Stop Price") );
        details.setTradingSymbol((String) order.get("TradingSymbol") );

        details.setOrderId((String) order.get("Order Id"));
        details.setQuantity((String) order.get("Quantity"));
        details.setLotQty((String)order.get("MarketLot"));
        details.setDisclosedQuantity((String) order.get("DisclosedQuantity"));
        details.setInstrumentType((String) order.get("InstrumentType"));
        details.setRemainingQuantity((String) order.get("Remaining Quantity"));
        details.setPrice((String) order.get("Execution Price"));
        details.setSide((String) order.get("Action"));
        details.setDeliveryType((String) order.get("DeliveryType"));
        details.setMarketExchange((String) order.get("MarketExchange"));

        // Overwritten on every pass, so after the loop these hold the last order's values until a
        // row click changes orderId.
        orderId = details.getOrderId();
        symbol = details.getSymbol();
        instrumentType = details.getInstrumentType();
        marketExchange = details.getMarketExchange();

        DebugLog.log("QUANTITY::" + details.getQuantity());
        DebugLog.log("MarketLots::" + details.getLotQty());
        DebugLog.log("MarketLots::sdfsdfsdf" + details.getProductType()+"::"+details.getDeliveryType());

        // assetType holds "Asset Type", which must not be null once quantity and lot are both
        // present. Both must parse as integers and the lot must be non-zero. For example, quantity
        // "2000" and lot "1000" give "2" in the Qty/Lot column.
        if((details.getQuantity() != null) && (details.getLotQty() != null) && details.getAssetType().equalsIgnoreCase("futcur"))
        {
            // Integer division drops any remainder, so quantity "2500" with lot "1000" also gives
            // "2". This replaces the "Quantity" value that lastPrice was given earlier.
            details.setLastPrice(Integer.toString(Integer.parseInt(details.getQuantity()) / Integer.parseInt(details.getLotQty())));
        }

         row.setQuote(details);
         // Row events come back to actionPerformed, where id 133 opens the detail view.
         row.setActionListener(this);
         detailPanel.add(row);
         // Keyed by "Order Id", the value a row click reads back from the row's orderId.
         ordersById.put((String) order.get("Order Id"), order);
      }
       ScreenManager.getInstance().showForm(this, new ActionButton2[]{homeButton});
       // The top bar and column header come back after updatePanels removed them.
       mainPanel.add(topPanel);
       mainPanel.add(columnHeader);
      detailPanel.setEnabled(false);
      detailPanel.setFocusable(true);
      mainPanel.revalidate();
      detailPanel.revalidate();
      toolbar.setButtons(labels, ids);
      this.revalidate();
   }

   /**
    * Needs a prior row click, because selectedRow is null until then.
    */
   public final OrderDetails getSelectedOrder()
   {
      return selectedRow.getQuote();
   }

   /**
    * Releases the toolbar and drops references to it and mainPanel before the base release. The
    * dialog's "NO" path also calls this.
    */
   public final void release()
   {
      toolbar.release();
      toolbar = null;
      mainPanel = null;
      super.release();
   }

   /**
    * Null for "Order Report", whose item was built without a code.
    */
   public final String getReportType()
   {
      return ((ListItem)reportTypeBox.getSelectedItem()).getCode();
   }

   public final String getMarketExchange()
   {
      // Holds the last listed order's "MarketExchange".
      return marketExchange;
   }
   public final String getReportName()
   {
      return ((ListItem)reportTypeBox.getSelectedItem()).getName();
   }

   public final void setStatusModel(ItemList model)
   {
      // A report named "Trade Book" hides and disables the combo whatever the model size.
      if(getReportName().equals("Trade Book"))
      {
          statusList.setVisible(false);
          statusList.setEnabled(false);
      }
      else
      {
      // The status combo is shown only for more than one item. Event 138 is sent after every
      // model change.
      statusList.setVisible(model.size() > 1);
      }

      // The model is set even when the combo is hidden, so getSelectedStatus still reads from it.
      statusList.setModel(model);
      statusList.revalidate();
      revalidate();
      eventSink.dispatch(new ActionEvent(this, 138));
   }

   public final void setPageModel(ItemList model)
   {
      DebugLog.log("RECD MODEL " + model);
      pageList.setModel(model);
      // For example, a one-page model hides the combo and a three-page model shows it. 178 is sent
      // either way.
      pageList.setVisible(model.size() > 1);

      eventSink.dispatch(new ActionEvent(this, 178));
   }

   public final String getSelectedStatus()
   {
      // A status item must be selected, otherwise this throws.
      return ((ListItem)statusList.getSelectedItem()).getCode();
   }

   public final ComboBox getPageList()
   {
      return pageList;
   }

   /**
    * The clicked row's order id, or the last listed order's id before any click.
    */
   public final String getOrderId()
   {
      return orderId;
   }
    public final String getInstrumentType()
   {
      return instrumentType;
   }

   public final String getSymbol()
   {
    // Holds the last listed order's "Symbol".
    return symbol;
   }
     /**
      * Returns what the user typed into the dialog, which the trade-password prompt asks for.
      */
     public final String getPassword()
   {
    return actionBox.getInputValue();
   }

   public final void handleKeyRelease(int size)
   {
      super.handleKeyRelease(size);
   }
}
