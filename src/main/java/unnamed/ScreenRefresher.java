package unnamed;

import java.util.Timer;

/**
 * Owner of a RefreshTask: reloads its data and saves its state on each tick.
 */
public abstract class ScreenRefresher {
	protected Timer timer = new Timer();

	abstract void reloadData();

	abstract void saveState();
}
