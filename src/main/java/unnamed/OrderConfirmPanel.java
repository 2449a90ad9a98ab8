/*
 * Each setRows call throws away the earlier rows and builds the table again from a two-dimensional
 * string array, one row per non-null entry, then lays itself out once more. Listeners added here
 * are kept in a CommandRouter.
 */
package unnamed;

/**
 * The order confirmation table: one row of four cells (label, value, label, value) per entry.
 * A null row is left out.
 */
public final class OrderConfirmPanel extends Panel {
    private CommandRouter listeners = new CommandRouter();

    public OrderConfirmPanel() {
        setName("NSEOrderConfirm");
        setLayout(new StackLayout(2));
    }

    public final void setRows(String[][] rows) {
        removeAll();
        if (rows != null) {
            for (int r = 0; r < rows.length; r++) {
                if (rows[r] == null) {
                    continue;
                }
                Panel row = new Panel(new GridLayout(1, 4));
                for (int c = 0; c < 4; c++) {
                    // Short or partly null rows are padded: a row {"Qty", "10"} gives the cells
                    // "Qty", "10", "", "".
                    String text = c < rows[r].length && rows[r][c] != null ? rows[r][c] : "";
                    AdvancedLabel cell = new AdvancedLabel(text);
                    // Even columns (0 and 2) are styled as labels and odd columns as values.
                    cell.setName(c % 2 == 0 ? "NSEConfirmLabel" : "NSEConfirmValue");
                    row.add(cell);
                }
                add(row);
            }
        }
        // Run after all rows are added, so one layout pass covers the whole new table.
        revalidate();
    }

    public final void addListener(ActionHandler listener) {
        this.listeners.addListener(listener);
    }
}
