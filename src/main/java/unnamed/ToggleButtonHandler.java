package unnamed;

public final class ToggleButtonHandler extends BaseController {
	private LogoutHandler counter;
	private HomeView button;

	public ToggleButtonHandler(LogoutHandler logoutHandler, HomeView homeView) {
		super(logoutHandler, homeView);
		counter = logoutHandler;
		button = homeView;
	}

	/**
	 * The view is initialised before the logout handler resubscribes.
	 */
	public final void activate() {
		super.activate();
		button.ensureInitialized();
		counter.resubscribe();
	}

	public final void actionPerformed(ActionEvent actionevent) {
		super.actionPerformed(actionevent);
		// Events from the view are re-fired with this controller as the source; id 180 is not
		// forwarded.
		if (actionevent.getSource() == button) {
			if (actionevent.getId() != 180)
                listeners.dispatch(new ActionEvent(this, actionevent.getId()));		
		}
	}

}
