/*
 * Builds a modal error dialog holding a read-only, non-focusable message field inside a panel. The
 * OK command is added only when the ScreenManager instance reports enabled. showError sets the
 * title and hands off to showMessage, which puts in the text, lays the dialog out again and shows
 * it centred without blocking. release closes the dialog and drops the message field.
 */
package unnamed;

public final class ErrorDialog extends BaseDialog implements ActionHandler 
{	

	public ErrorDialog()
	{
		// The empty title passed here is replaced by "Error" when the private constructor calls
		// setTitle.
		this( "" );	
    	}

	private ErrorDialog( String title )
	{
	super( title );
	setName( "ErrorBox" );
	errorPanel = new Panel( new StackLayout( 2 ) );
	messageField = new InputField();
	okButton = new ActionButton2( "OK" );

			getTitleComponent().setName("ErrorTitle");
			messageField.setName("ErrorMessage");
			errorPanel.setName( "ErrorBody" );

	messageField.setEditable( false );
	messageField.setFocusable( false );
	messageField.setTransparent( true );
	messageField.setColumns( 4 );

	messageField.setWidth(ScreenManager.scaledWidth( 80 ));
	messageField.getStyle().setBorder(EdgeStyle.getDefault());

	setModal( true );
	setTitle( "Error" );


	errorPanel.add( messageField );

    	add( errorPanel );
	if ( ScreenManager.getInstance().isEnabled() )  
	{
        	addCommand( okButton );
	}

	}

   public final ActionButton2 showMessage( String message )
    {
    // Size the error message panel as per the error message
    
        messageField.setText(message);

	messageField.setColumns( messageField.getColumns() );
        messageField.revalidate();

	// The dialog is packed and laid out after the new text is set, so its size follows the current
	// message before it is shown.
	pack();
	layoutDialog();

	repaint();

	// A show that is not modal returns null at once, not okButton.
	return showAt( "Center", false );

    }


	public final ActionButton2 showError( String title, String message )
	{
	setTitle( title );

	return showMessage( message );

	}

	public final void actionPerformed ( ActionEvent e )
	{
	}

	public final void release()
	{
	close();
	// After release the field is null, so showMessage or showError must not be called on this
	// instance again.
	messageField = null;
	System.gc();
	}

    public final void setDelay (int i ) {
	super.setDelay( i );
    }
    private InputField messageField;
    private ActionButton2 okButton;
    private Panel errorPanel;
}
