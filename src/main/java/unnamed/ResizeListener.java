package unnamed;

/**
 * Listener for a change reported as two ints (index and kind, or width and height).
 */
public interface ResizeListener {
	void onResize(int a, int b);
}
