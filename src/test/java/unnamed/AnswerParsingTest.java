/*
 * Parses sample answer lines with Answer.parse and checks the fields the market jobs read. The
 * lines cover framing, the quote record and its mapping through VolumeChartRenderer.createModel,
 * CSV tables keyed by their first column, ten-row pages, record lists, and intraday and history
 * bars. Each line has a numeric code, a body in angle brackets, then "##" with comma-separated
 * key=value modifiers and CRLF. Each test is self-contained and shares only the QUOTE constant.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;

/** The answer rules the market jobs rest on: framing, the quote record and its field mapping, CSV tables, pages, chart bars. */
public class AnswerParsingTest {
	/**
	 * Thirteen pipe-separated quote fields; the tenth, "500X300", holds the ask and bid sizes
	 * split at X.
	 */
	private static final String QUOTE = "312<RELIANCE.NSE|1062.50|0.95|1048.00|1070.00|1052.00|1|1062.55|1062.45|500X300|1052.50|1234567|15:29:58>"
			+ "##SCREENID=QUOTE_JME21,name=Reliance Industries Ltd,ASSET-TYPE=EQUITY,CHANGE=10.00,CHANGE_PERCENT=0.95\r\n";

	@Test
	public void framingDropsLineEndAndRejectsBrokenLines() throws Exception {
		Answer a = Answer.parse(QUOTE);
		Hashtable mod = (Hashtable) a.getField("External Modifier");
		assertEquals("QUOTE_JME21", mod.get("SCREENID"));
		assertEquals("CHANGE_PERCENT keeps all its digits", "0.95", mod.get("CHANGE_PERCENT"));
		// The modifier key is "name" in the line but is looked up as "NAME", while the value keeps
		// its case.
		assertEquals("keys are upper-cased", "Reliance Industries Ltd", mod.get("NAME"));
		// A line without "##" and an error code such as 148 both parse to null, while a known code
		// with an empty body throws "No data available.".
		assertNull("no ## means no answer", Answer.parse("312<A|1>\r\n"));
		assertNull("error codes have no answer class", Answer.parse("148<Invalid user id or password>##SCREENID=LOGIN_JME21\r\n"));
		try {
			Answer.parse("374<>##SCREENID=QUOTE_JME21\r\n");
			fail("empty data must throw");
		} catch (Exception e) {
			assertEquals("No data available.", e.getMessage());
		}
	}

	@Test
	public void quoteRecordMapsFieldsAsTheScreensRead() throws Exception {
		String[] f = (String[]) Answer.parse(QUOTE).getField("Qoutes");
		assertEquals(13, f.length);
		// The copy keys follow the same order the watchlist controller uses: name, asset type,
		// change, percent.
		MarketRecord q = VolumeChartRenderer.createModel(f, new String[] { "Reliance Industries Ltd", "EQUITY", "10.00", "0.95" });
		assertTrue(q.enabled);
		assertEquals("row/tab key", "RELIANCE.NSE", q.symbol);
		assertEquals("last price", "1062.50", q.lastPrice);
		assertEquals("% change (equity tab)", "0.95", q.series);
		assertEquals("day low", "1048.00", q.lowPrice);
		assertEquals("day high", "1070.00", q.highPrice);
		assertEquals("open", "1052.00", q.openPrice);
		assertEquals("ask", "1062.55", q.askPrice);
		assertEquals("bid", "1062.45", q.bidPrice);
		assertEquals("ask size", "500", q.askSize);
		assertEquals("bid size", "300", q.bidSize);
		assertEquals("previous close", "1052.50", q.previousClose);
		assertEquals("traded quantity", "1234567", q.volume);
		assertEquals("Reliance Industries Ltd", q.name);
		assertEquals("10.00", q.reportedChange);
		// The reported "10.00" is kept as text and also parsed to the number 10.0.
		assertEquals(10.0, q.change, 1e-9);
		// Only the leading "0.9" and the trailing "%" are pinned, so the number of decimals may
		// vary.
		assertTrue(q.changePercent, q.changePercent.startsWith("0.9") && q.changePercent.endsWith("%"));

		// A "-" in the size slot carries through to askSize unchanged.
		MarketRecord dash = VolumeChartRenderer.createModel("A|1|2|3|4|5|6|7|8|-|10|11|12".split("\\|"), new String[] { "A" });
		assertEquals("-", dash.askSize);
		// A single-field record is disabled, so the controller fires no quote event for it.
		assertFalse("a record without fields is not shown", VolumeChartRenderer.createModel(new String[] { "X" }, new String[] { "A" }).enabled);
	}

