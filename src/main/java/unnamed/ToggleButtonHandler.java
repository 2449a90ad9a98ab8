/*
 * Controller over a logout handler and home view; activation also initializes the view and
 * resubscribes the handler.
 */
package unnamed;

public final class ToggleButtonHandler extends BaseController {
	private LogoutHandler logoutHandler;
	private HomeView homeView;

	public ToggleButtonHandler(LogoutHandler logoutHandler, HomeView homeView) {
		super(logoutHandler, homeView);
		this.logoutHandler = logoutHandler;
		this.homeView = homeView;
	}

	public final void activate() {
		super.activate();
		homeView.ensureInitialized();
		logoutHandler.resubscribe();
	}

	public final void actionPerformed(ActionEvent actionevent) {
		super.actionPerformed(actionevent);
		// Home view events are re-sent with this controller as source and the same id, except 180;
		// other sources reach only super.
		if (actionevent.getSource() == homeView) {
			if (actionevent.getId() != 180)
                listeners.dispatch(new ActionEvent(this, actionevent.getId()));		
		}
	}

}
