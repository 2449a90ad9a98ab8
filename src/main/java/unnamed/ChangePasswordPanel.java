/*
 * Builds a change-password form: a read-only user id taken from the "AccountName" property and
 * three masked inputs for old, new and confirm password, each paired with a label in its own row
 * under a header panel. Callers read the entered text through the getters and the two presence
 * checks; no matching or validation happens here. Handlers registered through addActionListener
 * receive the events actionPerformed dispatches, and release drops the router, so none can be
 * added afterwards.
 */
package unnamed;

public final class ChangePasswordPanel extends Panel implements
		ActionHandler {
	/**
	 * Fans this panel's events out to registered handlers; release sets it to null.
	 */
	private CommandRouter listeners;
	private Panel headerPanel;
	private Panel contentPanel;
	private InputField accountField;
	private InputField oldPasswordField;
	private InputField newPasswordField;
	private InputField confirmPasswordField;
	private AdvancedLabel userIdLabel;
	private AdvancedLabel oldPwdLabel;
	private AdvancedLabel newPwdLabel;
	private AdvancedLabel confirmPwdLabel;
	private AdvancedLabel titleLabel;
	private Panel userIdRow;
	private Panel oldPwdRow;
	private Panel newPwdRow;
	private Panel confirmPwdRow;

	public ChangePasswordPanel() {
		this.listeners = new CommandRouter();
		setName("KUSUChangePassword");
		setLayout(new StackLayout(2));
		PropertyStore.getInstance();
		// Fills the user id field below, which is disabled, so the id is shown rather than typed.
		String accountName = PropertyStore.getInstance().getProperty("AccountName");
		ScreenManager.getInstance();
		// Inputs get the wider scaled width (55) and labels the narrower one (45), the same on
		// every row so the columns line up.
		int rowWidth = ScreenManager.scaledWidth(55);
		ScreenManager.getInstance();
		int labelWidth = ScreenManager.scaledWidth(45);
		new TableLayout(1, 1);
        this.userIdRow = new Panel(new StackLayout(1));
		this.oldPwdRow = new Panel(new StackLayout(1));
		this.newPwdRow = new Panel(new StackLayout(1));
		this.confirmPwdRow = new Panel(new StackLayout(1));
		this.contentPanel = new Panel(new StackLayout(2));
		this.headerPanel = new Panel(new StackLayout(2));
		// Kept disabled, so getAccountName returns the property value unless other code changes
		// the text.
		this.accountField = new TradePanel();
		this.accountField.setText(accountName);
		this.accountField.setEnabled(false);
		this.accountField.setTransparent(false);
		this.oldPasswordField = new TradePanel();
		// Masks the entry; the hint names the field because the row labels are hidden below.
		this.oldPasswordField.setConstraints(InputField.PASSWORD);
		this.oldPasswordField.setHint("Old Password");
		this.newPasswordField = new TradePanel();
		this.newPasswordField.setConstraints(InputField.PASSWORD);
		this.newPasswordField.setHint("New Password");
		this.confirmPasswordField = new TradePanel();
		this.confirmPasswordField.setConstraints(InputField.PASSWORD);
		this.confirmPasswordField.setHint("Confirm Password");
		this.titleLabel = new AdvancedLabel("Change Password");

        // The title and all four row labels are hidden, so each row shows only its input, named by
        // its hint.
        this.titleLabel.setVisible(false);
        this.titleLabel.setName("KUSUChangePasswordLbl");
        this.headerPanel.setName("ChangePasswordHeader");
        this.userIdLabel = new AdvancedLabel("User Id ");
        this.oldPwdLabel = new AdvancedLabel("Old Pwd ");
        this.newPwdLabel = new AdvancedLabel("New Pwd ");
        this.confirmPwdLabel = new AdvancedLabel("Confirm Pwd "); 
        this.userIdLabel.setName("ChangePasswordLbl");
        this.oldPwdLabel.setName("ChangePasswordLbl");
        this.newPwdLabel.setName("ChangePasswordLbl");
        this.confirmPwdLabel.setName("ChangePasswordLbl");
        this.userIdLabel.setAlignment(3);
        this.oldPwdLabel.setAlignment(3);
        this.newPwdLabel.setAlignment(3);
        this.confirmPwdLabel.setAlignment(3);
        this.userIdLabel.setVisible(false);
        this.oldPwdLabel.setVisible(false);
        this.newPwdLabel.setVisible(false);
        this.confirmPwdLabel.setVisible(false);
        this.userIdLabel.setPreferredWidth(labelWidth);
        this.oldPwdLabel.setPreferredWidth(labelWidth);
        this.newPwdLabel.setPreferredWidth(labelWidth);
        this.confirmPwdLabel.setPreferredWidth(labelWidth);
        this.accountField.setPreferredWidth(rowWidth);
        this.oldPasswordField.setPreferredWidth(rowWidth);
        this.newPasswordField.setPreferredWidth(rowWidth);
        this.confirmPasswordField.setPreferredWidth(rowWidth);
        // Each row holds its label first and its input second; rows go into the content panel in
        // form order, with the header added above the content.
        this.headerPanel.add(this.titleLabel);
        this.userIdRow.add(this.userIdLabel);
        this.userIdRow.add(this.accountField);
        this.oldPwdRow.add(this.oldPwdLabel);
        this.oldPwdRow.add(this.oldPasswordField);
        this.newPwdRow.add(this.newPwdLabel);
        this.newPwdRow.add(this.newPasswordField);
        this.confirmPwdRow.add(this.confirmPwdLabel);
        this.confirmPwdRow.add(this.confirmPasswordField);
        this.contentPanel.add(this.userIdRow);
        this.contentPanel.add(this.oldPwdRow);
        this.contentPanel.add(this.newPwdRow);
        this.contentPanel.add(this.confirmPwdRow);
        add(this.headerPanel);
        add(this.contentPanel);
	}
	/**
	 * Must be called before release, which nulls the router.
	 */
	public final void addActionListener(ActionHandler acvaluelistener) {
		this.listeners.addListener(acvaluelistener);
	}
	/**
	 * The incoming event is consumed so it goes no further. Only an event with a null source
	 * produces output: listeners get id 176 first and 177 second, both with this panel as source;
	 * an event that has a source dispatches nothing.
	 */
	public final void actionPerformed(ActionEvent actionevent) {
		actionevent.consume();

		DebugLog.log("EVENT TRIGGERED " + actionevent.getSource());

		if (actionevent.getSource() == null) {
            this.listeners.dispatch(new ActionEvent(this, 176));
        }
		if (actionevent.getSource() == null) {
            this.listeners.dispatch(new ActionEvent(this, 177));
        }
	}
	/**
	 * The trimmed length is only logged; the answer comes from isEmpty().
	 */
	public final boolean isOldPasswordPresent() {
		String oldPassword = this.oldPasswordField.getText().trim();
		DebugLog.log("content.length()::" + oldPassword.length());
		DebugLog.log("userId.isEmpty()" + this.oldPasswordField.isEmpty());
		if(!this.oldPasswordField.isEmpty()){
			return true;		
		}
		else{
			return false;		
		}
	}
	/**
	 * As with isOldPasswordPresent, the answer comes from the field's isEmpty(), not from the
	 * trimmed text.
	 */
	public final boolean isNewPasswordPresent() {
		this.newPasswordField.getText().trim();
		if(!this.newPasswordField.isEmpty()){
			return true;		
		}
		else{
			return false;		
		}
	}
	/**
	 * The getters return raw, untrimmed text, so comparing new and confirm values is left to the
	 * caller and a trailing space counts as a difference.
	 */
	public final String getConfirmPassword() {
		return this.confirmPasswordField.getText();
	}
	public final String getNewPassword() {
		return this.newPasswordField.getText();
	}
	public final String getOldPassword() {
		return this.oldPasswordField.getText();
	}
	public final String getAccountName() {
		return this.accountField.getText();
	}
	/**
	 * Call last: afterwards addActionListener, and actionPerformed with a null-source event, would
	 * dereference the null router; the fields are kept.
	 */
	public final void release() {
		this.listeners = null;
	}
}
