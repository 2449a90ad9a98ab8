/*
 * Abstract screen base that sets up shared services on first use and passes its home and exit
 * button events outward. ensureInitialized runs initialize once, guarded by the initialized flag,
 * and then defers to the superclass. initialize builds the GUI, registers the screen as a listener
 * on itself and on the ScreenManager, and creates the two buttons and the status and message
 * panels. The show methods darken the screen through setBusy and hand their text to one of the two
 * panels. release undoes both registrations and drops the panels.
 */
package unnamed;

/**
 *
 * A base screen that provides some services to show messages,
 * dialogs and a busy status.
 *
 */
public abstract class BaseScreen2
        extends FormHost implements ActionHandler
{
	protected boolean initialized = false;

    /**
     * Super class constructor
     * @param title The title of this screen
     */
    public BaseScreen2(String title)
    {
        setName(title);
        initialized = false;
    }

    protected void initialize()
    {
    	this.initGui();
    	this.invalidate();
        addListener(this);
        
        configManager = ConfigManager.getInstance();
        resources = configManager.settings;

        homeButton = new ActionButton2("Home", 103);
        exitButton = new ActionButton2("Exit", 111);
        
		statusPanel = new PreloaderPanel();
		messagePanel = new ErrorDialog();
        
        // Screens start tinted as busy; the tint stays until clearStatus or setBusy(false) is
        // called.
        setBusy(true);
        setBorderVisible(false);
        setPreferredSize(new Size(40,getSize().getHeight()));

        ScreenManager.getInstance().addListener(this);
    }

    
    /**
     * Busy is shown only as a tint: a non-zero tint colour when true, tint 0 when false.
     */
    public final void setBusy(boolean busy)
    {
    	if (busy)
    	{
    		this.setTintColor(0x99000000);
    	}
    	else
    	{
    		this.setTintColor(0);
    	}
    }
    
    public void showMessage(String message)
    {
		// clearStatus first resets any running preloader and clears the tint, so busy is set again
		// to keep the tint behind the message.
		this.clearStatus();
		this.setBusy(true); 
		this.messagePanel.showMessage(message);
    }

    public final void showDialog(String caption, String message)
    {
		this.clearStatus();
		this.setBusy(true);
		this.messagePanel.showError(caption, message);
    }
    
    public final void showStatus(String message)
    {
    	this.setBusy(true);
    	this.statusPanel.showMessage(message);
    }

    public void showError(String message)
    {
		this.showDialog("Error", message);
    }

    public final void clearStatus()
    {
        this.setBusy(false);
        // Handles calls made before initialize has created the panel or after release has nulled
        // it; the tint is cleared either way.
        if (statusPanel == null) return;
        
        if (statusPanel.loading == true)
        { 
            statusPanel.reset(); 
            statusPanel.loading = false;
        }
    }

    public void actionPerformed(ActionEvent appEvent)
    {
    	// here we check that we have focus
    	if (ScreenManager.getInstance().getCurrentForm() == this)
    	{
	    	// Ids 103 and 111 are the ones given to the home and exit buttons. Each is consumed
	    	// and sent again with this screen as source, and the check above ignores events that
	    	// arrive while another form is current.
	    	if (appEvent.getId() == 103)
	    	{
                DebugLog.log("EXIT APP FROM BASIC VIEW "+this);
	    	    appEvent.consume();
	            eventDispatcher.dispatch(new ActionEvent(this, 103));
				return;
	    	}
	    	else if (appEvent.getId() == 111)
	    	{
	    		appEvent.consume();
	    		eventDispatcher.dispatch(new ActionEvent(this, 111));
	    		return;
	    	}
	    	
    	}
    }
    
    private PreloaderPanel statusPanel;
    private ErrorDialog messagePanel;

    protected ConfigParser resources;
    
    protected ActionButton2 homeButton;
    protected ActionButton2 exitButton;
    
    protected ConfigManager configManager;
    
    public void release()
    {
        this.removeListener(this);
        ScreenManager.getInstance().removeListener(this);

        // The panels are nulled here, and clearStatus is the only method that checks for that.
        statusPanel.dispose();
        messagePanel.release();
        statusPanel = null;
        messagePanel = null;
        
        eventDispatcher = null; 
        
        destroy();
    }
    
	/**
	 * The flag is set only after initialize returns, so if initialize throws, the next call runs
	 * it again.
	 */
	public void ensureInitialized()
    {
		if (initialized == false)
		{
			this.initialize();
			this.initialized = true;
		}
		super.ensureInitialized();
    }
	
	public final void onCreated()
	{
	}

	public void handleKeyRelease(int analogRotation)
	{
		super.handleKeyRelease(analogRotation);
	}
	
	public final void onPointerDrag(int w,int h)
	{
		super.onPointerDrag(w, h);
	} 
	
	public final void onPointerDown(int position[],int size[])
	{
		super.onPointerDown(position,size);
	}  
	
	public final void onPointerUp(int x,int y)
	{
		super.onPointerUp(x, y);
	}  
	
	public final void onLayoutChanged(int position[],int size[])
	{
		super.onLayoutChanged(position, size);
	}
	
	
	
}
