/*
 * Builds a two-column order entry form for placing or changing an order and checks what the user
 * typed. The constructor creates every widget, with the action, order type and time restriction
 * combos disabled on a "Loading" placeholder. updateContext must run next: it stores the asset
 * type, instrument type, lot size and order status, loads order types and time restrictions from
 * the first account of the session, rebuilds the label/field rows through layoutFields and
 * attaches the visible ones through updateVisibility. applyOrder then fills the form from an
 * existing order and replays an order type event, which actionPerformed handles by enabling or
 * locking the price fields and refiltering the time restrictions. validate returns all error
 * messages joined into one string, empty when the input passes, and the getters read the chosen
 * values back.
 */
package unnamed;

import javax.microedition.lcdui.TextField;

/**
 * Implements ActionHandler so that it can receive its own combo and check box events, but only
 * order type changes cause any work.
 */
public final class OrderEntryPanel extends Panel implements ActionHandler {
    /**
     * Handlers registered through addListener are kept here.
     */
    private CommandRouter listeners = new CommandRouter();
    private ListItem[] sideOptions = new ListItem[]{new ListItem("BUY", "BUY"), new ListItem("SELL", "SELL")};
    private ListItem[] loadingOptions = new ListItem[]{new ListItem("Loading", "Loading")};
    /**
     * Every input field is an InputField on large screens and a TradePanel on small ones, and both
     * kinds are driven through the InputField API.
     */
    private InputField quantityField;
    private InputField disclosedField;
    private InputField priceField;
    private String lotSize;
    /**
     * Set by applyOrder to the order's undivided remaining quantity and returned by
     * getOriginalQuantity, so it stays null until applyOrder has run.
     */
    private String originalQuantity;
    private InputField passwordField;
    private InputField sltPriceField;
    private CheckBoxField afterMarketCheck;
    private AdvancedLabel lotSizeField;
    /**
     * Rebuilt by every layoutFields call with one row and one label per entry of components.
     */
    private AdvancedLabel[] labels;
    private Panel[] rows;
    private ComboBox sideCombo;
    private ComboBox orderTypeCombo;
    private ComboBox timeRestrictionCombo;
    private Panel leftPanel;
    private Panel rightPanel;
    private Panel mainPanel;
    private TableLayout layout;
    /**
     * Written by validate and read only later in the same call, to skip the buy/sell price
     * comparison after a parse failure.
     */
    private boolean priceValid;
    private boolean sltPriceValid;
    private InputField extraField;
    private String password;
    private String[] labelTexts;
    private Component[] components;
    private InputField spareField;
    private String assetType;
    private String instrumentType;
    private String securityKey;
    /**
     * Decides whether the after-market row shows. updateContext sets it for status NEW and clears
     * it for status AMO.
     */
    private boolean afterMarketOrder;
    private String orderStatus;
    /**
     * Width shares for the two columns of mainPanel: 45% for the left column and 55% for the
     * right.
     */
    private ChartState leftColumnConstraints;
    private ChartState rightColumnConstraints;

