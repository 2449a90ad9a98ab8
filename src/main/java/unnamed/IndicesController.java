package unnamed;

/**
 * Links the index list model with its view. The list (191) fills the view, which then asks for the
 * stream (153); streamed quotes (1003) update one row. Refresh (201) stops the stream and asks for
 * the list again.
 */
public final class IndicesController extends BaseController {
	private IndexListScreen model;
	private IndicesView view;

	public IndicesController(IndexListScreen model, IndicesView view) {
		super(model, view);
		this.model = model;
		this.view = view;
	}

	/**
	 * resubscribe sends the index list request.
	 */
	public final void activate() {
		super.activate();
		this.model.resubscribe();
		this.view.showStatus("Getting Indices...");
	}

	public final void actionPerformed(ActionEvent event) {
		super.actionPerformed(event);
		if (event.getSource() == this.model) {
			event.consume();
			if (event.getId() == 191) {
				this.view.updateIndices(this.model.getValues());
				return;
			}
			if (event.getId() == 172) {
				this.view.showMessage("No data available.");
				return;
			}
			if (event.getId() == 1003) {
				this.view.updateIndexQuote(this.model.getModel());
				return;
			}
		} else if (event.getSource() == this.view) {
			if (event.getId() == 153) {
				event.consume();
				this.model.requestStream(this.view.getSymbolList());
				return;
			}
			if (event.getId() == 201) {
				event.consume();
				this.model.stopStream();
				this.view.showStatus("Getting Indices...");
				this.model.requestIndices();
				return;
			}
		}
	}
}
