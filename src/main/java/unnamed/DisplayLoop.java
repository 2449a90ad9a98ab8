package unnamed;

import java.io.InputStream;
import java.util.Vector;

/**
 * Singleton loop. Input callbacks queue int[] commands under lock; the event thread drains them in
 * processCommands, then updates the form and runs invokeLater runnables.
 */
public final class DisplayLoop {
	private static long lastEventTime = System.currentTimeMillis();
	private GraphicsContext screenHolder;
	private boolean batchMode;
	private boolean paused = false;
	private int idleWaitMs = 30;
	private static final DisplayLoop instance = new DisplayLoop();
	private static int sleepInterval = -1;
	private Engine engine;
	private boolean running = false;
	private Vector pendingRunnables = new Vector();
	private Thread eventThread;
	private Vector eventQueue;
	private boolean serviceActive = false;
	private boolean changingScreen;
	static final Object lock = new Object();
	private Vector commandQueue = new Vector();
	private boolean isSelecting;
	private boolean scrollDragging;
	private int scrollX;
	private int scrollY;
	private boolean keyRepeating;
	private boolean keyHoldPending;
	private long pressTime;
	private int holdDelayMs = 800;
	private long nextRepeatTime;
	private int pressedKey;
	private int repeatDelayMs = 800;
	private int repeatIntervalMs = 10;
	private int sampleCount;
	private float[] frameTimes;
	private float[] cpuTimes;
	private long[] sampleTimes;
	private int sampleWriteIndex = 0;
	private int sampleFilled = 0;
	private boolean forceRedraw;
	private long lastFrameMs;
	private int prevValue;
	private int lastValue;

	private DisplayLoop() {
	}

