/*
 * Dialog around a calendar panel that starts at the current time and reports its changes to this
 * dialog. On any action it logs the selected date as day/month/year without zero padding. It then
 * sends an ActionEvent with code 173 to every handler added through addListener.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

public final class DatePanel  extends BaseDialog implements ActionHandler, ResizeListener{
	
	   
		private CommandRouter listeners = new CommandRouter();
	    private CalendarPanel dateField;
	    


	public DatePanel() {
		dateField = new CalendarPanel(new Date().getTime());
		getContentPane().setResizable(false);		
		
		dateField.addChangeListener(this);
		dateField.addDateListener(this);
		
        add(dateField);
	}
	
	protected final String formatDate()
    {   
        Calendar dt = Calendar.getInstance();
        dt.setTime(dateField.getDate());
        int intDay = dt.get(Calendar.DAY_OF_MONTH);
        // Calendar months count from 0, hence the + 1: day 5, month index 2 and year y give
        // "5/3/y".
        int intMonth = dt.get(Calendar.MONTH) + 1;
        int intYear = dt.get(Calendar.YEAR);
        
       return new StringBuffer(String.valueOf(intDay)).append("/").append(String.valueOf(intMonth)).append("/").append(String.valueOf(intYear)).toString();
       
    }

	public final void onResize(int width, int height)
	{
		
	}
	
		
	public final void actionPerformed(ActionEvent ev)  {
		
		
				DebugLog.log("dd/mm/yy :: " + formatDate());
				
		listeners.dispatch(new ActionEvent(this, 173));

	}
		
	public final void addListener(ActionHandler listener) {
		listeners.addListener(listener);
	}	
		
		

}
