/*
 * Walks one watchlist session on the running app. From home, tile 121 opens the groups, where a
 * group is added, renamed, filled with a searched stock that is then deleted, and finally deleted
 * itself; a stock of My Stocks then opens a quote and a new trade. Refused blank names are
 * confirmed through message boxes, dialog text is set by reflection, and context menus are walked
 * with the arrow keys until the wanted entry has the focus.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job: watchlist groups and their stocks (Watchlist tile, 121). */
public class WatchlistJobTest {
	/**
	 * Puts the text straight into the dialog's private input field by reflection instead of typing
	 * it with keys.
	 */
	private static void typeInDialog(String text) throws Exception {
		WatchlistGroupDialog d = (WatchlistGroupDialog) AppHarness.waitFor(WatchlistGroupDialog.class, 5000);
		((InputField) MarketJobNav.field(d, "inputField")).setText(text);
	}

	/**
	 * Waits for the message text, closes the box with the left soft key and waits until the
	 * watchlist screen is back.
	 */
	private static void message(String text) throws Exception {
		MarketJobNav.waitText("[" + text + "]", 5000);
		AppHarness.press(AppHarness.SOFT_LEFT);
		AppHarness.waitFor(WatchlistView.class, 3000);
	}

	/** In the open menu (it keeps the focus of its last use): up to the top, down to the entry, ok. */
	private static void menu(String entry) throws Exception {
		// The focused item is checked before each press; the first four presses go UP and the next
		// six DOWN, so only entries reached within ten checks are found, and a miss throws.
		AppHarness.waitFor(ContextMenu.class, 5000);
		for (int i = 0; i < 10; i++) {
			Component item = AppHarness.form().getFocusedComponent();
			if (item != null && AppHarness.dump(item, "").indexOf("[" + entry + "]") > 0) {
				AppHarness.press(AppHarness.FIRE);
				return;
			}
			AppHarness.press(i < 4 ? AppHarness.UP : AppHarness.DOWN);
		}
		throw new AssertionError("no menu entry " + entry);
	}

	private static void groupMenu(String group, String entry) throws Exception {
		MarketJobNav.fireRow(WatchlistGroupItem.class, "[" + group + "]");
		menu(entry);
	}