    /**
     * Reads the stored password before anything else can change the fields, so a saved password
     * shows filled in and locked from the start.
     */
    public OrderEntryPanel(String assetType) {
        PropertyStore.getInstance();
        PropertyStore.getInstance();
        priceValid = false;
        sltPriceValid = false;
        password = null;
        securityKey = null;
        afterMarketOrder = false;
        orderStatus = "NEW";
        this.assetType = assetType;
        setLayout(new EmptyLayout());
        this.setFocusable(true);
        this.setOpaque(false);
        this.layout = new TableLayout(1, 2);
        new SearchResultsScreen();
        this.mainPanel = new Panel(this.layout);
        this.leftPanel = new Panel(new StackLayout(2));
        this.rightPanel = new Panel(new StackLayout(2));
        this.afterMarketCheck = new CheckBoxField("After Mkt Order");
        this.leftColumnConstraints = TableLayout.newConstraints();
        this.rightColumnConstraints = TableLayout.newConstraints();
        this.leftColumnConstraints.setWidthPercent(45);
        this.rightColumnConstraints.setWidthPercent(55);
        // Both side choices use the same text for name and code, so getSideCode returns "BUY" or
        // "SELL".
        this.sideCombo = new ComboBox(this.sideOptions);
        // Order type and time restriction start with a single disabled "Loading" placeholder.
        // updateContext replaces their lists and enables the three combos.
        this.orderTypeCombo = new ComboBox(this.loadingOptions);
        this.timeRestrictionCombo = new ComboBox(this.loadingOptions);
        this.sideCombo.setEnabled(false);
        this.orderTypeCombo.setEnabled(false);
        this.timeRestrictionCombo.setEnabled(false);
        // Large screens get plain InputFields. Small screens get TradePanels whose input mode is
        // "123", except the password field, which keeps its default mode.
        if (ScreenManager.isLargeScreen()) {
            this.quantityField = new InputField();
            this.disclosedField = new InputField();
            this.priceField = new InputField();
            this.passwordField = new InputField();
            this.sltPriceField = new InputField();
            this.extraField = new InputField();
            this.spareField = new InputField();
        } else {
            this.quantityField = new TradePanel();
            this.disclosedField = new TradePanel();
            this.priceField = new TradePanel();
            this.passwordField = new TradePanel();
            this.sltPriceField = new TradePanel();
            this.extraField = new TradePanel();
            this.spareField = new TradePanel();
            ((TradePanel)this.quantityField).setInputModes(new String[]{"123"});
            ((TradePanel)this.disclosedField).setInputModes(new String[]{"123"});
            ((TradePanel)this.priceField).setInputModes(new String[]{"123"});
            ((TradePanel)this.sltPriceField).setInputModes(new String[]{"123"});
            ((TradePanel)this.extraField).setInputModes(new String[]{"123"});
            ((TradePanel)this.spareField).setInputModes(new String[]{"123"});
        }

        // Uses the MIDP TextField constraints: whole numbers for quantities, decimals for the two
        // prices, and masked entry for the password.
        this.quantityField.setConstraints(TextField.NUMERIC);
        this.disclosedField.setConstraints(TextField.NUMERIC);
        this.priceField.setConstraints(TextField.DECIMAL);
        this.passwordField.setConstraints(TextField.PASSWORD);
        this.sltPriceField.setConstraints(TextField.DECIMAL);
        this.extraField.setConstraints(TextField.NUMERIC);
        this.spareField.setConstraints(TextField.NUMERIC);
        this.lotSizeField = new AdvancedLabel();
        this.lotSizeField.getStyle().setAlignment(0);
        // Price and SLT price start empty and editable. actionPerformed may lock them later for
        // Super Multiple order types.
        this.priceField.setEnabled(true);
        this.sltPriceField.setEnabled(true);
        this.priceField.setEditable(true);
        this.sltPriceField.setEditable(true);
        this.priceField.setText("");
        this.sltPriceField.setText("");
        // A stored SecurityKey replaces the stored "password" property, so the read just below
        // sees it and prefills the field.
        this.securityKey = PropertyStore.getInstance().getProperty("SecurityKey");
        if(this.securityKey != null) {
            PropertyStore.getInstance().putProperty("password", this.securityKey);
        }
        
        this.password = PropertyStore.getInstance().getProperty("password");
        // Only logs whether a password is stored, never its text.
        DebugLog.log("PASS::" + (this.password == null ? "null" : "***"));
        if (this.password != null) {
            this.passwordField.setText(this.password);
            this.passwordField.setEnabled(false);
            this.passwordField.setEditable(false);
        }

        // The order type combo, the after-market check and the time restriction combo all report
        // to this panel, but actionPerformed reacts only to the order type combo.
        this.orderTypeCombo.addActionListener(this);
        this.afterMarketCheck.addActionListener(this);
        this.timeRestrictionCombo.addActionListener(this);
        // Column constraints are applied as the two column panels are added, left first.
        this.mainPanel.add(this.leftColumnConstraints, this.leftPanel);
        this.mainPanel.add(this.rightColumnConstraints, this.rightPanel);
        this.mainPanel.setEnabled(true);
        // instrumentType and lotSize are still null here. layoutFields reads only assetType, so a null
        // assetType throws. The rows are built but not yet added to either column.
        this.layoutFields(this.assetType, this.instrumentType, this.lotSize);
        this.add("Center", this.mainPanel);
        // The same 2-unit scaled margin goes on all four sides of the side and order type combos.
        this.sideCombo.getStyle().setMargins(ScreenManager.scaledMargin(2), ScreenManager.scaledMargin(2), ScreenManager.scaledMargin(2), ScreenManager.scaledMargin(2));
        this.orderTypeCombo.getStyle().setMargins(ScreenManager.scaledMargin(2), ScreenManager.scaledMargin(2), ScreenManager.scaledMargin(2), ScreenManager.scaledMargin(2));
        this.revalidate();
    }

