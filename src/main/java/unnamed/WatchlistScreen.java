package unnamed;

/**
 * Panel with a back button, an empty label and a symbol dropdown; clicks on either control are
 * re-fired to this screen's own listeners as event 156 (back) or 178 (symbol chosen).
 */
public final class WatchlistScreen extends Panel implements ActionHandler {

    private CommandRouter listeners;
    private NamedButton backButton;
    private TableLayout mainLayout;
    private ComboBox symbolList;
    private AdvancedLabel emptyLabel;
    private ChartState headerSpacer;
    private ChartState listSpacer;
    private ChartState labelSpacer;

    public WatchlistScreen() {
        this.listeners = new CommandRouter();

        this.setScrollable(false);
        this.setStyleId("WatchlistSymbolsTitle");
        this.setLayout(new StackLayout(2));

        this.mainLayout = new TableLayout(1, 3);
        final Panel content = new Panel(this.mainLayout);

        this.headerSpacer = TableLayout.newConstraints();
        this.labelSpacer = TableLayout.newConstraints();
        this.listSpacer = TableLayout.newConstraints();

        // The three widths add up to 100 across the table's three columns.
        this.headerSpacer.setWidth(60);
        this.labelSpacer.setWidth(30);
        this.listSpacer.setWidth(10);

        final ConfigManager configMgr = ConfigManager.getInstance();
        this.backButton = new NamedButton("Group 3", configMgr.settings.getImage("BackArrowTwo"));
        // A one-entry placeholder model keeps the dropdown valid until setPageList replaces it.
        this.symbolList = new ComboBox(new String[]{""});
        this.emptyLabel = new AdvancedLabel("");
        this.emptyLabel.setStyleId("EmptyLabel");

        this.backButton.setTextPosition(1);
        this.backButton.setScrollable(true);
        this.backButton.setAlignment(3);

        this.refreshLayout();

        this.backButton.addActionListener((ActionHandler) this);
        this.symbolList.addActionListener((ActionHandler) this);

        content.addComponent(this.headerSpacer, this.backButton);
        content.addComponent(this.listSpacer, this.emptyLabel);
        content.addComponent(this.labelSpacer, this.symbolList);

        this.add(content);

        // The dropdown stays hidden until setPageList supplies more than one item.
        this.symbolList.setVisible(false);

        this.layoutContainer();
        this.repaint();
    }

    private void refreshLayout() {
        this.revalidate();
        this.repaint();
    }

    public final void addActionListener(final ActionHandler listener) {
        this.listeners.addListener(listener);
    }

    public final void setBackLabel(final String label) {
        this.backButton.setText(label);
        this.refreshLayout();
    }

    public final void setPageList(final ItemList items) {
        DebugLog.log("setPageList::" + items.size());
        this.symbolList.setModel(items);
        // With zero or one item there is nothing to choose, so the dropdown is shown only from two
        // items up.
        this.symbolList.setVisible(items.size() > 1);
    }

    public final ItemList getPageList() {
        return (ItemList) this.symbolList.getModel();
    }

    public final String getSelectedSymbol() {
        return (String) this.symbolList.getSelectedItem();
    }

    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        // The two checks are independent, and a source matches at most one of them.
        if (actionEvent.getSource() == this.backButton) {
            this.listeners.fireEvent(new ActionEvent(this, 156));
        }

        if (actionEvent.getSource() == this.symbolList) {
            this.listeners.fireEvent(new ActionEvent(this, 178));
        }
    }
}
