/*
 * Wraps a MIDP GameCanvas that passes every key, pointer, size and visibility callback to static
 * GameApp handlers along with its owner. run blocks the calling thread until setRunning(true) is
 * called, waiting on the GameApp lock. commandAction closes the owner's text input box, passes the
 * typed text on when OK was chosen, and then releases that wait.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

final class GameCanvasScreen extends GameCanvas implements Runnable, CommandListener {


    /**
     * Cleared until setRunning(true); run waits as long as it is false.
     */
    private boolean running;
    private Graphics graphics;
    private final GameApp owner;

    public final void run() {
        // Waits at most 50 ms per round, so the loop checks the flag again even without a notify.
        while (!this.running) {
            synchronized (GameApp.lock()) {
                try {
                    GameApp.lock().wait(50L);
                } catch (java.lang.InterruptedException intEx) {
                    intEx.printStackTrace();
                }
            }
        }
    }

    /**
     * The flag is written before notify so that the woken run loop sees the new value and exits.
     */
    public final void setRunning(boolean running) {
        this.running = running;
        synchronized (GameApp.lock()) {
            GameApp.lock().notify();
        }
    }

    public final void commandAction(Command cmd, Displayable dpy) {
        // Acts only on commands from the owner's input box; the canvas is made current again
        // before the text is applied.
        if (dpy == this.owner.inputBox) {
            GameApp.display.setCurrent(GameApp.getCanvas(this.owner));
            if (cmd == GameApp.okCommand) {
                DisplayLoop.showText(this.owner.editedComponent, this.owner.inputBox.getString());
            }
            // The input box reference is cleared and the wait in run is released; a Cancel command
            // does the same, just without applying the text.
            this.owner.inputBox = null;
            ((GameCanvasScreen) GameApp.getCanvas(this.owner)).setRunning(true);
        }
    }

    GameCanvasScreen(final GameApp owner) {
        super(false);
        this.owner = owner;
    }

    public final Graphics getGraphics() {
        // Fetches the canvas graphics once and returns the cached instance on later calls.
        if (this.graphics == null) {
            this.graphics = super.getGraphics();
        }
        return this.graphics;
    }

    protected final void keyPressed(int keycode) {
        GameApp.handleKeyPressed(this.owner, keycode);
    }

    protected final void keyReleased(int keycode) {
        GameApp.handleKeyReleased(this.owner, keycode);
    }

    protected final void pointerDragged(int x, int y) {
        GameApp.handlePointerDragged(this.owner, x, y);
    }

    protected final void pointerPressed(int x, int y) {
        GameApp.handlePointerPressed(this.owner, x, y);
    }

    protected final void pointerReleased(int x, int y) {
        GameApp.handlePointerReleased(this.owner, x, y);
    }

    protected final void sizeChanged(int w, int h) {
        GameApp.handleSizeChanged(this.owner, w, h);
    }

    protected final void hideNotify() {
        GameApp.handleHideNotify(this.owner);
    }

    protected final void showNotify() {
        GameApp.handleShowNotify(this.owner);
    }
}
