/*
 * Splash screen shown while the application starts. It has a header with status text on the left
 * and the version on the right. Below that, a center stack shows the splash image above a fixed
 * disclaimer text, with a footer at the bottom. Status, version and errors are pushed in by
 * setStatus, showVersion and showError. Events 182 and 183 close the error dialog and are passed
 * on as 182 and 111. release clears each component's content and drops its reference.
 */
package unnamed;

/**
 *   Represents the screen shown during the login process.
 */
public final class InitView extends BaseScreen2 implements ActionHandler { 
    private Panel mainPanel;
    private Panel splashPanel;
    private Panel disclaimerPanel;
    private SplashHeaderPanel headerView;
    private SplashImagePanel splashView;
    private NseDisclaimerScreen disclaimerView;
    private SplashFooterView footerView;
    /**
     * Empty until initialize fills it with the notice shown in the disclaimer panel.
     */
    private String copyrightText = "";
    private UserMessageBox dialogBox;
    
    public InitView() {
        super("InitView");
        initialize();
    }

    protected final void initialize() {
        super.initialize();
        setScrollable(false);
        setLayout(new EmptyLayout());
        this.mainPanel = new Panel(new StackLayout(2));
        this.splashPanel = new Panel(new StackLayout(2));
        this.disclaimerPanel = new Panel(new StackLayout(2));

        // Fixed legal notice with registration numbers, set as the disclaimer view's text below.
        this.copyrightText = "\u00A9 2011 Example Brokerage Co. MAPIN UIN " +
                         "000000000, NSE INB/INF 000000000, BSE INB" +
                         " 000000000/ Certificate of Registration as" +
                         " Portfolio Manager INP 000000000"; 
        // One dialog is created and reused for every error. The view listens to it so its events
        // reach actionPerformed.
        this.dialogBox = new UserMessageBox();
        this.splashPanel.setName("CustomSplashBorder");
        this.disclaimerPanel.setName("CustomDisclaimer");
        this.headerView = new SplashHeaderPanel();
        this.splashView = new SplashImagePanel();
        this.disclaimerView = new NseDisclaimerScreen();
        this.footerView = new SplashFooterView();
        this.disclaimerView.setText(copyrightText);
        this.disclaimerView.getStyle().setFont(ColorSpec.create(64, 0, 8));
        this.disclaimerView.getStyle().setForegroundColor(12125);        
        // Shown until setStatus replaces it.
        this.headerView.setLeftText("Initializing...");      
       
        this.splashPanel.add(this.splashView);
        this.disclaimerPanel.add(this.disclaimerView);
        this.mainPanel.setScrollable(false);
        this.mainPanel.setScrollableY(true);
        this.mainPanel.setCentered(true);
        this.mainPanel.setFillWidth(true);
        this.mainPanel.setGap(5);
        this.disclaimerView.repaint();
        this.mainPanel.add(this.splashPanel);
        this.mainPanel.add(this.disclaimerPanel);
            
        this.dialogBox.addListener(this);
        add("North", this.headerView);
        add("Center", this.mainPanel);
        add("South", this.footerView);
        // Home is the only command added to this screen.
        addCommand(this.homeButton);
        this.initialized = true;
    }
    /** 
     * This Method is used to show the version
     * @param version
     */
    public final void showVersion(String version) {
    	// Adds the prefix V:, so version 2.1 shows as V:2.1.
    	this.headerView.setRightText("V:" + version);
    }
    /** 
     * This Method is used to set status
     * @param status
     */
    public final void setStatus(String status) {
        this.headerView.setLeftText(status);
    }
    /** 
     * Shows an error with Retry and Exit options
     * @param message
     **/
    public final void showError(String message) {
    	// The title is fixed as Error, and the two options are labelled Retry and Exit.
    	this.dialogBox.showMessage("Error", message, "Retry", "Exit");
    }

	public final void actionPerformed(ActionEvent actionevent) {
		super.actionPerformed(actionevent);
		if(actionevent.getId() == 182) {
			this.dialogBox.close();
			// Event 182 is closed and passed on under the same id.
			listeners.dispatch(new ActionEvent(this, 182));
		}
		if(actionevent.getId() == 183) {
			this.dialogBox.close();
			// Event 183 is passed on as 111, the id BaseController treats as exit when it comes
			// from a view.
			listeners.dispatch(new ActionEvent(this, 111));
		}
	}
    public final void showSplashImage(String imageName, int color) {     
        this.splashView.setImageAndColor(imageName, 16777215);
    }
    /** 
     * Releases the components and clears their references
     **/
    public final void release() {
        // The base release runs first. Each component's content is then cleared before its
        // reference is dropped.
        super.release();
        this.mainPanel.removeAll();
        this.headerView.clearLabels();
        SplashImagePanel splashView;
        (splashView = this.splashView).setIcon(null);
        splashView.setText(null);        
        this.disclaimerView.setText(null);
        this.footerView.release();
        this.headerView = null;
        this.splashView = null;
        this.disclaimerView = null;
        this.footerView = null;
        this.mainPanel = null;
    }  
}
