package unnamed;

/**
 * Change-password screen. It checks the form locally, then re-dispatches Submit (202) or Cancel
 * (156) to its own listeners.
 */
public final class ChangePasswordView extends BaseScreen2 implements ActionHandler{

	private NseLogoTitleBar headerPanel;
	private ChangePasswordPanel formPanel;

	private ActionButton2 submitButton;
	private ActionButton2 cancelButton;

	private InputField noteLabel;


	private Panel footerPanel;
	private AdvancedLabel yearLabel;
	private AdvancedLabel tempLabel;
	private boolean checker;

	protected final void initialize(){
		super.initialize();
		setTitleVisible(false);
		setBackEnabled(true);
		ChangePasswordView i = this;
		i.setLayout(new EmptyLayout());
		i.footerPanel = new Panel(new StackLayout(2));
		i.yearLabel = new AdvancedLabel();
		i.tempLabel = new AdvancedLabel();
		i.yearLabel.setIcon(ScreenManager.findCommand("Year_Twntyfv"));
		i.yearLabel.setName("TwentyYear");
		i.tempLabel.setName("TempLbl");
		String[] captions = {"Close"};
		int[] ids = {111};
		i.headerPanel = new NseLogoTitleBar();
		i.headerPanel.setLogoText("Change Password");
		i.formPanel = new ChangePasswordPanel();
		i.noteLabel = new InputField();
		i.noteLabel.setName("KUSURegisterNoteLabel");
		i.noteLabel.getAppearance().setColor(ColorSpec.create(64,0,8));
		i.noteLabel.setText("Password is case sensitive.");
		i.noteLabel.getAppearance().setColorRgb(0xFF0000);
		i.noteLabel.setVisible(false);
		i.noteLabel.setEnabled(false);
		i.noteLabel.setFocusable(false);
		i.noteLabel.setWrapText(true);
		i.headerPanel.setButtons(captions, ids);
		i.headerPanel.setLogoVisible(false);
		i.headerPanel.addActionListener(this);
		i.formPanel.addActionListener(this);
		i.footerPanel.add(i.noteLabel);
		i.addComponent("North", i.headerPanel);
		i.addComponent("Center", i.formPanel);
		i.addComponent("South", i.footerPanel);
		i.initializeButtons();
		i.submitButton = new ActionButton2("Submit", 202);
		DebugLog.log("CHECKER::"+this.checker);
		// The constructor sets checker before calling initialize(), so this branch sees the
		// caller's value. When it is true, Cancel is the inherited homeButton with id 103;
		// otherwise it is cancelButton with id 156.
		if(this.checker){
			i.homeButton = new ActionButton2("Cancel", 103);
			ActionButton2[] buttons = {i.submitButton,i.homeButton};
			ScreenManager.getInstance().showForm(i, buttons);
		}else{
			i.cancelButton = new ActionButton2("Cancel", 156);
			ActionButton2[] buttons = {i.submitButton,i.cancelButton};
			ScreenManager.getInstance().showForm(i, buttons);
		}		
		i.setDirty(false);
		i.updateLayout();
		initialized = true;
	}

	/**
	 * checker must be assigned before initialize(), because initialize() reads it to choose the
	 * Cancel button.
	 */
	public ChangePasswordView(boolean checker) {
		super("ChangePasswordView");
		this.checker = checker;
		initialize();
	}

	/**
	 * Only 202 and 156 are re-dispatched from here. Id 103 from homeButton reaches only the
	 * superclass handler.
	 */
	public final void actionPerformed(ActionEvent e) {
		super.actionPerformed(e);
		if(e.getId() == 202){
			e.consume();
			DebugLog.log("changePasswordForm::"+formPanel.isUserIdPresent());
			// The checks run in a fixed order: old empty, new empty, then mismatch. The first
			// failure shows a dialog and stops, so at most one dialog appears per Submit.
			if(!formPanel.isUserIdPresent()){
				this.showDialog("Invalid Details", "Old password cannot be empty");
				return;
			}
			if(!formPanel.isNewPasswordPresent()){
				this.showDialog("Invalid Details", "New password cannot be empty");
				return;
			}
			ChangePasswordPanel  formPanel2 = this.formPanel;
			String password = formPanel2.getNewPassword().trim();
			String confirmPassword = formPanel2.getConfirmPassword().trim();
			// Both values are trimmed before comparing, so "abc " and "abc" count as equal.
			if(!password.equals(confirmPassword)){
				this.showDialog("Password mismatch!"," New password and Confirm password should be the same ");
				return;
			}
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
	 * formPanel is nulled here, so actionPerformed or the password getters would throw
	 * NullPointerException after release().
	 */
	public final void release() {
		super.release();
		this.formPanel.release();
		this.formPanel = null;
	}

	public final void onResize(int size) {
		super.onResize(size);
		DebugLog.log("KEY CODE ::: "+size);
		updateLayout();
	}
}
