/*
 * Connects a login session to its panel. activate() clears the panel fields and starts the
 * session. Panel event 112 copies the entered credentials into the session and starts the login.
 * Session results 113 and 114 are consumed and re-sent as events from this presenter.
 */
package unnamed;

public final class LoginPresenter extends BaseController {

	private Session session;
	private LoginPanel loginPanel;

	public LoginPresenter(Session session, LoginPanel loginPanel) {
		super(session, loginPanel);
		this.session = session;
		this.loginPanel = loginPanel;
	}

	public final void activate() {
		super.activate();
		this.loginPanel.clearFields();
		this.session.start();
	}
	
	public final void actionPerformed(ActionEvent e) {
		super.actionPerformed(e);
		if(e.getSource() == this.session) {
			// A session 113 is re-sent as 113 only when no "<username>_disc" value is stored and
			// AccountMode is "real" in any case; otherwise 103 is sent. For example, user "abc"
			// with no "abc_disc" stored and mode "REAL" gives 113.
			if(e.getId() == 113) {
				e.consume();
				String userName = PropertyStore.getInstance().getUsername();
				String isDiscAccepted = PropertyStore.getInstance().getValueByKey(userName+"_disc");
				if( isDiscAccepted == null && PropertyStore.getInstance().getProperty("AccountMode").equalsIgnoreCase("real")){
					listeners.dispatch(new ActionEvent(this, 113));
				} else {
					listeners.dispatch(new ActionEvent(this, 103));
				}
			} else if(e.getId() == 114) {
				e.consume();
				// The panel gets failureStatus before 114 goes out, so listeners see the
				// panel already updated.
				this.loginPanel.onLoginFailed(this.session.failureStatus);
				listeners.dispatch(new ActionEvent(this, 114));
			}
		} else if(e.getSource() == loginPanel) {
			if(e.getId() == 112) {
				e.consume();
				// Every field is copied before login() runs, so the session uses the current
				// input.
				this.session.userName = this.loginPanel.getUsername();
				this.session.password = this.loginPanel.getPassword();
				this.session.securityKey=this.loginPanel.getSecurityKey();
				DebugLog.log("LOGIN MODE::"+this.loginPanel.getLoginMode());
				this.session.loginMode = this.loginPanel.getLoginMode();
				this.session.login();
				this.loginPanel.showStatus("Authenticating...");
			}
			// Checked separately from 112, not as an else branch. 176 is forwarded without being
			// consumed.
			if(e.getId() == 176) {
				listeners.dispatch(new ActionEvent(this, 176));
				return;
			}
		}
	}

}
