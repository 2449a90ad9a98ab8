/*
 * Buys one TCS share at market, opens the positions tile, and waits for that row's text to change
 * with the live stream. It then opens the row's details and checks the invested and gain fields.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job: the account's net positions (Positions tile) with live last price and profit or loss, and a row's details. */
public class PositionsJobTest {
	@Test
	public void showsLivePositionsAndDetails() throws Exception {
		MarketJobNav.home();
		// The market buy makes sure a TCS position exists before the tile is opened.
		String a = MarketJobNav.ask("540", "EQUITY|ADD|SYMBOL=TCS.NSE|QUANTITY=1.0|ACTION=BUY|MARKET_EXCHANGE=TCS.NSE|ACCOUNT_ID=DEMO01"
				+ "|DELIVERY_FLAG=N|PASSWORD=trade123|LIMIT_PRICE=0|EXPIRY=DAY");
		assertTrue(a, a.indexOf("success") > 0);
		MarketJobNav.openTile(117);
		MarketJobNav.waitText("[Today's Positions]", 5000);
		// The row is the grandparent of the name label, so the dump below covers the row's price
		// and profit fields.
		Component row = MarketJobNav.find(MarketJobNav.waitTextForm("[Tata Consultancy Services Ltd]"), "[Tata Consultancy Services Ltd]")
				.getParent().getParent();
		String first = AppHarness.dump(row, "");
		long end = System.currentTimeMillis() + 20000;
		// Polls for up to twenty seconds until the row's text differs from the first snapshot.
		while (AppHarness.dump(row, "").equals(first) && System.currentTimeMillis() < end) {
			Thread.sleep(200);
		}
		assertTrue("the last price follows the stream:\n" + first, !AppHarness.dump(row, "").equals(first));
		// Focusing the row and pressing FIRE opens its details view.
		AppHarness.form().setFocusedComponent(row);
		AppHarness.press(AppHarness.FIRE);
		String d = MarketJobNav.waitText("[Unrealised Gain]", 5000);
		assertTrue(d, d.indexOf("[Last Quote]") > 0 && d.indexOf("[Total Invested]") > 0);
	}
}
