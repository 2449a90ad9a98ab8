package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job: the account's funds (Balances tile): the groups of balances, changed by an order after Refresh. */
public class FundsJobTest {
	private static String value(String row) throws Exception {
		String d = MarketJobNav.waitText("[" + row + "]", 5000);
		// 24 is the length of "BalanceDetailItemRight [", and the search starts at the row's
		// label, so the first value label after it is read.
		int at = d.indexOf("BalanceDetailItemRight [", d.indexOf("[" + row + "]")) + 24;
		return d.substring(at, d.indexOf(']', at));
	}

	@Test
	public void showsBalancesAndRefreshes() throws Exception {
		MarketJobNav.home();
		MarketJobNav.openTile(116);
		MarketJobNav.waitText("[Available Funds]", 5000);
		for (String row : new String[] { "Cash", "Opening Balance", "Margin", "Utilized", "Cash Margin Available" }) {
			MarketJobNav.waitText("[" + row + "]", 5000);
		}
		String blocked = value("Blocked for Orders");
		String q = MarketJobNav.ask("310", "SBIN.NSE");
		double ltp = Double.parseDouble(q.split("\\|")[1]);
		// The limit is ltp times 85, rounded: ltp 200.0 gives 17000, and the last check then
		// expects a rise of 2 × 17000 / 100 = 340.0.
		String a = MarketJobNav.ask("540", "EQUITY|ADD|SYMBOL=SBIN.NSE|QUANTITY=2.0|ACTION=BUY|MARKET_EXCHANGE=SBIN.NSE|ACCOUNT_ID=DEMO01"
				+ "|DELIVERY_FLAG=N|PASSWORD=trade123|LIMIT_PRICE=" + Math.round(ltp * 85) + "|EXPIRY=DAY");
		assertTrue(a, a.indexOf("success") > 0);
		MarketJobNav.fire(ActionButton.class, 0); // Refresh in the title bar
		long end = System.currentTimeMillis() + 5000;
		// Ends when the value changes or after five seconds; a changed value is not required here,
		// since the final assert checks it.
		while (value("Blocked for Orders").equals(blocked) && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		double more = Double.parseDouble(value("Blocked for Orders")) - Double.parseDouble(blocked);
		assertTrue("an open buy of 2 blocks its value: " + more, Math.abs(more - 2 * Math.round(ltp * 85) / 100.0) < 0.01);
	}
}
