package unnamed;

/**
 * Told when the item at index of a list model changes (kind 1 added, 0 removed).
 */
public interface ResizeListener {
	void onResize(int index, int kind);
}
