/*
 * Runs once: reloads and saves the owner's data, requests garbage collection, then cancels the
 * owner's timer.
 */
package unnamed;

import java.util.TimerTask;

final class RefreshTask extends TimerTask {
	
	private final ScreenRefresher owner;

	RefreshTask(ScreenRefresher owner) {
		this.owner = owner;
	}

	public final void run() {
		owner.reloadData();
		owner.saveState();
		System.gc();
		owner.timer.cancel();
	}
}
