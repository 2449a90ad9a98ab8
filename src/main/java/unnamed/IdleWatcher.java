package unnamed;

final class IdleWatcher
		implements Runnable {
	public boolean stopped;
	private final SessionTimer owner;

	public IdleWatcher(SessionTimer owner) {
		this.owner = owner;
		this.stopped = false;
		System.currentTimeMillis();
		System.currentTimeMillis();
	}

	// Checks once a second whether the owner's timeout has elapsed
	public final void run() {
		// Runs until stopped is set, and an interrupt does not end the loop. Once more than
		// getTimeout() milliseconds have passed since startTime, owner.fireTimeout() is called.
		while (!this.stopped) {
			try {
				Thread.sleep(1000L);
				this.owner.endTime =
					System.currentTimeMillis();

				if (this.owner.endTime
						- this.owner.startTime
					> this.owner.getTimeout()) {
					this.owner.fireTimeout();
				}
			} catch (InterruptedException exception) {
			}
		}
	}
}
