/*
 * Shows the outcome of an order as a status row holding a title label with an icon, above a
 * message field that takes no focus and has no border. showSuccess and showFailure both set the
 * title and message through setResult, then pick an icon by name for the current screen size and
 * set a green or red background. Handlers can be added through addListener, and any action this
 * view receives is consumed.
 */
package unnamed;

/**
 * Shows the result and status of a placed order.
 */
public final class TradeResultView extends Panel implements ActionHandler {
	private InputField messageText;

	private AdvancedLabel iconLabel;

	private CommandRouter listeners = new CommandRouter();

	private Panel statusPanel;

	private Panel contentPanel;

	public TradeResultView() {
		setName("NSETradeResult");
		setLayout(new EmptyLayout());
		statusPanel = new Panel(new RowLayout(1));
		contentPanel = new Panel(new StackLayout(2));
		iconLabel = new AdvancedLabel();
		messageText = new InputField();
		messageText.setFocusable(false);
		messageText.getStyle().setBorder(null);
		messageText.setName("NSETradeResultMsg");
		statusPanel.setName("NSETradeResultStatus");
		iconLabel.getStyle().setFont(ScreenManager.createFont(0));
		statusPanel.add(iconLabel);
		contentPanel.add(messageText);
		this.add("North", statusPanel);
		this.add("Center", contentPanel);
	}

	/**
	 * Both outcomes go through here, so the title and message are always replaced together.
	 */
	private void setResult(String title, String message) {
		iconLabel.setText(title);
		messageText.setText(message);
	}

	public final void showSuccess(String displayText, String refNo) {
		// The reference number is put into a fixed message. A null refNo appears as the text
		// "null".
		setResult("Order Success", "Your order has been placed and forwarded to exchange.\n" + "The reference number for the order is :" + refNo + "\n\n");
		// The image name is the prefix followed by the screen size name.
		iconLabel.setIcon(ScreenManager.getImage("SuccessImg" + ScreenManager.getScreenSizeName()));
		iconLabel.getStyle().setBgColor(0x00FF00);
	}

	public final void showFailure(String displayText, String reason) {
		setResult("Order Failure", reason);
		iconLabel.setIcon(ScreenManager.getImage("FailedImg" + ScreenManager.getScreenSizeName()));
		iconLabel.getStyle().setBgColor(0xFF0000);
	}

	/**
	 * Add a listener to this view.
	 * @param listener the value listener.
	 */
	public final void addListener(ActionHandler listener) {
		listeners.addListener(listener);
	}

	/**
	 * Every incoming event is consumed and nothing else happens.
	 */
	public final void actionPerformed(ActionEvent ae) {
		ae.consume();
	}
}