    /**
     * Rebuilds one row per component, a label paired with its field, but does not attach the rows
     * to a column. updateVisibility does that. It can run many times because the old rows are
     * emptied and detached first.
     */
    private void layoutFields(String assetType, String instrumentType, String lotSize) {
        // Detaching and hiding the old rows keeps a rebuild from leaving two copies of a field in
        // the columns.
        if (this.rows != null) {
            for(int i = 0; i < this.rows.length; ++i) {
                Panel row = this.rows[i];
                this.rows[i].removeAll();
                if (row.getParent() != null) {
                    row.getParent().remove(row);
                }

                row.setVisible(false);
            }
        }

        // components and labelTexts are parallel arrays of ten entries, matched by index, and
        // their order sets the row order that updateVisibility relies on.
        this.components = new Component[]{this.sideCombo, this.quantityField, this.lotSizeField, this.disclosedField, this.priceField, this.timeRestrictionCombo, this.sltPriceField, this.orderTypeCombo, this.passwordField, this.afterMarketCheck};
        this.labelTexts = new String[]{"Action :", "Lots :", "Qtys/Lot :", "Dis. Lots :", "Price :", "Time Restriction :", "SLT Price :", "Order Type :", "Password :", ""};
        // Equity orders count shares, so index 1 reads "Quantity". All other asset types keep
        // "Lots :".
        if (assetType.equalsIgnoreCase("EQUITY")) {
            this.labelTexts[1] = "Quantity";
        }

        DebugLog.log("MARKET::" + lotSize);
        // The lot size is display-only text. On the first call, from the constructor, lotSize is
        // still null.
        this.lotSizeField.setText(lotSize);
        this.rows = new Panel[this.components.length];
        this.labels = new AdvancedLabel[this.labelTexts.length];

        for(int i = 0; i < this.labelTexts.length; ++i) {
            AdvancedLabel label = new AdvancedLabel(this.labelTexts[i]);
            label.getStyle().setAlignment(0);
            this.labels[i] = label;
            DebugLog.log("CONTAINER::" + this.rows[i] + "::" + "LABELS::" + this.labels[i]);
            Component component = this.components[i];
            int screenWidth = ScreenManager.getScreenWidth();
            DebugLog.log("NON" + label + "::" + component);
            Panel row;
            // On screens 240 pixels wide or less, the label is stacked above its field. On wider
            // screens they sit side by side.
            if (screenWidth <= 240) {
                row = new Panel(new StackLayout(2));
                row.add(label);
                row.add(component);
            } else {
                // label takes 40% and the field 60% of half the screen width
                int halfWidth = ScreenManager.getScreenWidth() / 2;
                // For a 480-pixel screen, half is 240, so the label gets 96 pixels and the field
                // 144.
                int labelWidth = (int)(0.4F * halfWidth);
                int componentWidth = (int)(0.6F * halfWidth);
                row = new Panel(new GridLayout(1, 2));
                label.setPreferredWidth(labelWidth);
                component.setPreferredWidth(componentWidth);
                row.add(label);
                row.add(component);
            }

            this.rows[i] = row;
        }

    }

