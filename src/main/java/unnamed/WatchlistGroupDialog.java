package unnamed;

/**
 * Constructs a polymorphic dialog for getting user input based on operation
 * calling it.
 */
public final class WatchlistGroupDialog extends BaseDialog implements
		ActionHandler {

	private CommandRouter listeners = new CommandRouter();

	private Panel contentPanel;
	private Panel buttonPanel;

	private AdvancedLabel promptLabel;
	private InputField inputField;
	private ComboBox choiceField;
	
	private NamedButton yesButton, cancelButton;
	private AdvancedLabel titleLabel;

	/**
	 * Constructor
	 */
	public WatchlistGroupDialog() {
		setName("WatchlistGroupAction");

		Panel dialogContent = new Panel(new StackLayout(2));
		Panel titlePanel = new Panel(new StackLayout(2));
		contentPanel = new Panel(new StackLayout(2));
		buttonPanel = new Panel(new StackLayout(1));

		promptLabel = new AdvancedLabel("");
		titleLabel = new AdvancedLabel("Add to Watchlist");
		choiceField = new ComboBox();

		titlePanel.setName("NSEActionTitle");
		contentPanel.setName("NSEActionContent");

		// Large screens get a plain InputField and others a TradePanel. Both are used only through
		// the InputField API.
		if (ScreenManager.isLargeScreen()) {
			inputField = new InputField("");
		} else {
			inputField = new TradePanel();
		}

		yesButton = new NamedButton("YES");
		cancelButton = new NamedButton("Cancel");

		promptLabel.getStyle().setForegroundColor(0x00000000);
		titleLabel.getStyle().setForegroundColor(0x00FFFFFF);

		buttonPanel.add(yesButton);
		buttonPanel.add(cancelButton);

		buttonPanel.setScrollable(true);

		titlePanel.add(titleLabel);
		contentPanel.add(promptLabel);
		contentPanel.add(inputField);
		contentPanel.add(buttonPanel);

		dialogContent.add(titlePanel);
		dialogContent.add(contentPanel);
		add(dialogContent);

		// Handle commands originating from it's components
		yesButton.addActionListener(this);
		cancelButton.addActionListener(this);
		choiceField.addActionListener(this);
	}

	/**
	 * Leaves exactly one of the input or choice widget in place, with the buttons re-added last so
	 * they stay at the bottom. The contains checks skip children that are not present.
	 */
	private void swapContent(Component replacement) {
		if (contentPanel.contains(inputField))
			contentPanel.remove(inputField);
		if (contentPanel.contains(choiceField))
			contentPanel.remove(choiceField);
		if (contentPanel.contains(buttonPanel))
			contentPanel.remove(buttonPanel);

		contentPanel.add(replacement);
		contentPanel.add(buttonPanel);
	}

	public final void showDialog(String fieldLabel, String yesLabel,
			String heading) {
		titleLabel.setText(heading);

		// Headings are compared ignoring case. "Cancel Order?" clears the text and masks the
		// field as a password, and "Rename Watchlist" only clears it. Any other heading keeps the
		// previous text.
		if (heading.equalsIgnoreCase("Cancel Order?")) {
			inputField.setText("");
			inputField.setConstraints(InputField.PASSWORD);
		}
		if(heading.equalsIgnoreCase("Rename Watchlist")){
			inputField.setText("");
			
		}
		
		
		// Turns editing back on after showConfirm has made the field read-only.
		inputField.setEditable(true);
		promptLabel.setText(fieldLabel);
		yesButton.setLabel(yesLabel);
		this.revalidate();
		super.showAt("Center", true);
	}

	public final void showInput(String yesLabel, String heading) {
		swapContent(inputField);
		// The label is always "Add to Watchlist", whatever the heading is.
		showDialog("Add to Watchlist", yesLabel, heading);
	}

	public final void showChoices(String choicesLabel, String yesLabel,
			ListItem[] watchlists) {
		choiceField.setModel(new ItemList(watchlists));
		swapContent(choiceField);
		showDialog("Add to Watchlist", yesLabel, choicesLabel);
	}
	
	public final void showConfirm(String confirmLabel, String yesLabel,
			String heading) {
		
		// Reuses the input field read-only without clearing it, so earlier text stays visible.
		swapContent(inputField);
		titleLabel.setText(heading);
		inputField.setEditable(false);
		promptLabel.setText(confirmLabel);
		yesButton.setLabel(yesLabel);
		this.revalidate();
		super.showAt("Center", true);

	}

	/**
	 * Add listeners to dialog events
	 */
	public final void addListener(ActionHandler listener) {
		listeners.addListener(listener);
	}

	/**
	 * Any NamedButton hides the dialog. The yes and cancel checks then hide it again, and only yes
	 * dispatches event 194, after hiding.
	 */
	public final void actionPerformed(ActionEvent event) {
		// Close on button-press action
		if (event.getSource() instanceof NamedButton)
			close();

		// Close on Cancel press
		if (event.getSource() == cancelButton)
			close();

		if (event.getSource() == yesButton) {
			close();
			listeners.dispatch(new ActionEvent(this, 194));
		}
	}

	/**
	 * Get selected choice -- list items
	 * 
	 * @return Selected ListItem
	 */
	public final ListItem getSelectedChoice() {
		return (ListItem) choiceField.getSelectedItem();
	}

	/**
	 * Get input text
	 * 
	 * @return input string
	 */
	public final String getInputValue() {
		
		// The read-only field of showConfirm takes no typing, so there a stored "password"
		// property, when present, is returned instead of the field's text.
		if(!inputField.isEditable() && PropertyStore.getInstance().getProperty("password") !=null){
			return PropertyStore.getInstance().getProperty("password");
		}
		return inputField.getText();
	}

	/**
	 * Get yes button default label
	 * 
	 * @return String
	 */
	public final String getYesLabel() {
		return yesButton.getText();
	}

	/**
	 * Release resources
	 */
	public final void release() {
		promptLabel.clear();
		yesButton.setIcon((ChartModel) null);
		yesButton.setLabel((String) null);
		// After release these fields are null, so the show methods or getInputValue would throw
		// NullPointerException.
		inputField = null;
		promptLabel=null;
		yesButton = null;

	}

}
