package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * A scrolling list of the items of an ItemList. Each item is painted by the renderer's cell
 * component. Orientation 0 stacks the items in a column, 1 puts them in a row (the tab strip).
 * The fire key or a click on an item fires an ActionEvent to the listeners.
 */
public class TabBar extends Component {
    /** True while the cells are measured for the preferred size. */
    private boolean measuring;
    private ItemList model;
    private ComponentFactory2 renderer;
    private ViewAdapter adapter;
    // Shared by a ComboBox with its popup list.
    CommandRouter listeners = new CommandRouter();
    // Set on a combo's popup list; the popup closes itself once an item is chosen.
    ComboBox comboOwner;
    boolean closeOnSelect;
    private int orientation;
    private int fixedSelection;
    private int placement;
    private int itemGap = 1;
    private boolean inputOnFocus = true;
    private boolean scrollVisible = true;
    private boolean tabsVisible = true;
    private boolean wrapping;
    private int scrollOffset;

    public TabBar() {
        this(new ItemList());
    }

    public TabBar(ItemList model) {
        this.renderer = new DefaultCellRenderer();
        this.adapter = new ViewAdapter(this);
        setModel(model);
        setName("List");
        setFocusable(true);
    }

    // ----- model

    public ItemList getModel() {
        return this.model;
    }

    public void setModel(ItemList model) {
        if (this.model != null) {
            this.model.removeItemListener(this.adapter);
            this.model.removeSelectionListener(this.adapter);
        }
        this.model = model;
        if (model != null) {
            model.addItemListener(this.adapter);
            model.addSelectionListener(this.adapter);
        }
        this.scrollOffset = 0;
        setDirty(true);
        revalidate();
    }

    public final int getItemCount() {
        return this.model == null ? 0 : this.model.size();
    }

    /**
     * Called through ViewAdapter when an item is added (kind 1) or removed (kind 0).
     */
    public final void itemsChanged(int index, int kind) {
        int count = getItemCount();
        if (this.model != null && count > 0 && this.model.getSelectedIndex() >= count) {
            this.model.setSelectedIndex(count - 1);
        }
        setDirty(true);
        revalidate();
    }

    public final int getScrollOffset() {
        return this.scrollOffset;
    }

    public final void resetScroll() {
        this.scrollOffset = 0;
        setDirty(true);
        repaint();
    }

    // ----- selection

    public final int getSelectedIndex() {
        return this.model == null ? -1 : this.model.getSelectedIndex();
    }

    public final void setSelectedIndex(int index) {
        setSelectedIndex(index, true);
    }

    public void setSelectedIndex(int index, boolean scroll) {
        if (this.model == null) {
            return;
        }
        this.model.setSelectedIndex(index);
        if (scroll) {
            ensureSelectedVisible();
        }
        repaint();
    }

    public final Object getSelectedItem() {
        return this.model == null ? null : this.model.getItem(this.model.getSelectedIndex());
    }

    // ----- renderer

    public final ComponentFactory2 getRenderer() {
        return this.renderer;
    }

    public final void setRenderer(ComponentFactory2 renderer) {
        this.renderer = renderer;
        setDirty(true);
        repaint();
    }

    // ----- layout flags

    public final int getOrientation() {
        return this.orientation;
    }

    public final void setOrientation(int orientation) {
        this.orientation = orientation;
        setDirty(true);
    }

    public final int getFixedSelection() {
        return this.fixedSelection;
    }

    public final void setFixedSelection(int fixedSelection) {
        this.fixedSelection = fixedSelection;
    }

    public final void setPlacement(int placement) {
        this.placement = placement;
    }

    public final int getItemGap() {
        return this.itemGap;
    }

    public final void setItemGap(int gap) {
        this.itemGap = gap;
        setDirty(true);
    }

    public final void setInputOnFocus(boolean inputOnFocus) {
        this.inputOnFocus = inputOnFocus;
    }

    public final boolean isInputOnFocus() {
        return this.inputOnFocus;
    }

    public void setScrollVisible(boolean visible) {
        this.scrollVisible = visible;
    }

    /**
     * Cyclic navigation: moving past the last item goes to the first one and back.
     */
    public final void setWrapping(boolean wrapping) {
        this.wrapping = wrapping;
    }

    public final void setTabsVisible(boolean visible) {
        if (this.tabsVisible != visible) {
            this.tabsVisible = visible;
            setDirty(true);
            revalidate();
        }
    }

    public final boolean isTabsVisible() {
        return this.tabsVisible;
    }

    // ----- styles handed to the tab cells

    public final ArrowStyle getCellStyle() {
        return getStyle();
    }

    public final ArrowStyle getSelectedCellStyle() {
        return getSelectedStyle();
    }

    /**
     * The preferred size of the list, handed to the cell renderer. While the list measures its
     * cells (which ask for this size) it is the current size.
     */
    public final Size getListSize() {
        if (this.measuring) {
            return new Size(getWidth(), getHeight());
        }
        return getPreferredSize();
    }

