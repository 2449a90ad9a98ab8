package unnamed;

import org.microemu.MIDletBridge;

/** Test steps for the access jobs (start-up, login, register, password, home, exit): the user's keys and taps. */
final class AccessJobSteps {
	private AccessJobSteps() {
	}

	/** The n-th component of the type in the tree of c, in tree order. */
	static Component find(Component c, Class type, int[] n) {
		if (type.isInstance(c) && n[0]-- == 0) {
			return c;
		}
		if (c instanceof Panel) {
			for (int i = 0; i < ((Panel) c).getComponentCount(); i++) {
				Component f = find(((Panel) c).getComponent(i), type, n);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	static Component find(Class type, int n) {
		return find(AppHarness.form(), type, new int[] { n });
	}

	/** Moves the focus onto the component with the arrow keys. */
	static void focus(Component c) throws Exception {
		for (int i = 0; i < 40 && AppHarness.form().getFocusedComponent() != c; i++) {
			Component f = AppHarness.form().getFocusedComponent();
			int dy = f == null ? 1 : c.getAbsoluteY() - f.getAbsoluteY();
			int dx = f == null ? 0 : c.getAbsoluteX() - f.getAbsoluteX();
			AppHarness.press(dy > 0 ? AppHarness.DOWN : dy < 0 ? AppHarness.UP : dx > 0 ? AppHarness.RIGHT : AppHarness.LEFT);
			if (AppHarness.form().getFocusedComponent() == f) {
				AppHarness.press(dx > 0 ? AppHarness.RIGHT : dx < 0 ? AppHarness.LEFT : AppHarness.DOWN);
			}
		}
		if (AppHarness.form().getFocusedComponent() != c) {
			throw new AssertionError("cannot move the focus to " + c + "; it stays on " + AppHarness.form().getFocusedComponent());
		}
	}

	/** Edits the n-th text field on screen: focus, FIRE, type, OK. */
	static void fill(int n, String text) throws Exception {
		focus(find(TradePanel.class, n));
		AppHarness.press(AppHarness.FIRE);
		AppHarness.type(text);
	}

	static void tap(Component c) throws InterruptedException {
		int[] x = { c.getAbsoluteX() + c.getWidth() / 2 };
		int[] y = { c.getAbsoluteY() + c.getHeight() / 2 };
		DisplayLoop.getInstance().onPointerPressed(x, y);
		DisplayLoop.getInstance().onPointerReleased(x, y);
		Thread.sleep(300);
	}

	/** Title, soft keys and component tree of the screen. */
	static String screen() {
		FormHost f = AppHarness.form();
		if (f == null) {
			return "no form yet";
		}
		StringBuffer sb = new StringBuffer("title=" + f.getTitle() + " soft=");
		for (int i = 0; i < f.getCommands().size(); i++) {
			sb.append('[').append(((ActionButton2) f.getCommands().elementAt(i)).getLabel()).append(']');
		}
		return sb.append('\n').append(AppHarness.dump(f, "")).toString();
	}

	/** Waits until the screen shows all the texts (title, soft keys, labels, fields). */
	static String waitText(long millis, String[] texts) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		String s;
		while (true) {
			s = screen();
			boolean all = true;
			for (int i = 0; i < texts.length; i++) {
				all &= s.indexOf(texts[i]) >= 0;
			}
			if (all) {
				return s;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("screen lacks one of " + java.util.Arrays.asList(texts) + ":\n" + s);
			}
			Thread.sleep(100);
		}
	}

	static String waitText(String text) throws InterruptedException {
		return waitText(15000, new String[] { text });
	}

	/** Presses the left soft key (OK/YES/Login/Submit) and waits a moment. */
	static void ok() throws InterruptedException {
		AppHarness.press(AppHarness.SOFT_LEFT);
		Thread.sleep(300);
	}

	/** Fills user id and password on the login screen and presses Login. */
	static void login(String user, String password) throws Exception {
		AppHarness.waitFor(LoginPanel.class, 30000);
		fill(0, user);
		fill(1, password);
		ok();
	}

	/** The MIDlet has ended: MicroEmulator runs its launcher instead. */
	static boolean ended(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			if (MIDletBridge.getCurrentMIDlet() instanceof org.microemu.app.launcher.Launcher) {
				return true;
			}
			Thread.sleep(100);
		}
		return false;
	}

	/** Sends one request line to the stand-in as the app would and returns its answer line. */
	static String ask(String line) throws Exception {
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://localhost:12080/raw/1").openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(line.getBytes("ISO-8859-1"));
		java.io.InputStream in = c.getInputStream();
		StringBuffer sb = new StringBuffer();
		for (int b; (b = in.read()) != -1;) {
			sb.append((char) b);
		}
		return sb.toString();
	}
}
