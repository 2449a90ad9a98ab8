package unnamed;

/**
 * A panel showing a preloader icon and a message.
 *
 *
 */
public final class PreloaderScreen extends Panel
{
  /** Holds the preloader icon label. */
  private AdvancedLabel preloaderIcon;
  private AdvancedLabel preloaderMessage;
  
  /** 
	 * Creates a PreloaderScreen with a preloader message.
	 * Use the "setMessage" to change the message.
	 * 
	 * @param message Message to show on the screen.
	 */
	public PreloaderScreen(String message)
	{
		setOpaque(false);
		setName("PreloaderHolder");
		setLayout(new RowLayout(4));
		
  	// Create the layout..    
  	setLayout(new StackLayout(2));
  
  	// Create the fields..
  	preloaderIcon = new AdvancedLabel();
  	preloaderMessage = new AdvancedLabel();
  
  	// Name the fields..
  	preloaderIcon.setName("PreloaderIcon");
  	preloaderMessage.setName("PreloaderMessageBox");

  	// Set up the fields..
  	preloaderIcon.setIcon(ScreenManager.getImage("Preloader"+ScreenManager.getScreenSizeName()));
  	preloaderIcon.setAlignment(4);
  	preloaderIcon.setWideGap(4);
  	
  	preloaderMessage.setFontStyle(1);
  	preloaderMessage.setAlignment(1);
  	preloaderMessage.setVisible(true);
  	preloaderMessage.setText(message);
  	
  	// Add the fields..
  	add(preloaderIcon);
  	add(preloaderMessage);
  }
  

  /** Sets the message to show.
   * @param message New message to show.
   */
  public final void setMessage(String message)
  {
  	preloaderMessage.setText("   "+message);
  	preloaderMessage.refresh();
  	refresh();
  }
  
  /** Releases the labels and requests a garbage collection.
   */
  public final void release()
  { 
  	preloaderMessage = null;
  	preloaderIcon = null;
  	System.gc();
  }
}
