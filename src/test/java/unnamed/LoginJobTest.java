package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Log in from the login screen: the form's own check, the server's refusals (password, security key), then the
 * Guest mode, which opens home with the first four tiles only.
 */
public class LoginJobTest {

	@Test(timeout = 120000)
	public void checksRefusalsAndGuestLogin() throws Exception {
		AppHarness.startApp();
		AppHarness.waitFor(LoginPanel.class, 30000);
		AccessJobSteps.ok();
		AccessJobSteps.waitText("Please ensure you have filled all the fields correctly");
		AccessJobSteps.ok();

		AccessJobSteps.login("demo", "wrong99");
		AccessJobSteps.waitText("Invalid user id or password");
		AccessJobSteps.ok();

		AccessJobSteps.fill(0, "secure");
		AccessJobSteps.fill(1, "secure123");
		AccessJobSteps.fill(2, "9999");
		AccessJobSteps.ok();
		AccessJobSteps.waitText("Invalid security key");
		AccessJobSteps.ok();

		// Guest mode from the combo, then a guest's credentials
		AccessJobSteps.focus(AccessJobSteps.find(ComboBox.class, 0));
		AppHarness.press(AppHarness.FIRE);
		AppHarness.press(AppHarness.DOWN);
		AppHarness.press(AppHarness.FIRE);
		AccessJobSteps.fill(0, "guest");
		AccessJobSteps.fill(1, "guest123");
		AccessJobSteps.fill(2, "");
		AccessJobSteps.ok();
		AppHarness.waitFor(HomeView.class, 20000);
		assertEquals("guest", PropertyStore.getInstance().getProperty("AccountMode"));
		for (int i = 0; i < 9; i++) {
			Component tile = AccessJobSteps.find(NSEMenuButton.class, i);
			assertEquals("tile " + i, i < 4, tile.isEnabled());
			assertEquals("tile " + i, i < 4, tile.isFocusable());
		}
		assertFalse(PropertyStore.getInstance().getSessionId().equals(""));
		assertTrue(AccessJobSteps.ask("404  <ACCOUNTID=GUEST01>{SCREENID=T|SESSION=" + PropertyStore.getInstance().getSessionId() + "}")
				.startsWith("406"));
	}
}
