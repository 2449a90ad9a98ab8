/*
 * Builds a change-password screen and hands it, with its Submit and Cancel buttons, to
 * ScreenManager. The header carries a Close button (id 111), the centre holds the form panel, and
 * the footer holds a note that starts hidden. actionPerformed checks a Submit (202) locally and
 * re-sends 202 only when the old and new passwords are present and the new one matches the
 * confirmation. Listeners then read the account name and passwords through getters that ask the
 * form panel. release() nulls the form panel, so those getters must not be called after it.
 */
package unnamed;

public final class ChangePasswordView extends BaseScreen2 implements ActionHandler{

	private NseLogoTitleBar headerPanel;
	private ChangePasswordPanel formPanel;

	private ActionButton2 submitButton;
	private ActionButton2 cancelButton;

	private InputField noteLabel;


	private Panel footerPanel;
	private AdvancedLabel yearLabel;
	private AdvancedLabel tempLabel;
	private boolean fromHome;

	protected final void initialize(){
		super.initialize();
		setTitleVisible(false);
		setBackEnabled(true);
		this.setLayout(new EmptyLayout());
		this.footerPanel = new Panel(new StackLayout(2));
		this.yearLabel = new AdvancedLabel();
		this.tempLabel = new AdvancedLabel();
		this.yearLabel.setIcon(ScreenManager.getImage("Year_Twntyfv"));
		this.yearLabel.setName("TwentyYear");
		this.tempLabel.setName("TempLbl");
		// Captions and ids are parallel arrays handed to setButtons below; index 0 pairs "Close"
		// with id 111.
		String[] captions = {"Close"};
		int[] ids = {111};
		this.headerPanel = new NseLogoTitleBar();
		this.headerPanel.setLogoText("Change Password");
		this.formPanel = new ChangePasswordPanel();
		this.noteLabel = new InputField();
		this.noteLabel.setName("KUSURegisterNoteLabel");
		this.noteLabel.getStyle().setFont(ColorSpec.create(64,0,8));
		this.noteLabel.setText("Password is case sensitive.");
		this.noteLabel.getStyle().setForegroundColor(0xFF0000);
		// The note is hidden, disabled and not focusable, so it takes no input and shows nothing
		// until something else makes it visible.
		this.noteLabel.setVisible(false);
		this.noteLabel.setEnabled(false);
		this.noteLabel.setFocusable(false);
		this.noteLabel.setWrapText(true);
		this.headerPanel.setButtons(captions, ids);
		this.headerPanel.setLogoVisible(false);
		this.headerPanel.addActionListener(this);
		this.formPanel.addActionListener(this);
		this.footerPanel.add(this.noteLabel);
		this.add("North", this.headerPanel);
		this.add("Center", this.formPanel);
		this.add("South", this.footerPanel);
		// Existing commands are cleared before the Submit/Cancel pair is built, so showForm
		// receives only that pair.
		this.removeAllCommands();
		this.submitButton = new ActionButton2("Submit", 202);
		DebugLog.log("CHECKER::"+this.fromHome);
		// The constructor sets fromHome before calling initialize(), so this branch sees the
		// caller's value. When it is true, Cancel is the inherited homeButton with id 103;
		// otherwise it is cancelButton with id 156.
		if(this.fromHome){
			this.homeButton = new ActionButton2("Cancel", 103);
			ActionButton2[] buttons = {this.submitButton,this.homeButton};
			ScreenManager.getInstance().showForm(this, buttons);
		}else{
			this.cancelButton = new ActionButton2("Cancel", 156);
			ActionButton2[] buttons = {this.submitButton,this.cancelButton};
			ScreenManager.getInstance().showForm(this, buttons);
		}		
		// initialized is set last, so it becomes true only after showForm, the dirty reset and the
		// layout pass have all run.
		this.setDirty(false);
		this.updateLayout();
		initialized = true;
	}

	/**
	 * fromHome must be assigned before initialize(), because initialize() reads it to choose the
	 * Cancel button.
	 */
	public ChangePasswordView(boolean fromHome) {
		super("ChangePasswordView");
		this.fromHome = fromHome;
		initialize();
	}

	public final void actionPerformed(ActionEvent e) {
		// super runs first, so the base screen sees every event, including 202, before this method
		// consumes it.
		super.actionPerformed(e);
		if(e.getId() == 202){
			e.consume();
			DebugLog.log("changePasswordForm::"+formPanel.isOldPasswordPresent());
			// Checks run in this order: old password, then new password, then the match. The first
			// failure shows a dialog and returns, so nothing is dispatched.
			if(!formPanel.isOldPasswordPresent()){
				this.showDialog("Invalid Details", "Old password cannot be empty");
				return;
			}
			if(!formPanel.isNewPasswordPresent()){
				this.showDialog("Invalid Details", "New password cannot be empty");
				return;
			}
			// Only new and confirm are trimmed, and only for this comparison: "abc " matches
			// "abc". getNewPassword() still returns the untrimmed text.
			String password = this.formPanel.getNewPassword().trim();
			String confirmPassword = this.formPanel.getConfirmPassword().trim();
			if(!password.equals(confirmPassword)){
				this.showDialog("Password mismatch!"," New password and Confirm password should be the same ");
				return;
			}
			// The new event has this view as its source, so listeners can call the getters below
			// to read the entered values.
			actionDispatcher.dispatch(new ActionEvent(this, 202));
		}else if(e.getId() == 156)
			actionDispatcher.dispatch(new ActionEvent(this, 156));
	}

	public final String getAccountName(){
		return this.formPanel.getAccountName();
	}
	public final String getOldPassword(){
		return this.formPanel.getOldPassword();
	}
	public final String getNewPassword(){
		return this.formPanel.getNewPassword();
	}

	/**
	 * After this the form panel is null, and every getter above would throw NullPointerException.
	 */
	public final void release() {
		super.release();
		this.formPanel.release();
		this.formPanel = null;
	}

	/**
	 * Each key release re-lays out the screen after the base handling has run.
	 */
	public final void handleKeyRelease(int keyCode) {
		super.handleKeyRelease(keyCode);
		DebugLog.log("KEY CODE ::: "+keyCode);
		updateLayout();
	}
}
