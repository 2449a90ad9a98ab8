package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/**
 * Start-up as a user sees it: splash, version request; a server that cannot be reached gives Retry/Exit, and Retry
 * starts over (store reloaded, new splash) and reaches the login screen once the stand-in answers; a stream socket that
 * cannot be opened or that the server closes is reported to the sender.
 */
public class StartupJobTest {

	@Test(timeout = 90000)
	public void unreachableServerOffersRetryAndRetryStartsOver() throws Exception {
		AppHarness.brokerHost = "127.0.0.2"; // nothing listens there; the stand-in binds 127.0.0.1
		FetchTask.CONNECT_TIMEOUT_MS = 1000;
		AppHarness.startApp();
		FormHost splash = AppHarness.waitFor(InitView.class, 20000);
		AccessJobSteps.waitText(10000, new String[] { "V:1.0.4", "Initializing..." });

		// first run: the store was created with its four records and no app id yet
		RecordStore rs = RecordStore.openRecordStore("NSEUserInfo", false);
		assertEquals(4, rs.getNumRecords());
		assertEquals("?", PropertyStore.getInstance().getAppId());

		AccessJobSteps.waitText(20000, new String[] { "title=Error", "[Retry][Exit]" });
		Thread.sleep(2000);
		assertTrue("a failed request times out no more", RequestSender.getInstance().getErrorMessage().indexOf("timed out") < 0);
		FetchTask.CONNECT_TIMEOUT_MS = 50000;
		ServerConfig.getInstance().setPoolUrl("localhost:12080/raw/1"); // the network is back
		AccessJobSteps.ok();

		assertNotSame(splash, AppHarness.waitFor(InitView.class, 10000));
		AppHarness.waitFor(LoginPanel.class, 20000);
		// the 802 answer gave an app id; it is kept in the store and read back on the next load
		String appId = PropertyStore.getInstance().getAppId();
		assertTrue(appId, appId.startsWith("APP"));
		assertEquals(appId, new String(rs.getRecord(2)));
		assertTrue(!PropertyStore.getInstance().reload());
		assertEquals(appId, PropertyStore.getInstance().getAppId());
		assertEquals("false", PropertyStore.getInstance().getRememberMe());
	}

	@Test(timeout = 30000)
	public void streamSocketFailuresReachTheSender() throws Exception {
		final Vector errors = new Vector();
		TabListener sender = new TabListener() {
			public void onHttpReply(String raw, Answer answer) {
			}

			public void onStreamAnswer(Answer answer) {
			}

			public void onError(String text, String kind, AnswerTable table) {
				errors.addElement(text);
			}
		};
		new ServerConnection("socket://127.0.0.2:12001").send("410  <type=quote>", sender);
		assertEquals("unreachable", 1, errors.size());

		final ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		new Thread() {
			public void run() {
				try {
					Socket s = server.accept();
					s.getInputStream().read(); // the request came; then the server goes away
					s.close();
				} catch (Exception e) {
				}
			}
		}.start();
		new ServerConnection("socket://127.0.0.1:" + server.getLocalPort()).send("410  <type=quote>", sender);
		server.close();
		assertEquals("closed by the server", 2, errors.size());
		assertFalse("no later line goes to the dead socket", ServerConnection.writeLine("410  <type=quote>"));
	}
}
