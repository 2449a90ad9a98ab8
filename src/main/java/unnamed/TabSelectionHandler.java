/*
 * When the tab bar's selection moves, looks up the item at the new index and its mapped component,
 * and makes that component the content panel's only child. A null item or unmapped component
 * leaves the content unchanged.
 */
package unnamed;

/**
 * Shows the content of the newly selected tab of a TabbedPane.
 */
final class TabSelectionHandler implements SizeChangeListener {
    private final TabbedPane pane;

    TabSelectionHandler(TabbedPane pane) {
        this.pane = pane;
    }

    public final void selectionChanged(int oldIndex, int newIndex) {
        Object key = TabbedPane.getTabBar(this.pane).getModel().getItem(newIndex);
        if (key == null) {
            return;
        }
        Component next = (Component) TabbedPane.getTabComponents(this.pane).get(key);
        if (next != null) {
            Panel content = TabbedPane.getTabContent(this.pane);
            // Emptying the panel first means the new component is the only child left under Center
            // before the pane is laid out again.
            content.removeAll();
            content.add("Center", next);
            this.pane.revalidate();
        }
    }
}
