/*
 * Runs a single event thread that turns key, pointer and resize callbacks into int-array commands,
 * queues them under the shared lock and replays them on the active screen. initialize must run
 * first: it creates the engine, reads soft-key codes into KeyCodes and starts the thread, whose
 * loop (runLoop) waits on lock until canSleep reports work. Each processCommands pass does one of
 * two things. It either plays one step of a queued screen transition, or it drains commands,
 * paints, fires key-repeat and long-press callbacks, and runs runnables posted by invokeLater.
 * setCurrent switches screens and queues transitions when the old or new screen defines one.
 */
package unnamed;

import java.io.InputStream;
import java.util.Vector;

public final class DisplayLoop {
	/**
	 * Time of the last user input command, returned by getLastEventTime; queueCommand leaves it
	 * alone for types 9 and 10 and for types of 1000 and above.
	 */
	private static long lastEventTime = System.currentTimeMillis();
	private GraphicsContext screenContext;
	private boolean pointerEvents;
	private boolean paused = false;
	/**
	 * Target frame period. processCommands waits this long minus the last frame's work time, and
	 * at least 1 ms.
	 */
	private int idleWaitMs = 30;
	private static final DisplayLoop instance = new DisplayLoop();
	/**
	 * Set by setSleepInterval; -1 or 0 means transition steps are not throttled.
	 */
	private static int sleepInterval = -1;
	private Engine engine;
	private boolean running = false;
	/**
	 * Runnables from invokeLater, appended under lock and run in order on the event thread by
	 * runPendingRunnables.
	 */
	private Vector pendingRunnables = new Vector();
	private Thread eventThread;
	/**
	 * Created lazily in setCurrent. It holds DataListener transitions, and only its head is
	 * played.
	 */
	private Vector transitionQueue;
	private boolean serviceActive = false;
	private boolean editingText;
	/**
	 * Monitor shared by every producer and the event thread: each queue change notifies it to wake
	 * the loop.
	 */
	static final Object lock = new Object();
	/**
	 * Each entry is an int[] whose first element is the command type.
	 */
	private Vector commandQueue = new Vector();
	private boolean longPressPending;
	private boolean pointerDown;
	private int pressX;
	private int pressY;
	private boolean keyRepeating;
	private boolean keyHoldPending;
	private long pressTime;
	/**
	 * Hold time after a press before longKeyPress or longPointerPress fires.
	 */
	private int holdDelayMs = 800;
	private long nextRepeatTime;
	private int pressedKey;
	/**
	 * Delay before the first key repeat; repeatIntervalMs then spaces the later ones.
	 */
	private int repeatDelayMs = 800;
	private int repeatIntervalMs = 10;
	private int sampleCount;
	private float[] sampleXs;
	private float[] sampleYs;
	private long[] sampleTimes;
	/**
	 * Next slot to write in the sample ring; sampleFilled counts valid samples, up to sampleCount.
	 */
	private int sampleWriteIndex = 0;
	private int sampleFilled = 0;
	private boolean forceRedraw;
	/**
	 * Work time of the previous frame, measured in processCommands and used to shorten the next
	 * idle wait.
	 */
	private long lastFrameMs;
	/**
	 * previousKey and lastKey hold the last two pressed keys; onKeyReleased forwards only a
	 * release that matches one of them.
	 */
	private int previousKey;
	private int lastKey;

	private DisplayLoop() {
	}