    /**
     * Builds the time restriction choices from the first account's time restrictions. For non-equity, non-FC
     * instruments, "IOC" is dropped unless the order type is Normal and the instrument is neither OS
     * nor OI. For equity or FC, it is dropped only when the order type is not Normal and the
     * instrument is EQ, OS, OI or FC. Needs instrumentType set and an order type selected.
     */
    private ListItem[] filterOptions() {
        // Assumes the session holds at least one account. Only the first account's restriction
        // list is ever read.
        ListItem[] timeRestrictions = PropertyStore.getInstance().getSession().accounts.accounts[0].timeRestrictions;
        DebugLog.log("TRADEDATA::" + timeRestrictions + "::" + "ASSETTYPE::" + this.assetType);
        ListItem[] returnArray;
        ItemList list;
        // assetType and instrumentType must both be non-null here, so updateContext has to run
        // first.
        if (!this.assetType.equalsIgnoreCase("EQUITY") && !this.instrumentType.equalsIgnoreCase("FC")) {
            DebugLog.log("CURRENTFSDFSDF::" + this.instrumentType);
            if (!this.orderTypeCombo.getSelectedItem().toString().equalsIgnoreCase("Normal")) {
                list = new ItemList();

                for(int i = 0; i < timeRestrictions.length; ++i) {
                    // Entries are matched by their exact, case-sensitive name "IOC". The entries
                    // that are kept are copied with the same name and code.
                    if (!timeRestrictions[i].getName().equals("IOC")) {
                        String code = timeRestrictions[i].getCode();
                        String name = timeRestrictions[i].getName();
                        list.addItem(new ListItem(name, code));
                    }
                }

                // Copies the filtered ItemList into an array of exactly the size of the list, in
                // the same order.
                returnArray = new ListItem[list.size()];

                for(int i = 0; i < list.size(); ++i) {
                    returnArray[i] = (ListItem)list.getItem(i);
                }

                return returnArray;
            }

            // A Normal order type for an OS or OI instrument drops IOC in the same way as a
            // non-Normal type.
            if (this.instrumentType.equalsIgnoreCase("OS") || this.instrumentType.equalsIgnoreCase("OI")) {
                list = new ItemList();

                for(int i = 0; i < timeRestrictions.length; ++i) {
                    if (!timeRestrictions[i].getName().equals("IOC")) {
                        String code = timeRestrictions[i].getCode();
                        String name = timeRestrictions[i].getName();
                        list.addItem(new ListItem(name, code));
                    }
                }

                returnArray = new ListItem[list.size()];

                for(int i = 0; i < list.size(); ++i) {
                    returnArray[i] = (ListItem)list.getItem(i);
                }

                return returnArray;
            }
        } else {
            DebugLog.log("ORDERTYPE::" + this.orderTypeCombo.getSelectedItem());
            if (!this.orderTypeCombo.getSelectedItem().toString().equalsIgnoreCase("Normal")) {
                // For equity or FC, a non-Normal type drops IOC only for these four instrument
                // types. Any other instrument keeps the full list.
                if (this.instrumentType.equalsIgnoreCase("EQ") || this.instrumentType.equalsIgnoreCase("OS") || this.instrumentType.equalsIgnoreCase("OI") || this.instrumentType.equalsIgnoreCase("FC")) {
                    list = new ItemList();

                    for(int i = 0; i < timeRestrictions.length; ++i) {
                        if (!timeRestrictions[i].getName().equals("IOC")) {
                            String code = timeRestrictions[i].getCode();
                            String name = timeRestrictions[i].getName();
                            list.addItem(new ListItem(name, code));
                        }
                    }

                    returnArray = new ListItem[list.size()];

                    for(int i = 0; i < list.size(); ++i) {
                        returnArray[i] = (ListItem)list.getItem(i);
                    }

                    return returnArray;
                }
            }
        }

        // In every case that removes nothing, the account's own array is returned, not a filtered
        // copy.
        return timeRestrictions;
    }

