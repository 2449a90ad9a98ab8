/*
 * Lays out its three controls in one table row at 60%, 10% and 30% of the width. The page dropdown
 * starts hidden, and setPageList shows it only when there is more than one page to choose from.
 */
package unnamed;

/**
 * Panel with a back button, an empty label and a page dropdown; clicks on either control are
 * re-fired to this screen's own listeners as event 156 (back) or 178 (page chosen).
 */
public final class WatchlistScreen extends Panel implements ActionHandler {

    private CommandRouter listeners;
    private NamedButton backButton;
    private TableLayout mainLayout;
    private ComboBox pageNavigator;
    private AdvancedLabel emptyLabel;
    /**
     * buttonSpacer sizes the back button at 60%, labelSpacer the empty label at 10%, and
     * listSpacer the dropdown at 30%.
     */
    private ChartState buttonSpacer;
    private ChartState labelSpacer;
    private ChartState listSpacer;

    public WatchlistScreen() {
        this.listeners = new CommandRouter();

        this.setScrollable(false);
        this.setName("WatchlistSymbolsTitle");
        this.setLayout(new StackLayout(2));

        this.mainLayout = new TableLayout(1, 3);
        final Panel content = new Panel(this.mainLayout);

        this.buttonSpacer = TableLayout.newConstraints();
        this.listSpacer = TableLayout.newConstraints();
        this.labelSpacer = TableLayout.newConstraints();

        this.buttonSpacer.setWidthPercent(60);
        this.listSpacer.setWidthPercent(30);
        this.labelSpacer.setWidthPercent(10);

        final ConfigManager configMgr = ConfigManager.getInstance();
        this.backButton = new NamedButton("Group 3", configMgr.settings.getImage("BackArrowTwo"));
        // The dropdown starts with a single empty entry until setPageList supplies a model.
        this.pageNavigator = new ComboBox(new String[]{""});
        this.emptyLabel = new AdvancedLabel("");
        this.emptyLabel.setName("EmptyLabel");

        this.backButton.setTextPosition(1);
        this.backButton.setScrollable(true);
        this.backButton.setAlignment(3);

        this.refreshLayout();

        this.backButton.addActionListener(this);
        this.pageNavigator.addActionListener(this);

        content.add(this.buttonSpacer, this.backButton);
        content.add(this.labelSpacer, this.emptyLabel);
        content.add(this.listSpacer, this.pageNavigator);

        this.add(content);

        // Hidden until setPageList receives more than one item.
        this.pageNavigator.setVisible(false);

        this.doLayout();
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
        this.pageNavigator.setModel(items);
        // One page, or none, needs no navigation, so the dropdown shows only for two or more
        // items.
        this.pageNavigator.setVisible(items.size() > 1);
    }

    public final ItemList getPageList() {
        // The cast assumes the model is an ItemList, as setPageList sets it.
        return (ItemList) this.pageNavigator.getModel();
    }

    public final String getSelectedPage() {
        return (String) this.pageNavigator.getSelectedItem();
    }

    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        // Both checks run independently, and a source that is neither control dispatches nothing.
        if (actionEvent.getSource() == this.backButton) {
            this.listeners.dispatch(new ActionEvent(this, 156));
        }

        if (actionEvent.getSource() == this.pageNavigator) {
            this.listeners.dispatch(new ActionEvent(this, 178));
        }
    }
}