	public static void initialize(Object midlet) {
		// Only the first call, while engine is null, does the setup; later calls return at once.
		if (instance.engine == null) {
			instance.running = true;
			instance.engine = ComponentFactory3.create();
			Engine.bind(lock);
			instance.engine.initialize(midlet);
			instance.screenContext = new GraphicsContext(instance.engine
					.getTarget());
			instance.engine.attach(instance.screenContext);
			// The first code of soft-key set 0 becomes the left key and the first of set 1 the
			// right key; a second code in set 1, if present, becomes altKey.
			KeyCodes.softLeftKey = instance.engine.getSoftKeyCodes(0)[0];
			KeyCodes.softRightKey = instance.engine.getSoftKeyCodes(1)[0];
			if (instance.engine.getSoftKeyCodes(1).length > 1) {
				KeyCodes.altKey = instance.engine.getSoftKeyCodes(1)[1];
			}
			KeyCodes.fireKey = instance.engine.getFireKey();
			KeyCodes.backKey = instance.engine.getBackKey();
			KeyCodes.clearKey = instance.engine.getClearKey();
			instance.engine.getDisplayWidth();
			instance.engine.getDisplayHeight();
			int colorCount = instance.engine.getColorCount();
			// Ring buffers of 10 pointer samples feed getDragSpeed.
			instance.sampleCount = 10;
			instance.sampleXs = new float[instance.sampleCount];
			instance.sampleYs = new float[instance.sampleCount];
			instance.sampleTimes = new long[instance.sampleCount];
			if (colorCount > 65536) {
				Runtime.getRuntime().totalMemory();
			}
			// The thread is named EDT and runs one above normal priority; isEventThread compares
			// against it. pointerEvents is cached here for hasPointerEvents.
			if (instance.eventThread == null) {
				instance.pointerEvents = instance.engine.hasPointerEvents();
				instance.eventThread = new Thread(new TaskDispatcher(null, 3),
						"EDT");
				instance.eventThread.setPriority(Thread.NORM_PRIORITY + 1);
				instance.eventThread.start();
			}
		}
	}

	public static DisplayLoop getInstance() {
		return instance;
	}

	final Engine getEngine() {
		return engine;
	}

	public final void vibrate(int ms) {
		engine.vibrate(ms);
	}

	public final boolean isEventThread() {
		if (eventThread == Thread.currentThread()) {
			return true;
		}
		return false;
	}

	final void flashBacklight(int ms) {
		engine.flashBacklight(ms);
	}

	public final void invokeLater(Runnable runnable) {
		synchronized (lock) {
			pendingRunnables.addElement(runnable);
			lock.notify();
		}
	}

	/**
	 * Polls isFinished in 50 ms waits on lock, so a completed task is noticed within 50 ms even if
	 * its notify is missed.
	 */
	public final void invokeAndWait(Runnable runnable) {
		TaskDispatcher task = new TaskDispatcher(runnable, 0);
		invokeLater(task);
		synchronized (lock) {
			while (!task.isFinished()) {
				try {
					lock.wait(50L);
				} catch (InterruptedException ex) {
				}
			}
		}
	}

	/**
	 * Only acts on the event thread. It drains commands and runnables until idle, then plays out
	 * every queued transition.
	 */
	final void pumpEvents() {
		if (!isEventThread()) {
			return;
		}
		while (!isIdle()) {
			processCommands();
		}
		while (transitionQueue != null && transitionQueue.size() > 0) {
			processCommands();
		}
	}

	private static void restoreSoftBar(FormHost screen) {
		if (screen != null) {
			screen.restoreSoftBar();
		}
	}

