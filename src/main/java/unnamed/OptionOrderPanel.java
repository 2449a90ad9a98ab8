package unnamed;

import java.util.Calendar;
import java.util.Date;

/**
 * Form for an option order: currency, instrument, expiry month and year, strike and call/put.
 */
public final class OptionOrderPanel extends Panel implements
ActionHandler {
    private String[] months;
    private String[] years;
    private CommandRouter listeners;
    private ComboBox monthCombo;
    private ComboBox yearCombo;
    private ComboBox instrumentCombo;
    private ComboBox callPutCombo;
    private InputField currencyField;
    private InputField strikeField;
    private Panel currencyRow;
    private Panel expiryRow;
    private Panel strikeRow;
    private Panel callPutRow;

    public OptionOrderPanel() {
        setName("NSECurrencySearch");
        setLayout(new StackLayout(2));
        setFocusable(false);
        setOpaque(true);
        months = (new String[] { "Jan", "Feb", "Mar", "April", "May", "June",
                "July", "Aug", "Sept", "Oct", "Nov", "Dec" });
        listeners = new CommandRouter();
        Date date = new Date();
        Calendar calendar;
        (calendar = Calendar.getInstance()).setTime(date);
        // Calendar field 1 is YEAR and field 2 is MONTH; MONTH counts from 0 (January is 0), which
        // matches the indexes of the months array.
        int yr = calendar.get(1);
        int mnth = calendar.get(2);
        ContractCatalog contractManager = new ContractCatalog();
        // Expiry years offered are the current year and the two after it.
        years = (new String[] {
                (new StringBuffer()).append("").append(yr).toString(),
                (new StringBuffer()).append("").append(yr + 1).toString(),
                (new StringBuffer()).append("").append(yr + 2).toString() });
        monthCombo = new ComboBox(months);
        yearCombo = new ComboBox(years);
        instrumentCombo = new ComboBox(new ListItem[] {
                contractManager.currencyFutures, contractManager.interestRateFutures,
                contractManager.currencyOptions });
        callPutCombo = new ComboBox(new String[] {
                "call", "put" });
        // Large screens use a plain InputField; other screens use TradePanel for both the currency
        // and strike inputs.
        if(ScreenManager.isLargeScreen()){
			currencyField = new InputField();
			strikeField = new InputField();	
		}else{
			TradePanel currencyInput = new TradePanel();
			TradePanel strikeInput = new TradePanel();
			currencyField = currencyInput;
			strikeField = strikeInput;
			((TradePanel) strikeField).setValue("123.");
		}
		
		currencyField.setText("");
		currencyField.setConstraints(0);
		strikeField.setConstraints(5);
		strikeField.setVisible(true);
		currencyField.setVisible(true);
		// All four combos start disabled.
		monthCombo.setEnabled(false);
		yearCombo.setEnabled(false);
		instrumentCombo.setEnabled(false);
		callPutCombo.setEnabled(false);
		// Preselects the current month; mnth is 0-based, like the months array.
		monthCombo.setSelectedIndex(mnth, true);        
        currencyRow = createLabeledRow("Currency Name", currencyField);
        createLabeledRow("Instrument Type", instrumentCombo);
        Component comPon = monthCombo;
        Component value2 = yearCombo;
        Component sourceDate = comPon;        
        String name = "Expiry Date";
     
        // Month and year combos each get 30% of the canvas so together they fill the 60% input
        // column, e.g. canvas 480 gives 144 each.
        int windowWidth = (int) (0.3F * DisplayLoop.getInstance().getDisplayWidth());
        int comboWidth = windowWidth;
        Component selected = sourceDate;
        String value = name;  
        
		// createLabeledRow sets the month combo to 60% width; this is overridden to 30% further
		// down.
		Panel panel = createLabeledRow(value, selected);
	    Panel panelItem = new Panel(new GridLayout(1,2));
	    panel.remove(selected);
	    panelItem.add(sourceDate);
	    panelItem.add(value2);
	    panel.add(panelItem);	    
	    sourceDate.setPreferredWidth(comboWidth);
	    value2.setPreferredWidth(comboWidth);
        expiryRow = panel;
        
        // The strike and call/put rows are built but not added below, so getStrikePrice and
        // getCallPut return null until those rows are added.
        strikeRow = createLabeledRow("Strike Price", strikeField);
        callPutRow = createLabeledRow("Call/Put", callPutCombo);
		instrumentCombo.addActionListener(this);
		callPutCombo.addActionListener(this);
        monthCombo.addActionListener(this);
        yearCombo.addActionListener(this);
        DebugLog.log("SHOW CURRENT UI");
        buildUi();
        add(currencyRow);
        add(expiryRow);
    }

    /**
     * Builds a label plus input row split 40/60 across the canvas, e.g. 480 gives a 192 label and
     * a 288 input.
     */
    private static Panel createLabeledRow(String label, Component input) {
        int totalWidth = DisplayLoop.getInstance().getDisplayWidth();
        int columnPrimary = (int) (0.4F * totalWidth);
        int value = (int) (0.6F * totalWidth);
        Panel temp = new Panel(new StackLayout(1));
        AdvancedLabel advLabel;
        (advLabel = new AdvancedLabel(label)).setName("NSESearchText");
        advLabel.setPreferredWidth(columnPrimary);
        input.setPreferredWidth(value);
        temp.add(advLabel);
        temp.add(input);
        return temp;
    }

    /**
     * Starts the panel's rows afresh; the constructor then adds the currency and expiry rows.
     */
    private void buildUi() {
        removeAll();
    }

    public final void addActionListener(
            ActionHandler acvaluelistener) {
        listeners.addListener(acvaluelistener);
    }

    
    /**
     * Any combo event reopens that combo and redraws it; events from other sources are ignored.
     */
    public final void actionPerformed(ActionEvent actionevent) {
        if (actionevent.getSource() instanceof ComboBox) {
            ComboBox combo;
            (combo = (ComboBox) actionevent.getSource())
                    .setOpen(true);
            combo.refresh();
        }
    }

    public final String getCurrencyName() {
        return currencyField.getText();
    }

    public final String getInstrumentType() {
        return ((ListItem) instrumentCombo.getSelectedItem())
                .getCode();
    }

    public final String getStrikePrice() {
        // Returns null while the strike row is not a child of this panel.
        if (contains(strikeRow))
            return strikeField.getText();
        else
            return null;
    }

    /**
     * Formats the expiry as MM/yyyy with a zero-padded 1-based month, e.g. index 8 gives "09/" and
     * index 9 gives "10/" followed by the selected year.
     */
    public final String getExpiryDate() {
        int month = monthCombo.getSelectedIndex();
        monthCombo.getSelectedItem();
        String yearval = (String) yearCombo.getSelectedItem();
        String monthStr = month < 9 ? (new StringBuffer()).append("0").append(month + 1).toString() : (new StringBuffer()).append("").append(month + 1).toString();
        monthStr = (new StringBuffer()).append(monthStr).append("/").append(yearval).toString();
        return monthStr;

    }

    public final String getCallPut() {
        // Returns null while the call/put row is not a child of this panel.
        if (contains(callPutRow))
            return (String) callPutCombo.getSelectedItem();
        else
            return null;
    }

    public final void release() {
        monthCombo.setModel((ItemList) null);
        yearCombo.setModel((ItemList) null);
        listeners = null;
        monthCombo = null;
        yearCombo = null;
        callPutCombo = null;
        currencyField.setText((String) null);
        currencyField = null;
        strikeField.setText((String) null);
        strikeField = null;
        currencyRow = null;
        expiryRow = null;
    }

    public final void repaint() {
    	super.repaint();
        
    }
}
