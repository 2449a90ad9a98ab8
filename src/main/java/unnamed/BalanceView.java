/*
 * Shows available funds as one BalanceGroup per group of balances, under a logo title bar with
 * Refresh and Home buttons. The constructor builds the layout once through initialize.
 * showBalances then rebuilds the center panel from a table that maps each group name to its
 * balance table. actionPerformed turns Back (156) into 103 and Refresh (181) into 137 for the
 * screen's listeners.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

public final class BalanceView extends BaseScreen2 implements ActionHandler {
	
	private NseLogoTitleBar buttonBar;
	private Panel topPanel;
	private Panel centerPanel;
	private ActionButton2 backButton;    
	private String[] buttonLabels = new String[] {"Refresh","Home"};
	/**
	 * Paired by position with buttonLabels, so Refresh sends 181 and Home sends 103. Both arrays
	 * must keep the same length and order.
	 */
	private int[] buttonCommands = new int[] {181, 103};
	
	//Refresh, Back, Home
	public BalanceView() {
		super("BalanceView");
		String[] balanceFields = new String []{"adhoc margin","branch adhoc","cash margin available",
				"collateral value","credits","direct collateral value available","paying amount available"};
		initialize();
	}
	
	protected final void initialize() {
		super.initialize();
		setLayout(new EmptyLayout());
		setScrollable(false);
		this.topPanel = new Panel(new StackLayout(2));
		this.centerPanel = new Panel(new StackLayout(2));
		this.buttonBar = new NseLogoTitleBar(); 
		this.buttonBar.setLogoText("Available Funds");
		this.buttonBar.addActionListener(this);
		this.topPanel.add(this.buttonBar);
		
		// The title bar's buttons come from the two parallel arrays, and the view listens to the
		// bar so its events reach actionPerformed.
		this.buttonBar.setButtons(this.buttonLabels, this.buttonCommands);
		
		add("North", this.topPanel);
		add("Center", this.centerPanel);
		// Back carries id 156, which actionPerformed answers by dispatching 103.
		this.backButton = new ActionButton2("Back", 156);		
        ScreenManager.getInstance().showForm(this, new ActionButton2[] {this.homeButton, this.backButton});
        addCommand(this.exitButton);
        setCommandsVisible(true);
        // Marks the screen as built once every component is in place.
        this.initialized = true;
		
	}
	public final void showBalances(Hashtable balances){		
		// Old groups are removed first, so each call shows only the table it is given.
		this.centerPanel.removeAll();
		this.centerPanel.repaint();
		
		// Hashtable key order is unspecified, so groups may appear in any order. Each value must
		// itself be a Hashtable holding that group's balances.
		Enumeration keys = balances.keys();
		while(keys.hasMoreElements()) {
			String groupName = (String)keys.nextElement();
			Hashtable groupBalances = (Hashtable)balances.get(groupName);
			OptionList group = new OptionList(groupName,groupBalances);
			
			BalanceGroup balanceGroup = new BalanceGroup();			
			balanceGroup.setBalances(group);			
			
			this.centerPanel.add(balanceGroup);
		}
		
		// Scrolling and width settings are applied after the children are added. revalidate then
		// lays out the new groups before the repaints.
		this.centerPanel.setScrollable(true);
		this.centerPanel.setFocusable(false);
		this.centerPanel.setScrollableY(true);
		this.centerPanel.setFillWidth(true);
		this.centerPanel.revalidate();
		this.centerPanel.repaint();
		repaint();
	}
	
	public final void actionPerformed(ActionEvent event) {
		super.actionPerformed(event);
		if(event.getId() == 156) {
			listeners.dispatch(new ActionEvent(this, 103));
		}  
		// Refresh (181) is passed on as 137, the same id BalanceController dispatches when balance
		// data arrives.
		if(event.getId() == 181)
			listeners.dispatch(new ActionEvent(this, 137));	
	}
	public final void release() {
		this.buttonBar.release();
		this.buttonBar = null;
		this.topPanel = null;
		super.release();
	}

	public final void handleKeyRelease(int keyCode) {
		super.handleKeyRelease(keyCode);
	}
}