	/**
	 * Only the head transition is handled. A ready one stays at the head and is handled again on
	 * every call. A non-ready one is removed; if it is not a Connector2 it is still handled once
	 * more below.
	 */
	private void stepTransition() {
		DataListener transition = (DataListener) transitionQueue.elementAt(0);
		if (!transition.animate()) {
			transitionQueue.removeElementAt(0);
			// A finished screen transition restores the soft bar of its start screen. If another
			// transition follows, only a next Connector2 is reset, and nothing is painted this
			// step.
			if (transition instanceof Connector2) {
				FormHost start = (FormHost) ((Connector2) transition)
						.getStart();
				restoreSoftBar(start);
				if (transitionQueue.size() > 0) {
					DataListener next = (DataListener) transitionQueue.elementAt(0);
					if (next instanceof Connector2) {
						((Connector2) next).reset();
						return;
					}
				} else {
					// After the last transition the end screen is activated only if the start is
					// still the engine form or the displayed screen; the transition is then
					// cleared.
					FormHost end = (FormHost) ((Connector2) transition)
							.getEnd();
					restoreSoftBar(end);
					if (start == null || start == engine.getForm()
							|| start == getDisplayedScreen()) {
						activateScreen(end);
					}
					((Connector2) transition).clear();
				}
				return;
			}
		}
		transition.paintOnScreen(screenContext);
		engine.flush();
		// A positive sleepInterval throttles transition playback by that many ms per step.
		if (sleepInterval > 0) {
			try {
				synchronized (lock) {
					lock.wait(sleepInterval);
				}
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Body of the event thread. Phase one runs while no form is set: it waits when idle and
	 * otherwise plays transitions or runs runnables, so posted work runs before any screen exists.
	 * A Throwable there ends phase one after showing a dialog. Phase two loops while running is
	 * true, reporting each Throwable in a dialog and continuing. Afterwards the singleton's
	 * engine, context and thread are cleared, so initialize can set them up again.
	 */
	final void runLoop() {
		try {
			synchronized (lock) {
				while (engine.getForm() == null) {
					if (canSleep()) {
						lock.wait();
					}
					if (transitionQueue != null && transitionQueue.size() > 0) {
						stepTransition();
					} else {
						runPendingRunnables();
					}
				}
			}
		} catch (Throwable ouch) {
			ouch.printStackTrace();
			BaseDialog.show("Error", "An internal application error occurred: "
					+ ouch.toString(), "OK", null);
		}
		while (running) {
			try {
				synchronized (lock) {
					if (canSleep()) {
						lock.wait();
					}
				}
				processCommands();
			} catch (Throwable t) {
				t.printStackTrace();
				BaseDialog.show("Error",
						"An internal application error occurred: "
								+ t.toString(), "OK", null);
			}
		}
		instance.engine = null;
		instance.screenContext = null;
		instance.eventThread = null;
	}

	/**
	 * One frame. If transitions are queued it plays one step. Otherwise it waits out the rest of
	 * the frame, feeds every queued command to the active screen, then paints, updates the engine
	 * form, fires key repeat and long presses, runs posted runnables and records the frame's work
	 * time.
	 */
	private void processCommands() {
		try {
			if (transitionQueue == null || transitionQueue.size() == 0) {
				synchronized (lock) {
					// Frame pacing: with idleWaitMs 30 and a 12 ms previous frame this waits 18
					// ms; a frame of 29 ms or more still waits 1 ms.
					lock.wait(Math.max(1L, idleWaitMs - lastFrameMs));
				}
			} else {
				// While transitions are queued, one step is played per call and input commands wait
				// until the queue is empty.
				stepTransition();
				return;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		long startTime = System.currentTimeMillis();
		while (commandQueue.size() > 0) {
			int[] command = (int[]) commandQueue.elementAt(0);
			commandQueue.removeElementAt(0);
			// The transition queue was empty above, so this is the engine form, or
			// getDisplayedScreen when that form is a stacked dialog.
			FormHost screen = findActiveScreen(true);
			switch (command[0]) {
			// Commands come from onPointerDragged(3), onPointerPressed(1), onPointerReleased(2)
			// and the key callbacks (4, 5). Types 9 and 10 carry no data and hit default; queuing
			// them only wakes the loop so the update below runs.
			case 3:
				// The sample is recorded before dispatch, so a getDragSpeed call inside
				// pointerDrag already includes it.
				recordSample(command);
				screen.pointerDrag(extractColumn(1, command),
						extractColumn(2, command));
				break;

			case 1:
				// A press resets the fill count, so drag speed covers only the current gesture.
				sampleFilled = 0;
				screen.pointerDown(extractColumn(1, command),
						extractColumn(2, command));
				break;

			case 8:
				recordSample(command);
				screen.pointerMoved(extractColumn(1, command),
						extractColumn(2, command));
				break;

			case 2:
				int[] xs = extractColumn(1, command);
				int[] ys = extractColumn(2, command);
				// Only the first point of each column is passed on release.
				screen.pointerUp(xs[0], ys[0]);
				break;

			case 11:
				screen.scrollTo(extractColumn(1, command),
						extractColumn(2, command));
				break;

			case 4:
				screen.keyPressed(command[1]);
				break;

			case 5:
				screen.keyReleased(command[1]);
				break;

			case 7:
				screen.canvasSizeChanged(command[1],
						command[2]);
				break;

			default:
				break;
			}
		}

		screenContext.setTarget(engine.getTarget());
		engine.paintQueued();
		FormHost current = engine.getForm();
		current.update();
		long now = System.currentTimeMillis();
		// Key repeat first fires repeatDelayMs (800 ms) after the press, then every
		// repeatIntervalMs (10 ms). It is checked once per frame, so with 30 ms frames it repeats
		// about every 30 ms.
		if (keyRepeating && nextRepeatTime <= now) {
			current.repeatKey(pressedKey);
			nextRepeatTime = now + repeatIntervalMs;
		}
		// Fires longKeyPress once, holdDelayMs after the press.
		if (keyHoldPending && holdDelayMs <= now - pressTime) {
			keyHoldPending = false;
			current.longKeyPress(pressedKey);
		}
		// Pointer held holdDelayMs without moving: onPointerDragged clears longPressPending, so
		// this only fires for a still press at the recorded point.
		if (longPressPending && holdDelayMs <= now - pressTime) {
			longPressPending = false;
			current.longPointerPress(pressX, pressY);
		}
		runPendingRunnables();
		lastFrameMs = System.currentTimeMillis() - startTime;
	}

	private boolean hasNoPending() {
		if (pendingRunnables.size() == 0) {
			return true;
		}
		return false;
	}

	public static void showText(Component component, String s) {
		component.setText(s);
		component.repaint();
	}

	/**
	 * Copies the current count of runnables, then removes exactly that many from the front under
	 * lock, so runnables added meanwhile, including by the ones being run, stay for the next pass.
	 * They run outside the lock. The final notify wakes a waiter on lock such as invokeAndWait.
	 */
	private void runPendingRunnables() {
		int count = pendingRunnables.size();
		if (count <= 0) {
			return;
		}
		Runnable[] runnables = new Runnable[count];
		for (int index = 0; index < count; index++) {
			runnables[index] = (Runnable) pendingRunnables.elementAt(index);
		}
		synchronized (lock) {
			if (count == pendingRunnables.size()) {
				pendingRunnables.removeAllElements();
			} else {
				for (int index = 0; index < count; index++) {
					pendingRunnables.removeElementAt(0);
				}
			}
		}
		for (int index = 0; index < count; index++) {
			runnables[index].run();
		}
		synchronized (lock) {
			lock.notify();
		}
	}

	static void wakeUp() {
		synchronized (lock) {
			lock.notify();
		}
	}

	/**
	 * Off the event thread the runnable just runs inline. On it, the task goes to
	 * TaskDispatcher.enqueue while this thread keeps calling processCommands, so screens still
	 * update until the task finishes. Any error the task recorded is then rethrown here.
	 */
	public final void invokeAndBlock(Runnable runnable) {
		if (!isEventThread()) {
			runnable.run();
			return;
		}
		TaskDispatcher task = new TaskDispatcher(runnable, 1);
		TaskDispatcher.enqueue(task);
		synchronized (lock) {
			try {
				lock.wait(2L);
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}
		}
		while (!task.isFinished()) {
			processCommands();
		}
		if (task.getError() != null) {
			throw task.getError();
		}
	}

	public final boolean hasPointerEvents() {
		return pointerEvents;
	}

	/**
	 * Off the event thread the request is handed to invokeLater wrapped in a TaskDispatcher. On
	 * it, the old form is hidden and the new one shown. A modal dialog being left is swapped for
	 * its replacement, with its out-transition queued. When either screen has a transition, the
	 * out one is queued unless the new screen is a dialog, and the in one unless the old one is.
	 * If none was added, the screen is activated at once, or queued behind pending transitions
	 * with a plain Animator transition.
	 */
	final void setCurrent(FormHost screen, boolean reverse) {
		if (eventThread == null) {
			throw new IllegalStateException(
					"Initialize must be invoked before setCurrent!");
		}
		if (!isEventThread()) {
			invokeLater(new TaskDispatcher(screen, null, reverse));
			return;
		}
		FormHost previous = engine.getForm();
		if (previous != null && previous.isShown()) {
			previous.hide();
		}
		if (!screen.isShown()) {
			screen.show();
		}
		// A screen whose size differs from the display gets focus and onEnter here.
		if (screen.getWidth() != engine.getDisplayWidth()
				|| screen.getHeight() != engine.getDisplayHeight()) {
			screen.setFocused(true);
			screen.onEnter();
		}
		synchronized (lock) {
			boolean transitionAdded = false;
			// This chains after queued transitions: the end of the last one becomes the previous
			// screen and the engine form.
			if (transitionQueue != null && transitionQueue.size() > 0) {
				Object last = transitionQueue.lastElement();
				if (last instanceof Connector2) {
					previous = (FormHost) ((Connector2) last)
							.getEnd();
					engine.setForm(previous);
				}
			}
			if (previous != null) {
				if (previous instanceof BaseDialog) {
					if (((BaseDialog) previous).isModal()) {
						Connector2 transition = previous
								.getTransitionOut();
						if (transition != null
								&& ((BaseDialog) previous)
										.getReplacement() != null) {
							addTransition(transition.copy(false),
									previous,
									((BaseDialog) previous)
											.getReplacement());
						}
						previous = ((BaseDialog) previous).getReplacement();
						engine.setForm(previous);
					}
				}
				if (screen != previous
						&& (previous != null && previous.getTransitionOut() != null || screen
								.getTransitionIn() != null)) {
					if (transitionQueue == null) {
						transitionQueue = new Vector();
					}
					if (previous != null && !(screen instanceof BaseDialog)) {
						Connector2 transition = previous.getTransitionOut();
						if (previous != null && transition != null) {
							transitionAdded = addTransition(transition.copy(reverse), previous,
									screen);
						}
					}
					if (previous != null && !(previous instanceof BaseDialog)) {
						Connector2 transition = screen.getTransitionIn();
						if (transition != null) {
							transitionAdded = addTransition(transition.copy(reverse), previous,
									screen);
						}
					}
				}
			}
			lock.notify();
			if (!transitionAdded) {
				if (transitionQueue == null || transitionQueue.size() == 0) {
					activateScreen(screen);
				} else {
					addTransition(Animator.createTransition(), previous,
							screen);
				}
			}
		}
	}

	/**
	 * Activates the target, binds the endpoints and appends the transition. Any Throwable clears
	 * the transition, removes it and returns false, so setCurrent falls back to direct activation
	 * or a default transition.
	 */
	private boolean addTransition(Connector2 transition,
			FormHost from, FormHost to) {
		boolean added;
		try {
			to.setActive(true);
			transition.setEndpoints(from, to);
			transitionQueue.addElement(transition);
			// Only the head is reset here; later ones are reset in stepTransition when they reach
			// the head.
			if (transitionQueue.size() == 1) {
				transition.reset();
			}
			added = true;
		} catch (Throwable t) {
			t.printStackTrace();
			transition.clear();
			transitionQueue.removeElement(transition);
			added = false;
		}
		return added;
	}

	/**
	 * Deactivates the old form, installs and activates the new one and shows the canvas. On the
	 * event thread, a screen whose size differs from the display gets canvasSizeChanged with the
	 * display size instead of a repaint. Clearing the key history makes onKeyReleased drop
	 * releases of keys pressed on the old screen.
	 */
	private void activateScreen(FormHost screen) {
		FormHost previous = engine.getForm();
		if (previous != null) {
			previous.setActive(false);
		}
		engine.setForm(screen);
		screen.setActive(true);
		engine.showCanvas();
		int width = screen.getWidth();
		int height = screen.getHeight();
		if (!isEventThread()
				|| width == engine.getDisplayWidth()
				&& height == engine.getDisplayHeight()) {
			repaint(screen);
		} else {
			screen.canvasSizeChanged(engine
					.getDisplayWidth(), engine.getDisplayHeight());
		}
		lastKey = 0;
		previousKey = 0;
	}

	public static void setSleepInterval(int interval) {
		sleepInterval = interval;
	}

	public final void editString(Component component, int maxSize, int constraints,
			String text) {
		// Repeat, hold and key history are cleared before the engine takes over, so keys from
		// before editing neither repeat nor release into the screen afterwards; editingText is
		// true only while engine.editString runs.
		editingText = true;
		keyRepeating = false;
		keyHoldPending = false;
		lastKey = 0;
		previousKey = 0;
		engine.editString(component, maxSize, constraints, text);
		editingText = false;
	}

	public final boolean minimize() {
		return engine.minimize();
	}

	public final void restore() {
		engine.restore();
	}

	private void queueCommand(int[] command) {
		synchronized (lock) {
			// Repaint and input-reset commands do not count as user activity
			if (command[0] != 9 && command[0] != 10 && command[0] < 1000) {
				lastEventTime = System.currentTimeMillis();
			}
			// Appending and notifying under lock wakes runLoop's wait.
			commandQueue.addElement(command);
			lock.notify();
		}
	}

	// Layout: type, then x/y pairs interleaved
	private static int[] buildPointerCommand(int[] xs, int[] ys, int type)
	{
		// A single point gives {type, x, y}. For points (1,3) and (2,4) the loop gives {type, 1,
		// 3, 2, 4}. ys must be at least as long as xs.
		if (xs.length == 1) {
			return (new int[] { type, xs[0], ys[0] });
		}
		int[] command = new int[1 + (xs.length << 1)];
		command[0] = type;
		int pos = 1;
		for (int index = 0; index < xs.length; index++)
		{
			command[pos++] = xs[index];
			command[pos++] = ys[index];
		}

		return command;
	}

	private static int[] buildKeyCommand(int keyCode, boolean pressed)
	{
		if (pressed)
		{
			return (new int[] {
				4, keyCode
			});
		}
		else
		{
			return (new int[] {
				5, keyCode
			});
		}
	}

	/**
	 * Ignored until a form is set. Repeat and hold are armed for non-negative codes, for keys with
	 * a game action and for the clear key.
	 */
	public final void onKeyPressed(int keyCode)
	{
		if (engine.getForm() == null)
		{
			return;
		}
		queueCommand(buildKeyCommand(keyCode, true));
		// Stays true once any key other than left soft, clear or fire is pressed; a pointer press
		// resets it.
		forceRedraw = forceRedraw || keyCode != KeyCodes.softLeftKey && keyCode != KeyCodes.clearKey && keyCode != KeyCodes.fireKey;
		keyRepeating = keyCode >= 0 || getGameAction(keyCode) > 0 || keyCode == engine.getClearKey();
		keyHoldPending = keyRepeating;
		pressTime = System.currentTimeMillis();
		pressedKey = keyCode;
		nextRepeatTime = System.currentTimeMillis() + repeatDelayMs;
		previousKey = lastKey;
		lastKey = keyCode;
	}

	/**
	 * Repeat and hold stop before the form check, so they stop even with no form. A release is
	 * forwarded only if it matches the last or the previous pressed key, which is then cleared.
	 * For example, press A, press B, release A: A equals previousKey, so it is forwarded.
	 */
	public final void onKeyReleased(int keyCode)
	{
		keyHoldPending = (keyRepeating = false);
		if (engine.getForm() == null)
		{
			return;
		}
		if (keyCode != lastKey)
		{
			if (keyCode != previousKey)
			{
				return;
			}
			previousKey = 0;
		}
		else
		{
			lastKey = 0;
		}
		queueCommand(buildKeyCommand(keyCode, false));
	}

	public final void onPointerDragged(int[] xs, int[] ys)
	{
		if (engine.getForm() == null)
		{
			return;
		}
		// Any drag cancels the pending long press.
		longPressPending = false;
		queueCommand(buildPointerCommand(xs, ys, 3));
	}

	public final void onPointerPressed(int[] xs, int[] ys)
	{
		if (engine.getForm() == null)
		{
			return;
		}
		forceRedraw = false;
		// Arms the long press at the first point. processCommands fires it after holdDelayMs
		// unless a drag or release clears it first.
		longPressPending = true;
		pointerDown = true;
		pressTime = System.currentTimeMillis();
		pressX = xs[0];
		pressY = ys[0];
		queueCommand(buildPointerCommand(xs, ys, 1));
	}

	public final void onPointerReleased(int[] xs, int[] ys)
	{
		// Cleared before the form check, so a release always cancels the long press.
		longPressPending = false;
		pointerDown = false;
		if (engine.getForm() == null)
		{
			return;
		}
		queueCommand(buildPointerCommand(xs, ys, 2));
	}

	public final void onSizeChanged(int width, int height)
	{
		FormHost screen = engine.getForm();
		if (screen == null)
		{
			return;
		}
		// Queued only when the size differs from the current form, so a repeated size causes no
		// relayout.
		if (width == screen.getWidth() && height == screen.getHeight())
		{
			return;
		}
		queueCommand((new int[] {
			7, width, height
		}));
	}

	public final void clearInput()
	{
		// Repeat, hold and long press stop at once on the calling thread; the queued command only
		// wakes the loop.
		keyHoldPending = (keyRepeating = false);
		longPressPending = false;
		pointerDown = false;
		queueCommand((new int[] {
			9
		}));
	}

	public final void requestRepaint()
	{
		queueCommand((new int[] {
			10
		}));
	}

	/**
	 * Idle when no commands or runnables wait and a held key is not both repeating and still
	 * awaiting its long press, so pumpEvents keeps running until the long press fires.
	 */
	private boolean isIdle()
	{
		boolean idle;
		synchronized (lock)
		{
			idle = commandQueue.size() == 0 && hasNoPending() && (!keyRepeating || !keyHoldPending);
		}
		return idle;
	}

	/**
	 * Writes the command's first point at sampleWriteIndex and wraps to 0 after sampleCount. With
	 * 10 slots the 11th sample overwrites slot 0 and sampleFilled stays at 10.
	 */
	private void recordSample(int[] command)
	{
		sampleXs[sampleWriteIndex] = extractColumn(1, command)[0];
		sampleYs[sampleWriteIndex] = extractColumn(2, command)[0];
		sampleTimes[sampleWriteIndex] = System.currentTimeMillis();
		if (sampleFilled < sampleCount)
		{
			sampleFilled++;
		}
		sampleWriteIndex++;
		if (sampleWriteIndex >= sampleCount)
		{
			sampleWriteIndex = 0;
		}
	}

	// Takes every second element starting at the given index
	private static int[] extractColumn(int start, int[] command)
	{
		// For {type, 1, 3, 2, 4}, start 1 gives {1, 2} and start 2 gives {3, 4}; length / 2 equals
		// the pair count because the length is odd.
		int[] column = new int[command.length / 2];
		int pos = 0;
		for (int index = start; index < command.length; index += 2)
		{
			column[pos++] = command[index];
		}

		return column;
	}

	/**
	 * The loop blocks without timeout only when nothing is pending: no screen animation,
	 * transitions, commands, paints, runnables, key repeat or long press. Each of these needs
	 * timed frames, so leaving one out here would stall it until the next notify.
	 */
	private boolean canSleep()
	{
		FormHost screen = engine.getForm();
		if (screen != null && screen.hasPendingAnimation() || transitionQueue != null && transitionQueue.size() != 0 || commandQueue.size() != 0 || engine.hasPendingPaints() || !hasNoPending() || keyRepeating || longPressPending)
		{
			return false;
		}
		else
		{
			return true;
		}
	}

	final FormHost getActiveScreen()
	{
		return findActiveScreen(false);
	}

	/**
	 * Returns the end of the last queued Connector2, where pending transitions will land. With
	 * none, includeStacked true gives the engine form unless it is a stacked dialog, while false
	 * defers to getDisplayedScreen.
	 */
	private FormHost findActiveScreen(boolean includeStacked)
	{
		FormHost target = null;
		if (transitionQueue != null)
		{
			int size = transitionQueue.size();
			for (int index = 0; index < size; index++)
			{
				Object element = transitionQueue.elementAt(index);
				if (element instanceof Connector2)
				{
					target = (FormHost) ((Connector2) element).getEnd();
				}
			}

		}
		if (target == null)
		{
			if (includeStacked)
			{
				FormHost current = engine.getForm();
				if (current instanceof BaseDialog && ((BaseDialog) current).isStacked())
				{
					return getDisplayedScreen();
				}
				else
				{
					return current;
				}
			}
			else
			{
				return getDisplayedScreen();
			}
		}
		else
		{
			return target;
		}
	}

	/**
	 * A modal or stacked dialog yields its replacement, else the end of the first queued
	 * Connector2, else the dialog itself; any other form is returned as is.
	 */
	public final FormHost getDisplayedScreen()
	{
		FormHost current = engine.getForm();
		if (current != null && (current instanceof BaseDialog) && (((BaseDialog) current).isModal() || ((BaseDialog) current).isStacked()))
		{
			FormHost replacement = current.getReplacement();
			if (replacement != null)
			{
				return replacement;
			}
			if (transitionQueue != null)
			{
				int size = transitionQueue.size();
				for (int index = 0; index < size; index++)
				{
					Object element = transitionQueue.elementAt(index);
					if (element instanceof Connector2)
					{
						current = (FormHost) ((Connector2) element).getEnd();
						break;
					}
				}

			}
		}
		return current;
	}

	public final int getColorCount()
	{
		return engine.getColorCount();
	}

	public final int getDisplayWidth()
	{
		return engine.getDisplayWidth();
	}

	public final int getDisplayHeight()
	{
		return engine.getDisplayHeight();
	}

	final void repaint(DataListener task)
	{
		engine.repaint(task);
	}

	public final int getGameAction(int keyCode)
	{
		return engine.getGameAction(keyCode);
	}

	public final boolean isServiceActive()
	{
		return serviceActive;
	}

	public final void setServiceActive(boolean active)
	{
		serviceActive = active;
	}

	public final boolean isTouchEnabled()
	{
		return false;
	}

	public final boolean isSupportedFeature()
	{
		return false;
	}

	public final int getFontSize()
	{
		return engine.getFontSize();
	}

	/**
	 * Hands one axis of the sample ring, with the write index and fill count, to the engine; right
	 * after a press sampleFilled is 0.
	 */
	public final float getDragSpeed(boolean vertical)
	{
		float rate;
		if (vertical)
		{
			rate = engine.computeSpeed(sampleYs, sampleTimes, sampleWriteIndex, sampleFilled);
		}
		else
		{
			rate = engine.computeSpeed(sampleXs, sampleTimes, sampleWriteIndex, sampleFilled);
		}
		return rate;
	}

	public final boolean isExclusiveMode()
	{
		return false;
	}

	public final String getLocalizedString(String key)
	{
		return key;
	}

	public final int getLocalizedInt(String key, int defaultValue)
	{
		return defaultValue;
	}

	public final boolean isPrintable(char c)
	{
		return Engine.isPrintable(c);
	}

	public final InputStream openResource(Class type, String name)
	{
		return (type.getResourceAsStream(name));
	}

	public static long getLastEventTime()
	{
		return lastEventTime;
	}

	final boolean isReady()
	{
		return true;
	}

}
