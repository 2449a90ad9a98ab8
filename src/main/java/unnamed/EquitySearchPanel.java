package unnamed;

/**
 * The search panel consists of an input field and a label pointing at it.
 **/

public final class EquitySearchPanel extends Panel implements ActionHandler
{

	private CommandRouter listenerList = new CommandRouter();
	private Refreshable pendingQuote;
	private AdvancedLabel promptLabel;
	private InputField searchInput;


	public EquitySearchPanel()
	{
		setName("NSEEquitySearch");
		// creating controls of the view
		setLayout(new StackLayout(2));		
		promptLabel = new AdvancedLabel("Enter min 2 characters of a stock name");
		// Small screens get a TradePanel as the input field.
		if(ScreenManager.isLargeScreen())
			searchInput = new InputField();
		else
			searchInput= new TradePanel();
		searchInput.setEditable(true);
		// naming controls of the view
		promptLabel.setName("NSESearchText");
		
		// initializing controls of the view
		searchInput.setText("");
		
		// adding the components onto the view
		this.add(promptLabel);
		this.add(searchInput);
	}
	
	
	public final void addListener(final ActionHandler listener)
	{
		listenerList.addListener(listener);
	}
	
	/**
	 * Events reaching this panel are ignored.
	 */
	public final void actionPerformed(final ActionEvent ae) 
	{
	}

	public final String getSearchText()
	{
		return( searchInput.getText() );
	}
	
	/**
	 * Refreshes any pending quote, then drops every reference; any later call such as
	 * getSearchText() throws NullPointerException.
	 */
	public final void releaseResources() 
	{
		if (pendingQuote != null)
			pendingQuote.refresh();
	
		promptLabel.clear();
		searchInput.setText(null);
		
		pendingQuote = null;
		promptLabel = null;
		searchInput = null;
		listenerList = null;
	}

	public final void onReset() 
	{
		super.onReset();
	}

}
