package unnamed;

/**
 * A detail row: a label and its value side by side.
 */
public class BaseItem extends Panel {
	protected AdvancedLabel label;
	protected AdvancedLabel value;

	public BaseItem() {
		super(new TableLayout(1, 2));
		label = new AdvancedLabel("");
		value = new AdvancedLabel("");
		label.setName("DetailLabel");
		value.setName("DetailValue");
		add(label);
		add(value);
	}

	public void setDetail(String name, String text) {
		label.setText(name);
		value.setText(text == null ? "" : text);
		invalidate();
	}

	protected void refresh() {
		super.refresh();
	}
}
