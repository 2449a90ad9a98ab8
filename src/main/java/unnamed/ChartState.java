package unnamed;

public final class ChartState {
    private Component source;
    /**
     * Indexes and selection bounds start at -1, below any valid array index.
     */
    private int     lastIndex     = -1;
    private int     firstIndex    = -1;
    /**
     * Width is read from getNextRow and height from getNextColumn once, at creation; only width
     * can change later, through setWidth.
     */
    private int     width         = TableLayout.getNextRow();
    private int     height        = TableLayout.getNextColumn();
    private int     scaleX        = 1;
    private int     scaleY        = 1;
    private int     selectedStart = -1;
    private int     selectedEnd   = -1;

    public final void setWidth(int anInt) {
        width = anInt;
    }

    static Component getSource(ChartState state) {
        return state.source;
    }

    static int getScaleX(ChartState state) {
        return state.scaleX;
    }

    static int getScaleY(ChartState state) {
        return state.scaleY;
    }

    static int getSelectedStart(ChartState state) {
        return state.selectedStart;
    }

    static int getSelectedEnd(ChartState state) {
        return state.selectedEnd;
    }

    static int getWidth(ChartState state) {
        return state.width;
    }

    static int getHeight(ChartState state) {
        return state.height;
    }

    static int getLastIndex(ChartState state) {
        return state.lastIndex;
    }

    /**
     * The static setters return the stored value so a caller can assign and use it in one
     * expression.
     */
    static int setLastIndex(ChartState state, int lastIndex) {
        state.lastIndex = lastIndex;
        return lastIndex;
    }

    static int getFirstIndex(ChartState state) {
        return state.firstIndex;
    }

    static int setFirstIndex(ChartState state, int firstIndex) {
        state.firstIndex = firstIndex;
        return firstIndex;
    }

    static Component setSource(ChartState state, Component source) {
        state.source = source;
        return source;
    }

}
