package unnamed;

/**
 * Button that keeps a checked flag, flipped on each activation.
 */
public final class CheckBoxField extends ActionButton {
    private boolean checked = false;

    public CheckBoxField(String text) {
        this(text, null);
    }

    public CheckBoxField() {
        this("");
    }

    private CheckBoxField(String text, ChartModel titleImage) {
        super(text, titleImage);
        this.setName("CheckBox");
    }

    /**
     * Returns the checked state.
     */
    public final boolean hasFocus() {
        return this.checked;
    }

    // toggles the check state when the box is pressed
    final void activate() {
        // The toggle happens only while pressable, and before the superclass activation, so
        // anything that activation triggers sees the new state.
        if (this.isPressable()) {
            CheckBoxField box = this;
            box.checked = !box.checked;
        }

        super.activate();
    }

    public final void paintTo(GraphicsContext g) {
        ComponentRegistry registry = ComponentRegistry.getInstance();
        registry.getRenderer().paintTrack(g, this);
    }

    protected final Size createRenderer() {
        ComponentRegistry registry = ComponentRegistry.getInstance();
        return registry.getRenderer().measureTrack(this);
    }

    protected final String describeState() {
        return (new StringBuffer()).append(super.describeState()).append(", selected = ").append(this.checked).toString();
    }

    final int computeTextWidth() {
        ComponentRegistry registry = ComponentRegistry.getInstance();
        final AbstractScrollableRenderer builder = registry.getRenderer();
        if (builder instanceof TabBuilder) {
            TabBuilder tabBuilder = (TabBuilder)builder;
            Object[] chartModels = null;
            if (chartModels != null) {
                final CheckBoxField checkBoxField = this;
                int i = checkBoxField.checked ? 1 : 0;
                return super.computeTextWidth() - ((ChartModel) chartModels[i]).getWidth();
            }
        }

        // The text width excludes the icon width plus padding.
        return super.computeTextWidth() - (this.getIconWidth() + this.getPadding());
    }
}
