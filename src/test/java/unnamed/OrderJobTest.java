package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Job: place orders from the Trade tile (118): search, pick, the entry form with its live mini quote, the form's
 * checks, the confirmation, Confirm and the result; an equity, a derivative (lots x lot size) and a currency order.
 */
public class OrderJobTest {
	static void enter(InputField field, String text) throws Exception {
		AppHarness.form().setFocusedComponent(field);
		AppHarness.press(AppHarness.FIRE);
		AppHarness.type(text);
	}

	/** Opens the entry form's combo with ok and picks its n-th choice with down and ok. */
	static void choose(String combo, int n) throws Exception {
		MarketJobNav.choose((Component) entry(combo), n);
	}

	static Object entry(String name) throws Exception {
		return MarketJobNav.field(MarketJobNav.field(AppHarness.form(), "orderEntryPanel"), name);
	}

	/** On the trade search: picks the tab, types the name, searches and picks the first result. */
	static void search(int tab, String tabName, String field, String name, String result) throws Exception {
		QuoteView view = (QuoteView) AppHarness.waitFor(QuoteView.class, 5000);
		MarketJobNav.waitText("[Get Stocks]", 5000);
		SymbolSearchPanel search = (SymbolSearchPanel) MarketJobNav.field(view, "searchPanel");
		((TabbedPane) MarketJobNav.field(search, "tabs")).setSelectedIndex(tab);
		enter((InputField) MarketJobNav.field(MarketJobNav.field(search, tabName), field), name);
		AppHarness.press(AppHarness.SOFT_RIGHT); // Search
		MarketJobNav.waitText(result, 5000);
		MarketJobNav.fire(SearchResultItem.class, 0);
		MarketJobNav.waitText("[New Trade]", 5000);
	}

	/** Fills quantity, price and (when asked for) the trade password, places and confirms; returns the order id. */
	static String order(String qty, String price, String confirmRow) throws Exception {
		enter((InputField) entry("quantityField"), qty);
		enter((InputField) entry("priceField"), price);
		InputField password = (InputField) entry("passwordField");
		if (password.isEditable()) {
			enter(password, "trade123");
		}
		AppHarness.press(AppHarness.SOFT_RIGHT); // Place Order
		String confirm = MarketJobNav.waitText("[Order Confirmation]", 5000);
		assertTrue(confirm, confirm.indexOf(confirmRow) > 0);
		AppHarness.press(AppHarness.SOFT_RIGHT); // Confirm
		String result = MarketJobNav.waitText("[Order Success]", 5000);
		int at = result.indexOf("for the order is :") + 18;
		return result.substring(at, result.indexOf('\n', at));
	}

	/** The order record the stand-in's order book holds for the id. */
	static String book(String id) throws Exception {
		String b = MarketJobNav.ask("548", "DEMO01");
		int at = b.indexOf("Order Id=" + id + ",");
		assertTrue(id + " in " + b, at >= 0);
		int end = b.indexOf('|', at);
		return b.substring(at, end < 0 ? b.indexOf('>') : end);
	}

	@Test
	public void placesEquityDerivativeAndCurrencyOrders() throws Exception {
		MarketJobNav.home();
		MarketJobNav.openTile(118);
		search(0, "equityTab", "searchInput", "infy", "Infosys Ltd");
		MiniQuotePanel mini = (MiniQuotePanel) MarketJobNav.field(AppHarness.form(), "quotePanel");
		String first = AppHarness.dump(mini, "");
		long end = System.currentTimeMillis() + 20000;
		while (AppHarness.dump(mini, "").equals(first) && System.currentTimeMillis() < end) {
			Thread.sleep(200);
		}
		assertTrue("the mini quote follows the stream:\n" + first, !AppHarness.dump(mini, "").equals(first));

		AppHarness.press(AppHarness.SOFT_RIGHT); // Place Order with an empty form
		MarketJobNav.waitText("Quantity cannot be empty.", 5000);
		AppHarness.press(AppHarness.SOFT_LEFT); // OK
		enter((InputField) entry("quantityField"), "100");
		enter((InputField) entry("priceField"), "1061.50");
		enter((InputField) entry("passwordField"), "trade123");
		assertTrue("the trade password paints masked", ((InputField) entry("passwordField")).getDisplayText().equals("********"));
		AppHarness.press(AppHarness.SOFT_RIGHT); // Place Order
		String confirm = MarketJobNav.waitText("[Order Confirmation]", 5000);
		assertTrue(confirm, confirm.indexOf("[100]") > 0 && confirm.indexOf("[1061.50]") > 0);
		AppHarness.press(AppHarness.SOFT_RIGHT); // Confirm
		MarketJobNav.waitText("Price outside circuit limits", 5000); // the server's reason
		AppHarness.press(AppHarness.SOFT_LEFT); // Fix Error
		MarketJobNav.waitText("[New Trade]", 5000);
		assertTrue("the form keeps its input", ((InputField) entry("quantityField")).getText().equals("100"));
		String id = order("4", "0", "[Quantity]");
		String rec = book(id);
		assertTrue(rec, rec.indexOf("Symbol=INFY.NSE,") > 0 && rec.indexOf("Quantity=4,") > 0 && rec.indexOf("Action=BUY") > 0);

		AppHarness.press(AppHarness.SOFT_RIGHT); // New Trade
		search(1, "derivativesTab", "stockField", "nifty", "Nifty");
		choose("sideCombo", 1); // SELL
		choose("timeRestrictionCombo", 1); // IOC
		id = order("2", "0", "[Lots]");
		rec = book(id);
		assertTrue("2 lots of 50 sold IOC: " + rec, rec.indexOf("InstrumentType=FI,") > 0 && rec.indexOf("Quantity=100,") > 0
				&& rec.indexOf("Action=SELL") > 0 && rec.indexOf("Expiry=IOC") > 0);

		AppHarness.press(AppHarness.SOFT_RIGHT); // New Trade
		search(2, "currencyTab", "currencyField", "usdinr", "USD INR");
		id = order("3", "0", "[Lots]");
		rec = book(id);
		assertTrue("currency lots go as typed: " + rec, rec.indexOf("InstrumentType=FC,") > 0 && rec.indexOf("Quantity=3,") > 0);
	}
}
