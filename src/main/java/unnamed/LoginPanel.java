/*
 * Login screen: a header with a Close button, a credentials form, a bottom strip with a wrapping
 * note and a register image, plus Login and Register form buttons handed to the screen manager.
 * actionPerformed lets a login event (112) through the inherited event sink only when user id and
 * password are both filled, shows a message otherwise, and forwards register (176) unchanged. The
 * user-id constructors prefill the form after initialize has built it, and release disposes the
 * form, so no form getter may be used after it.
 */
package unnamed;

public final class LoginPanel extends BaseScreen2 implements
		ActionHandler {

    private UtilityHeader header;
    private LoginForm credentialsPanel;
    private String failureStatus;
    private ActionButton2 registerButton;
    private ActionButton2 loginButton;
    private InputField noteLabel;
    private Panel buttonPanel;
    private AdvancedLabel registerLabel;
    private TableLayout gridLayout;
    private ChartState noteCell;
    private ChartState registerCell;

    public LoginPanel() {
        super("LoginView");
        initialize();
    }

    /**
     * When customerMode is false, the form is switched to mode 1 and the login mode is set to
     * "Guest".
     */
    public LoginPanel(String userId, boolean customerMode) {
        // this() runs initialize first, so credentialsPanel exists before it is used below.
        this();
        
        if (customerMode==false) {
        	credentialsPanel.showMode(1);
        	credentialsPanel.setLoginMode("Guest");
		}
        // In either mode the id is filled in and the password emptied.
        credentialsPanel.setUserId(userId);
        credentialsPanel.setPassword("");
    }

    public LoginPanel(String userId) {
        this();
        credentialsPanel.setUserId(userId);
        credentialsPanel.setPassword("");
    }



    @Override
	protected final void initialize() {
        super.initialize();
        setVisible(false);
        setOpaque(true);
        setLayout(new EmptyLayout());
        // A 1x3 grid in which two cells are used: the note takes 80 percent of the width and the
        // register image 20.
        gridLayout = new TableLayout(1, 3);
        noteCell = TableLayout.newConstraints();
        registerCell = TableLayout.newConstraints();
        TableLayout.newConstraints();
        buttonPanel = new Panel(gridLayout);
        registerLabel = new AdvancedLabel();
        new AdvancedLabel();
        registerLabel.setIcon(ScreenManager.getImage("Year_Twntyfv"));
        registerLabel.setName("TwentyYear");
        noteCell.setWidthPercent(80);
        registerCell.setWidthPercent(20);
        String[] headerTextContent = { "Close" };
        // Pairs by index with headerTextContent: "Close" sends action 111, which this class leaves
        // to super.actionPerformed.
        int[] utilityButtonActions = { 111 };

        header = new UtilityHeader();
        credentialsPanel = new LoginForm();
        // Used as a read-only text block: disabled, wrapping, with a red foreground.
        noteLabel = new InputField();
        noteLabel.setName("KUSURegisterNoteLabel");
        noteLabel.getStyle().setFont(ColorSpec.create(64, 0, 8));
        noteLabel.setText("Password is case sensitive.\nNot a Customer?Register now for free.");
        noteLabel.getStyle().setForegroundColor(0xff0000);
        noteLabel.setVisible(false);
        noteLabel.setEnabled(false);
        noteLabel.setTransparent(false);
        noteLabel.setWrapText(true);
        header.addUtilityButtons(headerTextContent, utilityButtonActions);
        header.setFocusable(false);
        // This screen listens to both the header and the form, so their events arrive in
        // actionPerformed.
        header.addActionListener(this);
        credentialsPanel.addListener(this);
        buttonPanel.setFocusable(false);
        buttonPanel.setVisible(false);
        buttonPanel.setOpaque(false);
        credentialsPanel.setVisible(false);
        credentialsPanel.setOpaque(false);
        buttonPanel.add(noteCell, noteLabel);
        buttonPanel.add(registerCell, registerLabel);
        add("North", header);
        add("Center", credentialsPanel);
        add("South", buttonPanel);
        revalidate();
        // Button ids match the ones actionPerformed tests: 112 for login, 176 for register.
        loginButton = new ActionButton2("Login", 112);
        registerButton = new ActionButton2("Register", 176);
        ActionButton2[] formButtons = { loginButton, registerButton };
        ScreenManager.getInstance().showForm(this, formButtons);
        setCloseable(false);
        refresh();
        initialized = true;
        
       
    }

	public final void actionPerformed(ActionEvent actionevent) {
        // super sees every event first; only ids 112 and 176 are then consumed here.
        super.actionPerformed(actionevent);
        if (actionevent.getId() == 112) {

            actionevent.consume();
            boolean flag = true;
            // Only the exact empty string fails, so a password of spaces passes. Example: id "abc"
            // with password "" leaves flag false and shows the message instead of dispatching.
            if (credentialsPanel.getUserId().equals("")
                    || credentialsPanel.getPassword().equals("")) {
                flag = false;
            }
            if (flag) {
                // A fresh event with this screen as source, so listeners can read the credentials
                // through getUsername and getPassword.
                eventSink.dispatch(new ActionEvent(this,112));
            }
            else {
                showMessage("Please ensure you have filled all the fields correctly");

            }

        } else if (actionevent.getId() == 176) {
            actionevent.consume();
            eventSink.dispatch(new ActionEvent(this,176));

        }
    }

    public final String getUsername() {
        return credentialsPanel.getUserId();
    }

    public final String getPassword() {
        return credentialsPanel.getPassword();
    }

    public final String getSecurityKey() {
        return credentialsPanel.getSecurityKey();
    }

    /**
     * Returns the form's login mode, "Customer" or "Guest".
     */
    public final String getLoginMode() {
        return credentialsPanel.getLoginMode();
    }

    /**
     * Empties the password; the user id the MIDlet may have filled in stays.
     */
    public final void clearFields() {
        credentialsPanel.setPassword("");
    }

    /**
     * Keeps the status of a login that did not go through and empties the password for the next
     * try.
     */
    public final void onLoginFailed(String failureStatus) {
        this.failureStatus = failureStatus;
        credentialsPanel.setPassword("");
    }

    @Override
	public final void release() {
        super.release();
         // The form is disposed and dropped after super.release, so any getter or clearFields
         // called later would dereference null.
         credentialsPanel.dispose();
         credentialsPanel = null;
        

    }


    @Override
	public final void handleKeyRelease(int keyCode) {
    	super.handleKeyRelease(keyCode);
    	DebugLog.log("KEY CODE ::: " + keyCode);
    	// Refreshes the screen after every key release, once super has handled the key.
    	refresh();


}
}
