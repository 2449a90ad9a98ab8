package unnamed;

/**
 * Receives the new width and height.
 */
public interface SizeChangeListener {
	void onSizeChanged(int w, int h);
}
