/*
 * Joins the disclaimer model and view and turns their events into controller-level ids for its own
 * listeners. activate makes sure the view has built its components. Events are told apart by their
 * source, and each handled event is consumed so it goes no further.
 */
package unnamed;

/**
 * Relays 192 from the screen. On I Agree (101) it shows Loading and sends the acceptance; on
 * Exit (102) it fires 111.
 */
public final class DisclaimerController extends BaseController {

    private DisclaimerScreen disclaimerModel;
    private DisclaimerView disclaimerView;


    public DisclaimerController(DisclaimerScreen disclaimerModel, DisclaimerView disclaimerView) {
        super(disclaimerModel, disclaimerView);
        this.disclaimerModel = disclaimerModel;
        this.disclaimerView = disclaimerView;
    }

    public final void activate() {
        super.activate();
        disclaimerView.ensureInitialized();
    }

    public final void actionPerformed(ActionEvent evt) {
        super.actionPerformed(evt);


        if (evt.getSource() == disclaimerModel) {
            if (evt.getId() == 192) {

                evt.consume();

                // The controller becomes the event source, so its listeners only see events from
                // the controller.
                listeners.dispatch(new ActionEvent(DisclaimerController.this, 192));
            }
        } else if (evt.getSource() == disclaimerView) {
            if (evt.getId() == 101) {
                evt.consume();
                // The status is shown before the acceptance is sent, so the user sees Loading
                // while it is in progress.
                disclaimerView.showStatus("Loading...");
                disclaimerModel.acceptDisclaimer();

            }

            if (evt.getId() == 102) {
                evt.consume();
                listeners.dispatch(new ActionEvent(DisclaimerController.this, 111));
            }
        }
    }
}
