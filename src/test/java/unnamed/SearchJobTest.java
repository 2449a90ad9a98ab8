package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job: symbol search on the Equity, Derivatives and Currency tabs, with its checks and the results list (Quotes tile). */
public class SearchJobTest {
	private static SymbolSearchPanel search;

	/** Types into the field of the search tab, presses Search and returns the screen once the text shows. */
	private static String search(String tab, String field, String text, String expect) throws Exception {
		((InputField) MarketJobNav.field(MarketJobNav.field(search, tab), field)).setText(text);
		AppHarness.press(AppHarness.SOFT_RIGHT);
		return MarketJobNav.waitText(expect, 5000);
	}

	/** Closes a message box with its OK soft key. */
	private static void ok() throws Exception {
		AppHarness.waitFor(ErrorDialog.class, 3000);
		AppHarness.press(AppHarness.SOFT_LEFT);
		AppHarness.waitFor(QuoteScreen.class, 3000);
	}

	private static void back() throws Exception {
		MarketJobNav.fire(ActionButton.class, 0); // Back in the results' title bar
		MarketJobNav.waitText("NSESymbolSearch", 3000);
	}

	/** Picks the n-th entry of a combo box through its popup list. */
	private static void choose(String combo, int n) throws Exception {
		MarketJobNav.choose((Component) MarketJobNav.field(MarketJobNav.field(search, "derivativesTab"), combo), n);
	}

	private static void switchTab(int key) throws Exception {
		java.util.Vector stops = AppHarness.form().focusStops();
		for (int i = 0; i < stops.size(); i++) {
			if (stops.elementAt(i) instanceof TabBar && !(stops.elementAt(i) instanceof ComboBox)) {
				AppHarness.form().setFocusedComponent((Component) stops.elementAt(i));
			}
		}
		AppHarness.press(key);
	}

	@Test
	public void searchesEquitiesDerivativesAndCurrencies() throws Exception {
		MarketJobNav.home();
		MarketJobNav.openTile(115);
		QuoteScreen q = (QuoteScreen) AppHarness.waitFor(QuoteScreen.class, 5000);
		search = (SymbolSearchPanel) MarketJobNav.field(q, "searchPanel");

		search("equityTab", "searchInput", "R ", "[Enter minimum of 2 characters.]");
		ok();
		search("equityTab", "searchInput", "qqq", "[No data available.]");
		ok();
		String results = search("equityTab", "searchInput", "rel", "[Results]");
		assertTrue(results, results.indexOf("[Equity]") > 0 && results.indexOf("[NSE - EQ]") > 0 && results.indexOf("[BSE - EQ]") > 0);
		assertEquals(results, 2, results.split("Reliance Industries Ltd").length - 1);
		MarketJobNav.fire(SearchResultItem.class, 0);
		MarketJobNav.waitText("[Equity Quote]", 5000);
		WatchlistTabPanel tabs = (WatchlistTabPanel) MarketJobNav.field(q, "quoteList");
		assertEquals("one quote tab an exchange", 2, tabs.getTabCount());
		MarketJobNav.fire(ActionButton.class, 1); // Back to the results
		MarketJobNav.waitText("[Results]", 3000);
		back();

		switchTab(AppHarness.RIGHT);
		MarketJobNav.waitText("[Instrument Type]", 3000);
		results = search("derivativesTab", "stockField", "nifty", "[Results]");
		assertTrue(results, results.indexOf("[Derivatives]") > 0 && results.indexOf("Fut]") > 0 && results.indexOf("Call]") < 0);
		back();

		switchTab(AppHarness.RIGHT);
		results = search("currencyTab", "currencyField", "usd", "[Results]");
		assertTrue(results, results.indexOf("[Currency]") > 0 && results.indexOf("[USD INR") > 0 && results.indexOf("[CDS]") > 0);
		back();

		switchTab(AppHarness.LEFT);
		choose("instrumentCombo", 3); // Index Options
		MarketJobNav.waitText("[Call/Put]", 3000);
		search("derivativesTab", "strikeField", " ", "[Please enter a valid strike price.]");
		ok();
		results = search("derivativesTab", "strikeField", "5500", "[Results]");
		assertTrue(results, results.indexOf("5500 Call]") > 0 && results.indexOf("Put]") < 0);
	}
}
