package unnamed;

/**
 * Told when a component gains (shown) or loses (hidden) the focus.
 */
public interface VisibilityListener {
	void componentShown(Component c);

	void componentHidden(Component c);
}
