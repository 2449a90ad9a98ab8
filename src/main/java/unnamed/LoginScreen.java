/*
 * A two-column panel that pairs a "Login Page" label with a Customer/Guest selector. Any selection
 * change is re-sent to registered handlers as a new event from this panel: id 301 for index 0
 * (Customer) and 302 for any other index. setMode lets callers preselect an entry by index and
 * logs the outcome. dispose drops every reference and has to come last.
 */
package unnamed;

public final class LoginScreen
        extends Panel implements ActionHandler {
    private CommandRouter listeners = new CommandRouter();


    private AdvancedLabel loginPage;
    protected ComboBox modeSelector;

    public LoginScreen() {

        this.setName("KUSULoginMode");

        this.setLayout(new GridLayout(1, 2));

        this.loginPage = new AdvancedLabel("Login Page");
        this.modeSelector =
                new ComboBox(new String[]{"Customer", "Guest"});

        loginPage.setName("KUSULoginLabel");

        // Registering this panel as the selector's listener routes every selection change through
        // actionPerformed.
        modeSelector.addActionListener(this);

        this.add(loginPage);
        this.add(modeSelector);

        // Both children get equal insets on all four sides, scaled through scaledMargin(2).
        loginPage.getStyle().setMargins(
                ScreenManager.
                        scaledMargin(2),
                ScreenManager.
                        scaledMargin(2),
                ScreenManager.
                        scaledMargin(2),
                ScreenManager.
                        scaledMargin(2));
        modeSelector.getStyle().setMargins(
                ScreenManager.
                        scaledMargin(2),
                ScreenManager.
                        scaledMargin(2),
                ScreenManager.
                        scaledMargin(2),
                ScreenManager.
                        scaledMargin(2));


        // Revalidates once, after both children and their margins are in place, so the layout uses
        // the final insets.
        this.revalidate();
    }

    public final ItemList getModeSelector() {
        return modeSelector.getModel();
    }

    public final void addListener(ActionHandler listener) {
        listeners.addListener(listener);
    }

    /**
     * Reads the selector's current index rather than the incoming event; e.g. picking Guest (index
     * 1) dispatches id 302.
     */
    public final void actionPerformed(ActionEvent event) {
        if (modeSelector.getSelectedIndex() == 0) {
            listeners.dispatch(new ActionEvent(this, 301));
        } else {
            listeners.dispatch(new ActionEvent(this, 302));
        }
    }

    /**
     * Nulls every field, so any later call that uses modeSelector or listeners throws; call this
     * last.
     */
    public final void dispose() {
        loginPage = null;
        modeSelector = null;
        listeners = null;
        System.gc();

    }

    /**
     * Selects the entry at mode, then logs the requested index followed by the item and index
     * actually selected.
     */
    public final void setMode(int mode) {
        DebugLog.log("MODE::" + mode);
        modeSelector.selectIndex(mode);
        DebugLog.log("MODE::" +
                modeSelector.getSelectedItem());
        DebugLog.log("MODE::" +
                modeSelector.getSelectedIndex());
    }
}
