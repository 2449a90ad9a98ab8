package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * A server version newer than 1.0.4 on the splash: "Mandatory update available..." YES opens the update URL the
 * stand-in's version answer gives and ends the app.
 */
public class UpdatePromptJobTest {

	@Test(timeout = 90000)
	public void newerVersionForcesUpdate() throws Exception {
		AppHarness.publishedVersion = "1.0.5";
		AppHarness.startApp();
		AccessJobSteps.waitText(30000, new String[] { "Mandatory update available", "[YES][NO]" });
		AccessJobSteps.ok();
		assertTrue("the app did not end", AccessJobSteps.ended(10000));
		assertTrue(AppHarness.lastPlatformRequest, AppHarness.lastPlatformRequest.endsWith(":12080/MobileStockTrader.jad"));
	}
}
