/*
 * Tests the order rules in isolation by building OrderEntryPanel, QuoteView, OrderViewScreen and
 * WatchlistSymbolsItem directly rather than through screens. The checks cover the entry form's
 * validation messages, the price and quantity encodings written into order parameters, how the
 * order book groups rows by status and into pages of ten, and the positions' profit and loss. A
 * login runs once first, because the form depends on account data.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the order jobs rest on: the entry form's checks, price and quantity encodings, the order book's status
 * filter and pages, and the positions' profit and loss. */
public class OrderRulesTest {
	@BeforeClass
	public static void login() throws Exception {
		MarketJobNav.home(); // the form reads the account's order types and time restrictions
	}

	/**
	 * Builds a fresh panel and sets its asset type, product, lot size and the NEW mode, which
	 * decide the labels and rules validate applies.
	 */
	private static OrderEntryPanel form(String asset, String product, String lot) {
		OrderEntryPanel p = new OrderEntryPanel("equity");
		p.updateContext(asset, product, lot, "NEW");
		return p;
	}

	/**
	 * Any side other than BUY selects index 1, which is SELL. The password is always filled, so it
	 * never adds a message, and an empty result means the form passed.
	 */
	private static String check(OrderEntryPanel p, String side, String qty, String price, String slt, String dis) throws Exception {
		((ComboBox) MarketJobNav.field(p, "sideCombo")).selectIndex(side.equals("BUY") ? 0 : 1);
		((InputField) MarketJobNav.field(p, "quantityField")).setText(qty);
		((InputField) MarketJobNav.field(p, "priceField")).setText(price);
		((InputField) MarketJobNav.field(p, "sltPriceField")).setText(slt);
		((InputField) MarketJobNav.field(p, "disclosedField")).setText(dis);
		((InputField) MarketJobNav.field(p, "passwordField")).setText("trade123");
		return p.validate();
	}

	@Test
	public void entryFormChecks() throws Exception {
		OrderEntryPanel eq = form("EQUITY", "EQ", "1");
		assertEquals("", check(eq, "BUY", "2", "0", "", ""));
		String m = check(eq, "BUY", "", "", "", "");
		// Messages pile up, so one empty form reports both the empty quantity and the market price
		// hint.
		assertTrue(m, m.indexOf("* Quantity cannot be empty.") >= 0 && m.indexOf("For Market Order enter 0(Zero) in Price Field") > 0);
		assertTrue(check(eq, "BUY", "0", "0", "", "").indexOf("Quantity value cannot be zero.") > 0);
		assertTrue(check(eq, "BUY", "a", "0", "", "").indexOf("Please enter only numbers in Quantity") > 0);
		assertTrue(check(eq, "BUY", "2", "0", "", "5").indexOf("Disclosed Quantity should not be greater than Order Quantity.") > 0);
		// A bad quantity is still reported even when a disclosed quantity is given, so the
		// disclosed check does not hide it.
		assertTrue(check(eq, "BUY", "a", "0", "", "1").indexOf("Please enter only numbers in Quantity") > 0);
		assertTrue(check(eq, "BUY", "2", "1-2", "", "").indexOf("Invalid entry for price.") > 0);
		assertTrue(check(eq, "BUY", "2", "100", "9-9", "").indexOf("Invalid entry for SLT price.") > 0);
		// For a buy, the SLT price may not exceed the order price. For a sell it may not be lower,
		// so 101 passes for the sell on the next lines.
		assertTrue(check(eq, "BUY", "2", "100", "101", "").indexOf("SLT Price cannot be greater than Order Price.") > 0);
		assertTrue(check(eq, "SELL", "2", "100", "99", "").indexOf("SLT Price cannot be lesser than Order Price.") > 0);
		assertEquals("", check(eq, "SELL", "2", "100", "101", ""));
		assertTrue(check(eq, "BUY", "2", "10.125", "", "").indexOf("Only 2 decimal position is allowed") > 0);
		// A trailing point with no digits is rejected as a bad price, not as a decimal count.
		assertTrue(check(eq, "BUY", "2", "10.", "", "").indexOf("Invalid entry for price.") > 0);
		// For futures, the quantity field is counted in lots, so its empty message names Lots.
		assertTrue(check(form("FUTURES", "FI", "50"), "BUY", "", "0", "", "").indexOf("* Lots cannot be empty.") >= 0);
		OrderEntryPanel fc = form("CURRENCY", "FC", "1000");
		// Currency prices allow four decimals, so 45.2525 passes and 45.25251 fails.
		assertEquals("", check(fc, "BUY", "3", "45.2525", "", ""));
		assertTrue(check(fc, "BUY", "3", "45.25251", "", "").indexOf("Only 4 decimal position is allowed") > 0);
	}

	private static Object call(String name, String arg) throws Exception {
		// The target must be a static method taking one String, since it is invoked with a null
		// receiver.
		Method m = QuoteView.class.getDeclaredMethod(name, String.class);
		m.setAccessible(true);
		return m.invoke(null, arg);
	}

	private static String param(String[] params, String key) {
		for (int i = 0; i < params.length; i++) {
			// Returns what follows "key=" in the first matching entry. Null entries are skipped,
			// and null is returned when no entry has the key.
			if (params[i] != null && params[i].startsWith(key + "=")) {
				return params[i].substring(key.length() + 1);
			}
		}
		return null;
	}

