package unnamed;

/**
 * Receives action events.
 */
public interface ActionHandler {
	void actionPerformed(ActionEvent event);
}