    private void updateVisibility() {
        // Reads the password property again, so that a password stored since construction hides
        // the password row.
        this.password = PropertyStore.getInstance().getProperty("password");
        DebugLog.log("STAUS:::" + this.orderStatus);
        // One flag per row, in components order. Disclosed lots shows only for equity or an FC
        // instrument. Password shows only while no password is stored. The after-market check shows
        // only when afterMarketOrder is set.
        boolean[] visibleFlags = new boolean[]{true, true, true, this.assetType.equalsIgnoreCase("EQUITY") || this.instrumentType.equalsIgnoreCase("FC"), true, true, true, true, this.password == null, this.afterMarketOrder};

        // the first six rows go to the left column, the rest to the right
        for(int i = 0; i < visibleFlags.length; ++i) {
            if (visibleFlags[i]) {
                if (i < 6) {
                    // Rows at indices 0 to 5 (action, lots, lot size, disclosed lots, price, time
                    // restriction) go to the left column. Rows 6 to 9 (SLT price, order type,
                    // password, after market) go to the right column. A row whose flag is false is
                    // not added to either column.
                    this.leftPanel.add(this.rows[i]);
                } else {
                    this.rightPanel.add(this.rows[i]);
                }

                this.rows[i].setVisible(true);
            }
        }

    }

    /**
     * Precondition: updateContext has already run, so the order type combo holds real types and
     * instrumentType is set for the handler replayed at the end.
     */
    public final void applyOrder(OrderDetails order) {
        // The lot count is getRemainingQuantity divided by getLotQty using integer division,
        // e.g. 260 / 50 gives 5. It is computed before the FC check, so a zero or non-numeric lot
        // quantity throws even for FC, which shows the undivided value.
        int lots = Integer.parseInt(order.getRemainingQuantity()) / Integer.parseInt(order.getLotQty());
        if (order.getInstrumentType().equalsIgnoreCase("FC")) {
            setFieldValue(this.quantityField, order.getRemainingQuantity());
        } else {
            setFieldValue(this.quantityField, Integer.toString(lots));
        }
        DebugLog.log("DELIVERY:::" + order.getDeliveryType());
        // A matched order type or side locks that combo through selectOption, so an order loaded
        // here cannot change its type or side.
        this.selectOption(this.orderTypeCombo, order.getDeliveryType());
        this.selectOption(this.sideCombo, order.getSide());
        // Keeps the undivided getRemainingQuantity value, not the lot count shown in the field.
        this.originalQuantity = order.getRemainingQuantity();
        // A null price, disclosed quantity or stop price disables that field and keeps its
        // previous text, through setFieldValue.
        setFieldValue(this.priceField, order.getPrice());
        setFieldValue(this.disclosedField, order.getDisclosedQuantity());
        setFieldValue(this.sltPriceField, order.getStopPrice());
        // Replays an order type change, so that the Super Multiple rules and the time restriction
        // filter follow the type that was just selected.
        this.actionPerformed(new ActionEvent(this.orderTypeCombo));
    }

