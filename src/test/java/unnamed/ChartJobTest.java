package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job: the intraday chart of a symbol in its four types, with live header updates (Charts tile, 124, and the watchlist). */
public class ChartJobTest {
	private static ChartBox chartBox() throws Exception {
		ChartSymbolTabs tabs = (ChartSymbolTabs) MarketJobNav.field(AppHarness.form(), "chartTabs");
		return (ChartBox) tabs.getTabComponent(tabs.getSelectedIndex());
	}

	private static ChartBuilder chart() throws Exception {
		long end = System.currentTimeMillis() + 5000;
		while (MarketJobNav.field(chartBox(), "chart") == null && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		return (ChartBuilder) MarketJobNav.field(chartBox(), "chart");
	}

	private static String trend() throws Exception {
		return ((TextLabel) MarketJobNav.field(chartBox(), "trendArrow")).getText();
	}

	@Test
	public void drawsTheDayInEveryTypeAndFollowsThePrice() throws Exception {
		MarketJobNav.home();
		MarketJobNav.openTile(124);
		ChartsView view = (ChartsView) AppHarness.waitFor(ChartsView.class, 5000);
		SymbolSearchPanel search = (SymbolSearchPanel) MarketJobNav.field(view, "marketSelector");
		((InputField) MarketJobNav.field(MarketJobNav.field(search, "equityTab"), "searchInput")).setText("sbin");
		MarketJobNav.waitText("NSESymbolSearch", 5000);
		AppHarness.press(AppHarness.SOFT_RIGHT);
		MarketJobNav.clickText("NSE - EQ");

		ChartBuilder chart = chart();
		assertNotNull("the day's bars are drawn", chart);
		assertNotNull(chart.getChart());
		MarketJobNav.waitText("[State Bank of India]", 5000);
		int[] builderType = { 2, 3, 1, 4 }; // area, candlestick, line, OHLC
		ComboBox types = (ComboBox) MarketJobNav.field(view, "chartTypeSelector");
		for (int i = 1; i < 4; i++) {
			AppHarness.form().setFocusedComponent(types);
			AppHarness.press(AppHarness.FIRE);
			AppHarness.press(AppHarness.DOWN);
			AppHarness.press(AppHarness.FIRE);
			assertEquals(i, types.getSelectedIndex());
			assertEquals(builderType[i], ((Integer) MarketJobNav.field(chart(), "chartType")).intValue());
		}

		String first = trend();
		Double.parseDouble(first);
		long end = System.currentTimeMillis() + 20000;
		while (trend().equals(first) && System.currentTimeMillis() < end) {
			Thread.sleep(200);
		}
		assertTrue("the header follows the stream", !trend().equals(first));
		MarketJobNav.fire(ActionButton.class, 0); // Refresh
		MarketJobNav.waitText("[State Bank of India]", 5000);

		MarketJobNav.fire(ActionButton.class, 1); // Home
		AppHarness.waitFor(HomeView.class, 5000);
		MarketJobNav.openTile(121);
		MarketJobNav.fireRow(WatchlistGroupItem.class, "[My Stocks]");
		MarketJobNav.clickText("View Details");
		MarketJobNav.fireRow(WatchlistSymbolsItem.class, "[Infosys Ltd]");
		MarketJobNav.clickText("Charts");
		AppHarness.waitFor(ChartsView.class, 5000);
		MarketJobNav.waitText("[Infosys Ltd]", 5000);
		assertNotNull(chart());
	}
}
