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
		setStyleName("NSELoginForm");
		LoginForm loginform = this;
		setLayout(new StackLayout(2));		
		// Fields take 55% of the canvas width and labels 45%, truncated. Example: a 240 px canvas
		// gives 132 and 108.
		int fieldswidth = (int)((double)DisplayLoop.getInstance().getCanvasX() * 0.55);
		int labelmaxwidth = (int)((double)DisplayLoop.getInstance().getCanvasX() * 0.45);
		loginform.fieldsPanel = new Panel(new StackLayout(2));
		loginform.userIdPanel = new Panel(new StackLayout(1));
		loginform.passwordPanel = new Panel(new StackLayout(1));
		loginform.securityPanel = new Panel(new StackLayout(1));
		// UI Labels for Text
		loginform.userIdLabel = new AdvancedLabel("User Id "); 
		loginform.passwordLabel = new AdvancedLabel("Password "); 
		loginform.securityKeyLabel = new AdvancedLabel("Security Key ");
		loginform.userIdLabel.setSpacing(8);
		loginform.passwordLabel.setSpacing(8);
		loginform.securityKeyLabel.setSpacing(8);		
				
		// All three labels share one style
		loginform.userIdLabel.setStyleName("NSELoginField");
		loginform.passwordLabel.setStyleName("NSELoginField");
		loginform.securityKeyLabel.setStyleName("NSELoginField");
		loginform.fieldsPanel.setStyleName("NSELoginContainer");
		loginform.modePanel = new LoginScreen();
		// Large screens get InputField and others TradePanel. Both are stored in InputField
		// fields, so TradePanel must be an InputField type.
		if(ScreenManager.isLargeScreen()) { //User ID,Password,Security Key
			loginform.userIdField = new InputField();
			loginform.passwordField = new InputField();
			loginform.securityKeyField = new InputField();			
		} else {
			loginform.userIdField = new TradePanel();
			loginform.passwordField = new TradePanel();
			loginform.securityKeyField = new TradePanel();
		}
		/*
		 * Sets the placeholders of the fields.
		 */
		loginform.userIdField.setHint("User ID");
		loginform.passwordField.setHint("Password");
		loginform.securityKeyField.setHint("If Provided");
		// Password and security key input is masked
		loginform.passwordField.setConstraints(65536);
		loginform.securityKeyField.setConstraints(65536);
		loginform.userIdField.setFocusable(true);
		loginform.passwordField.setFocusable(true);
		loginform.securityKeyField.setFocusable(true);
		loginform.userIdField.setPreferredWidth(fieldswidth);
		loginform.passwordField.setPreferredWidth(fieldswidth);
		loginform.securityKeyField.setPreferredWidth(fieldswidth);
		loginform.userIdLabel.setAlignment(3);
		loginform.passwordLabel.setAlignment(3);
		loginform.securityKeyLabel.setAlignment(3);
		loginform.userIdLabel.setPreferredWidth(labelmaxwidth);
		loginform.passwordLabel.setPreferredWidth(labelmaxwidth);
		loginform.securityKeyLabel.setPreferredWidth(labelmaxwidth);
		// The form listens to the selector so that a mode choice updates loginMode.
		loginform.modePanel.addListener(loginform);
		loginform.userIdPanel.addComponent(loginform.userIdLabel);
		loginform.userIdPanel.addComponent(loginform.userIdField);
		loginform.passwordPanel.addComponent(loginform.passwordLabel);
		loginform.passwordPanel.addComponent(loginform.passwordField);
		loginform.securityPanel.addComponent(loginform.securityKeyLabel);
		loginform.securityPanel.addComponent(loginform.securityKeyField);
		loginform.addComponent(loginform.modePanel);
		loginform.fieldsPanel.addComponent(loginform.userIdPanel);
		loginform.fieldsPanel.addComponent(loginform.passwordPanel);
		loginform.fieldsPanel.addComponent(loginform.securityPanel);
		loginform.addComponent(loginform.fieldsPanel);		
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
			ItemList itemlist = (modePanel).getModeSelector();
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
		propertyStore.putProperty((Object)"AccountName", (Object) userIdField.getText());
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
		
		DebugLog.log((new StringBuffer()).append("MODE::").append(1).toString());
		modePanel.setMode(1);
		DebugLog.log((new StringBuffer()).append("MODE::").append(modePanel.modeSelector.getSelectedItem()).toString());
		DebugLog.log((new StringBuffer()).append("MODE::").append(modePanel.modeSelector.getItemCount()).toString());
	}
	// Sets the login mode.
	public final void setLoginMode(String mode) {
		loginMode = mode;
	}
}
