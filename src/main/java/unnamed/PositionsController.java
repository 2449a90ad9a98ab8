/*
 * Passes requests from the positions and holdings screen to the portfolio model, and the model's
 * results back into the view. Choosing a type (133) stops any stream and requests positions for
 * that type. The model answers with page keys (131), no data (105) or quote updates (1003).
 * Choosing a page (178) reloads the rows for that page. Streaming starts for the view's symbols on
 * 153 and stops on 160 or before each new load.
 */
package unnamed;

public final class PositionsController extends BaseController
        implements ActionHandler {

    private PortfolioScreen positionsModel;
    private PortfolioView positionsView;

    public PositionsController(PortfolioScreen positionsModel, PortfolioView positionsView) {
        // The base class registers this controller on both objects and handles the shared ids
        // before the branches below.
        super(positionsModel, positionsView);
        this.positionsModel = positionsModel;
        this.positionsView = positionsView;
    }

    public final void activate() {
        super.activate();
        positionsModel.resubscribe();
        // The status stays until the base class clears it on the next event other than 1002 or
        // 1003.
        positionsView.showStatus("Getting Positions...");
    }

    public final void actionPerformed(ActionEvent actionevent) {
        super.actionPerformed(actionevent);
        if(actionevent.getSource() == positionsModel) {
            // Every model event is consumed here, while view events are left unconsumed.
            actionevent.consume();
            if(actionevent.getId() == 131) {
                positionsView.setPages(positionsModel.getPageKeys());
            } else
            if(actionevent.getId() == 105) {
                // The view's type name picks the wording, and any other type name shows nothing.
                if(positionsView.getTypeName().equals("Today's Positions")) {
                    positionsView.showNoData("positions");
                } else
                if(positionsView.getTypeName().equals("Holdings")) {
                	DebugLog.log("EMPTY");
                    positionsView.showNoData("Holdings");
                }
            } else
            if(actionevent.getId() == 1003) {
                // Quote updates (1003) are one of the two ids that don't clear the status line in
                // the base class.
                positionsView.onQuoteUpdate(positionsModel.getModel());
            }
        } else
        if(actionevent.getSource() == positionsView) {
            if(actionevent.getId() == 133) {
                // The running stream is stopped before the new request, so quotes for the previous
                // list stop arriving.
                positionsModel.stopStream();
                if(positionsView.getTypeName().equals("Today's Positions"))
                    positionsView.showStatus("Getting Positions...");
                else
                    positionsView.showStatus("Getting Holdings...");
                positionsModel.requestPositions(positionsView.getTypeDescription());
            } else
            if(actionevent.getId() == 178) {
                positionsModel.stopStream();
                // The view gets the ids for the selected page along with the full positions data.
                positionsView.loadPositions(positionsModel.getPageIds(positionsView.getSelectedPage()), positionsModel.getPositions());
            } else
            if(actionevent.getId() == 156) {
                // If rebuilding the pages throws any exception, listeners are sent home (103)
                // instead.
                try {
                    positionsView.setPages(positionsModel.getPageKeys());
                    positionsView.loadPositions(positionsModel.getPageIds(positionsView.getSelectedPage()), positionsModel.getPositions());
                }
                catch(Exception exception) {
                    listeners.dispatch(new ActionEvent(this, 103));
                }
            } else
            if(actionevent.getId() == 153)
                positionsModel.requestStream(positionsView.getSymbolList());
            else
            if(actionevent.getId() == 160)
                positionsModel.stopStream();
        }
    }
}
