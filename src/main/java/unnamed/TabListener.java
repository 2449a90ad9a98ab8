package unnamed;

/**
 * Receives answers to place by tab name, optionally with a field name.
 */
public interface TabListener {
	void addNamedComponent(
		String tabName,
		Answer component);

	void addComponent(Answer component);

	void addLabeledItem(
		String tabName,
		String fieldName,
		AnswerTable component);
}
