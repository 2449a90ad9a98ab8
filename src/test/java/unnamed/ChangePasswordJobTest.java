package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Change password: forced when the server says the login expired (206 -> 194), with the form's checks and the server's
 * refusal; the next login takes the new password only; then from the Settings tile (203) back to the old password.
 */
public class ChangePasswordJobTest {

	private static void change(String old, String nw, String confirm) throws Exception {
		AccessJobSteps.fill(1, old);
		AccessJobSteps.fill(2, nw);
		AccessJobSteps.fill(3, confirm);
		AccessJobSteps.ok();
	}

	@Test(timeout = 180000)
	public void forcedAndFromSettings() throws Exception {
		AppHarness.startApp();
		AccessJobSteps.login("expired", "old1234");
		AccessJobSteps.waitText(20000, new String[] { "Login Expired", "Your password has expired" });
		AccessJobSteps.focus(AccessJobSteps.find(NamedButton.class, 0)); // OK
		AppHarness.press(AppHarness.FIRE);
		AppHarness.waitFor(ChangePasswordView.class, 10000);
		AccessJobSteps.waitText("[Submit][Cancel]");
		assertEquals("expired", ((InputField) AccessJobSteps.find(TradePanel.class, 0)).getText());

		AccessJobSteps.ok();
		AccessJobSteps.waitText("Old password cannot be empty");
		AccessJobSteps.ok();
		AccessJobSteps.fill(1, "old1234");
		AccessJobSteps.ok();
		AccessJobSteps.waitText("New password cannot be empty");
		AccessJobSteps.ok();
		change("old1234", "new5678", "new5679");
		AccessJobSteps.waitText("Password mismatch!");
		AccessJobSteps.ok();
		change("wrong12", "new5678", "new5678");
		AccessJobSteps.waitText("Invalid user id or old password");
		AccessJobSteps.ok();
		change("old1234", "new5678", "new5678");
		AccessJobSteps.waitText(15000, new String[] { "title=Password Changed", "Password changed successfully" });
		AccessJobSteps.ok();
		AppHarness.waitFor(LoginPanel.class, 10000);
		assertEquals("expired", ((InputField) AccessJobSteps.find(TradePanel.class, 0)).getText());

		AccessJobSteps.fill(1, "old1234");
		AccessJobSteps.ok();
		AccessJobSteps.waitText("Invalid user id or password");
		AccessJobSteps.ok();
		AccessJobSteps.fill(1, "new5678");
		AccessJobSteps.ok();
		AppHarness.waitFor(DisclaimerView.class, 20000);
		AccessJobSteps.ok();
		AppHarness.waitFor(HomeView.class, 20000);

		// Settings tile, back to the first password (the stand-in keeps its users while it runs)
		AccessJobSteps.focus(AccessJobSteps.find(NSEMenuButton.class, 8));
		AppHarness.press(AppHarness.FIRE);
		AppHarness.waitFor(ChangePasswordView.class, 10000);
		change("new5678", "old1234", "old1234");
		AccessJobSteps.waitText(15000, new String[] { "title=Password Changed" });
		AccessJobSteps.ok();
		AppHarness.waitFor(LoginPanel.class, 10000);
		assertEquals("expired", ((InputField) AccessJobSteps.find(TradePanel.class, 0)).getText());
	}
}
