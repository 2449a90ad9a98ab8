package unnamed;

/**
 * Told when a component gains or loses the focus.
 */
public interface VisibilityListener {
	void focusGained(Component c);

	void focusLost(Component c);
}