	@Test
	public void csvTablesAreKeyedByTheirFirstColumn() throws Exception {
		// The first row names the columns, and each later row becomes a table keyed by its first
		// column, here the symbol.
		Hashtable symbols = (Hashtable) Answer.parse("374<SYMBOL,EXCHANGE,DESCRIPTION,ASSETTYPE,ABSTOKEN|RELIANCE.NSE,NSE,Reliance,EQUITY,500325"
				+ "|RELIANCE.BSE,BSE,Reliance,EQUITY,500325>##SCREENID=QUOTE_JME21\r\n").getField("symbols");
		assertEquals(2, symbols.size());
		assertEquals("BSE", ((Hashtable) symbols.get("RELIANCE.BSE")).get("EXCHANGE"));
		// A header-only table parses to an empty table, not null.
		assertEquals(0, ((Hashtable) Answer.parse("374<SYMBOL,EXCHANGE>##SCREENID=QUOTE_JME21\r\n").getField("symbols")).size());

		Hashtable groups = (Hashtable) Answer.parse("406<WATCHLISTID,WATCHLISTNAME|1,Banks|2,Tech>##SCREENID=WATCHLIST_JME21\r\n").getField("VALUES");
		GroupData tech = new GroupData((Hashtable) groups.get("2"));
		assertEquals("Tech", tech.getName());
		assertEquals("2", tech.getId());
		// Parsing does not depend on SCREENID: a groups answer tagged for the quote screen still
		// yields its table.
		assertTrue(((Hashtable) Answer.parse("406<WATCHLISTID,WATCHLISTNAME>##SCREENID=QUOTE_JME21\r\n").getField("VALUES")).isEmpty());

		Hashtable indices = (Hashtable) Answer.parse("852<Symbol,Last,Close,Change,Exchange,Description,MarketState|NIFTY,5500.25,5480.00,20.25,NSE,CNX Nifty,1"
				+ "|SENSEX,18300.10,18250.00,50.10,BSE,BSE Sensex,0>##SCREENID=INDICES_JME21\r\n").getField("VALUES");
		assertEquals("0", ((Hashtable) indices.get("SENSEX")).get("MarketState"));
	}

	@Test
	public void watchlistStocksComeInPagesOfTen() throws Exception {
		// Twelve rows give pages "1-10" and "11-12". Two rows give "1-2", and no rows still give a
		// single page "0-0".
		StringBuffer sb = new StringBuffer("414<SYMBOL,DESCRIPTION");
		for (int i = 1; i <= 12; i++) {
			sb.append("|S" + i + ",Stock " + i);
		}
		Answer a = Answer.parse(sb.append(">##SCREENID=WATCHLIST_JME21\r\n").toString());
		Vector pages = (Vector) a.getField("pages");
		assertEquals(2, pages.size());
		assertEquals("1-10", pages.elementAt(0));
		assertEquals("11-12", pages.elementAt(1));
		Hashtable values = (Hashtable) a.getField("SYMBOLVALUES");
		assertEquals(10, ((Hashtable) values.get("1-10")).size());
		assertTrue(((Hashtable) values.get("11-12")).containsKey("S12"));

		Answer few = Answer.parse("414<SYMBOL,DESCRIPTION|S1,One|S2,Two>##SCREENID=WATCHLIST_JME21\r\n");
		assertEquals("1-2", ((Vector) few.getField("pages")).elementAt(0));
		Answer none = Answer.parse("414<SYMBOL,DESCRIPTION>##SCREENID=WATCHLIST_JME21\r\n");
		assertEquals("0-0", ((Vector) none.getField("pages")).elementAt(0));
	}

