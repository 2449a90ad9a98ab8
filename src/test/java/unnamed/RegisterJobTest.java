/*
 * Registers a new user from the login screen, first going through the empty-form error, a taken id
 * and the Cancel prompt. It then checks that the new guest can log in with the prefilled id. A
 * second test exercises RegistrationForm2's field checks directly. fillForm is the shared step: it
 * fills fields by position and sets the date of birth by firing the form's own action.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Register from the login screen (176): the form's checks, a taken id, Cancel, a free id, then that guest logs in. */
public class RegisterJobTest {

	private static void fillForm(String userId) throws Exception {
		// The values fill fields 0 to 6 in order, and the password is given twice so the match
		// check passes.
		String[] values = { userId, "secret1", "secret1", "New User", "9876543210", "new@example.com", "Pune" };
		for (int i = 0; i < values.length; i++) {
			AccessJobSteps.fill(i, values[i]);
		}
		// Date of birth: the form opens its calendar as its date button would (the button cannot be reached, see
		// /tmp/requests-ui.md), then the user taps a day.
		final RegistrationForm2 form = (RegistrationForm2) AccessJobSteps.find(RegistrationForm2.class, 0);
		final Component button = AccessJobSteps.find(NamedButton.class, 0);
		// The form's action is run on the display loop, because UI code runs there and the harness
		// thread must not touch it directly.
		DisplayLoop.getInstance().invokeLater(new Runnable() {
			public void run() {
				form.actionPerformed(new ActionEvent(button));
			}
		});
		AccessJobSteps.waitText("[15]");
		// Scans the ActionButtons in order until it finds the one labelled 15, then taps it.
		for (int i = 0;; i++) {
			ActionButton day = (ActionButton) AccessJobSteps.find(ActionButton.class, i);
			if ("15".equals(day.getText())) {
				AccessJobSteps.tap(day);
				break;
			}
		}
		AppHarness.waitFor(RegisterView.class, 5000);
		// Once a day is picked, the date button's label no longer reads Date.
		assertFalse(((NamedButton) AccessJobSteps.find(NamedButton.class, 0)).getText().trim().equals("Date"));
	}

	@Test(timeout = 150000)
	public void registerFromLogin() throws Exception {
		AppHarness.startApp();
		AppHarness.waitFor(LoginPanel.class, 30000);
		AppHarness.press(AppHarness.SOFT_RIGHT);
		AppHarness.waitFor(RegisterView.class, 10000);
		// OK on the empty form must fail on the User ID length first.
		AccessJobSteps.ok();
		AccessJobSteps.waitText("Length of User ID should be between 4 and 10 characters");
		AccessJobSteps.ok();

		fillForm("demo");
		AccessJobSteps.ok();
		AccessJobSteps.waitText("User Id demo already exists");
		AccessJobSteps.ok();

		AppHarness.press(AppHarness.SOFT_RIGHT);
		AccessJobSteps.waitText("Do you want to Cancel the Registration?");
		AccessJobSteps.ok();
		AppHarness.waitFor(LoginPanel.class, 10000);

		AppHarness.press(AppHarness.SOFT_RIGHT);
		AppHarness.waitFor(RegisterView.class, 10000);
		// The suffix is the clock in milliseconds modulo 10^9, written in base 36. Since 10^9 <
		// 36^6, it has at most six digits, so the id is at most seven characters.
		String userId = "r" + Long.toString(System.currentTimeMillis() % 1000000000L, 36);
		fillForm(userId);
		AccessJobSteps.ok();
		AccessJobSteps.waitText("Registration Success");
		AccessJobSteps.ok();
		AppHarness.waitFor(LoginPanel.class, 10000);
		// After a successful registration, the login screen is prefilled with the new id, and its
		// combo is set to index 1.
		assertEquals(userId, ((InputField) AccessJobSteps.find(TradePanel.class, 0)).getText());
		assertEquals(1, ((ComboBox) AccessJobSteps.find(ComboBox.class, 0)).getSelectedIndex());

		// Only the password field, index 1, needs filling, since the id is already there.
		AccessJobSteps.fill(1, "secret1");
		AccessJobSteps.ok();
		AppHarness.waitFor(HomeView.class, 20000);
		// The login as this user must be stored as guest mode.
		assertEquals("guest", PropertyStore.getInstance().getProperty("AccountMode"));
	}

	/** The registration form's own checks, as RegisterView applies them before sending. */
	@Test(timeout = 60000)
	public void formChecks() throws Exception {
		AppHarness.startApp();
		RegistrationForm2 form = new RegistrationForm2();
		// Each row holds a label and then five inputs, checked against the expected results in
		// valid in the same order.
		String[][] fields = { { "User ID", "abc", "abcd", "abcdefghij", "abcdefghijk", " abcd " },
				{ "Password", "abcde", "abcdef", "abcdefghij", "abcdefghijk", " abcdef " } };
		for (int f = 0; f < fields.length; f++) {
			// Lengths 4 to 10 pass for the id and 6 to 10 for the password. The padded last input
			// passes, so spaces around the value are not counted.
			boolean[] valid = { false, true, true, false, true };
			for (int v = 0; v < valid.length; v++) {
				set(form, f, fields[f][v + 1]);
				assertEquals(fields[f][0] + " '" + fields[f][v + 1] + "'", valid[v], f == 0 ? form.isUserIdValid() : form.isPasswordValid());
			}
		}
		set(form, 1, "secret1");
		set(form, 2, "secret1 ");
		// The confirmation "secret1 " matches "secret1", so a trailing space is ignored when
		// comparing.
		assertTrue(form.passwordsMatch());
		set(form, 2, "secret2");
		assertFalse(form.passwordsMatch());

		String[] good = { "a@b.co", "first.last@mail.example.com" };
		// Each bad address breaks one rule: it is empty, has no @, has nothing before the @,
		// starts with a dot, contains a space, has two @ signs, has a dot right after the @, has a
		// one-letter top-level part, or ends with a dot.
		String[] bad = { "", "ab.com", "@b.com", ".a@b.com", "a b@c.com", "a@b@c.com", "a@.com", "a@b.c", "a@b.com." };
		for (int i = 0; i < good.length; i++) {
			set(form, 5, good[i]);
			assertTrue(good[i], form.isEmailValid());
		}
		for (int i = 0; i < bad.length; i++) {
			set(form, 5, bad[i]);
			assertFalse(bad[i], form.isEmailValid());
		}
		set(form, 4, "987654321");
		// Nine digits fail and ten pass.
		assertFalse(form.isMobileValid());
		set(form, 4, "9876543210");
		assertTrue(form.isMobileValid());
		set(form, 3, "  ");
		// A name made only of spaces counts as empty.
		assertFalse(form.isNameValid());
		set(form, 6, "");
		assertFalse(form.isCityValid());
		// A fresh form starts with no date of birth.
		assertFalse(form.isDateOfBirthSet());
	}

	/**
	 * Finds the TradePanel at the given position inside the form and sets its text directly,
	 * without key presses.
	 */
	private static void set(RegistrationForm2 form, int field, String text) {
		((InputField) AccessJobSteps.find(form, TradePanel.class, new int[] { field })).setText(text);
	}
}
