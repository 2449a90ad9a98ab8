/*
 * Drives the order book and trade book end to end: it seeds two open buys and one market sell
 * through direct requests, then opens the book tile, filters it to OPEN, cancels one order, edits
 * the other, and switches between the order and trade reports. The helpers share one pattern. Each
 * one acts on the current form through AppHarness and then waits for an expected bracketed text,
 * so every step starts only after the screen has changed. The last part feeds a hand-made currency
 * futures record into ReportsView.showOrders to check how lots are shown.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;

/**
 * Jobs: the order book and trade book (View Orders, 122) with the status filter and a row's details; modify an open
 * order (Edit Order); cancel one (cancel Order), first with an empty trade password.
 */
public class OrderBookJobTest {
	/**
	 * Places a limit buy for the symbol and returns the new order id taken from the answer.
	 */
	private static String openBuy(String symbol, int qty) throws Exception {
		// The second pipe-separated field of this answer is parsed as a decimal and scaled into
		// the LIMIT_PRICE sent on the next line.
		String q = MarketJobNav.ask("310", symbol);
		long paise = Math.round(Double.parseDouble(q.split("\\|")[1]) * 86);
		String a = MarketJobNav.ask("540", "EQUITY|ADD|SYMBOL=" + symbol + "|QUANTITY=" + qty + ".0|ACTION=BUY|MARKET_EXCHANGE=" + symbol
				+ "|ACCOUNT_ID=DEMO01|DELIVERY_FLAG=N|PASSWORD=trade123|LIMIT_PRICE=" + paise + "|EXPIRY=DAY");
		// The id is the text between the first '|' and the first '>' of the answer, so an answer
		// missing either mark makes substring throw.
		return a.substring(a.indexOf('|') + 1, a.indexOf('>'));
	}

	/** Opens the details of the listed order with the id: down from the top to its row, FIRE. */
	private static void details(String id) throws Exception {
		AppHarness.waitFor(ReportsView.class, 5000);
		// Waiting for a row's text first keeps the DOWN presses below from running on an empty
		// list.
		MarketJobNav.waitText("WatchlistSymbolsItem", 5000);
		// Each pass presses DOWN before it looks at the focus, so the wanted row must be within
		// twelve moves of where focus starts.
		for (int i = 0; i < 12; i++) {
			AppHarness.press(AppHarness.DOWN);
			Component row = AppHarness.form().getFocusedComponent();
			// A row matches on its quote's order id, not on what it shows, so rows with the same
			// label cannot be confused.
			if (row instanceof WatchlistSymbolsItem && ((WatchlistSymbolsItem) row).getQuote().getOrderId().equals(id)) {
				AppHarness.press(AppHarness.FIRE);
				MarketJobNav.waitText("[" + id + "]", 5000);
				return;
			}
		}
		// Twelve moves without a match fail the test here, instead of firing on the wrong row.
		throw new AssertionError("no row for " + id);
	}

	private static void choose(String combo, int index) throws Exception {
		ComboBox box = (ComboBox) MarketJobNav.field(AppHarness.form(), combo);
		// After the selection, the action event is fired by hand so the combo's listeners run as
		// they would on a user's pick.
		box.setSelectedIndex(index, true);
		box.fireActionEvent();
	}

