package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job: the intraday chart of a symbol in its four types, with live header updates on one stream socket, the exchange tabs by key and a second search (Charts tile, 124, and the watchlist). */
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

	private static int pixel(ChartBuilder chart, int x, int y) {
		int[] rgb = new int[1];
		((javax.microedition.lcdui.Image) chart.getChart().getImage()).getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xffffff;
	}

	private static String trend() throws Exception {
		return ((TextLabel) MarketJobNav.field(chartBox(), "trendArrow")).getText();
	}

	@Test
	public void drawsTheDayInEveryTypeAndFollowsThePrice() throws Exception {
		MarketJobNav.home();
		ChartsForm early = new ChartsForm(); // stream requests made while the socket opens go on that one socket
		early.requestStream("TCS.NSE");
		early.requestStream("TCS.NSE");
		early.stopStreamAndUnsubscribe();
		MarketJobNav.openTile(124);
		ChartsView view = (ChartsView) AppHarness.waitFor(ChartsView.class, 5000);
		SymbolSearchPanel search = (SymbolSearchPanel) MarketJobNav.field(view, "marketSelector");
		((InputField) MarketJobNav.field(MarketJobNav.field(search, "equityTab"), "searchInput")).setText("sbin");
		MarketJobNav.waitText("NSESymbolSearch", 5000);
		AppHarness.press(AppHarness.SOFT_RIGHT);
		MarketJobNav.fireRow(SearchResultItem.class, "[NSE - EQ]");

		ChartBuilder chart = chart();
		assertNotNull("the day's bars are drawn", chart);
		assertNotNull(chart.getChart());
		MarketJobNav.waitText("[State Bank of India]", 5000);
		int[] builderType = { 2, 3, 1, 4 }; // area, candlestick, line, OHLC
		ComboBox types = (ComboBox) MarketJobNav.field(view, "chartTypeSelector");
		assertTrue("the type list lies on screen", types.getX() >= 0 && types.getX() + types.getWidth() <= types.getParent().getWidth());
		for (int i = 1; i < 4; i++) {
			AppHarness.form().setFocusedComponent(types);
			AppHarness.press(AppHarness.FIRE);
			AppHarness.press(AppHarness.DOWN);
			AppHarness.press(AppHarness.FIRE);
			assertEquals(i, types.getSelectedIndex());
			assertEquals(builderType[i], ((Integer) MarketJobNav.field(chart(), "chartType")).intValue());
		}
		// a later answer brings its own range; a falling candle or bar is drawn in the down colour, a rising one in the up colour
		ChartBase grid = chart().getRenderer();
		chartBox().createChart(Answer.parse("392<SBIN.NSE|110.0|120.0|90.0|100.0|12000|2011-01-10 09:15:00"
				+ "&100.0|120.0|90.0|110.0|9000|2011-01-10 09:20:00>##SCREENID=CHARTS_JME21\r\n"));
		assertEquals("90.0", ((String[]) MarketJobNav.field(grid, "yLabels"))[0]);
		int mid = grid.getGridHeight() - grid.getGridHeight() / 2;
		for (int type = 3; type <= 4; type++) { // candles, then OHLC bars
			chart().setChartType(type);
			assertEquals("falling", 0x888888, pixel(chart(), grid.getLeftPadding() + 2, mid));
			assertEquals("rising", 0x12af12, pixel(chart(), grid.getLeftPadding() + (grid.getGridWidth() / 4 - 1) * 4 + 2, mid));
		}

		String first = trend();
		Double.parseDouble(first);
		long end = System.currentTimeMillis() + 20000;
		while (trend().equals(first) && System.currentTimeMillis() < end) {
			Thread.sleep(200);
		}
		assertTrue("the header follows the stream", !trend().equals(first));
		assertEquals("one chart request", 1, AppHarness.standIn("http> 390  <SBIN.NSE|"));
		assertEquals("one quote request", 1, AppHarness.standIn("http> 310  <SBIN.NSE>"));
		assertEquals("one subscription", 1, AppHarness.standIn("symbols=SBIN.NSE|"));
		AppHarness.press(AppHarness.LEFT); // from the NSE tab to BSE by key: asks for that exchange's chart
		assertNotNull(chart());
		assertEquals(1, AppHarness.standIn("http> 390  <SBIN.BSE|"));
		MarketJobNav.fire(ActionButton.class, 0); // Refresh
		MarketJobNav.waitText("[State Bank of India]", 5000);

		AppHarness.press(AppHarness.SOFT_RIGHT); // Search again: the new results, then a chart of only the tabs and the type list
		AppHarness.form().setFocusedComponent((InputField) MarketJobNav.field(MarketJobNav.field(search, "equityTab"), "searchInput"));
		AppHarness.press(AppHarness.FIRE);
		AppHarness.type("steel");
		AppHarness.press(AppHarness.SOFT_RIGHT);
		String screen = MarketJobNav.waitText("[Tata Steel Ltd]", 5000);
		Panel content = (Panel) MarketJobNav.field(view, "contentPanel");
		assertTrue(screen, screen.indexOf("[State Bank of India]") < 0 && content.getComponentCount() == 1);
		AppHarness.press(AppHarness.DOWN);
		AppHarness.press(AppHarness.FIRE);
		assertNotNull(chart());
		assertTrue(view.getCurrentChartTitle().startsWith("TATASTEEL.") && content.getComponentCount() == 2);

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
		assertEquals("one stream socket", 1, AppHarness.standIn("sock+"));
		assertEquals(2, AppHarness.standIn("symbols=TCS.NSE|"));
	}
}