	/**
	 * Does nothing while an engine exists. runLoop clears engine on exit, so initialize can run
	 * again afterwards.
	 */
	public static void initialize(Object root) {
		if (instance.engine == null) {
			instance.running = true;
			instance.engine = ComponentFactory3.create();
			Engine.bind(lock);
			instance.engine.initialize(root);
			instance.screenHolder = new GraphicsContext(instance.engine
					.getTarget());
			instance.engine.attach(instance.screenHolder);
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
			int canvasWidth = instance.engine.getColorCount();
			// Ring buffers of 10 pointer samples feed getFrameRate.
			instance.sampleCount = 10;
			instance.frameTimes = new float[instance.sampleCount];
			instance.cpuTimes = new float[instance.sampleCount];
			instance.sampleTimes = new long[instance.sampleCount];
			if (canvasWidth > 65536) {
				Runtime.getRuntime().totalMemory();
			}
			if (instance.eventThread == null) {
				instance.batchMode = instance.engine.hasPointerEvents();
				instance.eventThread = new Thread(new TaskDispatcher(null, 3),
						"EDT");
				// One above Thread.NORM_PRIORITY (5).
				instance.eventThread.setPriority(6);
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

	public final void setSpeed(int speed) {
		engine.vibrate(speed);
	}

	public final boolean isEventThread() {
		if (eventThread == Thread.currentThread()) {
			return true;
		}
		return false;
	}

	final void applyMode(int mode) {
		engine.flashBacklight(mode);
	}

	public final void invokeLater(Runnable runnable) {
		synchronized (lock) {
			pendingRunnables.addElement(runnable);
			lock.notify();
		}
	}

	/**
	 * Waits in 50 ms slices, so a notify sent before the wait begins delays the caller by at most
	 * 50 ms.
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
	 * every queued event.
	 */
	final void pumpEvents() {
		if (!isEventThread()) {
			return;
		}
		while (!isIdle()) {
			processCommands();
		}
		while (eventQueue != null && eventQueue.size() > 0) {
			processCommands();
		}
	}

	private static void disposeScreen(FormHost screen) {
		if (screen != null) {
			screen.restoreSoftBar();
		}
	}

	/**
	 * Only the head event is handled. A ready event stays at the head and is handled again on
	 * every call. A non-ready one is removed; if it is not a Connector2 it is still handled once
	 * more below.
	 */
	private void dispatchEvent() {
		DataListener event = (DataListener) eventQueue.elementAt(0);
		if (!event.isReady()) {
			eventQueue.removeElementAt(0);
			if (event instanceof Connector2) {
				FormHost start = (FormHost) ((Connector2) event)
						.getStart();
				disposeScreen(start);
				// Another queued transition: reset it so it starts from its beginning, and leave
				// activation to the last one in the chain.
				if (eventQueue.size() > 0) {
					DataListener next = (DataListener) eventQueue.elementAt(0);
					if (next instanceof Connector2) {
						((Connector2) next).reset();
						return;
					}
				} else {
					FormHost end = (FormHost) ((Connector2) event)
							.getEnd();
					disposeScreen(end);
					// Activate the end screen only if nothing else has replaced the start screen
					// meanwhile.
					if (start == null || start == engine.getForm()
							|| start == getDisplayedScreen()) {
						activateScreen(end);
					}
					((Connector2) event).clear();
				}
				return;
			}
		}
		event.handleEvent(screenHolder);
		engine.flush();
		// A positive sleepInterval throttles event playback by that many ms per step.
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
	 * Phase one holds lock until a form is set. After that, each pass sleeps only when canSleep
	 * allows. Errors are shown in a dialog and the loop keeps going.
	 */
	final void runLoop() {
		try {
			synchronized (lock) {
				while (engine.getForm() == null) {
					if (canSleep()) {
						lock.wait();
					}
					if (eventQueue != null && eventQueue.size() > 0) {
						dispatchEvent();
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
		// Reset so initialize can start a new loop.
		instance.engine = null;
		instance.screenHolder = null;
		instance.eventThread = null;
	}

	private void processCommands() {
		try {
			if (eventQueue == null || eventQueue.size() == 0) {
				synchronized (lock) {
					// Pads the frame to idleWaitMs: with 30 ms and a 12 ms last frame it waits 18
					// ms; past 30 ms it waits 1 ms.
					lock.wait(Math.max(1L, idleWaitMs - lastFrameMs));
				}
			} else {
				// While events are queued, one is dispatched per call and input commands wait
				// until the queue is empty.
				dispatchEvent();
				return;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		long startTime = System.currentTimeMillis();
		while (commandQueue.size() > 0) {
			int[] command = (int[]) commandQueue.elementAt(0);
			commandQueue.removeElementAt(0);
			FormHost screen = findActiveScreen(true);
			switch (command[0]) {
			// Commands come from onPointerMoved(3), onPointerDragStart(1), onPointerReleased(2)
			// and the key callbacks (4, 5). Types 9 and 10 carry no data and hit default; queuing
			// them only wakes the loop so the update below runs.
			case 3:
				recordSample(command);
				screen.pointerDrag(extractColumn(1, command),
						extractColumn(2, command));
				break;

			case 1:
				// A new press restarts the frame-rate samples.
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
				// Release uses only the first point.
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
				screen.setCanvasSize(command[1],
						command[2]);
				break;

			default:
				break;
			}
		}

		screenHolder.setTarget(engine.getTarget());
		engine.paintQueued();
		FormHost current = engine.getForm();
		current.update();
		long now = System.currentTimeMillis();
		// Repeats start repeatDelayMs (800) after the press, then fire every repeatIntervalMs
		// (10).
		if (keyRepeating && nextRepeatTime <= now) {
			current.repeatKey(pressedKey);
			nextRepeatTime = now + repeatIntervalMs;
		}
		// Fires endRepeat once, holdDelayMs after the press.
		if (keyHoldPending && holdDelayMs <= now - pressTime) {
			keyHoldPending = false;
			current.endRepeat(pressedKey);
		}
		// Pointer held holdDelayMs without moving: onPointerMoved clears isSelecting, so this only
		// fires for a still press at the recorded point.
		if (isSelecting && holdDelayMs <= now - pressTime) {
			isSelecting = false;
			current.setSize(scrollX, scrollY);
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
	 * Copies the runnables, then removes exactly that many under lock, so ones added meanwhile
	 * stay queued. They run outside lock, so a runnable may call invokeLater. The final notify
	 * wakes invokeAndWait callers.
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
	 * Off the event thread it runs inline. On it, this thread keeps pumping frames until the task
	 * finishes, then rethrows the task's error.
	 */
	public final void callSync(Runnable runnable) {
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

	public final boolean isBatchMode() {
		return batchMode;
	}

	final void setCurrent(FormHost screen, boolean reverse) {
		if (eventThread == null) {
			throw new IllegalStateException(
					"Initialize must be invoked before setCurrent!");
		}
		// Off the event thread the switch is re-posted and this call returns at once.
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
		if (screen.getWidth() != engine.getDisplayWidth()
				|| screen.getHeight() != engine.getDisplayHeight()) {
			screen.setFocused(true);
			screen.onEnter();
		}
		synchronized (lock) {
			boolean transitionAdded = false;
			// With a transition queued, its end becomes previous, so the new switch chains from
			// where the queue will finish.
			if (eventQueue != null && eventQueue.size() > 0) {
				Object last = eventQueue.lastElement();
				if (last instanceof Connector2) {
					previous = (FormHost) ((Connector2) last)
							.getEnd();
					engine.setForm(previous);
				}
			}
			if (previous != null) {
				if (previous instanceof BaseDialog) {
					// A modal dialog is skipped: its replacement becomes previous, with the
					// dialog's transition to it queued first.
					if (((BaseDialog) previous).isModal()) {
						Connector2 transition = previous
								.getTransition();
						if (transition != null
								&& ((BaseDialog) previous)
										.getReplacement() != null) {
							addTransition(transition.detach(false),
									previous,
									((BaseDialog) previous)
											.getReplacement());
						}
						previous = ((BaseDialog) previous).getReplacement();
						engine.setForm(previous);
					}
				}
				if (screen != previous
						&& (previous != null && previous.getTransition() != null || screen
								.getExitTransition() != null)) {
					if (eventQueue == null) {
						eventQueue = new Vector();
					}
					if (previous != null && !(screen instanceof BaseDialog)) {
						Connector2 transition = previous.getTransition();
						if (previous != null && transition != null) {
							transitionAdded = addTransition(transition.detach(reverse), previous,
									screen);
						}
					}
					// When both transitions apply, the exit transition's result decides
					// transitionAdded.
					if (previous != null && !(previous instanceof BaseDialog)) {
						Connector2 transition = screen.getExitTransition();
						if (transition != null) {
							transitionAdded = addTransition(transition.detach(reverse), previous,
									screen);
						}
					}
				}
			}
			lock.notify();
			if (!transitionAdded) {
				if (eventQueue == null || eventQueue.size() == 0) {
					activateScreen(screen);
				} else {
					// Transitions are still queued, so a default transition keeps this switch in
					// order behind them.
					addTransition(Animator.createTransition(), previous,
							screen);
				}
			}
		}
	}

	private boolean addTransition(Connector2 transition,
			FormHost from, FormHost to) {
		boolean added;
		try {
			to.setActive(true);
			transition.setEndpoints(from, to);
			eventQueue.addElement(transition);
			// Only the head is reset here; later ones are reset in dispatchEvent when they reach
			// the head.
			if (eventQueue.size() == 1) {
				transition.reset();
			}
			added = true;
		} catch (Throwable t) {
			t.printStackTrace();
			// Rolls back a half-added transition.
			transition.clear();
			eventQueue.removeElement(transition);
			added = false;
		}
		return added;
	}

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
			dispatchToEngine((DataListener) screen);
		} else {
			screen.setCanvasSize(engine
					.getDisplayWidth(), engine.getDisplayHeight());
		}
		// Forgets pressed keys, so a release of a key held across the switch is not sent to the
		// new screen.
		lastValue = 0;
		prevValue = 0;
	}

	public static void setSleepInterval(int interval) {
		sleepInterval = interval;
	}

	public final void showDialog(Component component, int x, int y,
			String text) {
		changingScreen = true;
		keyRepeating = false;
		keyHoldPending = false;
		lastValue = 0;
		prevValue = 0;
		engine.editString(component, x, y, text);
		changingScreen = false;
	}

	public final boolean hasHistory() {
		return engine.minimize();
	}

	public final void clearHistory() {
		engine.restore();
	}

	private void queueCommand(int[] command) {
		synchronized (lock) {
			// Repaint and input-reset commands do not count as user activity
			if (command[0] != 9 && command[0] != 10 && command[0] < 1000) {
				lastEventTime = System.currentTimeMillis();
			}
			commandQueue.addElement(command);
			lock.notify();
		}
	}

	// Layout: type, then x/y pairs interleaved
	private static int[] buildCommand(int[] xs, int[] ys, int type)
	{
		// One point gives {type, x, y}. Two points give {type, x0, y0, x1, y1}, length 5.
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

	private static int[] buildSimpleCommand(int keyCode, boolean pressed)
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

	public final void onKeyPressed(int keyCode)
	{
		if (engine.getForm() == null)
		{
			return;
		}
		queueCommand(buildSimpleCommand(keyCode, true));
		// Sticky until the next drag start; soft-left, clear and fire do not set it.
		forceRedraw = forceRedraw || keyCode != KeyCodes.softLeftKey && keyCode != KeyCodes.clearKey && keyCode != KeyCodes.fireKey;
		// Repeat applies to non-negative codes, keys with positive status, and the clear key.
		keyRepeating = keyCode >= 0 || getKeyStatus(keyCode) > 0 || keyCode == engine.getClearKey();
		keyHoldPending = keyRepeating;
		pressTime = System.currentTimeMillis();
		pressedKey = keyCode;
		nextRepeatTime = System.currentTimeMillis() + repeatDelayMs;
		// Keeps the last two pressed keys so onKeyReleased can match releases.
		prevValue = lastValue;
		lastValue = keyCode;
	}

	public final void onKeyReleased(int keyCode)
	{
		// Repeat state is cleared even when no form is set.
		keyHoldPending = (keyRepeating = false);
		if (engine.getForm() == null)
		{
			return;
		}
		// Only a release matching one of the last two presses is queued, and each press is matched
		// once.
		if (keyCode != lastValue)
		{
			if (keyCode != prevValue)
			{
				return;
			}
			prevValue = 0;
		}
		else
		{
			lastValue = 0;
		}
		queueCommand(buildSimpleCommand(keyCode, false));
	}

	public final void onPointerMoved(int[] xs, int[] ys)
	{
		if (engine.getForm() == null)
		{
			return;
		}
		isSelecting = false;
		queueCommand(buildCommand(xs, ys, 3));
	}

	public final void onPointerDragStart(int[] xs, int[] ys)
	{
		if (engine.getForm() == null)
		{
			return;
		}
		forceRedraw = false;
		isSelecting = true;
		scrollDragging = true;
		// Time and point for the long press in processCommands.
		pressTime = System.currentTimeMillis();
		scrollX = xs[0];
		scrollY = ys[0];
		queueCommand(buildCommand(xs, ys, 1));
	}

	public final void onPointerReleased(int[] xs, int[] ys)
	{
		isSelecting = false;
		scrollDragging = false;
		if (engine.getForm() == null)
		{
			return;
		}
		queueCommand(buildCommand(xs, ys, 2));
	}

	public final void setCursorPosition(int width, int height)
	{
		FormHost screen = engine.getForm();
		if (screen == null)
		{
			return;
		}
		// A resize is queued only when the size differs.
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
		keyHoldPending = (keyRepeating = false);
		isSelecting = false;
		scrollDragging = false;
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

	private boolean isIdle()
	{
		boolean idle;
		synchronized (lock)
		{
			// Once the hold has fired (keyHoldPending false) the loop counts as idle even while
			// repeating.
			idle = commandQueue.size() == 0 && hasNoPending() && (!keyRepeating || !keyHoldPending);
		}
		return idle;
	}

	private void recordSample(int[] command)
	{
		// Stores the first x and first y of the command. The index wraps at sampleCount;
		// sampleFilled caps there until the next press.
		frameTimes[sampleWriteIndex] = extractColumn(1, command)[0];
		cpuTimes[sampleWriteIndex] = extractColumn(2, command)[0];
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
		// For {type, x0, y0, x1, y1}, start 1 gives {x0, x1} and start 2 gives {y0, y1}.
		int[] column = new int[command.length / 2];
		int pos = 0;
		for (int index = start; index < command.length; index += 2)
		{
			column[pos++] = command[index];
		}

		return column;
	}

	private boolean canSleep()
	{
		FormHost screen = engine.getForm();
		if (screen != null && screen.hasPendingAnimation() || eventQueue != null && eventQueue.size() != 0 || commandQueue.size() != 0 || engine.hasPendingPaints() || !hasNoPending() || keyRepeating || isSelecting)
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
	 * The last queued transition's end wins, which is the screen the queue will finish on. Without
	 * transitions, a stacked dialog yields the screen under it when includeStacked is set.
	 */
	private FormHost findActiveScreen(boolean includeStacked)
	{
		FormHost target = null;
		if (eventQueue != null)
		{
			int size = eventQueue.size();
			for (int index = 0; index < size; index++)
			{
				Object element = eventQueue.elementAt(index);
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

	public final FormHost getDisplayedScreen()
	{
		FormHost current = engine.getForm();
		// For a modal or stacked dialog: its replacement, else the end of the first queued
		// transition, else the dialog itself.
		if (current != null && (current instanceof BaseDialog) && (((BaseDialog) current).isModal() || ((BaseDialog) current).isStacked()))
		{
			FormHost replacement = current.getReplacement();
			if (replacement != null)
			{
				return replacement;
			}
			if (eventQueue != null)
			{
				int size = eventQueue.size();
				for (int index = 0; index < size; index++)
				{
					Object element = eventQueue.elementAt(index);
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

	public final int getCanvasWidth()
	{
		return engine.getColorCount();
	}

	public final int getCanvasX()
	{
		return engine.getDisplayWidth();
	}

	public final int getCanvasY()
	{
		return engine.getDisplayHeight();
	}

	final void dispatchToEngine(DataListener task)
	{
		engine.repaint(task);
	}

	public final int getKeyStatus(int keyCode)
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

	public final float getFrameRate(boolean useCpuTimes)
	{
		float rate;
		if (useCpuTimes)
		{
			rate = engine.computeSpeed(cpuTimes, sampleTimes, sampleWriteIndex, sampleFilled);
		}
		else
		{
			rate = engine.computeSpeed(frameTimes, sampleTimes, sampleWriteIndex, sampleFilled);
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
