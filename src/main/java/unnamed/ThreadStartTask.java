/*
 * A one-shot timer task: when it runs, it starts a maximum-priority TimeoutThread for a non-null
 * owner unless the shared IntHolder holds 9. It then cancels itself either way. Static getters let
 * the thread reach the shared state and owner.
 */
package unnamed;

import java.util.TimerTask;

final class ThreadStartTask extends TimerTask {
    private IntHolder state;
    private TabListener owner;

    public ThreadStartTask(TabListener owner, IntHolder state) {
        this.state = state;
        this.owner = owner;
    } // ThreadStartTask

    public final void run() {
        // The state is read when the timer fires, not at construction, so setting it to 9
        // beforehand suppresses the thread.
        if (state.value == 9) {
            // state 9: no thread is started
        } else {
            if (owner != null) {
                Thread thread = new TimeoutThread(this);
                thread.setPriority(Thread.MAX_PRIORITY);
                try {
                    Thread.yield();
                } catch (Exception e) {
                    // do nothing
                }
                thread.start();
            }
        }
        try {
            // Cancelling after either branch keeps a repeating schedule from running the task
            // again.
            cancel();
        } catch (Exception e) {
        }
    }

    static IntHolder getState(ThreadStartTask task) {
        return task.state;
    }

    static TabListener getOwner(ThreadStartTask task) {
        return task.owner;
    }
}
