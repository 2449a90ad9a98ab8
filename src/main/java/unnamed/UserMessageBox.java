/*
 * Modal dialog that shows a read-only message with accept and reject commands. showMessage fills
 * it and creates two fresh buttons each time. The box is its own command listener and relays a
 * press as event 182 for accept or 183 for reject to the listeners added through addListener.
 */
package unnamed;

public final class UserMessageBox extends BaseDialog
implements ActionHandler {
	private CommandRouter listeners = new CommandRouter();

	private Panel bodyPanel;

	private InputField messageText;

	private ActionButton2 acceptButton;

	private ActionButton2 rejectButton;

	public UserMessageBox() {
		this("");
	}

	private UserMessageBox(String title) {
		super(title);
		this.setName("UserMessageBox");
		this.setResizable(false);
		this.setLayout(new StackLayout(2));
		this.setEnabled(false);
		this.setResizable(false);
		this.bodyPanel = new Panel(new StackLayout(2));
		// The text field only displays the message: it is made neither editable, focusable nor
		// enabled.
		this.messageText = new InputField("  ");
		this.getTitleComponent().setName("UserMessageTitle");
		this.bodyPanel.setName("UserMessageBody");
		this.messageText.setName("UserMessageText");
		this.messageText.setEditable(false);
		this.messageText.setFocusable(false);
		this.messageText.setEnabled(false);
		this.messageText.setColumns(7);
		this.messageText.setPreferredWidth(ScreenManager.scaledWidth(80));
		this.bodyPanel.add(this.messageText);
		this.add(this.bodyPanel);
		this.setModal(true);
		this.setCommandListener(this);
	}

	public final void showMessage(String heading, String body, String acceptText, String rejectText) {
		this.reset();
		// New buttons replace the previous ones on each call; they are added as commands only
		// while ScreenManager reports being enabled.
		this.acceptButton = new ActionButton2(acceptText, 182);
		this.rejectButton = new ActionButton2(rejectText, 183);
		if(ScreenManager.getInstance().isEnabled()) {
			this.addCommand(this.acceptButton);
			this.addCommand(this.rejectButton);
		}

		ComponentRegistry.getInstance().getLookAndFeel().resetParts();
		this.setTitle(heading);
		this.messageText.setText(body);
		// The column count is taken from the longest line so the box fits the message.
		this.messageText.setColumns(this.messageText.getLongestLineLength());
		this.bodyPanel.invalidate();
		this.bodyPanel.doLayout();
		this.doLayout();
		this.showAt("Center", false);
	}

	public final void addListener(ActionHandler listener) {
		this.listeners.addListener(listener);
	}

	public final void actionPerformed(ActionEvent event) {
		// Sources are compared by identity with the current buttons, so a command from buttons of
		// an earlier showMessage call is not relayed.
		if(event.getSource() == this.acceptButton) {
			this.listeners.dispatch(new ActionEvent(this, 182));
		} else if(event.getSource() == this.rejectButton) {
			this.listeners.dispatch(new ActionEvent(this, 183));
		}
	}
}