	@Test
	public void managesGroupsAndStocks() throws Exception {
		MarketJobNav.home();
		MarketJobNav.openTile(121);
		MarketJobNav.waitText("[My Stocks]", 5000);
		for (int i = 0; i < 4 && !(AppHarness.form().getFocusedComponent() instanceof WatchlistGroupItem); i++) {
			AppHarness.press(AppHarness.DOWN);
		}
		Component row = AppHarness.form().getFocusedComponent();
		Thread.sleep(200);
		assertEquals("the focused group row shows the selection colour", 0xFFD9A0, AppHarness.pixel(row.getAbsoluteX() + 1, row.getAbsoluteY() + 1));
		String name = "G" + System.currentTimeMillis() % 100000;

		AppHarness.press(AppHarness.SOFT_RIGHT); // Add Watchlist
		// A name of one space is refused with a message, and the Add dialog is then opened again
		// for the real name.
		typeInDialog(" ");
		MarketJobNav.clickText("ADD");
		message("Please enter a valid name to add.");
		PropertyStore.getInstance().putProperty("password", "trade123"); // stored once an order is placed
		AppHarness.press(AppHarness.SOFT_RIGHT);
		typeInDialog(name);
		MarketJobNav.clickText("ADD");
		MarketJobNav.waitText("[" + name + "]", 5000);

		groupMenu(name, "Rename Watchlist");
		typeInDialog("");
		MarketJobNav.clickText("RENAME");
		message("Please enter a valid value for renaming.");
		groupMenu(name, "Rename Watchlist");
		typeInDialog(name + "x");
		MarketJobNav.clickText("RENAME");
		MarketJobNav.waitText("[" + name + "x]", 5000);
		PropertyStore.getInstance().putProperty("password", null);

		groupMenu(name + "x", "View Details");
		MarketJobNav.waitText("[Stock]", 5000);
		AppHarness.press(AppHarness.SOFT_RIGHT); // Add Stocks
		WatchlistView view = (WatchlistView) AppHarness.form();
		SymbolSearchPanel search = (SymbolSearchPanel) MarketJobNav.field(view, "searchPanel");
		((InputField) MarketJobNav.field(MarketJobNav.field(search, "equityTab"), "searchInput")).setText("tcs");
		MarketJobNav.waitText("NSESymbolSearch", 5000);
		AppHarness.press(AppHarness.SOFT_RIGHT); // Search
		MarketJobNav.waitText("[NSE - EQ]", 5000);
		MarketJobNav.clickText("NSE - EQ");
		String screen = MarketJobNav.waitText("[Tata Consultancy Services Ltd]", 5000);
		assertTrue(screen, screen.indexOf("WatchlistSymbolsItem") > 0);
		// The focused row scrolls a name too long for its cell, and the name keeps coming back into it.
		TextLabel cell = (TextLabel) MarketJobNav.find(AppHarness.form(), "[Tata Consultancy Services Ltd]");
		// The label's parent's parent is the row, which takes the focus so that its name starts
		// scrolling.
		AppHarness.form().setFocusedComponent(cell.getParent().getParent());
		Thread.sleep(3000);
		// After three seconds the offset must be nonzero and lie between the cell width plus 4 to
		// the left and the text width plus 4 to the right: for a 50 px cell and 120 px of text,
		// -54 to 124.
		int offset = cell.getOffset();
		assertTrue("ticking, offset " + offset, offset != 0 && offset >= -cell.getWidth() - 4
				&& offset <= cell.getStyle().getFont().stringWidth(cell.getText()) + 4);

		MarketJobNav.fireRow(WatchlistSymbolsItem.class, "[Tata Consultancy Services Ltd]");
		menu("Delete Stock");
		MarketJobNav.clickText("YES");
		// Polls for up to five seconds until the dump no longer names the stock.
		long end = System.currentTimeMillis() + 5000;
		while (AppHarness.dump(AppHarness.form(), "").indexOf("Tata Consultancy") > 0 && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		assertTrue(AppHarness.dump(AppHarness.form(), ""), AppHarness.dump(AppHarness.form(), "").indexOf("Tata Consultancy") < 0);

		MarketJobNav.fireRow(NamedButton.class, "[" + name + "x]"); // the group's name leads back to the groups
		MarketJobNav.waitText("[My Stocks]", 5000);
		groupMenu(name + "x", "Delete Watchlist");
		MarketJobNav.clickText("DELETE");
		end = System.currentTimeMillis() + 5000;
		while (AppHarness.dump(AppHarness.form(), "").indexOf(name) > 0 && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		screen = MarketJobNav.waitText("[My Stocks]", 5000);
		// Searching for the first name also finds the renamed group, since that name only adds an
		// x.
		assertTrue(screen, screen.indexOf(name) < 0);

		// A stock of the default group opens a quote screen here, and after going home, the trade
		// screen.
		groupMenu("My Stocks", "View Details");
		MarketJobNav.fireRow(WatchlistSymbolsItem.class, "[Infosys Ltd]");
		menu("Get Quote");
		AppHarness.waitFor(QuoteScreen.class, 5000);
		MarketJobNav.waitText("[Infosys Ltd(INFY.NSE)]", 5000);

		MarketJobNav.fire(ActionButton.class, 2); // Home
		AppHarness.waitFor(HomeView.class, 5000);
		MarketJobNav.openTile(121);
		groupMenu("My Stocks", "View Details");
		MarketJobNav.fireRow(WatchlistSymbolsItem.class, "[Infosys Ltd]");
		menu("Trade");
		AppHarness.waitFor(QuoteView.class, 5000);
		screen = MarketJobNav.waitText("[New Trade]", 5000);
		assertTrue(screen, screen.indexOf("[Infosys Ltd-NSE(EQ)]") > 0);
	}
}
