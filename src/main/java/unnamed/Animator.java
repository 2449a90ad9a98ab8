package unnamed;

/**
 * Factory of screen transitions. The transitions it makes are empty: they end at once, so the
 * end screen is activated on the next pass.
 */
public final class Animator extends Connector2 {
	private static Animator defaultTransition;

	private Animator() {
	}

	public static Connector2 createTransition() {
		return new Animator();
	}

	/**
	 * The default form transition for the look and feel.
	 */
	public static Connector2 getDefault() {
		if (defaultTransition == null) {
			defaultTransition = new Animator();
		}
		return defaultTransition;
	}

	/**
	 * A transition of the given length (empty here, like every transition of this factory).
	 */
	public static Connector2 createTransition(int ms) {
		return new Animator();
	}

	/**
	 * A fresh copy, so a queued transition never shares its endpoints with another.
	 */
	public final Connector2 copy(boolean reverse) {
		return new Animator();
	}

	public final boolean animate() {
		return false;
	}

	public final void paintOnScreen(GraphicsContext context) {
	}
}
