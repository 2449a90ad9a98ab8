/*
 * Searches WIPRO from the Quotes tile, checks the quote screen's rows, and adds the symbol to the
 * Derivatives watchlist through the group picker, confirming the add by polling the server's list.
 * It then checks that the last price changes with the stream after Refresh, and that it stops
 * changing after Back. The ltp helper reads the selected quote tab's header each time, so every
 * read sees the current value.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job: the quote of a searched symbol, live updates, refresh, add to watchlist, back and home (Quotes tile, 115). */
public class QuoteJobTest {
	private static String ltp(QuoteScreen q) throws Exception {
		// Reads the header row of whichever quote tab is selected and returns the text of its
		// right label.
		WatchlistTabPanel tabs = (WatchlistTabPanel) MarketJobNav.field(q, "quoteList");
		Object panel = tabs.getTabComponent(tabs.getSelectedIndex());
		return ((QuoteSliderItem) MarketJobNav.field(panel, "headerRow")).getRightLabel().getText();
	}

	@Test
	public void quoteUpdatesLiveAndAddsToWatchlist() throws Exception {
		MarketJobNav.home();
		String group = MarketJobNav.groupId("Derivatives");
		// Removing WIPRO from the group first lets the later add be seen as a new entry.
		MarketJobNav.ask("416", "DELETE|ACCOUNTID=DEMO01|WATCHLISTNAME=Derivatives|WATCHLISTID=" + group + "|SYMBOL=WIPRO.NSE");
		MarketJobNav.openTile(115);
		QuoteScreen q = (QuoteScreen) AppHarness.waitFor(QuoteScreen.class, 5000);
		SymbolSearchPanel search = (SymbolSearchPanel) MarketJobNav.field(q, "searchPanel");
		((InputField) MarketJobNav.field(MarketJobNav.field(search, "equityTab"), "searchInput")).setText("wipro");
		AppHarness.press(AppHarness.SOFT_RIGHT);
		MarketJobNav.waitText("Wipro Ltd", 5000);
		MarketJobNav.fire(SearchResultItem.class, 0);

		String screen = MarketJobNav.waitText("Weighted Average Price", 5000);
		assertTrue(screen, screen.indexOf("[Wipro Ltd(WIPRO.NSE)]") > 0);
		for (String row : new String[] { "Change", "% Change", "Day's Open", "Previous Close", "Day's High", "Day's Low",
				"Total Traded Qty" }) {
			assertTrue(row, screen.indexOf("[" + row + "]") > 0);
		}
		AppHarness.press(AppHarness.SOFT_LEFT); // Add to Watchlist
		AppHarness.waitFor(WatchlistGroupDialog.class, 5000);
		AppHarness.press(AppHarness.FIRE); // the group list over the picker
		AppHarness.press(AppHarness.DOWN);
		// The group list is opened with FIRE over the picker, one DOWN moves to the second group,
		// and FIRE picks it, returning to the picker.
		AppHarness.press(AppHarness.FIRE); // Derivatives: back on the picker
		FormHost picker = AppHarness.waitFor(WatchlistGroupDialog.class, 5000);
		assertEquals("Derivatives", ((ComboBox) MarketJobNav.field(picker, "choiceField")).getSelectedItem().toString());
		MarketJobNav.fire(NamedButton.class, 0); // ADD
		long end = System.currentTimeMillis() + 5000;
		String answer;
		// Polls the group's list for up to five seconds, because the add reaches the server
		// asynchronously.
		while ((answer = MarketJobNav.ask("412", "ACCOUNTID=DEMO01|WATCHLISTNAME=Derivatives|WATCHLISTID=" + group)).indexOf("WIPRO.NSE") < 0
				&& System.currentTimeMillis() < end) {
			Thread.sleep(200);
		}
		// The match "|WIPRO.NSE," needs the symbol as its own entry, not just anywhere in the
		// text.
		assertTrue(answer, answer.indexOf("|WIPRO.NSE,") > 0);

		AppHarness.waitFor(QuoteScreen.class, 5000);
		MarketJobNav.fire(ActionButton.class, 0); // Refresh in the title bar: answers still reach the screen
		MarketJobNav.waitText("[Wipro Ltd(WIPRO.NSE)]", 5000);
		String first = ltp(q);
		// parseDouble throws when the label is not a number, so a non-numeric price fails the test
		// here.
		Double.parseDouble(first);
		end = System.currentTimeMillis() + 20000;
		while (ltp(q).equals(first) && System.currentTimeMillis() < end) {
			Thread.sleep(200);
		}
		assertTrue("the last price moves with the stream", !ltp(q).equals(first));

		MarketJobNav.fire(ActionButton.class, 1); // Back: stops the stream, shows the results
		MarketJobNav.waitText("[Results]", 5000);
		// After Back the stream should be stopped, so the value read now must be unchanged five
		// seconds later.
		String stopped = ltp(q);
		Thread.sleep(5000);
		assertEquals("no updates after Back", stopped, ltp(q));
		// On the results screen, ActionButton 1 is Home.
		MarketJobNav.fire(ActionButton.class, 1); // Home
		AppHarness.waitFor(HomeView.class, 5000);
	}
}
