package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/**
 * Start-up as a user sees it: splash, version request; a server that cannot be reached gives Retry/Exit, and Retry
 * starts over (store reloaded, new splash) and reaches the login screen once the stand-in answers.
 */
public class StartupJobTest {

	@Test(timeout = 90000)
	public void unreachableServerOffersRetryAndRetryStartsOver() throws Exception {
		AppHarness.brokerHost = "127.0.0.2"; // nothing listens there; the stand-in binds 127.0.0.1
		AppHarness.startApp();
		FormHost splash = AppHarness.waitFor(InitView.class, 20000);
		AccessJobSteps.waitText(10000, new String[] { "V:1.0.4", "Initializing..." });

		// first run: the store was created with its four records and no app id yet
		RecordStore rs = RecordStore.openRecordStore("NSEUserInfo", false);
		assertEquals(4, rs.getNumRecords());
		assertEquals("?", PropertyStore.getInstance().getPassword());

		AccessJobSteps.waitText(20000, new String[] { "title=Error", "[Retry][Exit]" });
		ServerConfig.getInstance().setPoolUrl("localhost:12080/raw/1"); // the network is back
		AccessJobSteps.ok();

		assertNotSame(splash, AppHarness.waitFor(InitView.class, 10000));
		AppHarness.waitFor(LoginPanel.class, 20000);
		// the 802 answer gave an app id; it is kept in the store and read back on the next load
		String appId = PropertyStore.getInstance().getPassword();
		assertTrue(appId, appId.startsWith("APP"));
		assertEquals(appId, new String(rs.getRecord(2)));
		assertTrue(!PropertyStore.getInstance().loadFailed());
		assertEquals(appId, PropertyStore.getInstance().getPassword());
		assertEquals("false", PropertyStore.getInstance().getRememberMe());
	}
}
