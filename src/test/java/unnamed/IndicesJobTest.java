package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job: the indices screen with live updates and refresh (Indices tile, 190). */
public class IndicesJobTest {
	/** The text of the label right after the one showing the index name (its last value). */
	private static String last(String index) {
		Component name = MarketJobNav.find(AppHarness.form(), "[" + index + "]");
		Panel row = name.getParent();
		for (int i = 0; i < row.getComponentCount() - 1; i++) {
			if (row.getComponent(i) == name) {
				return ((TextLabel) row.getComponent(i + 1)).getText();
			}
		}
		throw new AssertionError("no value beside " + index);
	}

	@Test
	public void showsIndicesLiveAndRefreshes() throws Exception {
		MarketJobNav.home();
		MarketJobNav.openTile(190);
		String screen = MarketJobNav.waitText("[BSE Sensex]", 5000);
		assertTrue(screen, screen.indexOf("[NSE : ]") > 0 && screen.indexOf("[BSE : ]") > 0 && screen.indexOf("[OPEN]") > 0);
		assertTrue(screen, screen.indexOf("[CNX Nifty]") > 0 && screen.indexOf("[Bank Nifty]") > 0);
		assertTrue(screen, screen.matches("(?s).*\\[-?\\d+\\.\\d+%\\].*"));
		// Each row's cells take 35 and 25 percent of the screen, side by side, with no box round them.
		TextLabel index = (TextLabel) MarketJobNav.find(AppHarness.form(), "[CNX Nifty]");
		Component value = index.getParent().getComponent(1);
		assertEquals((int) (DisplayLoop.getInstance().getDisplayWidth() * 0.35D), index.getWidth());
		assertEquals((int) (DisplayLoop.getInstance().getDisplayWidth() * 0.25D), value.getWidth());
		assertEquals(index.getX() + index.getWidth(), value.getX());
		assertNull(index.getStyle().getBorder());
		String first = last("CNX Nifty");
		Double.parseDouble(first);
		long end = System.currentTimeMillis() + 20000;
		while (last("CNX Nifty").equals(first) && System.currentTimeMillis() < end) {
			Thread.sleep(200);
		}
		assertTrue("the index moves with the stream", !last("CNX Nifty").equals(first));

		// The screen the tile opens anew hears the running stream before any answer of its own.
		IndexListScreen fresh = new IndexListScreen();
		final int[] quotes = { 0 };
		fresh.addListener(new ActionHandler() {
			public void actionPerformed(ActionEvent event) {
				quotes[0] += event.getId() == 1003 ? 1 : 0;
			}
		});
		end = System.currentTimeMillis() + 10000;
		while (quotes[0] == 0 && System.currentTimeMillis() < end) {
			Thread.sleep(200);
		}
		RequestSender.getInstance().unregister(fresh);
		assertTrue("a streamed quote before the first answer", quotes[0] > 0);

		MarketJobNav.fire(ActionButton.class, 0); // Refresh
		MarketJobNav.waitText("[CNX Nifty]", 5000);
		first = last("BSE Sensex");
		end = System.currentTimeMillis() + 20000;
		while (last("BSE Sensex").equals(first) && System.currentTimeMillis() < end) {
			Thread.sleep(200);
		}
		assertTrue("still updating after Refresh", !last("BSE Sensex").equals(first));
	}
}
