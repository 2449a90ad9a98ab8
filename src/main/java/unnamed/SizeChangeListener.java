package unnamed;

/**
 * Told the old and the new selected index when the selection changes.
 */
public interface SizeChangeListener {
	void selectionChanged(int oldIndex, int newIndex);
}
