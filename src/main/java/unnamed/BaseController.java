/*
 * Joins a screen's service object to its view: the constructor registers this controller as a
 * listener on both, handles the events they share, and forwards results to its own listeners
 * through a CommandRouter. From the view it handles exit (111), logout (180), home (103) and stop
 * stream (160). From the service it handles errors (105, 148), logout done (180), 132 and a forced
 * password change (206). Subclasses call super.actionPerformed first and then handle their own
 * ids. dispose undoes the registrations and releases the view, and the controller must not be used
 * after it.
 */
package unnamed;

public abstract class BaseController implements ActionHandler {

	private BasicScreen serviceHandler;
	private BaseScreen2 view;
	protected CommandRouter listeners = new CommandRouter();
	/**
	 * Confirmation dialog used only for the forced password change (206).
	 */
	private WatchlistGroupDialog alertBox;

	public BaseController(BasicScreen model, BaseScreen2 view) {
		this.serviceHandler = model;
		this.view = view;
		this.view.addListener(this);
		this.serviceHandler.addListener(this);
		this.alertBox = new WatchlistGroupDialog();
	}

	public final void addListener(ActionHandler actionlistener) {
		listeners.addListener(actionlistener);
	}

	public final void removeListener(ActionHandler actionlistener) {
		listeners.removeListener(actionlistener);
	}

	public void actionPerformed(ActionEvent actionevent) {
		// Every event except 1002 and 1003 clears the view's status line.
		if (actionevent.getId() != 1002 && actionevent.getId() != 1003)
			view.clearStatus();
		// The source check has no braces, so the whole else-if chain below is the single statement
		// it controls.
		if (actionevent.getSource() == view)
			if (actionevent.getId() == 111) {
				actionevent.consume();
				DebugLog.log("EXIT APP???");
				listeners.dispatch(new ActionEvent(this, 111));
			} else if (actionevent.getId() == 180) {
				actionevent.consume();
				view.showStatus("Logging out...");
				// Only the logout request is sent here. The service's later 180 event is what
				// clears the stored password and passes 180 on.
				serviceHandler.requestLogout();
			} else if (actionevent.getId() == 103) {
				actionevent.consume();
				listeners.dispatch(new ActionEvent(this, 103));
			} else if (actionevent.getId() == 160) {
				actionevent.consume();
				serviceHandler.stopStream();
			}
		if (actionevent.getSource() == serviceHandler) {
			DebugLog.log("CODE::" + actionevent.getId());
			if (actionevent.getId() == 105) {
				actionevent.consume();
				// Errors from the init and portfolio screens get no message box, but 105 is still
				// passed on so those controllers can react to it.
				if (!serviceHandler.getScreenName().equalsIgnoreCase(
						"INIT_JME21")
						&& !serviceHandler.getScreenName().equalsIgnoreCase(
								"PORTFOLIO_JME21"))
					view.showMessage(serviceHandler.getErrorMessage());
				listeners.dispatch(new ActionEvent(this, 105));
			} else if (actionevent.getId() == 180) {
				// Logout is done: the stored password is cleared and the session timer stopped
				// before listeners hear 180.
				PropertyStore.getInstance().putProperty("password", null);
				SessionTimer.getInstance().stop();
				listeners.dispatch(new ActionEvent(this, 180));
			} else if (actionevent.getId() != 107)
				if (actionevent.getId() == 132) {
					// For 132, both the stored security key and the password are cleared.
					PropertyStore.getInstance().putProperty("SecurityKey", null);
					PropertyStore.getInstance().putProperty("password", null);
					listeners.dispatch(new ActionEvent(this, 132));
				} else if (actionevent.getId() == 148) {
					actionevent.consume();
					DebugLog.log("Error::FROM BASICCONTROLLER::" + serviceHandler.getErrorMessage());
					view.showMessage(serviceHandler.getErrorMessage());
				} else if (actionevent.getId() == 206) {
					actionevent.consume();
					DebugLog.log("FORCED_PWD_CHANGE");
					DebugLog.log("ERROR::" + serviceHandler.getErrorMessage());
					// The dialog is shown with OK as its yes label. 194 is dispatched only when
					// getYesLabel reads OK right after showConfirm returns.
					alertBox.showConfirm(serviceHandler.getErrorMessage(), "OK",
							"Login Expired");
					DebugLog.log("ACTION::" + alertBox.getYesLabel());
					if (alertBox.getYesLabel().equals("OK")) {
						DebugLog.log("ACTION::");
						listeners.dispatch(new ActionEvent(this, 194));
					}
				}
		}
	}

	public final String getErrorMessage() {
		return serviceHandler.getErrorMessage();
	}

	public void activate() {
		view.ensureInitialized();
	}

	/**
	 * The listeners are removed before stopStreamAndUnsubscribe, so this controller is no longer
	 * registered on the service while it shuts down.
	 */
	public final void dispose() {
		view.removeListener(this);
		serviceHandler.removeListener(this);
		serviceHandler.stopStreamAndUnsubscribe();
		view.release();
		view = null;
		serviceHandler = null;
	}
}
