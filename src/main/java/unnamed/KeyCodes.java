package unnamed;

/**
 * Device key codes, filled by DisplayLoop.initialize from the engine.
 */
public final class KeyCodes {
	public static int softLeftKey;
	public static int softRightKey;
	public static int altKey;
	public static int fireKey;
	public static int backKey;
	public static int clearKey;

	private KeyCodes() {
	}
}
