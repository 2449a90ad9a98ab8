/*
 * Holds one component's cell placement for a table layout: row, column, spans, alignments and
 * width and height percentages. Apart from setWidthPercent, all access goes through static
 * package-level accessors that take the state as their first argument. Only the component, row,
 * column and width have setters.
 */
package unnamed;

public final class ChartState {
    private Component component;
    /**
     * Row, column and alignments start at -1, below any valid array index.
     */
    private int     row             = -1;
    private int     column          = -1;
    /**
     * The width and height percentages are read from TableLayout's defaults once, at creation;
     * only the width can change later, through setWidthPercent.
     */
    private int     widthPercent    = TableLayout.getDefaultWidthPercent();
    private int     heightPercent   = TableLayout.getDefaultHeightPercent();
    /**
     * Spans start at 1 and alignments at -1, and no setter here changes them, so they keep these
     * values.
     */
    private int     columnSpan      = 1;
    private int     rowSpan         = 1;
    private int     horizontalAlign = -1;
    private int     verticalAlign   = -1;

    public final void setWidthPercent(int percent) {
        widthPercent = percent;
    }

    static Component getComponent(ChartState state) {
        return state.component;
    }

    static int getColumnSpan(ChartState state) {
        return state.columnSpan;
    }

    static int getRowSpan(ChartState state) {
        return state.rowSpan;
    }

    static int getHorizontalAlign(ChartState state) {
        return state.horizontalAlign;
    }

    static int getVerticalAlign(ChartState state) {
        return state.verticalAlign;
    }

    static int getWidthPercent(ChartState state) {
        return state.widthPercent;
    }

    static int getHeightPercent(ChartState state) {
        return state.heightPercent;
    }

    static int getRow(ChartState state) {
        return state.row;
    }

    /**
     * Each static setter returns the value it stores, so a caller can assign and use it in one
     * expression.
     */
    static int setRow(ChartState state, int row) {
        state.row = row;
        return row;
    }

    static int getColumn(ChartState state) {
        return state.column;
    }

    static int setColumn(ChartState state, int column) {
        state.column = column;
        return column;
    }

    static Component setComponent(ChartState state, Component component) {
        state.component = component;
        return component;
    }

}