	@Test
	public void listsFiltersModifiesAndCancelsOrders() throws Exception {
		MarketJobNav.home();
		String edited = openBuy("INFY.NSE", 3), cancelled = openBuy("ITC.NSE", 2);
		// A market sell with LIMIT_PRICE=0 gives the book an EXECUTED row, which the filter check
		// below relies on.
		MarketJobNav.ask("540", "EQUITY|ADD|SYMBOL=SBIN.NSE|QUANTITY=1.0|ACTION=SELL|MARKET_EXCHANGE=SBIN.NSE|ACCOUNT_ID=DEMO01"
				+ "|DELIVERY_FLAG=N|PASSWORD=trade123|LIMIT_PRICE=0|EXPIRY=DAY");
		MarketJobNav.openTile(122);
		MarketJobNav.waitText("[EXECUTED]", 5000);
		ComboBox filter = (ComboBox) MarketJobNav.field(AppHarness.form(), "statusList");
		// The loop keeps the index of the last item whose text is OPEN, or -1 when there is none.
		int open = -1;
		for (int i = 0; i < filter.getItemCount(); i++) {
			open = filter.getModel().getItem(i).toString().equals("OPEN") ? i : open;
		}
		// The check is open > 0, not >= 0, so OPEN must exist and must not be the first choice.
		assertTrue("status filter with OPEN", filter.isVisible() && open > 0);
		choose("statusList", open);
		String d = MarketJobNav.waitText("[OPEN]", 5000);
		// The dump waited for with [OPEN] must contain no EXECUTED row, which proves the filter
		// dropped the sell seeded above.
		assertTrue("only open orders listed:\n" + d, d.indexOf("[EXECUTED]") < 0);

		details(cancelled);
		MarketJobNav.waitText("(OPEN)]", 5000);
		AppHarness.press(AppHarness.SOFT_RIGHT); // cancel Order
		// YES without a password must be refused, and the cancel dialog is then reopened for the
		// real attempt.
		MarketJobNav.clickText("YES"); // no trade password typed
		MarketJobNav.waitText("Password cannot be empty.", 5000);
		AppHarness.press(AppHarness.SOFT_LEFT); // OK
		AppHarness.press(AppHarness.SOFT_RIGHT); // cancel Order
		WatchlistGroupDialog box = (WatchlistGroupDialog) AppHarness.waitFor(WatchlistGroupDialog.class, 5000);
		OrderJobTest.enter((InputField) MarketJobNav.field(box, "inputField"), "trade123");
		MarketJobNav.clickText("YES");
		MarketJobNav.waitText("Order " + cancelled + " cancelled.", 5000);
		// The book record is fetched twice, once for the failure message and once for the check,
		// and both must show Status=CANCELLED.
		assertTrue(OrderJobTest.book(cancelled), OrderJobTest.book(cancelled).indexOf("Status=CANCELLED") > 0);
		AppHarness.press(AppHarness.SOFT_LEFT); // OK

		details(edited);
		AppHarness.press(AppHarness.SOFT_LEFT); // Edit Order
		MarketJobNav.waitText("[Edit Order]", 5000);
		InputField qty = (InputField) OrderJobTest.entry("quantityField");
		// Quantity 3 comes from openBuy(INFY.NSE, 3) above, so the edit form must start from the
		// order's own values.
		assertTrue("prefilled quantity " + qty.getText(), qty.getText().equals("3"));
		// In edit mode, side and order type must not take focus, so only the other fields can
		// change.
		assertTrue("side and order type locked", !((Component) OrderJobTest.entry("sideCombo")).isFocusTraversable()
				&& !((Component) OrderJobTest.entry("orderTypeCombo")).isFocusTraversable());
		OrderJobTest.enter(qty, "5");
		AppHarness.press(AppHarness.SOFT_RIGHT); // Place Order
		MarketJobNav.waitText("[Order Confirmation]", 5000);
		AppHarness.press(AppHarness.SOFT_RIGHT); // Confirm
		MarketJobNav.waitText("[Order Success]", 5000);
		// After raising the quantity from 3 to 5 with nothing filled, both Quantity and Remaining
		// Quantity must read 5.
		assertTrue(OrderJobTest.book(edited), OrderJobTest.book(edited).indexOf("Quantity=5,Remaining Quantity=5") > 0);
		AppHarness.press(AppHarness.SOFT_LEFT); // View Reports
		MarketJobNav.waitText("[Report]", 5000);
		details(edited);
		MarketJobNav.waitText("[Remaining Quantity]", 5000);

		MarketJobNav.fire(ActionButton.class, 0); // Back in the title bar
		MarketJobNav.click((Component) MarketJobNav.field(AppHarness.form(), "reportTypeBox"));
		AppHarness.press(AppHarness.DOWN);
		AppHarness.press(AppHarness.SOFT_RIGHT); // Select: Trade Report
		long end = System.currentTimeMillis() + 5000;
		// The list is polled for up to five seconds until no [OPEN] row remains, because the
		// switch to the trade report is asynchronous.
		while ((d = AppHarness.dump(AppHarness.form(), "")).indexOf("[OPEN]") > 0 && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		// The trade report must list the executed sell and no open or cancelled order.
		assertTrue("fills only:\n" + d, d.indexOf("[EXECUTED]") > 0 && d.indexOf("[OPEN]") < 0 && d.indexOf("[CANCELLED]") < 0);
		MarketJobNav.click((Component) MarketJobNav.field(AppHarness.form(), "reportTypeBox"));
		AppHarness.press(AppHarness.UP);
		AppHarness.press(AppHarness.FIRE); // Order Report
		MarketJobNav.waitText("[OPEN]", 5000);

		// a currency futures order (the stand-in has none): Qty/Lot shows 2000 / 1000 lots
		Hashtable order = new Hashtable();
		// The pairs alternate key and value. With Quantity 2000 and MarketLot 1000, the row should
		// show 2000 / 1000 = 2 lots.
		String[] kv = { "Order Id", "F1", "Symbol", "USDINR", "Description", "USD INR Fut", "Exchange", "CDS", "Status", "OPEN",
				"Action", "BUY", "Execution Price", "45.25", "Asset Type", "FUTCUR", "Quantity", "2000", "MarketLot", "1000" };
		for (int i = 0; i < kv.length; i += 2) {
			order.put(kv[i], kv[i + 1]);
		}
		Hashtable orders = new Hashtable();
		orders.put("F1", order);
		Vector ids = new Vector();
		ids.addElement("F1");
		((ReportsView) AppHarness.form()).showOrders(orders, ids);
		// The dump is taken from the grandparent of the description label, which holds the whole
		// row.
		d = AppHarness.dump(MarketJobNav.find(AppHarness.form(), "[USD INR Fut]").getParent().getParent(), "");
		// The row must show [2] and not the raw [2000], so the quantity was divided by the lot
		// size.
		assertTrue(d, d.indexOf("[2]") > 0 && d.indexOf("[2000]") < 0);
	}
}
