/*
 * Lays out a search form whose visible rows are the currency name input and an expiry row with
 * month and year combos side by side; instrument, strike and call/put inputs are built too. Combos
 * start disabled, and when one reports an action it is opened and refreshed. Getters read the
 * selections: expiry as a two-digit month and year, instrument as the selected item's code, and
 * strike and call/put only while their rows are in the panel. release clears the combo models and
 * drops most references, so getters fail afterwards.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.TextField;

/**
 * Search form for currency contracts: currency name, instrument, expiry month and year, strike
 * and call/put.
 */
public final class OptionOrderPanel extends Panel implements
ActionHandler {
    /**
     * Index order matters: getExpiryDate turns the selected index back into the month number.
     */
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
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // MONTH counts from 0 (January is 0), which matches the indexes of the months array.
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        ContractCatalog contractManager = new ContractCatalog();
        // Three choices starting at the current year: year Y gives "Y", "Y+1" and "Y+2" as
        // strings.
        years = (new String[] {
                "" + year,
                "" + (year + 1),
                "" + (year + 2) });
        monthCombo = new ComboBox(months);
        yearCombo = new ComboBox(years);
        // getInstrumentType casts the selection back to ListItem, so every entry here must be one.
        instrumentCombo = new ComboBox(new ListItem[] {
                contractManager.currencyFutures, contractManager.interestRateFutures,
                contractManager.currencyOptions });
        callPutCombo = new ComboBox(new String[] {
                "call", "put" });
        // Large screens get a plain InputField; otherwise TradePanels are used, and the strike one
        // is also limited to the "123." input mode.
        if(ScreenManager.isLargeScreen()){
			currencyField = new InputField();
			strikeField = new InputField();	
		}else{
			currencyField = new TradePanel();
			strikeField = new TradePanel();
			((TradePanel) strikeField).setInputMode("123.");
		}
		
		currencyField.setText("");
		currencyField.setConstraints(TextField.ANY);
		strikeField.setConstraints(TextField.DECIMAL);
		strikeField.setVisible(true);
		currencyField.setVisible(true);
		monthCombo.setEnabled(false);
		yearCombo.setEnabled(false);
		instrumentCombo.setEnabled(false);
		callPutCombo.setEnabled(false);
		// Preselects the current month; month is 0-based, like the months array.
		monthCombo.setSelectedIndex(month, true);        
        currencyRow = createLabeledRow("Currency Name", currencyField);
        createLabeledRow("Instrument Type", instrumentCombo);
        // Each combo gets 30 percent of the display width, so the pair fills the 60 percent
        // createLabeledRow gives an input; width 240 gives 72 and 72 beside a 96-wide label.
        int comboWidth = (int) (0.3F * DisplayLoop.getInstance().getDisplayWidth());
        
		Panel panel = createLabeledRow("Expiry Date", monthCombo);
	    Panel panelItem = new Panel(new GridLayout(1,2));
	    // The month combo is swapped out of the row for a two-column grid holding month then year,
	    // leaving the label in front.
	    panel.remove(monthCombo);
	    panelItem.add(monthCombo);
	    panelItem.add(yearCombo);
	    panel.add(panelItem);	    
	    monthCombo.setPreferredWidth(comboWidth);
	    yearCombo.setPreferredWidth(comboWidth);
        expiryRow = panel;
        
        strikeRow = createLabeledRow("Strike Price", strikeField);
        callPutRow = createLabeledRow("Call/Put", callPutCombo);
		// The panel listens to every combo, including those whose rows are not shown.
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
     * Splits the current display width 40/60 between label and input, truncating each; width 175
     * gives 70 and 105. The input's preferred width is overwritten, so a caller wanting another
     * width sets it afterwards, as the expiry row does.
     */
    private static Panel createLabeledRow(String label, Component input) {
        int totalWidth = DisplayLoop.getInstance().getDisplayWidth();
        int labelWidth = (int) (0.4F * totalWidth);
        int inputWidth = (int) (0.6F * totalWidth);
        Panel row = new Panel(new StackLayout(1));
        AdvancedLabel advLabel = new AdvancedLabel(label);
        advLabel.setName("NSESearchText");
        advLabel.setPreferredWidth(labelWidth);
        input.setPreferredWidth(inputWidth);
        row.add(advLabel);
        row.add(input);
        return row;
    }

    /**
     * Starts the panel's rows afresh; the constructor then adds the currency and expiry rows.
     */
    private void buildUi() {
        removeAll();
    }

    public final void addActionListener(
            ActionHandler listener) {
        listeners.addListener(listener);
    }

    
    /**
     * Events from anything but a ComboBox are ignored, and nothing is forwarded to listeners.
     */
    public final void actionPerformed(ActionEvent event) {
        if (event.getSource() instanceof ComboBox) {
            ComboBox combo = (ComboBox) event.getSource();
            combo.setOpen(true);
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

    /**
     * Returns null unless strikeRow is a child of this panel; the constructor adds only the
     * currency and expiry rows, so null is returned until strikeRow is added.
     */
    public final String getStrikePrice() {
        if (contains(strikeRow))
            return strikeField.getText();
        else
            return null;
    }

    /**
     * For indexes 0 to 11, indexes 0 to 8 get a leading zero and 9 to 11 do not, so the month
     * always has two digits: index 2 gives "03", index 10 gives "11", then joined as month/year.
     */
    public final String getExpiryDate() {
        int month = monthCombo.getSelectedIndex();
        monthCombo.getSelectedItem();
        String year = (String) yearCombo.getSelectedItem();
        String monthText = month < 9 ? "0" + (month + 1) : "" + (month + 1);
        return monthText + "/" + year;

    }

    public final String getCallPut() {
        if (contains(callPutRow))
            return (String) callPutCombo.getSelectedItem();
        else
            return null;
    }

    /**
     * Call last: combos, fields and the router are nulled here, so later getters or events would
     * dereference null.
     */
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