    // ----- listeners

    public final void addActionListener(ActionHandler listener) {
        this.listeners.addListener(listener);
    }

    public final void removeActionListener(ActionHandler listener) {
        this.listeners.removeListener(listener);
    }

    public final void addTabListener(SizeChangeListener listener) {
        if (this.model != null) {
            this.model.addSelectionListener(listener);
        }
    }

    public final void removeTabListener(SizeChangeListener listener) {
        if (this.model != null) {
            this.model.removeSelectionListener(listener);
        }
    }

    /**
     * Tells the listeners that the selected item was chosen. A combo's popup list first closes
     * its dialog, so what the listeners show goes over the form underneath; the selection already
     * sits in the shared model.
     */
    protected void fireActionEvent() {
        if (this.closeOnSelect) {
            FormHost form = getHost();
            if (form instanceof BaseDialog) {
                ((BaseDialog) form).close();
            }
        }
        this.listeners.dispatch(new ActionEvent(this.comboOwner != null ? this.comboOwner : this));
    }

    // ----- cells and geometry

    private Component getCell(int index) {
        if (this.renderer == null || this.model == null) {
            return null;
        }
        boolean selected = index == this.model.getSelectedIndex();
        return this.renderer.createComponent(this, this.model.getItem(index), index, selected);
    }

    /**
     * Width of all items side by side (orientation 1) or of the widest item (orientation 0).
     */
    public final int getContentWidth() {
        if (!this.tabsVisible) {
            return 0;
        }
        int count = getItemCount();
        int w = 0;
        for (int i = 0; i < count; i++) {
            Component cell = getCell(i);
            if (cell == null) {
                continue;
            }
            if (this.orientation == 1) {
                w += cell.getPreferredWidth() + (i > 0 ? this.itemGap : 0);
            } else {
                w = Math.max(w, cell.getPreferredWidth());
            }
        }
        return w;
    }

    /**
     * Height of all items stacked (orientation 0) or of the tallest item (orientation 1).
     */
    public final int getContentHeight() {
        if (!this.tabsVisible) {
            return 0;
        }
        int count = getItemCount();
        int h = 0;
        for (int i = 0; i < count; i++) {
            Component cell = getCell(i);
            if (cell == null) {
                continue;
            }
            if (this.orientation == 1) {
                h = Math.max(h, cell.getPreferredHeight());
            } else {
                h += cell.getPreferredHeight() + (i > 0 ? this.itemGap : 0);
            }
        }
        return h;
    }

    protected Size computePreferredSize() {
        if (!this.tabsVisible) {
            return new Size(0, 0);
        }
        ArrowStyle style = getStyle();
        boolean nested = this.measuring;
        this.measuring = true;
        try {
            int w = getContentWidth() + style.getPadding(false, 1) + style.getPadding(false, 3);
            int h = getContentHeight() + style.getPadding(false, 0) + style.getPadding(false, 2);
            return new Size(w, h);
        } finally {
            this.measuring = nested;
        }
    }

    /**
     * Position and size of every item relative to the list's own top-left corner, before
     * scrolling: {x, y, width, height} each.
     */
    private int[][] getItemRects() {
        ArrowStyle style = getStyle();
        int left = style.getPadding(isRightToLeft(), 1);
        int top = style.getPadding(false, 0);
        int innerW = getWidth() - left - style.getPadding(isRightToLeft(), 3);
        int innerH = getHeight() - top - style.getPadding(false, 2);
        int count = getItemCount();
        int[][] rects = new int[count][];
        int pos = 0;
        for (int i = 0; i < count; i++) {
            Component cell = getCell(i);
            int size = cell == null ? 0 : (this.orientation == 1 ? cell.getPreferredWidth() : cell.getPreferredHeight());
            if (this.orientation == 1) {
                rects[i] = new int[] { left + pos, top, size, innerH };
            } else {
                rects[i] = new int[] { left, top + pos, innerW, size };
            }
            pos += size + this.itemGap;
        }
        return rects;
    }

    private int getViewLength() {
        ArrowStyle style = getStyle();
        if (this.orientation == 1) {
            return getWidth() - style.getPadding(false, 1) - style.getPadding(false, 3);
        }
        return getHeight() - style.getPadding(false, 0) - style.getPadding(false, 2);
    }

    /**
     * Scrolls so that the selected item lies inside the visible part of the list.
     */
    private void ensureSelectedVisible() {
        int selected = getSelectedIndex();
        if (selected < 0 || selected >= getItemCount()) {
            return;
        }
        int[] r = getItemRects()[selected];
        int start = this.orientation == 1 ? r[0] - getStyle().getPadding(false, 1) : r[1] - getStyle().getPadding(false, 0);
        int length = this.orientation == 1 ? r[2] : r[3];
        int view = getViewLength();
        if (view <= 0) {
            return;
        }
        if (start < this.scrollOffset) {
            this.scrollOffset = start;
        } else if (start + length > this.scrollOffset + view) {
            this.scrollOffset = start + length - view;
        }
        if (this.scrollOffset < 0) {
            this.scrollOffset = 0;
        }
    }

