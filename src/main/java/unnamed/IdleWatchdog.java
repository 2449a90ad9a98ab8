/*
 * A single shared watchdog that checks every ten seconds, on a maximum-priority thread, how long
 * it has been since the display loop's last event. Once that exceeds the timeout it sends an
 * ActionEvent with code 199 to its listeners and, as start always requests, ends the loop.
 */
package unnamed;

public final class IdleWatchdog implements Runnable {
    private boolean stopOnTimeout;
    private Thread thread;
    private boolean running;
    private CommandRouter listeners = new CommandRouter();
    /**
     * The default timeout is 15 × 60 × 1000 = 900000 ms, fifteen minutes.
     */
    private long timeoutMillis = 15L * 60L * 1000L;
    private static IdleWatchdog instance = null;

    public static IdleWatchdog getInstance() {
        if(instance == null) {
            instance = new IdleWatchdog();
        }

        return instance;
    }

    public final void addListener(ActionHandler listener) {
        this.listeners.addListener(listener);
    }

    public final void setTimeout(long millis) {
        this.timeoutMillis = millis;
    }

    /**
     * A new thread starts only when none exists or the last one has stopped; stop just clears the
     * flag, so the loop ends after its current sleep.
     */
    public final void start(boolean flag) {
        this.stopOnTimeout = true;
        if(this.thread == null) {
            this.running = true;
            this.thread = new Thread(this);
            this.thread.setPriority(Thread.MAX_PRIORITY);
            this.thread.start();
        } else if(!this.running) {
            this.running = true;
            this.thread = new Thread(this);
            this.thread.setPriority(Thread.MAX_PRIORITY);
            this.thread.start();
        }

    }

    public final void stop() {
        this.running = false;
    }

    public final void run() {
        while(this.running) {
            if(System.currentTimeMillis() - DisplayLoop.getLastEventTime() > this.timeoutMillis) {
                this.listeners.dispatch(new ActionEvent(this, 199));
                if(this.stopOnTimeout) {
                    this.running = false;
                    return;
                }
            }

            try {
                // The ten-second poll means a timeout can be reported up to ten seconds late; an
                // interrupt only cuts the sleep short.
                Thread.sleep(10000L);
            } catch (InterruptedException ex) {}
        }
    }
}
