package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Hashtable;
import java.util.TimeZone;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Toolkit rules on the MIDlet's own first screens (splash, then login against the stand-in), driven
 * by keys: labels get a height, the mode combo opens and its choice reaches the form, a password
 * field masks what was typed, the error box opens over the form and closes, a modal dialog returns
 * the command that closed it, a tabbed pane switches its content with the arrow keys, the
 * registration calendar marks and picks its days, and a background handed to a delegate is
 * painted by its handler; drawing: pixel arrays from an offset, the scroll thumb inside its track,
 * an animated image's frames.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ToolkitScreenTest {
	private static int splashLabelHeight = -1;

	@BeforeClass
	public static void start() throws Exception {
		AppHarness.startApp();
		FormHost splash = AppHarness.waitFor(InitView.class, 20000);
		TextLabel status = (TextLabel) find((Panel) find(splash, SplashHeaderPanel.class, 0), AdvancedLabel.class, 0);
		splashLabelHeight = status.getHeight();
		AppHarness.waitFor(LoginPanel.class, 20000);
		Thread.sleep(300);
	}

	@Test
	public void t1_splashHeaderLabelsHaveHeight() {
		assertTrue("splash status label height " + splashLabelHeight, splashLabelHeight > 0);
	}

	@Test
	public void t2_comboOpensAndItsChoiceReachesTheForm() throws Exception {
		FormHost login = AppHarness.waitFor(LoginPanel.class, 5000);
		ComboBox combo = (ComboBox) find(login, ComboBox.class, -1);
		assertTrue("combo row has a height", combo.getHeight() > 0);
		focus(login, combo);
		AppHarness.press(AppHarness.FIRE);
		assertTrue("popup open", AppHarness.form() instanceof BaseDialog);
		AppHarness.press(AppHarness.DOWN);
		AppHarness.press(AppHarness.FIRE);
		assertSame(login, AppHarness.form());
		assertEquals(1, combo.getSelectedIndex());
		LoginForm form = (LoginForm) find(login, LoginForm.class, -1);
		assertEquals("Guest", form.getLoginMode());
		combo.selectIndex(0);
	}

	@Test
	public void t3_passwordFieldMasksTypedText() throws Exception {
		FormHost login = AppHarness.waitFor(LoginPanel.class, 5000);
		InputField password = (InputField) find((Panel) find(login, LoginForm.class, -1), TradePanel.class, 1);
		focus(login, password);
		AppHarness.press(AppHarness.FIRE);
		AppHarness.type("abc1");
		assertEquals("abc1", password.getText());
		assertEquals("****", password.getDisplayText());
	}

	@Test
	public void t4_errorBoxOpensOverTheFormAndCloses() throws Exception {
		FormHost login = AppHarness.waitFor(LoginPanel.class, 5000);
		// The user id is still empty: Login shows the error box.
		AppHarness.press(AppHarness.SOFT_LEFT);
		FormHost box = AppHarness.waitFor(ErrorDialog.class, 3000);
		assertSame(login, box.getReplacement());
		assertTrue(box.getSoftButtonCount() > 0);
		AppHarness.press(AppHarness.SOFT_LEFT);
		assertSame(login, AppHarness.waitFor(LoginPanel.class, 3000));
	}

	@Test
	public void t5_modalDialogReturnsTheClosingCommand() throws Exception {
		AppHarness.waitFor(LoginPanel.class, 5000);
		assertEquals(Boolean.FALSE, answer(AppHarness.SOFT_RIGHT));
		assertEquals(Boolean.TRUE, answer(AppHarness.SOFT_LEFT));
	}

	@Test
	public void t6_tabbedPaneSwitchesContentWithArrowKeys() throws Exception {
		final FormHost form = new FormHost();
		TabbedPane tabs = new TabbedPane(0);
		InputField first = new InputField("first");
		InputField second = new InputField("second");
		tabs.addTab("One", first);
		tabs.addTab("Two", second);
		form.add(tabs);
		form.ensureInitialized();
		long end = System.currentTimeMillis() + 3000;
		while (AppHarness.form() != form && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		assertSame(form, AppHarness.form());
		Thread.sleep(300);
		assertTrue("content has a height", first.getHeight() > 0);
		Component bar = TabbedPane.getTabBar(tabs);
		focus(form, bar);
		Thread.sleep(200);
		assertEquals("the focused tab strip shows the selection colour", 0xFFD9A0,
				AppHarness.pixel(bar.getAbsoluteX() + bar.getWidth() - 2, bar.getAbsoluteY() + bar.getHeight() / 2));
		AppHarness.press(AppHarness.RIGHT);
		assertEquals(1, tabs.getSelectedIndex());
		assertTrue("second tab shown", second.getParent() != null && second.getHeight() > 0);
		assertTrue("first tab removed", first.getParent() == null);
		AppHarness.press(AppHarness.LEFT);
		assertEquals(0, tabs.getSelectedIndex());
		assertNotNull(first.getParent());
	}

	@Test
	public void t7_calendarMarksTheDayAfterTheClocksGoForwardAndPicksAnother() {
		TimeZone zone = TimeZone.getDefault();
		Hashtable theme = new Hashtable();
		theme.put("CalendarSelectedDay.bgColor", "00FF00");
		// the app's theme is not put back: no later test here rests on it
		ComponentRegistry.getInstance().setTheme(theme);
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
		try {
			// March 2026 starts on a Sunday, so day cell i is the (i + 1)th; the clocks went forward
			// on the 29th.
			Calendar day = Calendar.getInstance();
			day.set(2026, Calendar.MARCH, 30, 12, 0, 0);
			CalendarPanel calendar = new CalendarPanel(day.getTime().getTime());
			CalendarMonthView month = (CalendarMonthView) calendar.getComponent(1);
			// the first seven children are the day-of-week labels
			assertEquals("the 30th is marked", 0x00FF00, ((ActionButton) month.getComponent(7 + 29)).getStyle().getBgColor());
			month.actionPerformed(new ActionEvent(month.getComponent(7 + 30)));
			day.setTime(calendar.getDate());
			assertEquals(31, day.get(Calendar.DATE));
		} finally {
			TimeZone.setDefault(zone);
			ComponentRegistry.getInstance().setTheme((Hashtable) null);
		}
	}

	@Test
	public void t8_backgroundWithADelegateIsPaintedByItsHandler() {
		final int[] painted = { 0 };
		FormHost handler = new FormHost() {
			public void paintTo(GraphicsContext g) {
				painted[0]++;
			}
		};
		Panel owner = new Panel(new StackLayout(2));
		new TileRenderer(owner, handler, new TileRenderer(owner)).paint(new GraphicsContext(), new Bounds(0, 0, 10, 10));
		assertEquals(1, painted[0]);
	}

	@Test
	public void t9a_rgbPixelsAreDrawnFromTheGivenOffset() {
		ChartModel image = ChartModel.create(1, 1, 0xFFFFFF);
		image.getGraphics().drawRgb(new int[] { 0xFFFF0000, 0xFF00FF00 }, 1, 0, 0, 1, 1, false);
		int[] pixel = new int[1];
		((javax.microedition.lcdui.Image) image.getImage()).getRGB(pixel, 0, 1, 0, 0, 1, 1);
		assertEquals(0x00FF00, pixel[0] & 0xFFFFFF);
	}

	@Test
	public void t9b_scrollThumbStaysInsideItsTrackAtTheEnd() throws Exception {
		ChartModel image = ChartModel.create(60, 100, 0xFFFFFF);
		Panel list = new Panel(new EmptyLayout());
		list.setWidth(60);
		list.setHeight(100);
		AbstractScrollableRenderer renderer = ComponentRegistry.getInstance().getLookAndFeel();
		renderer.paintVerticalScrollBar(image.getGraphics(), list, 0.75f, 0.25f);
		Component track = (Component) MarketJobNav.field(renderer, "scrollBar");
		Component thumb = (Component) MarketJobNav.field(renderer, "scrollThumb");
		assertTrue("thumb ends at " + (thumb.getY() + thumb.getHeight()) + ", track at " + (track.getY() + track.getHeight()),
				thumb.getY() + thumb.getHeight() <= track.getY() + track.getHeight());
	}

	@Test
	public void t9c_animatedImageStepsThroughItsFrames() throws Exception {
		// One frame: nothing to step to.
		AnimatedImage still = AnimatedImage.load(animation(new int[0][]));
		assertFalse(still.animate());
		assertFalse(still.animate());
		// Frame 1 changes row 2, frame 2 (much later) also row 0: showing frame 1, only row 2 is repainted.
		AnimatedImage moving = AnimatedImage.load(animation(new int[][] { { 0, 2 }, { 50000, 0 } }));
		assertFalse(moving.animate());
		assertTrue(moving.animate());
		Bounds area = moving.getCurrentFrameArea();
		assertEquals(2, area.getY());
		assertEquals(1, area.getSize().getHeight());
	}

	/** A looping 1x3 animation; each further frame is {start delta, changed row}. */
	private static java.io.DataInputStream animation(int[][] frames) throws Exception {
		java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
		java.io.DataOutputStream out = new java.io.DataOutputStream(bytes);
		out.writeByte(1);
		out.writeInt(0xFF000000);
		out.writeShort(1);
		out.writeShort(3);
		out.writeByte(frames.length + 1);
		out.writeInt(100000);
		out.writeBoolean(true);
		out.write(new byte[3]);
		for (int i = 0; i < frames.length; i++) {
			out.writeInt(frames[i][0]);
			out.writeBoolean(false);
			out.writeBoolean(false);
			out.writeShort(frames[i][1]);
			out.writeByte(0);
			out.writeShort(-1);
		}
		return new java.io.DataInputStream(new java.io.ByteArrayInputStream(bytes.toByteArray()));
	}

	/** Shows the static error box from a worker thread, presses the key; true when OK closed it. */
	private static Boolean answer(int key) throws Exception {
		final Boolean[] result = new Boolean[1];
		Thread t = new Thread() {
			public void run() {
				result[0] = BaseDialog.show("Question", "Go on?", "OK", "Cancel") ? Boolean.TRUE : Boolean.FALSE;
			}
		};
		t.start();
		AppHarness.waitFor(BaseDialog.class, 3000);
		Thread.sleep(200);
		AppHarness.press(key);
		t.join(3000);
		return result[0];
	}

	/** Moves the focus with DOWN, then UP, until it is on the component. */
	private static void focus(FormHost form, Component target) throws Exception {
		for (int i = 0; i < 16 && form.getFocusedComponent() != target; i++) {
			AppHarness.press(i < 8 ? AppHarness.DOWN : AppHarness.UP);
		}
		assertSame(target, form.getFocusedComponent());
	}

	/** The n-th (or with -1 the first) component of the type in the tree, depth first. */
	private static Component find(Panel root, Class type, int n) {
		java.util.Vector found = new java.util.Vector();
		collect(root, type, found);
		assertTrue("no " + type.getName(), found.size() > Math.max(n, 0));
		return (Component) found.elementAt(Math.max(n, 0));
	}

	private static void collect(Panel p, Class type, java.util.Vector found) {
		for (int i = 0; i < p.getComponentCount(); i++) {
			Component c = p.getComponent(i);
			if (type.isInstance(c)) {
				found.addElement(c);
			}
			if (c instanceof Panel) {
				collect((Panel) c, type, found);
			}
		}
	}
}
