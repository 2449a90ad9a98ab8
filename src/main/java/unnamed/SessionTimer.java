/*
 * A single shared timer that holds a 5000 ms timeout and an IdleWatcher; fireTimeout stops the
 * timer and then sends event 199 to its listeners.
 */
package unnamed;

public final class SessionTimer {

    private long timeoutMS;
    protected long startTime;
    protected long endTime;
    private CommandRouter listeners;
    private static SessionTimer instance;
    private boolean running;
    private IdleWatcher watchdog;

    private SessionTimer() {
        this.timeoutMS = 5000L;
        this.running = false;
        this.listeners = new CommandRouter();
        this.watchdog = new IdleWatcher(this);
    }

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static SessionTimer getInstance() {
        if (instance == null) {
            instance = new SessionTimer();
        }
        return instance;
    }

    public final void fireTimeout() {
        // Because the stop comes before the dispatch, listeners see the timer already stopped.
        this.stop();
        this.listeners.dispatch(new ActionEvent(this, 199));
    }

    public final void stop() {
        try {
            this.running = false;
            this.watchdog.stopped = true;
        } catch (final IllegalStateException ignored) {
        }
    }

    public final long getTimeout() {
        return this.timeoutMS;
    }

}
