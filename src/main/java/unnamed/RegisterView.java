/*
 * Builds a guest registration screen: a header and title in the north panel, a registration form
 * in the center panel and a hidden, read-only note area to the south, with Submit and Cancel
 * buttons handed to the screen manager. The screen listens to its own form and to itself. When
 * Submit is pressed, the form's checks run in a fixed order, and the first one that fails shows
 * its dialog. Only when every check passes does it send event 176 to its listener. Cancel sends
 * 177 without any checks. The getters read the form's current values.
 */
package unnamed;

/**
  * 	* Registration screen for guest access.
*/
public final class RegisterView extends BaseScreen2 implements ActionHandler {
	private Panel centerPanel;

	private Panel northPanel;

	private AdvancedLabel titleLabel;

	private InputField messageArea;

	private UtilityHeader header;

	private RegistrationForm2 formPanel;

	private ActionButton2 submitButton;

	private ActionButton2 cancelButton;

	/**
	 * The constructor builds the whole screen at once, so a new instance is ready to be shown.
	 */
	public RegisterView() {
		super("RegisterView");
		initialize();
	}

	/**
  *   * Create the gui elements.
*/
	protected final void initialize() {
		super.initialize();
		setExpanded(false);
		setLayout(new EmptyLayout());
		northPanel = new Panel(new StackLayout(2));
		centerPanel = new Panel(new StackLayout(2));
		header = new UtilityHeader();
		titleLabel = new AdvancedLabel("Registration Page");
		formPanel = new RegistrationForm2();
		messageArea = new InputField();
		// set the properties and add the components
		titleLabel.setName("NSERegisterHeadingLabel");
		// The note is set up here but starts hidden, and it can't be focused or edited.
		messageArea.setText("Note: After registration, you can use this User Id and Password to login as a Guest user.");
		messageArea.getStyle().setFont(ColorSpec.create(0x40, 0x00, 0x08));
		messageArea.getStyle().setBgColor(0xD90000);
		messageArea.setVisible(false);
		messageArea.setFocusable(false);
		messageArea.setEditable(false);
		messageArea.setScrollable(true);
		northPanel.add(header);
		northPanel.add(titleLabel);
		centerPanel.add(formPanel);
		this.add("North", northPanel);
		this.add("Center", centerPanel);
		this.add("South", messageArea);
		formPanel.addListener(this);
		centerPanel.setExpanded(true);
		// The center panel is laid out and repainted while it is still hidden.
		centerPanel.setVisible(false);
		centerPanel.setFocusable(true);
		centerPanel.setEnabled(true);
		centerPanel.doLayout();
		centerPanel.repaint();
		this.addListener(this);
		revalidate();
		// 176 and 177 are the command ids that actionPerformed matches, so they must stay the same
		// as the values tested there.
		submitButton = new ActionButton2("Submit", 176);
		cancelButton = new ActionButton2("Cancel", 177);
		ActionButton2[] buttons = {submitButton, cancelButton};
		// The screen manager gets this screen together with both buttons, in the order Submit,
		// then Cancel.
		ScreenManager.getInstance().showForm(this, buttons);
		initialized = true;
	}

	public final void actionPerformed(ActionEvent ev) {
		// The superclass sees every event first, and then this screen acts on the Submit and
		// Cancel ids.
		super.actionPerformed(ev);
		if (ev.getId() == 176) {
			ev.consume();
			// validate entries here
			if (!formPanel.isUserIdValid()) {
				showDialog("Invalid Details", "Length of User ID should be between 4 and 10 characters");
			}
			else if (!formPanel.isPasswordValid()) {
				showDialog("Invalid Details", "Length of Password should be between 6 and 10 characters");
			}
			else if (!formPanel.passwordsMatch()) {
				showDialog("Invalid Details", "Password mismatch!");
			}
			else if (!formPanel.isNameValid()) {
				showDialog("Invalid Details", "Enter a valid Name");
			}
			else if (!formPanel.isEmailValid()) {
				showDialog("Invalid Details", "Enter a valid e-mail ID");
			}
			else if (!formPanel.isMobileValid()) {
				showDialog("Invalid Details", "Please enter valid Mobile Number");
			}
			else if (!formPanel.isCityValid()) {
				showDialog("Invalid Details", "Please enter valid City");
			}
			else if (!formPanel.isDateOfBirthSet()) {
				showDialog("Invalid Details", "Please enter valid DOB");
			}
			else {
				// A fresh 176 event with this screen as its source is dispatched only after all
				// eight checks pass.
				listener.dispatch(new ActionEvent(this, 176));
			}

		}

		// Cancel is tested separately from Submit and doesn't depend on any validation.
		if (ev.getId() == 177) {
			ev.consume();
			listener.dispatch(new ActionEvent(this, 177));
		}

	}

	/**
  * 	* User Id.
  * 	* @return the user id.
*/
	public final String getUserId() {
		// The getters read straight from the form, so they give whatever is in it now.
		return formPanel.getUserId();
	}

	/**
  * 	* Password.
  * 	* @return the password.
*/
	public final String getPassword() {
		return formPanel.getPassword();
	}

	/**
  * 	* User full name.
  * 	* @return the full user name.
*/
	public final String getFullName() {
		return formPanel.getFullName();
	}

	/**
  * 	* Mobile number.
  * 	* @return the mobile number.
*/
	public final String getMobileNumber() {
		return formPanel.getMobileNumber();
	}

	/**
  * 	* Email id.
  * 	* @return the email id.
*/
	public final String getEmail() {
		return formPanel.getEmail();
	}

	/**
  * 	* City.
  * 	* @return the city.
*/
	public final String getCity() {
		return formPanel.getCity();
	}

	/**
  * 	* Date of birth.
  * 	* @return the date of birth.
*/
	public final String getDateOfBirth() {
		return formPanel.getDateOfBirth();
	}

	/**
	 * Empties the form, so each activation starts blank.
	 */
	public final void clearFields() {
		formPanel.clearFields();
	}
}