    /**
     * The item under the point (x, y), given in the list's own coordinates, or -1.
     */
    private int getItemAt(int x, int y) {
        int[][] rects = getItemRects();
        for (int i = 0; i < rects.length; i++) {
            int[] r = rects[i];
            int rx = r[0] - (this.orientation == 1 ? this.scrollOffset : 0);
            int ry = r[1] - (this.orientation == 1 ? 0 : this.scrollOffset);
            if (x >= rx && x < rx + r[2] && y >= ry && y < ry + r[3]) {
                return i;
            }
        }
        return -1;
    }

    public void paint(GraphicsContext g) {
        if (!this.tabsVisible) {
            return;
        }
        int count = getItemCount();
        if (count == 0) {
            return;
        }
        ensureSelectedVisible();
        int cx = g.getClipX();
        int cy = g.getClipY();
        int cw = g.getClipWidth();
        int ch = g.getClipHeight();
        g.clipRect(getX(), getY(), getWidth(), getHeight());
        int[][] rects = getItemRects();
        for (int i = 0; i < count && i < rects.length; i++) {
            int[] r = rects[i];
            int x = getX() + r[0] - (this.orientation == 1 ? this.scrollOffset : 0);
            int y = getY() + r[1] - (this.orientation == 1 ? 0 : this.scrollOffset);
            if (x > getX() + getWidth() || y > getY() + getHeight() || x + r[2] < getX() || y + r[3] < getY()) {
                continue;
            }
            Component cell = getCell(i);
            if (cell == null) {
                continue;
            }
            cell.setX(x);
            cell.setY(y);
            cell.setWidth(r[2]);
            cell.setHeight(r[3]);
            paintCell(g, cell);
        }
        g.setClip(cx, cy, cw, ch);
        if (this.scrollVisible && this.orientation == 0) {
            int content = getContentHeight();
            int view = getViewLength();
            if (content > view && view > 0) {
                ComponentRegistry.getInstance().getLookAndFeel().paintVerticalScrollBar(g, this,
                        (float) this.scrollOffset / content, (float) view / content);
            }
        }
    }

    /**
     * Paints a cell positioned in this list's coordinate space: its background and then its
     * content.
     */
    private static void paintCell(GraphicsContext g, Component cell) {
        cell.paintBackground(g);
        cell.paint(g);
    }

    // ----- input

    private void moveSelection(int step) {
        int count = getItemCount();
        if (count == 0) {
            return;
        }
        int index = getSelectedIndex() + step;
        if (index < 0) {
            index = this.wrapping ? count - 1 : 0;
        } else if (index >= count) {
            index = this.wrapping ? 0 : count - 1;
        }
        if (index != getSelectedIndex()) {
            setSelectedIndex(index, true);
        }
    }

    /**
     * While the list takes input on focus, it keeps the focus for the keys that move its
     * selection: left and right for a row, up and down for a column unless the selection is at
     * the end it moves towards.
     */
    boolean handlesNavigation(int gameAction) {
        if (!this.inputOnFocus || getItemCount() == 0) {
            return false;
        }
        if (this.orientation == 1) {
            return gameAction == Canvas.LEFT || gameAction == Canvas.RIGHT;
        }
        if (gameAction == Canvas.UP) {
            return this.wrapping || getSelectedIndex() > 0;
        }
        if (gameAction == Canvas.DOWN) {
            return this.wrapping || getSelectedIndex() < getItemCount() - 1;
        }
        return false;
    }

    /**
     * Up and down (left and right for a row) move the selection; fire chooses the selected item.
     * Other keys go on down the key chain.
     */
    public void processKey(int key) {
        int status = DisplayLoop.getInstance().getGameAction(key);
        if (status == Canvas.FIRE) {
            fireActionEvent();
            return;
        }
        if (this.inputOnFocus && getItemCount() > 0) {
            if (this.orientation == 1) {
                if (status == Canvas.LEFT) {
                    moveSelection(isRightToLeft() ? 1 : -1);
                    return;
                }
                if (status == Canvas.RIGHT) {
                    moveSelection(isRightToLeft() ? -1 : 1);
                    return;
                }
            } else {
                if (status == Canvas.UP) {
                    moveSelection(-1);
                    return;
                }
                if (status == Canvas.DOWN) {
                    moveSelection(1);
                    return;
                }
            }
        }
        super.processKey(key);
    }

    /**
     * A click on an item selects it and chooses it.
     */
    public void onClick(int x, int y) {
        int index = getItemAt(x - getAbsoluteX(), y - getAbsoluteY());
        if (index >= 0) {
            setSelectedIndex(index, true);
            fireActionEvent();
        }
    }
}
