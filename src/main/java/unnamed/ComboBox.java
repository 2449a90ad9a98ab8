/*
 * A drop-down selector built on TabBar. FIRE or a click opens a dialog holding a new TabBar that
 * shares this box's model, renderer, gap, orientation and listeners, placed above or below the
 * box, and a cancelled dialog restores the earlier selection. Names flow down to the renderer and
 * focus components with "Item" and "Focus" suffixes. Painting and preferred size are left to the
 * look and feel.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

public final class ComboBox extends TabBar {
    /**
     * Each instance copies this default in its constructor, so changing it later affects only
     * combo boxes created afterwards.
     */
    private static boolean includeSelectCancelByDefault = true;
    private boolean includeSelectCancel;

    public ComboBox(Object[] values) {
        this(new ItemList(values));
    }

    public ComboBox() {
        this(new ItemList());
    }

    /**
     * Both public constructors end here; the renderer and focus are then named "ComboBoxItem" and
     * "ComboBoxFocus", as setName would do for the name "ComboBox".
     */
    private ComboBox(ItemList list) {
        super(list);
        this.includeSelectCancel = ComboBox.includeSelectCancelByDefault;
        super.setName("ComboBox");
        ((DefaultCellRenderer)super.getRenderer()).setNumbered(false);
        this.setInputOnFocus(false);
        this.setScrollVisible(false);
        this.setFixedSelection(1);
        ComponentFactory2 renderer = this.getRenderer();
        if(renderer instanceof Component) {
            ((Component)this.getRenderer()).setName("ComboBoxItem");
        }

        Component focus = this.getRenderer().getFocusComponent();
        if(focus != null) {
            focus.setName("ComboBoxFocus");
        }

    }

    /**
     * Renames the renderer and focus component to match, so "Country" gives "CountryItem" and
     * "CountryFocus"; showPopup also builds "Popup" and "List" names from this name.
     */
    public final void setName(String name) {
        super.setName(name);
        ComponentFactory2 renderer = this.getRenderer();
        if(renderer instanceof Component) {
            ((Component)this.getRenderer()).setName(name + "Item");
        }

        Component focus = this.getRenderer().getFocusComponent();
        if(focus != null) {
            focus.setName(name + "Focus");
        }

    }

    protected final void onDeactivate() {
    }

    protected final Bounds createItemView() {
        return this.getBounds();
    }

    /**
     * Both selection methods pass false to the superclass, so selecting never asks for a scroll.
     */
    public final void selectIndex(int i) {
        super.setSelectedIndex(i, false);
    }

    public final void setSelectedIndex(int i, boolean scroll) {
        super.setSelectedIndex(i, false);
    }

    public final void onBoundsChange(int[] first, int[] second) {
    }

    public final void onRepaintRegion(int[] first, int[] second) {
    }

    /**
     * The popup list gets this box's listeners and a back link through comboOwner, so a pick in
     * the popup reaches the same handlers as the box.
     */
    protected final void showPopup() {
        BaseDialog dialog = new BaseDialog(this.getName() + "Popup", "");
        dialog.setTransitionIn(Animator.createTransition());
        dialog.setTransitionOut(Animator.createTransition());
        dialog.setLayout(new EmptyLayout());
        TabBar list = new TabBar(this.getModel());
        list.setOrientation(this.getOrientation());
        list.setFixedSelection(this.getFixedSelection());
        list.setRenderer(this.getRenderer());
        list.setItemGap(this.getItemGap());
        list.setName(this.getName() + "List");
        list.listeners = listeners;
        list.comboOwner = this;
        dialog.add("Center", list);
        FormHost form = this.getHost();
        list.getSelectedStyle().setBorder(null);
        ArrowStyle style = dialog.getContentPane().getStyle();
        // Width is the wider of the box and the list, plus the vertical bar width, capped at the
        // content pane width; box 100, list 80, bar 6 and pane 120 give 106.
        int popupWidth = Math.max(this.getWidth(), list.getPreferredWidth());
        popupWidth = Math.min(popupWidth + ComponentRegistry.getInstance().getLookAndFeel().getVerticalBarWidth(), form.getContentPane().getWidth());
        int popupHeight = dialog.getContentPane().getPreferredHeight() + style.getPadding(false, 0) + style.getPadding(false, 2);
        int bottom = 0;
        int absY = this.getAbsoluteY();
        int formHeight = form.getHeight();
        // With more than one soft button, the soft-button bar's height and its margins at sides 0
        // and 2 are taken off the usable height.
        if(form.getSoftButtonCount() > 1) {
            Component softButtonParent = form.getSoftButton(0).getParent();
            formHeight -= softButtonParent.getHeight();
            style = softButtonParent.getStyle();
            formHeight -= style.getMargin(0) + style.getMargin(2);
        }

        // open above the combo box when it sits in the lower half of the form
        int top;
        // With form height 300 and popup height 100, a box at y 200 is below 150, so bottom is 100
        // and top is 100; at y 50 with height 20, top is 70 and bottom 130.
        if(popupHeight < formHeight) {
            if(absY > formHeight / 2) {
                bottom = formHeight - absY;
                top = absY - popupHeight;
            } else {
                top = absY + this.getHeight();
                bottom = formHeight - top - popupHeight;
            }
        } else {
            top = 0;
        }

        int left = this.getAbsoluteX();
        int right;
        // Right is the room left after the popup; if it is negative the popup shifts left by that
        // much, so form width 240, left 180 and width 100 give left 140, right 0.
        if((right = form.getWidth() - left - popupWidth) < 0) {
            left += right;
            right = 0;
        }

        list.closeOnSelect = true;
        dialog.setBackCommand(dialog.getCancelCommand());
        dialog.setAutoDispose(false);
        // The order in which select and cancel are added depends on whether the display loop's
        // service is active.
        if(includeSelectCancel) {
            if(DisplayLoop.getInstance().isServiceActive()) {
                dialog.addCommand(dialog.getSelectCommand());
                dialog.addCommand(dialog.getCancelCommand());
            } else {
                dialog.addCommand(dialog.getCancelCommand());
                dialog.addCommand(dialog.getSelectCommand());
            }
        }

        // The current index is saved before the dialog opens so that cancelling can put it back.
        int selected = this.getSelectedIndex();
        int tint = form.getTintColor();
        form.setTintColor(0);
        FormHost.orientationAwarePopup = includeSelectCancel;
        // Negative offsets are clamped to 0; the tint and the static popup flag are set just for
        // this call and reset right after, since the result is read once it returns.
        ActionButton2 result = dialog.showAt(Math.max(top, 0), Math.max(bottom, 0), Math.max(left, 0), Math.max(right, 0), false, true);
        FormHost.orientationAwarePopup = false;
        form.setTintColor(tint);
        if(result == dialog.getCancelCommand()) {
            super.setSelectedIndex(selected, false);
        }

    }

    /**
     * Only the FIRE game action opens the popup; any other key goes to the normal list key
     * handling.
     */
    public final void handleKey(int key) {
        if(DisplayLoop.getInstance().getGameAction(key) == Canvas.FIRE) {
            this.showPopup();
        } else {
            super.processKey(key);
        }

    }

    public final void onPress(int x, int y) {
    }

    /**
     * Press does nothing; a click opens the popup only while the box is enabled.
     */
    public final void onClick(int x, int y) {
        if(this.isEnabled()) {
            this.showPopup();
        }

    }

    /**
     * Layout is ensured first so the look and feel paints with current bounds.
     */
    public final void paint(GraphicsContext graphics) {
        TabBuilder builder = ComponentRegistry.getInstance().getLookAndFeel();
        this.ensureLayout();
        builder.paintComboBox(graphics, this);
    }

    protected final Size computePreferredSize() {
        return ComponentRegistry.getInstance().getLookAndFeel().measureComboBox(this);
    }

    public final int getDisplayMode() {
        return 2;
    }
}
