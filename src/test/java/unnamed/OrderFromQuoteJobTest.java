/*
 * Opens the order entry form two ways, from a searched quote's Trade soft key and from a watchlist
 * stock's menu, and checks that each time the header names the chosen instrument.
 */
package unnamed;

import org.junit.Test;

/** Job: the order entry form opened prefilled from a quote (Trade soft key) and from the watchlist's stock menu. */
public class OrderFromQuoteJobTest {
	@Test
	public void opensPrefilledEntryFromQuoteAndWatchlist() throws Exception {
		MarketJobNav.home();
		MarketJobNav.openTile(115);
		QuoteScreen q = (QuoteScreen) AppHarness.waitFor(QuoteScreen.class, 5000);
		SymbolSearchPanel search = (SymbolSearchPanel) MarketJobNav.field(q, "searchPanel");
		OrderJobTest.enter((InputField) MarketJobNav.field(MarketJobNav.field(search, "equityTab"), "searchInput"), "wipro");
		AppHarness.press(AppHarness.SOFT_RIGHT); // Search
		MarketJobNav.waitText("Wipro Ltd", 5000);
		MarketJobNav.fire(SearchResultItem.class, 0);
		// This text appears only on the quote screen, so Trade is pressed only after the quote has
		// loaded.
		MarketJobNav.waitText("Weighted Average Price", 5000);
		AppHarness.press(AppHarness.SOFT_RIGHT); // Trade
		MarketJobNav.waitText("[New Trade]", 5000);
		// The header must carry the picked symbol's name with its exchange, which proves the form
		// was prefilled.
		MarketJobNav.waitText("[Wipro Ltd-NSE(EQ)]", 5000);
		MarketJobNav.waitText("[Quantity]", 5000);

		AppHarness.press(AppHarness.SOFT_LEFT); // Home
		AppHarness.waitFor(HomeView.class, 5000);
		MarketJobNav.openTile(121);
		MarketJobNav.waitText("[My Stocks]", 5000);
		MarketJobNav.fire(WatchlistGroupItem.class, 0); // My Stocks
		long end = System.currentTimeMillis() + 5000;
		// For up to five seconds, while the group's symbols are not listed, the loop clicks View
		// Details whenever the group's menu shows up instead.
		while (AppHarness.dump(AppHarness.form(), "").indexOf("[Reliance Industries Ltd]") < 0 && System.currentTimeMillis() < end) {
			if (AppHarness.dump(AppHarness.form(), "").indexOf("[View Details]") > 0) {
				MarketJobNav.clickText("View Details"); // the group's menu
			}
			Thread.sleep(100);
		}
		MarketJobNav.waitText("[Reliance Industries Ltd]", 5000);
		// Firing the first symbol row opens its menu, where Trade is the entry clicked next.
		MarketJobNav.fire(WatchlistSymbolsItem.class, 0); // its stock menu
		MarketJobNav.clickText("Trade");
		MarketJobNav.waitText("[New Trade]", 5000);
		MarketJobNav.waitText("[Reliance Industries Ltd-NSE(EQ)]", 5000);
	}
}
