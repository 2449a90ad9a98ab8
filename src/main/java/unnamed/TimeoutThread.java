/*
 * When run, reports a timeout error to the owner's handler, appending the owner's state value to
 * the code, then sets that state to -1.
 */
package unnamed;

final class TimeoutThread extends Thread {
    private final ThreadStartTask owner;

    TimeoutThread(ThreadStartTask owner) {
       super();
       this.owner = owner;
    }

    public final void run() {
       ThreadStartTask.getOwner(this.owner).onError("Sorry. Your request timed out. Please try again.(E40" + ThreadStartTask.getState(this.owner).value + ")", "0", null);
       ThreadStartTask.getState(this.owner).value = -1;
    }
}
