/*
 * Connects the order report view with its ViewOrdersScreen model: activate resubscribes the model
 * and shows a loading status, and actionPerformed routes events by source and id. Model events are
 * consumed and push results, an empty notice or a cancel outcome into the view. View events
 * request a report type, filter by status, page through orders, forward id 118 to listeners, or
 * start an order cancel. After any cancel reply the order book is requested again.
 */
package unnamed;

/**
 * 
 * Controller for OrderReport.
 * 
 */
public final class OrderReportController extends BaseController implements ActionHandler
{

	private ViewOrdersScreen reportModel;
	private ReportsView reportView;

	/**
	 * Creates a new <code>OrderReportController</code> object.
	 * 
	 * @param model the report model
	 * @param view the report view
	 */
	public OrderReportController(ViewOrdersScreen model, ReportsView view)
	{

		super(model, view);
		this.reportModel = model;
		this.reportView = view;
	}

	public final void activate()
	{

		super.activate();
		reportModel.resubscribe();
		reportView.showStatus("Getting Order Report...");
	}
	
	public final void actionPerformed(ActionEvent ev)
	{

		super.actionPerformed(ev);

		if (ev.getSource() == reportModel) {

			ev.consume();

			if (ev.getId() == 138) {

				reportView.setStatusModel(reportModel.getResults());

			}

			if (ev.getId() == 172) {

				reportView.showNoTrades();
			}

			if (ev.getId() == 186) {
				DebugLog.log("MODEL - CANCEL ORDER REQ");
                reportView.showDialog("Message", reportModel.getMessage());
				// On an OK cancel, a non-empty typed password is kept in the property store, so
				// later cancels pass the empty-password check below without retyping.
				if (reportModel.getStatus().equalsIgnoreCase("OK")) {

					if (reportView.getPassword() != null
							&& !reportView.getPassword().equalsIgnoreCase("")) {
						if (reportView.getPassword() != null && !reportView.getPassword().equalsIgnoreCase("")) {
							PropertyStore.getInstance().putProperty("password",
									reportView.getPassword());
						}
					}
				}

				reportModel.requestDetails("order_book");
			}

		} else if (ev.getSource() == reportView) {

			if (ev.getId() == 171) {

				DebugLog.log("GETREPORTTYPE::::" + reportView.getReportType());

				reportModel.requestDetails(reportView.getReportType());
				if (reportView.getReportName().equals("Order Report")) {
					reportView.showStatus("Getting Order Report...");
				} else {
					reportView.showStatus("Getting Trade Report...");
				}

			}

			if (ev.getId() == 138) {

				DebugLog.log("CURRENTFILTER::" + reportView.getSelectedStatus());

				// The selected status acts as the filter used to build the page list shown in the
				// view.
				reportView.setPageModel(reportModel.buildPageResults(reportView.getSelectedStatus()));

			}

			if (ev.getId() == 178) {

				DebugLog.log("ALLORDERS::" + reportModel.getViewOrdersMap());

				ListItem pageSelected = (ListItem) reportView.getPageList().getSelectedItem();
				// The selected list item's code names the page whose orders are shown.
				String pageLink = pageSelected.getCode();
				reportView.showOrders(reportModel.getViewOrdersMap(), reportModel.getPages(pageLink));
			}

			if (ev.getId() == 118) {

				listeners.dispatch(new ActionEvent(this, 118));
			}

			if (ev.getId() == 186) {

				DebugLog.log("CONTROLLER ACTION BOX::");

				// An empty password is rejected only while none is stored; once one is stored, the
				// typed value is sent as it is, even if blank.
				if (PropertyStore.getInstance().getProperty("password") == null) {
					if (reportView.getPassword().trim().equals("")) {
						reportView.showError("Password cannot be empty.");
						return;
					}
				}
				reportView.showStatus("Cancelling order..");
				reportModel.cancelOrder(reportView.getOrderId(), reportView.getPassword(), reportView.getSymbol(),reportView.getInstrumentType(),reportView.getMarketExchange());

			}

		}

	}

	/**
	 * @return the order selected in the view
	 */
	public final OrderDetails getSelectedOrder()
	{
		return reportView.getSelectedOrder();
	}
}
