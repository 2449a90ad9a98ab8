/*
 * Checks which event the splash model fires for hand-built 802 answers by acting as the sender:
 * each answer is parsed, put into the shared RequestSender's private response field by reflection,
 * and announced to the model with a 1001 event whose source is the sender. The listener keeps the
 * last event id, so 0 means nothing fired.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.Test;

/** The splash model's version rule: 108 (update prompt) only for a server version newer than 1.0.4, else 104. */
public class VersionRuleTest {

	private static int answer(String data) throws Exception {
		VersionCheckScreen model = new VersionCheckScreen();
		final int[] fired = { 0 };
		model.addListener(new ActionHandler() {
			public void actionPerformed(ActionEvent e) {
				fired[0] = e.getId();
			}
		});
		// The answer is tagged with the INIT_JME21 screen id and ends in CR LF like a server line;
		// the other test shows that a model under another screen name ignores it.
		String line = "802<" + data + ">##SCREENID=INIT_JME21\r\n";
		Field f = RequestSender.class.getDeclaredField("response");
		f.setAccessible(true);
		f.set(RequestSender.getInstance(), Answer.parse(line));
		model.actionPerformed(new ActionEvent(RequestSender.getInstance(), 1001));
		// Takes the model off the shared sender so that it does not hear later answers.
		RequestSender.getInstance().unregister(model);
		return fired[0];
	}

	private static int version(String v) throws Exception {
		return answer("APP_ID=APP1|SEC_CODES=|production=" + v + ",http://h/app.jad");
	}

	@Test
	public void onlyANewerServerVersionAsksForTheUpdate() throws Exception {
		String[] newer = { "1.0.5", "1.1.0", "2.0.0", "1.0.9" };
		String[] notNewer = { "1.0.4", "1.0.3", "0.9.9", "1.0.0" };
		for (int i = 0; i < newer.length; i++) {
			assertEquals(newer[i], 108, version(newer[i]));
		}
		for (int i = 0; i < notNewer.length; i++) {
			assertEquals(notNewer[i], 104, version(notNewer[i]));
		}
		// Without a production key the answer gives 104, and a beta key is compared in the same
		// way.
		assertEquals("no version key", 104, answer("APP_ID=APP1|SEC_CODES="));
		assertEquals("beta key", 108, answer("APP_ID=APP1|SEC_CODES=|beta=1.0.6,http://h/b.jad"));
	}

	@Test
	public void answerForAnotherScreenIsIgnored() throws Exception {
		VersionCheckScreen model = new VersionCheckScreen();
		model.setScreenName("ExitModel");
		final int[] fired = { 0 };
		model.addListener(new ActionHandler() {
			public void actionPerformed(ActionEvent e) {
				fired[0] = e.getId();
			}
		});
		String line = "802<APP_ID=APP1|SEC_CODES=|production=1.0.5,http://h/a.jad>##SCREENID=INIT_JME21\r\n";
		Field f = RequestSender.class.getDeclaredField("response");
		f.setAccessible(true);
		f.set(RequestSender.getInstance(), Answer.parse(line));
		model.actionPerformed(new ActionEvent(RequestSender.getInstance(), 1001));
		assertEquals(0, fired[0]);
	}
}
