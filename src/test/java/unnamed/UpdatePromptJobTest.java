package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * A server version newer than 1.0.4 on the splash: "Mandatory update available..." YES opens the update URL and ends
 * the app. The stand-in publishes 1.0.4 only, so the newer 802 answer is handed to the app's HTTP callback while the
 * splash waits on an unreachable server.
 */
public class UpdatePromptJobTest {

	@Test(timeout = 90000)
	public void newerVersionForcesUpdate() throws Exception {
		AppHarness.brokerHost = "127.0.0.2";
		AppHarness.startApp();
		AccessJobSteps.waitText(30000, new String[] { "title=Error", "[Retry][Exit]" });
		String url = "http://localhost:12080/MobileStockTrader.jad";
		String line = "802<APP_ID=APP1|SEC_CODES=|production=1.0.5," + url + ">##SCREENID=INIT_JME21\r\n";
		RequestSender.getInstance().addNamedComponent(line, Answer.parse(line));

		AccessJobSteps.waitText(10000, new String[] { "Mandatory update available", "[YES][NO]" });
		AccessJobSteps.ok();
		assertTrue("the app did not end", AccessJobSteps.ended(10000));
		assertEquals(url, AppHarness.lastPlatformRequest);
	}
}
