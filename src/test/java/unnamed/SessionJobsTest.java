package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Calendar;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * One app run of a customer with a security key: disclaimer, home tiles, inactivity logout (disclaimer not asked
 * again), exit. The methods run in name order on the same app.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SessionJobsTest {

	private static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	private static void loginSecure() throws Exception {
		AppHarness.waitFor(LoginPanel.class, 30000);
		AccessJobSteps.fill(0, "secure");
		AccessJobSteps.fill(1, "secure123");
		AccessJobSteps.fill(2, "4321");
		AccessJobSteps.ok();
	}

	/** Asks the stand-in for the watchlist groups with the app's session id: 406 while it lives, 132 once ended. */
	private static String sessionAnswer(String sid) throws Exception {
		return AccessJobSteps.ask("404  <ACCOUNTID=SEC01>{SCREENID=T|SESSION=" + sid + "}").substring(0, 3);
	}

	@Test(timeout = 90000)
	public void a_disclaimerIAgreeOpensHome() throws Exception {
		AppHarness.startApp();
		loginSecure();
		AppHarness.waitFor(DisclaimerView.class, 20000);
		AccessJobSteps.waitText("[I Agree][Exit]");
		AccessJobSteps.ok();
		Calendar now = Calendar.getInstance();
		AppHarness.waitFor(HomeView.class, 20000);
		assertEquals("secure_Disc", PropertyStore.getInstance().getValueByKey("secure_disc"));
		assertEquals(Boolean.TRUE, field(IdleWatchdog.getInstance(), "running"));
		// the acceptance is sent with today's date, months counted from 1
		assertEquals(1, AppHarness.standIn("|DATE=" + now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.DAY_OF_MONTH) + "-"));
		// nine tiles in three columns fill three rows: the last row reaches the grid's bottom sixth
		Component last = AccessJobSteps.find(NSEMenuButton.class, 8);
		assertTrue(last.getY() + last.getHeight() + " of " + last.getParent().getHeight(), last.getY() + last.getHeight() > last.getParent().getHeight() * 5 / 6);
	}

	@Test(timeout = 120000)
	public void b_eachTileOpensTheScreenItsLabelNames() throws Exception {
		// Indices, Quotes, Charts, Watchlist, Balances, Trade, ViewOrders, Positions, Settings
		Class[] screens = { IndicesView.class, QuoteScreen.class, ChartsView.class, WatchlistView.class, BalanceView.class,
				QuoteView.class, ReportsView.class, PortfolioView.class, ChangePasswordView.class };
		for (int i = 0; i < screens.length; i++) {
			AppHarness.waitFor(HomeView.class, 20000);
			Component tile = AccessJobSteps.find(NSEMenuButton.class, i);
			assertTrue(tile.isEnabled());
			AccessJobSteps.focus(tile);
			AppHarness.press(AppHarness.FIRE);
			AppHarness.waitFor(screens[i], 10000);
			Thread.sleep(500);
			AppHarness.press(i == 8 ? AppHarness.SOFT_RIGHT : AppHarness.SOFT_LEFT); // Home (Cancel on Settings)
		}
		AppHarness.waitFor(HomeView.class, 20000);
	}

	@Test(timeout = 90000)
	public void c_inactivityLogsOutAndDisclaimerIsNotAskedAgain() throws Exception {
		AppHarness.waitFor(HomeView.class, 20000);
		String sid = PropertyStore.getInstance().getSessionId();
		assertEquals("406", sessionAnswer(sid));
		// a one-second timeout in place of the 10 minutes: the watchdog's next look (every 10 s) finds the phone idle
		IdleWatchdog.getInstance().setTimeout(1000L);
		AccessJobSteps.waitText(25000, new String[] { "title=Session Timeout", "You have logged out due to inactivity of 10 min." });
		IdleWatchdog.getInstance().setTimeout(10 * 60 * 1000L);
		assertTrue(AppHarness.form() instanceof BaseDialog);
		assertEquals("132", sessionAnswer(sid));
		AccessJobSteps.ok();

		loginSecure();
		long end = System.currentTimeMillis() + 20000;
		while (!(AppHarness.form() instanceof HomeView) && !(AppHarness.form() instanceof DisclaimerView) && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		assertTrue("expected home, not " + AppHarness.form(), AppHarness.form() instanceof HomeView);
	}

	@Test(timeout = 60000)
	public void d_exitAsksLogsOutAndEnds() throws Exception {
		AppHarness.waitFor(HomeView.class, 20000);
		String sid = PropertyStore.getInstance().getSessionId();
		AccessJobSteps.ok(); // Exit
		AccessJobSteps.waitText(10000, new String[] { "Do you want to exit the application?", "[YES][NO]" });
		AccessJobSteps.ok();
		assertTrue("the app did not end", AccessJobSteps.ended(15000));
		assertEquals("132", sessionAnswer(sid));
	}
}
