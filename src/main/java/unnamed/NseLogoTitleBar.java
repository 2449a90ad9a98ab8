package unnamed;

import java.util.Enumeration;

/**
 * A title bar showing the logo on the left and a row of utility buttons on
 * the right.  Pressing a utility button sends an action event carrying the
 * button's event code to the registered listeners.
 */
public final class NseLogoTitleBar extends Panel implements ActionHandler {

	private TableLayout toolbarLayout;
	private AdvancedLabel logoPanel;
	private Panel utilityArea;
	private OrderedHashtable buttonsByKey;
	private CommandRouter actionListeners = new CommandRouter();

	/**
	 * Creates the title bar with the logo for the current screen size and an
	 * empty utility area.
	 */
	public NseLogoTitleBar() {
		setName("NSELogoTitle");
		toolbarLayout=new TableLayout(1,2);
		logoPanel=new AdvancedLabel();
		utilityArea = new Panel(new RowLayout(3));
		final ChartState logoC=TableLayout.newConstraints();
		final ChartState utilityAreaC=TableLayout.newConstraints();
		utilityArea.setName("UtilityArea");
		logoPanel.setName("NSEHeaderLogo");
		// The logo is looked up per screen size, so a "Logo" command must exist for every size
		// name that ScreenManager reports.
		logoPanel.setIcon(ScreenManager.getImage("Logo"+ScreenManager.getScreenSizeName()));
		logoPanel.setTextPosition(3);
		logoPanel.getStyle().setBgColor(0xffffff);
		logoPanel.getStyle().setForegroundColor(0x000000);
		logoC.setWidthPercent(50);
		utilityAreaC.setWidthPercent(50);
		setEnabled(false);
		setLogoText("");	
		setLayout(toolbarLayout);
		add(logoC,logoPanel);
		add(utilityAreaC,utilityArea);
		
	}

	/**
	 * Replaces the utility buttons.  Each command name is combined with the
	 * current screen size name to look up the button's command, and pressing
	 * the button sends the event code at the same index.
	 */
	public final void setButtons(String[] commands, int[] events) {

		String suffix = ScreenManager.getScreenSizeName();
		buttonsByKey = new OrderedHashtable();
		utilityArea.removeAll();
		for (Enumeration e = buttonsByKey.keys(); e.hasMoreElements();) {
			final Component button = (Component) buttonsByKey.get(
					(String) e.nextElement());
			button.setVisible(false);
		}
		// events must be at least as long as commands, or this throws
		// ArrayIndexOutOfBoundsException; extra events are ignored.
		for (int i = 0; i < commands.length; i++) {
			final ActionButton button;
			final String commandID=commands[i]+suffix;
			final int eventID=events[i];
			button=new ActionButton(ScreenManager.getImage(commandID));
			button.setName("NSEUtilityButton");
			// The event code is stored as a string property and parsed back in actionPerformed.
			button.setAttribute("eventKey",String.valueOf(eventID));
			button.addActionListener(this);
			// The map key is the command name without the size suffix. A repeated name replaces
			// the earlier map entry, but both buttons stay in the utility area.
			buttonsByKey.put(commands[i],button);
			utilityArea.add(button);
		}
		// Layout is redone before repainting so the new buttons are drawn at their final
		// positions.
		utilityArea.validate();
		this.validate();
		utilityArea.repaint();
		this.repaint();				
	}

	/**
	 * Shows or hides the logo image; the text beside it stays.
	 */
	public final void setLogoVisible(boolean visible) {
		logoPanel.setIcon(visible ? ScreenManager.getImage("Logo"+ScreenManager.getScreenSizeName()) : null);
	}

	/**
	 * Sets the text shown beside the logo.
	 */
	public final void setLogoText(String logoText) {
		logoPanel.setText(logoText);
		
	}


	/**
	 * Release resources that are not required after we have finished
	 * using the title bar.
	 */
	public final void release() {
		// After release, setLogoText throws NullPointerException because the label is gone.
		logoPanel.setIcon(null);
		logoPanel.setText(null);
		logoPanel=null;
	}

	/**
	 * Listen to the action commands on the toolbar and redirect those to
	 * the registered action listeners with the button's event code.
	 */
	public final void actionPerformed(ActionEvent e) {
		// The original event stops here. Listeners receive a new event whose source is this bar,
		// not the button.
		e.consume();
		if (e.getSource() instanceof ActionButton) {
			final ActionButton button =(ActionButton)e.getSource(); 
			final int eventKey=Integer.parseInt((String)button.getAttribute("eventKey"));
			actionListeners.dispatch(new ActionEvent(this, eventKey));
		}
		
	}

	/**
	 * Add a new listener for the commands of the utility buttons.
	 */
	public final void addActionListener(ActionHandler l) {
		actionListeners.addListener(l);
	}
}
