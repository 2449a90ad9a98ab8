package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Screen that lists one balance group per entry of the data passed to showBalances, and turns its
 * button ids into screen events.
 */
public final class BalanceView extends BaseScreen2 implements ActionHandler {
	
	private NseLogoTitleBar buttonBar;
	private Panel topPanel;
	private Panel centerPanel;
	private ActionButton2 backButton;    
	private String[] buttonLabels2 = new String[] {"Refresh","Home"};
	/**
	 * Paired by position with buttonLabels2, so Refresh sends 181 and Home sends 103. Both arrays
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
		this.topPanel.addComponent(this.buttonBar);
		
		this.buttonBar.setButtons(this.buttonLabels2, this.buttonCommands);
		
		addComponent((Object)"North", (Component)this.topPanel);
		addComponent((Object)"Center", (Component)this.centerPanel);
		this.backButton = new ActionButton2("Back", 156);		
        // The Back button must exist before showForm so it can be passed in beside homeButton. It
        // sends 156.
        ScreenManager.getInstance().showForm(this, new ActionButton2[] {this.homeButton, this.backButton});
        setDefaultCommand(this.exitButton);
        setCommandsVisible(true);
        this.initialized = true;
		
	}
	/**
	 * Each key names a group, and its value must be a Hashtable or the cast throws. Groups appear
	 * in the table's enumeration order. An empty table leaves the panel empty.
	 */
	public final void showBalances(Hashtable hashtable){		
		// Old groups are removed first, so each call replaces the list rather than adding to it.
		this.centerPanel.removeAll();
		this.centerPanel.repaint();
		
		Enumeration kees = hashtable.keys();
		while(kees.hasMoreElements()) {
			String s1 = (String)kees.nextElement();
			Hashtable ht = (Hashtable)hashtable.get(s1);
			OptionList opt = new OptionList(s1,ht);
			
			BalanceGroup bg = new BalanceGroup();			
			bg.setBalances(opt);			
			
			this.centerPanel.addComponent(bg);
		}
		
		this.centerPanel.setScrollable(true);
		this.centerPanel.setFocusable(false);
		this.centerPanel.setScrollableY(true);
		this.centerPanel.setFillWidth(true);
		this.centerPanel.revalidate();
		this.centerPanel.repaint();
		repaint();
	}
	
	public final void actionPerformed(ActionEvent actionevent) {
		super.actionPerformed(actionevent);
		// Back (156) is passed on as 103, the same id Home sends. Refresh (181) is passed on as
		// 137.
		if(actionevent.getId() == 156) {
			listeners.dispatch(new ActionEvent(this, 103));
		}  
		if(actionevent.getId() == 181)
			listeners.dispatch(new ActionEvent(this, 137));	
	}
	/**
	 * After this the title bar and top panel references are null, so initialize must run again
	 * before they are used.
	 */
	public final void release() {
		this.buttonBar.release();
		this.buttonBar = null;
		this.topPanel = null;
		super.release();
	}

	public final void onResize(int i) {
		super.onResize(i);
	}
}