	@Test
	public void priceAndQuantityEncodings() throws Exception {
		assertEquals(Long.valueOf(1250), call("parseAmountPaise", "12.5"));
		// 12.456 gives 1245, not 1246, so digits past the second decimal are dropped rather than
		// rounded.
		assertEquals(Long.valueOf(1245), call("parseAmountPaise", "12.456"));
		assertEquals(Long.valueOf(50), call("parseAmountPaise", ".5"));
		assertEquals(Long.valueOf(1200), call("parseAmountPaise", "12"));
		// Worked cases: 1.2345 becomes 123.45, 45.25 becomes 4525.00, and a plain 5 becomes 500
		// with no decimal part.
		assertEquals("123.45", call("formatLimitPrice", "1.2345"));
		assertEquals("4525.00", call("formatLimitPrice", "45.25"));
		assertEquals("500", call("formatLimitPrice", "5"));

		QuoteView v = new QuoteView();
		v.setSymbol("NIFTYFUT");
		v.setMarketExchange("NIFTYFUT");
		v.setAssetType("FUTURES");
		v.setInstrument("FI");
		OrderEntryPanel p = (OrderEntryPanel) MarketJobNav.field(v, "orderEntryPanel");
		p.updateContext("FUTURES", "FI", "50", "NEW");
		check(p, "SELL", "2", "5512.5", "", "");
		// The parameters come from the view, which reads the panel that check has just filled.
		String[] params = v.buildOrderParams();
		assertEquals("FUTURES", params[0]);
		// Two lots with lot size 50 are sent as 2 × 50 = 100, written as "100.0".
		assertEquals("2 lots of 50", "100.0", param(params, "QUANTITY"));
		// 5512.5 goes out as 551250, the price times one hundred with no decimal point.
		assertEquals("551250", param(params, "LIMIT_PRICE"));
		assertEquals("SELL", param(params, "ACTION"));
		assertNull("no disclosed quantity for derivatives", param(params, "DISCLOSED_QUANTITY"));

		v.setAssetType("CURRENCY");
		v.setInstrument("FC");
		// The same panel is reused. Switching the context to currency changes how quantity and
		// prices are encoded.
		p.updateContext("CURRENCY", "FC", "1000", "NEW");
		check(p, "BUY", "3", "45.2525", "45.1", "");
		params = v.buildOrderParams();
		// Currency lots are sent as typed (3), not multiplied by the lot size of 1000.
		assertEquals("currency lots as typed", "3", param(params, "QUANTITY"));
		assertEquals("4525.25", param(params, "LIMIT_PRICE"));
		// The SLT price 45.1 goes out as ACTION_PRICE 4510.00.
		assertEquals("4510.00", param(params, "ACTION_PRICE"));
	}

	@Test
	public void orderBookStatusFilterAndPages() {
		StringBuffer data = new StringBuffer();
		for (int i = 1; i <= 12; i++) {
			// Builds twelve records, O1 to O12, all OPEN except O5, which is EXECUTED.
			data.append(i == 1 ? "" : "|").append("Order Id=O").append(i).append(",Status=").append(i == 5 ? "EXECUTED" : "OPEN");
		}
		// With this duplicate there are thirteen records, and a repeated id is kept as a separate
		// row.
		data.append("|Order Id=O5,Status=EXECUTED"); // a second fill of the same order
		OrderViewScreen book = new OrderViewScreen(data.toString(), "SCREENID=VIEW_ORDERS_JME21");
		Vector keys = (Vector) book.getField("statuskeys");
		// Status keys appear with All first and the rest in first-seen order.
		assertEquals("[All, OPEN, EXECUTED]", keys.toString());
		// Pages hold ten rows, so thirteen rows give the ranges 1-10 and 11-13.
		assertEquals("[1-10, 11-13]", book.getField("All").toString());
		// A page is stored under its status and range. The second O5 is renamed O5-1 so both rows
		// keep separate keys.
		assertEquals("[O11, O12, O5-1]", book.getField("All_11-13").toString());
		// Eleven open rows give a full page and a one-row page, 11-11.
		assertEquals("[1-10, 11-11]", book.getField("OPEN").toString());
		assertEquals("[O5, O5-1]", book.getField("EXECUTED_1-2").toString());

		// An answer with no order records gives no status keys, and its text is kept as the
		// message.
		OrderViewScreen none = new OrderViewScreen("No trades for today", "SCREENID=VIEW_ORDERS_JME21");
		assertNull(none.getField("statuskeys"));
		assertEquals("No trades for today", none.getField("Orders Msg"));
	}

	@Test
	public void positionProfitAndLoss() {
		OrderDetails d = new OrderDetails();
		d.setPrice("100"); // average buy price
		d.setQuantity("3"); // quantity
		d.setMultiplier("1"); // multiplier
		d.setInstrumentType("EQ");
		d.setLastPrice("103.456"); // last price from the stream
		WatchlistSymbolsItem row = new WatchlistSymbolsItem();
		row.setQuote(d);
		// Profit = (last − average) × quantity × multiplier: (103.456 − 100) × 3 × 1 = 10.368, cut
		// to 10.36.
		row.computeProfitLoss();
		assertEquals("cut to 2 decimals", "10.36", d.getProfitLoss());
		// The percent is 3.456 % cut to 3.45, and the market value is 103.456 × 3 = 310.368, cut
		// to 310.36.
		assertEquals("3.45", d.getProfitLossPercent());
		assertEquals("310.36", d.getMarketValue());

		d.setInstrumentType("FC"); // 4 decimals
		d.setMultiplier("1000");
		d.setLastPrice("99.5");
		row.computeProfitLoss();
		// (99.5 − 100) × 3 × 1000 = −1500, and −0.5 / 100 gives −0.5 %.
		assertEquals("-1500.0", d.getProfitLoss());
		assertEquals("-0.5", d.getProfitLossPercent());

		d.setQuantity("100000"); // a value of ten million and more is written out, not as 1.03E7
		d.setLastPrice("103");
		row.computeProfitLoss();
		// 103 × 100000 = 10300000, and it must print in full decimal form.
		assertEquals("10300000.0", d.getMarketValue());
	}
}
