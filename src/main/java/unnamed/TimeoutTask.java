/*
 * Timer task that ends the owner's splash screen, then cancels the owner's timer so it fires no
 * more.
 */
package unnamed;

import java.util.TimerTask;

final class TimeoutTask extends TimerTask {

    private final SplashScreen owner;

    TimeoutTask(SplashScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.finishSplash();
        owner.timer.cancel();
    }
}