	@Test
	public void answersKeepEveryPartTheServerSent() throws Exception {
		assertEquals("DEMO01", Answer.parse("456<ACCOUNTID=DEMO01&Cash;Cash Balance=10.00>##SCREENID=BALANCE_JME21\r\n").getField("Account ID"));
		Answer config = Answer.parse("802<APP_ID=APP1|production=1.0.5,http://x/app.jad>##SCREENID=INIT_JME21\r\n");
		assertEquals("production", config.getField("environment"));
		assertEquals("1.0.5", config.getField("dev_version"));
		// A 464 answer keeps the keys of its key=value parts as headers, in order.
		assertArrayEquals(new String[] { "1", "2" }, (String[]) Answer.parse("464<1=Banks|2=Tech>##SCREENID=WATCHLIST_JME21\r\n").getField("headers"));
		// Parameters after "&" are reached by "params/" plus their key.
		assertEquals("2", Answer.parse("890<x&A=1|B=2>##SCREENID=INIT_JME21\r\n").getField("params/B"));
		// The middle record "QTY" has no ID, yet the record with ID 3 is still kept, and the two
		// kept records form page "1-2".
		Answer positions = Answer.parse("480<ID=1,QTY=5&QTY&ID=3,QTY=2>##SCREENID=PORTFOLIO_JME21\r\n");
		assertTrue("a broken record does not hide the next", ((Hashtable) positions.getField("POSITIONS")).containsKey("3"));
		assertEquals("1-2", ((Vector) positions.getField("PAGEKEYS")).elementAt(0));
		Hashtable row = new Hashtable(), rows = new Hashtable();
		row.put("AccountID", "DEMO01");
		row.put("DPID", "12345");
		rows.put("DEMO01", row);
		assertEquals("DEMO01", new AccountsResponse("OK", "", rows).accounts.accounts[0].accountId);
		// The code is followed by two spaces when there are no parameters.
		assertEquals("a request without params has no brackets", "800  ", new RequestMessage(800).toString());
	}

	@Test
	public void intradayBarsParseIntoSeries() throws Exception {
		// Bars are separated by "&"; each is open, high, low, close, volume and a timestamp, and
		// the symbol leads the first bar.
		Answer a = Answer.parse("392<SBIN.NSE|1050.0|1055.0|1049.0|1054.0|12000|2011-01-10 09:15:00&1054.0|1058.0|1053.0|1057.5|9000|2011-01-10 09:20:00>"
				+ "##SCREENID=CHARTS_JME21,CLOSE_PRICES=1052.50\r\n");
		assertEquals("SBIN.NSE", a.getField("Symbol"));
		double[][] ohlc = (double[][]) a.getField("OHLC Data");
		// Each OHLC row holds one price kind across all bars: row 0 opens, 1 highs, 2 lows, 3
		// closes.
		assertArrayEquals(new double[] { 1050.0, 1054.0 }, ohlc[0], 0);
		assertArrayEquals(new double[] { 1055.0, 1058.0 }, ohlc[1], 0);
		assertArrayEquals(new double[] { 1049.0, 1053.0 }, ohlc[2], 0);
		assertArrayEquals(new double[] { 1054.0, 1057.5 }, ohlc[3], 0);
		assertArrayEquals(new long[] { 12000, 9000 }, (long[]) a.getField("VolumeData"));
		// Only the hour and minute of each timestamp are kept.
		assertArrayEquals(new String[] { "09:15", "09:20" }, (String[]) a.getField("DateData"));
		assertEquals("1052.50", a.getField("CLOSE_PRICES"));
	}

	@Test
	public void historyKeepsVolumesBeyondTheIntRange() throws Exception {
		// A volume of 3000000000 exceeds Integer.MAX_VALUE (2147483647), so the volumes must come
		// back as long values.
		Answer a = Answer.parse("814<SBIN.NSE|OPEN=1050.0,1054.0|HIGH=1055.0,1058.0|LOW=1049.0,1053.0|CLOSE=1054.0,1057.5"
				+ "|VOLUME=3000000000,9000|DATE=2011-01-10,2011-01-11>##SCREENID=CHARTS_JME21\r\n");
		assertArrayEquals(new long[] { 3000000000L, 9000 }, (long[]) a.getField("VolumeData"));
		assertArrayEquals(new double[] { 1054.0, 1057.5 }, ((double[][]) a.getField("OHLC Data"))[3], 0);
	}
}
