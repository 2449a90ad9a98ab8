/*
 * Check box built on ActionButton: each press of an enabled box flips a checked flag before the
 * normal button activation runs. Painting and sizing are left to the current look and feel's
 * check-box routines.
 */
package unnamed;

public final class CheckBoxField extends ActionButton {
    private boolean checked = false;

    public CheckBoxField(String text) {
        this(text, null);
    }

    public CheckBoxField() {
        this("");
    }

    private CheckBoxField(String text, ChartModel icon) {
        super(text, icon);
        this.setName("CheckBox");
    }

    /**
     * Returns the checked flag that activate toggles.
     */
    public final boolean hasFocus() {
        return this.checked;
    }

    // toggles the check state when the box is pressed
    final void activate() {
        // The flag is flipped before super.activate, so whatever that call triggers already sees
        // the new state; a disabled box still runs super.activate but keeps its state.
        if (this.isEnabled()) {
            this.checked = !this.checked;
        }

        super.activate();
    }

    public final void paintTo(GraphicsContext g) {
        ComponentRegistry.getInstance().getLookAndFeel().paintCheckBox(g, this);
    }

    protected final Size measureContent() {
        return ComponentRegistry.getInstance().getLookAndFeel().measureCheckBox(this);
    }

    protected final String describeState() {
        return super.describeState() + ", selected = " + this.checked;
    }

    final int computeTextWidth() {
        final AbstractScrollableRenderer builder = ComponentRegistry.getInstance().getLookAndFeel();
        if (builder instanceof TabBuilder) {
            TabBuilder tabBuilder = (TabBuilder)builder;
            Object[] chartModels = null;
            if (chartModels != null) {
                int i = this.checked ? 1 : 0;
                return super.computeTextWidth() - ((ChartModel) chartModels[i]).getWidth();
            }
        }

        // The inherited text width shrinks by the icon width plus padding to leave room for the
        // box.
        return super.computeTextWidth() - (this.getIconWidth() + this.getPadding());
    }
}