    /**
     * Empty text passes. Text ending in "." or that is no number fails.
     */
    private static boolean isInvalidPrice(String text) {
        try {
            if (text.length() > 0) {
                Double.parseDouble(text);
            }
            // Examples: "" skips parsing and passes, "12.5" passes, "12." parses but fails the
            // trailing-point test, and "abc" fails through the exception.
            return text.endsWith(".");
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /**
     * Returns true when the value was shown. A null value disables the field and leaves its
     * current text in place.
     */
    private static boolean setFieldValue(InputField field, String value) {
        if (value != null) {
            field.setText(value);
            field.setEnabled(true);
            field.setEditable(true);
            return true;
        } else {
            field.setEnabled(false);
            field.setEditable(false);
            return false;
        }
    }

    /**
     * Selects the first item whose name matches value, ignoring case, and returns whether one
     * matched. With no match the selection does not change.
     */
    private boolean selectOption(ComboBox combo, String value) {
        ItemList list = combo.getModel();

        for(int i = 0; i < list.size(); ++i) {
            ListItem item = (ListItem)list.getItem(i);
            if (item.getName().equalsIgnoreCase(value)) {
                combo.selectIndex(i);
                // Only the order type and side combos are locked after a match. The time
                // restriction combo stays usable.
                if (combo == this.orderTypeCombo || combo == this.sideCombo) {
                    combo.setEnabled(false);
                    combo.setFocusable(false);
                    combo.setInteractive(false);
                }

                return true;
            }
        }

        return false;
    }

    public final void addListener(ActionHandler listener) {
        this.listeners.addListener(listener);
    }

    /**
     * Consumes every event. Events from the after-market check or the time restriction combo reach
     * this method but change nothing.
     */
    public final void actionPerformed(ActionEvent event) {
        event.consume();
        if (event.getSource() == this.orderTypeCombo) {
            String orderTypeName = this.getOrderTypeName();
            DebugLog.log("ORDERTYPE::remap value::" + this.getOrderTypeName());
            // Any order type whose name contains "Super Multiple" counts, for example "Super
            // Multiple BO".
            boolean isSuperMultiple = orderTypeName.indexOf("Super Multiple") != -1;
            // All three fields are unlocked first, so switching away from a Super Multiple type
            // undoes its locks.
            this.priceField.setEnabled(true);
            this.sltPriceField.setEnabled(true);
            this.priceField.setEditable(true);
            this.sltPriceField.setEditable(true);
            this.disclosedField.setEnabled(true);
            this.disclosedField.setEditable(true);
            DebugLog.log("CHECK BOOLEAN ::" + isSuperMultiple);
            if (isSuperMultiple) {
                // Super Multiple forces the price to "0" and clears and locks disclosed lots.
                this.priceField.setText("0");
                this.disclosedField.setText("");
                this.disclosedField.setEnabled(false);
                this.disclosedField.setEditable(false);
                // A NEW order also locks price and SLT price and clears the SLT price. Any other
                // status leaves both editable for modification.
                if (!this.orderStatus.equalsIgnoreCase("NEW")) {
                    this.sltPriceField.setEnabled(true);
                    this.sltPriceField.setEditable(true);
                    this.priceField.setEnabled(true);
                    this.priceField.setEditable(true);
                } else {
                    this.priceField.setEnabled(false);
                    this.priceField.setEditable(false);
                    this.sltPriceField.setEnabled(false);
                    this.sltPriceField.setEditable(false);
                    this.sltPriceField.setText("");
                }
            }

            // The time restriction list is refiltered on every type change, because filterOptions
            // treats Normal and non-Normal types differently.
            this.timeRestrictionCombo.setModel(new ItemList(filterOptions()));
        }

    }

    /**
     * Adds each failed check as a "*" message and returns the whole string, so an empty result
     * means every check passed. Needs assetType and instrumentType set.
     */
    public final String validate() {
        String label = this.assetType.equalsIgnoreCase("EQUITY") ? "Quantity" : "Lots";
        String errors = "";
        DebugLog.log("QTY::" + this.quantityField.isEmpty());
        // An empty quantity and a quantity of "0" each add their own message. For example, "0"
        // gives the zero message, "-5" the valid-value message and "abc" the numbers-only message.
        errors = errors + (this.quantityField.isEmpty() ? "* " + label + " cannot be empty.\n" : "");
        errors = errors + (this.quantityField.getText().equalsIgnoreCase("0") ? "* " + label + " value cannot be zero.\n" : "");
        long parsedValue;
        if (!this.quantityField.isEmpty()) {
            try {
                parsedValue = Long.parseLong(this.quantityField.getText());
                errors = errors + (parsedValue < 0L ? "*Please enter valid " + label + "\n" : "");
            } catch (Exception e) {
                errors = errors + "*Please enter only numbers in " + label + " field\n";
            }
        }

        // A locked, prefilled password field is not empty, so it passes this check.
        errors = errors + (this.passwordField.isEmpty() ? "* Password cannot be empty.\n" : "");
        // An empty price is rejected with a hint that a market order uses 0.
        errors = errors + (this.priceField.isEmpty() ? "* For Market Order enter 0(Zero) in Price Field.\n" : "");
        // A trailing point such as "12." is rejected, and so is text that is no number. priceValid
        // and sltPriceValid gate the price comparison further down.
        if (isInvalidPrice(this.priceField.getText())) {
            errors = errors + "* Invalid entry for price.\nPlease enter valid price for the order.\n";
            this.priceValid = false;
        } else {
            this.priceValid = true;
        }

        if (isInvalidPrice(this.sltPriceField.getText())) {
            errors = errors + "* Invalid entry for SLT price.\nPlease enter valid SLT price for the order.\n";
            this.sltPriceValid = false;
        } else {
            this.sltPriceValid = true;
        }

        // Both price texts are captured once, for the decimal-place checks at the end.
        String priceText = this.priceField.getText();
        String sltText = this.sltPriceField.getText();
        if (this.assetType.equalsIgnoreCase("EQUITY") || this.instrumentType.equalsIgnoreCase("FC")) {
            if (!this.disclosedField.isEmpty()) {
                try {
                    // Disclosed lots are checked only for equity or FC, which are also the only
                    // cases where updateVisibility shows that row.
                    parsedValue = Long.parseLong(this.disclosedField.getText());
                    errors = errors + (parsedValue < 0L ? "*Please enter valid Dis.Lots" : "");
                } catch (Exception e) {
                    errors = errors + "*Please enter only numbers in Dis.Lots\n";
                }
            }

            // Non-numeric quantity or disclosed text already has its message from above, so the
            // comparison is skipped for it.
            if (!this.quantityField.getText().equalsIgnoreCase("") && !this.disclosedField.getText().equalsIgnoreCase("")) {
                try {
                    Double.parseDouble(this.quantityField.getText());
                    // Quantity 10 with disclosed 20 adds the "should not be greater" message. Text
                    // that Integer.parseInt rejects, such as "5.5", is skipped without a message
                    // here.
                    if (Integer.parseInt(this.quantityField.getText()) < Integer.parseInt(this.disclosedField.getText())) {
                        errors = errors + "* Disclosed " + label + " should not be greater than Order " + label + ".\n";
                    }
                } catch (Exception e) {
                }
            }
        }

        // Prices are compared only when both are non-empty, are valid numbers and are nonzero, so
        // a zero price skips this. BUY at 100 with SLT 101 is rejected, and so is SELL at 100 with
        // SLT 99.
        if (this.priceValid && this.sltPriceValid && !this.priceField.getText().equalsIgnoreCase("") && Double.parseDouble(priceText) != 0.0 && !this.priceField.getText().equalsIgnoreCase("") && !this.sltPriceField.getText().equalsIgnoreCase("") && Double.parseDouble(this.sltPriceField.getText()) != 0.0) {
            DebugLog.log("ACTIONVALUE::" + this.getSideCode());
            if (this.getSideCode().equals("BUY")) {
                if (Double.parseDouble(this.priceField.getText()) < Double.parseDouble(this.sltPriceField.getText())) {
                    errors = errors + "* SLT Price cannot be greater than Order Price.\n";
                }
            } else {
                DebugLog.log("CGHECK::" + (Double.parseDouble(this.priceField.getText()) >= Double.parseDouble(this.sltPriceField.getText())));
                if (Double.parseDouble(this.priceField.getText()) > Double.parseDouble(this.sltPriceField.getText())) {
                    errors = errors + "* SLT Price cannot be lesser than Order Price.\n";
                }
            }
        }

        String[] substring;
        int len;
        // Decimal places are limited to 2, or to 4 for FC. "10.125" fails for other instruments but
        // passes for FC. instrumentType must be non-null here.
        if (!this.instrumentType.equals("FC")) {
            if (priceText.indexOf(".") != -1) {
                // For "12.345", the part after the point is "345", which is 3 digits and fails the
                // 2-place limit.
                substring = StringUtils.split(priceText, '.');
                len = substring[1].length();
                if (len > 2) {
                    errors = errors + "* Please enter valid price for the order. Only 2 decimal position is allowed.";
                }
            }

            if (sltText.indexOf(".") != -1) {
                substring = StringUtils.split(sltText, '.');
                len = substring[1].length();
                if (len > 2) {
                    errors = errors + "*  Please enter valid SLT price for the order. Only 2 decimal position is allowed";
                }
            }
        } else if (this.instrumentType.equals("FC")) {
            if (priceText.indexOf(".") != -1) {
                substring = StringUtils.split(priceText, '.');
                len = substring[1].length();
                if (len > 4) {
                    errors = errors + "* Please enter valid price for the order. Only 4 decimal position is allowed";
                }
            }

            if (sltText.indexOf(".") != -1) {
                substring = StringUtils.split(sltText, '.');
                len = substring[1].length();
                if (len > 4) {
                    errors = errors + "* Please enter valid SLT price for the order. Only 4 decimal position is allowed";
                }
            }
        }

        // Messages from several checks are returned together, so one call can report many problems
        // at once.
        return errors;
    }

    /**
     * Null until applyOrder has run.
     */
    public final String getOriginalQuantity() {
        return this.originalQuantity;
    }

    /**
     * Returns the code of the selected item, which is what getOrderTypeCode and
     * getTimeRestrictionCode also return for their combos, while getOrderTypeName returns the
     * name.
     */
    public final String getSideCode() {
        return ((ListItem)this.sideCombo.getSelectedItem()).getCode();
    }

    public final String getTimeRestrictionCode() {
        return ((ListItem)this.timeRestrictionCombo.getSelectedItem()).getCode();
    }

    public final String getQuantity() {
        return this.quantityField.getText();
    }

    public final String getDisclosedQuantity() {
        return this.disclosedField.getText();
    }

    public final String getPrice() {
        return this.priceField.getText();
    }

    public final String getOrderTypeCode() {
        return ((ListItem)this.orderTypeCombo.getSelectedItem()).getCode();
    }

    public final String getOrderTypeName() {
        return ((ListItem)this.orderTypeCombo.getSelectedItem()).getName();
    }

    public final int getAfterMarketFlag() {
        return this.afterMarketCheck.hasFocus() ? 1 : 0;
    }

    public final String getSltPrice() {
        return this.sltPriceField.getText();
    }

    /**
     * Returns the lot size text last set by layoutFields, which is the lotSize passed to
     * updateContext.
     */
    public final String getLotSize() {
        return this.lotSizeField.getText();
    }

    /**
     * When a password was stored, this is the stored value shown in the locked field.
     */
    public final String getPasswordValue() {
        return this.passwordField.getText();
    }

    /**
     * Must run before validate, filterOptions or updateVisibility, which all read instrumentType.
     * Statuses other than AMO and NEW keep the previous afterMarketOrder, which decides whether
     * the after-market row shows.
     */
    public final void updateContext(String assetType, String instrumentType, String lotSize, String orderStatus) {
        this.assetType = assetType;
        this.instrumentType = instrumentType;
        this.lotSize = lotSize;
        this.orderStatus = orderStatus;
        // AMO clears afterMarketOrder and NEW sets it. This is the only place that writes the flag
        // after construction.
        if (orderStatus.equalsIgnoreCase("AMO")) {
            DebugLog.log("AFTER MARKET ORDER::" + this.afterMarketOrder);
            this.afterMarketOrder = false;
            
        } else{
        	if (orderStatus.equalsIgnoreCase("NEW")) {
            this.afterMarketOrder = true;
        	}
        }
        
        // The order types replace the "Loading" placeholder first, because filterOptions reads the
        // selected order type.
        ListItem[] orderTypes = PropertyStore.getInstance().getSession().accounts.accounts[0].orderTypes;
        this.orderTypeCombo.setModel(new ItemList(orderTypes));
        DebugLog.log("CURRENTASSETTYPE::VA:UE::" + this.assetType);
        this.timeRestrictionCombo.setModel(new ItemList(this.filterOptions()));
        this.sideCombo.setEnabled(true);
        this.orderTypeCombo.setEnabled(true);
        this.timeRestrictionCombo.setEnabled(true);
        // Rows are rebuilt with the new asset type and lot size, then updateVisibility attaches
        // only the rows that apply.
        this.layoutFields(this.assetType, this.instrumentType, this.lotSize);
        this.assetType.toLowerCase().indexOf("equity");

        this.updateVisibility();
    }

    /**
     * Clears only the quantity and password text. A password field locked by a stored password
     * stays locked but empty.
     */
    public final void clearInputs() {
        this.quantityField.setText("");
        this.passwordField.setText("");
    }
}
