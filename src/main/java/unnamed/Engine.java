package unnamed;

import java.util.Vector;

/**
 * Platform back end behind DisplayLoop: the current form, the paint queue, key codes, display
 * metrics and native text input. The concrete engine also draws (Renderer).
 */
public abstract class Engine implements Renderer {
	private static Object displayLock;
	private FormHost form;
	private GraphicsContext context;
	private final Vector paintQueue = new Vector();

	static void bind(Object lock) {
		displayLock = lock;
	}

	static Object lock() {
		return displayLock;
	}

	static boolean isPrintable(char c) {
		return c >= 32 && c != 127;
	}

	abstract void initialize(Object midlet);

	abstract Object getTarget();

	void attach(GraphicsContext g) {
		context = g;
	}

	abstract int[] getSoftKeyCodes(int index);

	abstract int getFireKey();

	abstract int getBackKey();

	abstract int getClearKey();

	abstract int getDisplayWidth();

	abstract int getDisplayHeight();

	/**
	 * Number of colours of the display.
	 */
	abstract int getColorCount();

	abstract boolean hasPointerEvents();

	void vibrate(int ms) {
	}

	void flashBacklight(int ms) {
	}

	FormHost getForm() {
		return form;
	}

	void setForm(FormHost form) {
		this.form = form;
	}

	abstract void flush();

	/**
	 * Paints every queued listener on the screen context with the origin reset and the clip set to
	 * the whole canvas, then flushes once.
	 */
	void paintQueued() {
		DataListener[] tasks;
		synchronized (lock()) {
			int count = paintQueue.size();
			if (count == 0) {
				return;
			}
			tasks = new DataListener[count];
			paintQueue.copyInto(tasks);
			paintQueue.removeAllElements();
		}
		GraphicsContext g = context;
		for (int i = 0; i < tasks.length; i++) {
			g.translate(-g.getX(), -g.getY());
			g.setClip(0, 0, getDisplayWidth(), getDisplayHeight());
			tasks[i].paintOnScreen(g);
		}
		g.translate(-g.getX(), -g.getY());
		flush();
	}

	/**
	 * Queues a repaint of the listener; a listener already queued is not added twice.
	 */
	void repaint(DataListener task) {
		synchronized (lock()) {
			if (!paintQueue.contains(task)) {
				paintQueue.addElement(task);
			}
			lock().notify();
		}
	}

	boolean hasPendingPaints() {
		// Paints queued before the first form is set wait for it: nothing commits them earlier.
		return form != null && paintQueue.size() > 0;
	}

	abstract void showCanvas();

	abstract void editString(Component component, int maxSize, int constraints, String text);

	/**
	 * Minimise (pauseApp).
	 */
	abstract boolean minimize();

	/**
	 * Restore (startApp after a pause).
	 */
	abstract void restore();

	abstract int getGameAction(int keyCode);

	abstract int getFontSize();

	/**
	 * Speed from the ring buffer of samples: the newest sample is at writeIndex - 1, and filled
	 * samples are valid.
	 */
	float computeSpeed(float[] values, long[] times, int writeIndex, int filled) {
		if (filled < 2) {
			return 0;
		}
		int size = values.length;
		int last = (writeIndex - 1 + size) % size;
		int first = (writeIndex - filled + size) % size;
		long time = times[last] - times[first];
		if (time <= 0) {
			return 0;
		}
		return (values[last] - values[first]) / time;
	}
}
