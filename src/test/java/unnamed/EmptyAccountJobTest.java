package unnamed;

import org.junit.Test;

/** Jobs on an account with no fills: Positions says "No positions available", the Trade Report "No trades available today". */
public class EmptyAccountJobTest {
	@Test
	public void showsNoPositionsAndNoTrades() throws Exception {
		MarketJobNav.home("secure", "secure123", "4321");
		MarketJobNav.openTile(117);
		MarketJobNav.waitText("No positions available", 5000);
		AppHarness.press(AppHarness.SOFT_LEFT); // Home
		AppHarness.waitFor(HomeView.class, 5000);
		MarketJobNav.openTile(122);
		MarketJobNav.waitText("[Report]", 5000);
		ComboBox type = (ComboBox) MarketJobNav.field(AppHarness.form(), "reportTypeBox");
		type.setSelectedIndex(1, true); // Trade Report
		type.fireActionEvent();
		MarketJobNav.waitText("No trades available today", 5000);
	}
}
