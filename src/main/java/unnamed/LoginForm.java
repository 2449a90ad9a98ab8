package unnamed;

/** 
 *  Login form with a mode selector and user id, password and security key fields
 */
public final class LoginForm extends Panel implements ActionHandler {
	
	private LoginScreen modePanel;
	private InputField userIdField; 
	private InputField passwordField; 
	private InputField securityKeyField;
	private InfoLabel errorLabel;
	private InfoLabel statusLabel;
	private Panel userIdPanel;
	private Panel passwordPanel;
	private Panel securityPanel;
	private Panel fieldsPanel;
	private AdvancedLabel userIdLabel;
	private AdvancedLabel passwordLabel;
	private AdvancedLabel securityKeyLabel;
	/**
	 * Stays "Customer" until a mode is chosen or setLoginMode is called.
	 */
	private String loginMode = "Customer";
	private CommandRouter listeners = new CommandRouter();
	
	public LoginForm() {
		setName("NSELoginForm");
		setLayout(new StackLayout(2));		
		// Fields take 55% of the canvas width and labels 45%, truncated. Example: a 240 px canvas
		// gives 132 and 108.
		int fieldswidth = (int)(DisplayLoop.getInstance().getDisplayWidth() * 0.55);
		int labelmaxwidth = (int)(DisplayLoop.getInstance().getDisplayWidth() * 0.45);
		fieldsPanel = new Panel(new StackLayout(2));
		userIdPanel = new Panel(new StackLayout(1));
		passwordPanel = new Panel(new StackLayout(1));
		securityPanel = new Panel(new StackLayout(1));
		// UI Labels for Text
		userIdLabel = new AdvancedLabel("User Id "); 
		passwordLabel = new AdvancedLabel("Password "); 
		securityKeyLabel = new AdvancedLabel("Security Key ");
		userIdLabel.setFontSize(8);
		passwordLabel.setFontSize(8);
		securityKeyLabel.setFontSize(8);		
				
		// All three labels share one style
		userIdLabel.setName("NSELoginField");
		passwordLabel.setName("NSELoginField");
		securityKeyLabel.setName("NSELoginField");
		fieldsPanel.setName("NSELoginContainer");
		modePanel = new LoginScreen();
		// Large screens get InputField and others TradePanel. Both are stored in InputField
		// fields, so TradePanel must be an InputField type.
		if(ScreenManager.isLargeScreen()) { //User ID,Password,Security Key
			userIdField = new InputField();
			passwordField = new InputField();
			securityKeyField = new InputField();			
		} else {
			userIdField = new TradePanel();
			passwordField = new TradePanel();
			securityKeyField = new TradePanel();
		}
		/*
		 * Sets the placeholders of the fields.
		 */
		userIdField.setHint("User ID");
		passwordField.setHint("Password");
		securityKeyField.setHint("If Provided");
		// Password and security key input is masked
		passwordField.setConstraints(InputField.PASSWORD);
		securityKeyField.setConstraints(InputField.PASSWORD);
		userIdField.setFocusable(true);
		passwordField.setFocusable(true);
		securityKeyField.setFocusable(true);
		userIdField.setPreferredWidth(fieldswidth);
		passwordField.setPreferredWidth(fieldswidth);
		securityKeyField.setPreferredWidth(fieldswidth);
		userIdLabel.setAlignment(3);
		passwordLabel.setAlignment(3);
		securityKeyLabel.setAlignment(3);
		userIdLabel.setPreferredWidth(labelmaxwidth);
		passwordLabel.setPreferredWidth(labelmaxwidth);
		securityKeyLabel.setPreferredWidth(labelmaxwidth);
		// The form listens to the selector so that a mode choice updates loginMode.
		modePanel.addListener(this);
		userIdPanel.add(userIdLabel);
		userIdPanel.add(userIdField);
		passwordPanel.add(passwordLabel);
		passwordPanel.add(passwordField);
		securityPanel.add(securityKeyLabel);
		securityPanel.add(securityKeyField);
		add(modePanel);
		fieldsPanel.add(userIdPanel);
		fieldsPanel.add(passwordPanel);
		fieldsPanel.add(securityPanel);
		add(fieldsPanel);		
	}
	
	// Register ActionListener.
	public final void addListener(ActionHandler actionlistener) {
		listeners.addListener(actionlistener);
	}
	
	// Passes events further to registered ActionListener.
	public final void actionPerformed(ActionEvent actionevent) {
		// Every event is consumed before it is checked.
		actionevent.consume();
		// An event with no source is reported as 112, and nothing else is done with it.
		if(actionevent.getSource() == null) {
			listeners.dispatch(new ActionEvent(this, 112));
			return;
		}
		if (actionevent.getSource() == null) {
			listeners.dispatch(new ActionEvent(this, 176));  
		} else if (actionevent.getSource() == modePanel) {
			ItemList itemlist = modePanel.getModeSelector();
			// The selected item becomes loginMode, so the selector's items must be Strings.
			loginMode = (String) itemlist.getItem(itemlist.getSelectedIndex());
		}
	}
	//Set User ID
	public final void setUserId(String userid) {
		userIdField.setText(userid);
	}
	//Return User ID
	public final String getUserId() {
		// Every call also stores the current text under "AccountName".
		PropertyStore propertyStore = PropertyStore.getInstance();
		propertyStore.putProperty("AccountName", userIdField.getText());
		return userIdField.getText();
	}
	//Set Default Password:
	public final void setPassword(String password) {
		passwordField.setText(password);
	}
	//Return Password
	public final String getPassword() {		
		return  passwordField.getText();
	}
	//Return Security Key
	public final String getSecurityKey() {
		return securityKeyField.getText();
	}
	// Returns the name of selected mode to login into.
	public final String getLoginMode() {
		return loginMode;
	}
	// Clears resources. This method should be called before the instance is released.
	public final void dispose() { 
		// Labels are released only if they were ever set. After dispose every field, including
		// listeners, is null, so the form cannot be used again.
		modePanel.dispose();
		if (errorLabel != null)
			errorLabel.release();
		if (statusLabel != null)
			statusLabel.release();
		modePanel = null;
		userIdField = null;
		passwordField = null;
		securityKeyField = null;
		errorLabel = null;
		statusLabel = null;
		userIdPanel = null;
		passwordPanel = null;
		securityPanel = null;
		userIdLabel = null;
		passwordLabel = null;
		securityKeyLabel = null;
		listeners = null;
		System.gc();
	}
	// Selects login mode 1 on the mode selector; the argument is not used
	public final void showMode(int i) {
		
		DebugLog.log("MODE::" + 1);
		modePanel.setMode(1);
		DebugLog.log("MODE::" + modePanel.modeSelector.getSelectedItem());
		DebugLog.log("MODE::" + modePanel.modeSelector.getItemCount());
	}
	// Sets the login mode.
	public final void setLoginMode(String mode) {
		loginMode = mode;
	}
}
