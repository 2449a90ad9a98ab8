/*
 * Keeps an ordered list of items over a Vector, together with a selected index and two listener
 * routers. addItem, insertItem and removeItem notify item listeners with the index and a kind;
 * setSelectedIndex notifies selection listeners with the old and the new index.
 */
package unnamed;

import java.util.Vector;

public class ItemList {

    private Vector items;
    private CommandRouter itemListeners = new CommandRouter();
    private CommandRouter selectionListeners = new CommandRouter();
    /**
     * Starts at 0 even when the list is empty; no method here checks it against the size.
     */
    private int selectedIndex = 0;

    public Object getItem(int index) {
        // Returns null for an out-of-range index instead of throwing.
        if (index >= size() || index < 0)
            return null;

        return items.elementAt(index);
    }

    public int size() {
        return items.size();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Fires even when the index is unchanged.
     */
    public void setSelectedIndex(int index) {
        int oldIndex = this.selectedIndex;
        this.selectedIndex = index;
        selectionListeners.fireSelectionChanged(oldIndex, selectedIndex);
    }


    public void addItemListener(ResizeListener listener) {
        itemListeners.addListener(listener);
    }

    public void removeItemListener(ResizeListener listener) {
        itemListeners.removeListener(listener);
    }

    public void addSelectionListener(SizeChangeListener listener) {
        selectionListeners.addListener(listener);
    }

    public void removeSelectionListener(SizeChangeListener listener) {
        selectionListeners.removeListener(listener);
    }

    public ItemList() {
        items = new Vector();
    }

    public ItemList(Vector items) {
        // Keeps the given Vector itself, so changes made through either reference show in both.
        this.items = items;
    }

    public ItemList(Object[] items) {
        this.items = toVector(items);
    }

    private static Vector toVector(Object items[]) {
        // A null array gives an empty list.
        if (items == null) {
            items = new Object[0];
        }
        Vector list = new Vector(items.length);
        for (int i = 0; i < items.length; i++) {
            list.addElement(items[i]);
        }
        return list;
    }

    public void addItem(Object item) {
        items.addElement(item);
        // Kind 1 means added, 0 means removed. The index passed is the added item's, as in
        // insertItem, e.g. 0 after adding to an empty list.
        fireItemChanged(1, items.size() - 1);
    }

    public void insertItem(Object item, int index) {
        // An index equal to the size appends; a larger one returns with no change and no event.
        if (index > items.size()) {
            return;
        }
        items.insertElementAt(item, index);
        fireItemChanged(1, index);
    }

    public void removeItem(int index) {
        // If out of range, return.
        if (index >= size() || index < 0)
            return;

        items.removeElementAt(index);

        // Removing index 3 selects 2 whatever was selected before, while removing index 0 leaves
        // the selection unchanged; the selection event fires before the item event.
        if (index != 0)
            setSelectedIndex(index - 1);

        fireItemChanged(0, index);
    }

    private void fireItemChanged(int kind, int index) {

        // The router receives the index first and the kind second.
        itemListeners.fire(index, kind);
    }


}
