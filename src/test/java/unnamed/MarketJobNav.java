package unnamed;

import java.lang.reflect.Field;

/** Test helper for the market jobs: logs in as demo/demo123 through the login form and opens a home tile. */
final class MarketJobNav {
	private MarketJobNav() {
	}

	static Object field(Object o, String name) throws Exception {
		for (Class c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}

	/** Starts the app, logs in as the customer demo and accepts the disclaimer; returns the home screen. */
	static HomeView home() throws Exception {
		return home("demo", "demo123", "");
	}

	/** Starts the app, logs in as the customer and accepts the disclaimer; returns the home screen. */
	static HomeView home(String user, String password, String key) throws Exception {
		AppHarness.startApp();
		LoginPanel login = (LoginPanel) AppHarness.waitFor(LoginPanel.class, 30000);
		LoginForm form = (LoginForm) field(login, "credentialsPanel");
		form.setUserId(user);
		form.setPassword(password);
		((InputField) field(form, "securityKeyField")).setText(key);
		AppHarness.press(AppHarness.SOFT_LEFT);
		long end = System.currentTimeMillis() + 20000;
		while (!(AppHarness.form() instanceof HomeView)) {
			if (AppHarness.form() instanceof DisclaimerView) {
				AppHarness.press(AppHarness.SOFT_LEFT);
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("no home screen; it shows " + AppHarness.dump(AppHarness.form(), ""));
			}
			Thread.sleep(100);
		}
		return (HomeView) AppHarness.form();
	}

	/** Opens a home tile by its event key (190 Indices, 115 Quotes, 124 Charts, 121 Watchlist): focuses it and presses FIRE. */
	static void openTile(int eventKey) throws Exception {
		FormHost home = AppHarness.form();
		java.util.Vector tiles = home.focusStops();
		for (int i = 0; i < tiles.size(); i++) {
			Component c = (Component) tiles.elementAt(i);
			if (String.valueOf(eventKey).equals(c.getAttribute("EventKey"))) {
				home.setFocusedComponent(c);
				AppHarness.press(AppHarness.FIRE);
				return;
			}
		}
		throw new AssertionError("no tile " + eventKey);
	}

	/** Focuses the n-th focusable component of the type on screen (as arrow keys would) and presses FIRE. */
	static Component fire(Class type, int n) throws Exception {
		long end = System.currentTimeMillis() + 5000;
		while (true) {
			FormHost form = AppHarness.form();
			java.util.Vector stops = form.focusStops();
			int seen = 0;
			for (int i = 0; i < stops.size(); i++) {
				Component c = (Component) stops.elementAt(i);
				if (type.isInstance(c) && seen++ == n) {
					form.setFocusedComponent(c);
					AppHarness.press(AppHarness.FIRE);
					return c;
				}
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("no " + type.getName() + " #" + n + " to press on " + form);
			}
			Thread.sleep(100);
		}
	}

	/** Opens the combo with ok and picks its n-th choice with down and ok, as on the phone. */
	static void choose(Component combo, int n) throws Exception {
		AppHarness.form().setFocusedComponent(combo);
		AppHarness.press(AppHarness.FIRE);
		for (int i = 0; i < n; i++) {
			AppHarness.press(AppHarness.DOWN);
		}
		AppHarness.press(AppHarness.FIRE);
	}

	/** Taps the component with the pointer (press and release at its centre). */
	static void click(Component c) throws InterruptedException {
		int[] x = { c.getAbsoluteX() + c.getWidth() / 2 };
		int[] y = { c.getAbsoluteY() + c.getHeight() / 2 };
		DisplayLoop.getInstance().onPointerPressed(x, y);
		DisplayLoop.getInstance().onPointerReleased(x, y);
		Thread.sleep(300);
	}

	/** The first component on screen, in tree order, whose dump line holds the text. */
	static Component find(Component c, String text) {
		if (dumpLine(c).indexOf(text) >= 0) {
			return c;
		}
		if (c instanceof Panel) {
			for (int i = 0; i < ((Panel) c).getComponentCount(); i++) {
				Component f = find(((Panel) c).getComponent(i), text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	private static String dumpLine(Component c) {
		String d = AppHarness.dump(c, "");
		return d.substring(0, d.indexOf('\n'));
	}

	/** Taps the menu entry or button labelled with the text. */
	static void clickText(String text) throws Exception {
		waitText(text, 5000);
		Component c = find(AppHarness.form(), "[" + text + "]");
		if (c == null) {
			throw new AssertionError("nothing labelled " + text);
		}
		click(c);
	}

	/** Focuses the row of the type that shows the text and presses FIRE. */
	static void fireRow(Class type, String text) throws Exception {
		waitText(text, 5000);
		Component c = find(AppHarness.form(), text);
		while (c != null && !type.isInstance(c)) {
			c = c.getParent();
		}
		if (c == null) {
			throw new AssertionError("no " + type.getName() + " with " + text);
		}
		AppHarness.form().setFocusedComponent(c);
		AppHarness.press(AppHarness.FIRE);
	}

	/** Sends one request line to the stand-in in the logged-in session (test set-up and checks) and returns the answer. */
	static String ask(String code, String params) throws Exception {
		return AccessJobSteps.ask(code + "  <" + params + ">{SCREENID=TEST|SESSION=" + PropertyStore.getInstance().getSessionId() + "}");
	}

	/** The id of the demo account's watchlist of that name, from the stand-in. */
	static String groupId(String name) throws Exception {
		String a = ask("404", "ACCOUNTID=DEMO01");
		int i = a.indexOf("," + name + "|");
		if (i < 0) {
			i = a.indexOf("," + name + ">");
		}
		return a.substring(a.lastIndexOf('|', i) + 1, i);
	}

	/** Waits until the text shows and returns the form that shows it. */
	static FormHost waitTextForm(String text) throws InterruptedException {
		waitText(text, 5000);
		return AppHarness.form();
	}

	/** Waits until the text appears in the dump of what is on screen. */
	static String waitText(String text, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		String d = "";
		while (System.currentTimeMillis() < end) {
			d = AppHarness.dump(AppHarness.form(), "");
			if (d.indexOf(text) >= 0) {
				return d;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no '" + text + "' on screen:\n" + d);
	}
}
