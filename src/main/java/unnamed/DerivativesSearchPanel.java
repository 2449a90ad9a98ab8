/*
 * Builds the derivatives search form as rows of label and input, stacked vertically. The
 * instrument combo is the only input this panel listens to: each change rebuilds the row list,
 * adding the strike and call/put rows only for the two option codes. The getters read the current
 * inputs, and the strike and call/put getters return null while their rows are hidden. dispose
 * clears the combo models and drops the references, so nothing may be called on the panel after
 * it.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;
import javax.microedition.lcdui.TextField;

/**
 * Search form for futures and options on stocks and indices: stock name, instrument, expiry
 * month and year, and for options the strike price and call/put.
 */
public final class DerivativesSearchPanel extends Panel implements ActionHandler {
    private String[] months;
    private String[] years;
    private CommandRouter listeners;
    private InputField stockField;
    private InputField strikeField;
    private ComboBox instrumentCombo;
    private ComboBox monthCombo;
    private ComboBox yearCombo;
    private ComboBox callPutCombo;
    private Panel stockRow;
    private Panel instrumentRow;
    private Panel expiryRow;
    private Panel strikeRow;
    private Panel callPutRow;

    public DerivativesSearchPanel() {
        setName("NSEDerivativeSearch");
        setLayout(new StackLayout(2));
        setFocusable(false);
        setOpaque(true);
        this.listeners = new CommandRouter();
        this.months = new String[] { "Jan", "Feb", "Mar", "April", "May", "June",
                "July", "Aug", "Sept", "Oct", "Nov", "Dec" };
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        // The year choices are the current calendar year and the two years after it, as strings.
        this.years = new String[] { "" + year, "" + (year + 1), "" + (year + 2) };
        ContractCatalog catalog = new ContractCatalog();
        this.instrumentCombo = new ComboBox(new ListItem[] { catalog.indexFutures, catalog.stockFutures,
                catalog.stockOptions, catalog.indexOptions });
        this.monthCombo = new ComboBox(this.months);
        this.yearCombo = new ComboBox(this.years);
        this.callPutCombo = new ComboBox(new String[] { "call", "put" });
        // Small screens get TradePanels; the strike takes a decimal point.
        if (ScreenManager.isLargeScreen()) {
            this.stockField = new InputField();
            this.strikeField = new InputField();
        } else {
            this.stockField = new TradePanel();
            TradePanel strikeInput = new TradePanel();
            strikeInput.setInputMode("123.");
            this.strikeField = strikeInput;
        }
        this.stockField.setText("");
        this.strikeField.setText("");
        this.strikeField.setConstraints(TextField.DECIMAL);
        // Calendar.MONTH is 0-based and so matches the index into months, with 0 being "Jan". The
        // combo therefore opens on the current month.
        this.monthCombo.setSelectedIndex(month, true);

        this.stockRow = createLabeledRow("Stock Name", this.stockField);
        this.instrumentRow = createLabeledRow("Instrument Type", this.instrumentCombo);
        this.expiryRow = createLabeledRow("Expiry Date", this.monthCombo);
        // Each expiry combo gets 30% of the display width, so together they fill the 60% that
        // createLabeledRow gives an input. On a 240-pixel display each combo is 72 wide.
        int comboWidth = (int) (0.3F * DisplayLoop.getInstance().getDisplayWidth());
        Panel expiryPair = new Panel(new GridLayout(1, 2));
        // createLabeledRow put the month combo straight into the row. It is moved into a
        // one-by-two grid beside the year combo, and the row ends up holding the label and the
        // grid. The width set at 1276 overrides the 60% given during row creation.
        this.expiryRow.remove(this.monthCombo);
        expiryPair.add(this.monthCombo);
        expiryPair.add(this.yearCombo);
        this.monthCombo.setPreferredWidth(comboWidth);
        this.yearCombo.setPreferredWidth(comboWidth);
        this.expiryRow.add(expiryPair);
        this.strikeRow = createLabeledRow("Strike Price", this.strikeField);
        this.callPutRow = createLabeledRow("Call/Put", this.callPutCombo);

        this.instrumentCombo.addActionListener(this);
        // This first call makes the shown rows match the instrument that is selected at start.
        updateRows();
    }

    /**
     * A label and an input split 40/60 across the canvas, as on the currency tab.
     */
    private static Panel createLabeledRow(String label, Component input) {
        // The int casts truncate. On a 240-pixel display the label is 96 wide and the input 144
        // wide.
        int totalWidth = DisplayLoop.getInstance().getDisplayWidth();
        Panel row = new Panel(new StackLayout(1));
        AdvancedLabel text = new AdvancedLabel(label);
        text.setName("NSESearchText");
        text.setPreferredWidth((int) (0.4F * totalWidth));
        input.setPreferredWidth((int) (0.6F * totalWidth));
        row.add(text);
        row.add(input);
        return row;
    }

    private boolean isOption() {
        String code = getInstrumentType();
        // Only these two codes count as options. A null code from an empty selection gives false,
        // so the form then shows the futures rows.
        return "OS".equals(code) || "OI".equals(code);
    }

    /**
     * Options show the strike and call/put rows, futures do not.
     */
    private void updateRows() {
        // Clearing and re-adding every row keeps them in a fixed order whichever instrument is
        // chosen. revalidate then lays out the tree again from the top and repaints.
        removeAll();
        add(this.stockRow);
        add(this.instrumentRow);
        add(this.expiryRow);
        if (isOption()) {
            add(this.strikeRow);
            add(this.callPutRow);
        }
        revalidate();
    }

    public final void addListener(ActionHandler listener) {
        this.listeners.addListener(listener);
    }

    /**
     * A new instrument choice changes the rows shown.
     */
    public final void actionPerformed(ActionEvent event) {
        if (event.getSource() == this.instrumentCombo) {
            updateRows();
        }
    }

    public final String getStockName() {
        return this.stockField.getText();
    }

    public final String getInstrumentType() {
        ListItem item = (ListItem) this.instrumentCombo.getSelectedItem();
        return item == null ? null : item.getCode();
    }

    /**
     * The expiry as MM/yyyy, e.g. "09/2010".
     */
    public final String getExpiryDate() {
        int month = this.monthCombo.getSelectedIndex();
        // The 0-based index becomes a two-digit month: index 8 gives "09", index 9 gives "10" and
        // index 11 gives "12".
        String monthStr = month < 9 ? "0" + (month + 1) : "" + (month + 1);
        return monthStr + "/" + (String) this.yearCombo.getSelectedItem();
    }

    /**
     * Null while the strike row is not shown.
     */
    public final String getStrikePrice() {
        // contains checks the rows updateRows last added, so the answer follows the current
        // instrument choice.
        return contains(this.strikeRow) ? this.strikeField.getText() : null;
    }

    /**
     * Null while the call/put row is not shown.
     */
    public final String getCallPut() {
        return contains(this.callPutRow) ? (String) this.callPutCombo.getSelectedItem() : null;
    }

    /**
     * Drops the models and references; the panel cannot be used afterwards.
     */
    public final void dispose() {
        // Only the models and references are dropped. The rows stay attached as children, and the
        // getters fail afterwards because the fields they read are null.
        this.monthCombo.setModel((ItemList) null);
        this.yearCombo.setModel((ItemList) null);
        this.instrumentCombo.setModel((ItemList) null);
        this.callPutCombo.setModel((ItemList) null);
        this.listeners = null;
        this.stockField = null;
        this.strikeField = null;
        this.stockRow = null;
        this.instrumentRow = null;
        this.expiryRow = null;
        this.strikeRow = null;
        this.callPutRow = null;
    }
}
