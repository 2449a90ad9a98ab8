package unnamed;

/**
 * The default list cell: a label showing the item's text, optionally numbered, in the selected or
 * the unselected style. A second label serves as the list's focus component.
 */
public class DefaultCellRenderer extends TextLabel implements ComponentFactory2 {
	private boolean numbered;
	private boolean selected;
	private final TextLabel focusComponent;

	public DefaultCellRenderer() {
		super("");
		setName("ListRenderer");
		focusComponent = new TextLabel("");
		focusComponent.setName("ListRendererFocus");
	}

	public final void setNumbered(boolean numbered) {
		this.numbered = numbered;
	}

	public final boolean isNumbered() {
		return numbered;
	}

	public Component createComponent(TabBar list, Object value, int index, boolean selected) {
		String text = value == null ? "" : value.toString();
		if (numbered) {
			text = (index + 1) + ". " + text;
		}
		this.selected = selected;
		setText(text);
		return this;
	}

	public Component getFocusComponent() {
		return focusComponent;
	}

	/**
	 * The selected style for the selected item, else the unselected one.
	 */
	public ArrowStyle getCurrentStyle() {
		return selected ? getSelectedStyle() : getDefaultStyle();
	}
}
