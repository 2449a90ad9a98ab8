/*
 * Screen model for accepting a disclaimer. acceptDisclaimer sends request 492 with the first
 * account's id, a device model, fixed OS and app version values and the local time, and
 * actionPerformed reads the reply once an event with id 1001 arrives. A reply is handled only if
 * its SCREENID modifier contains this screen's name. A SUCCESS message stores a per-user marker in
 * the session and dispatches 192, any other message dispatches 102, and reply code 622 dispatches
 * 106.
 */
package unnamed;

import java.util.Calendar;
import java.util.Hashtable;

public final class DisclaimerScreen extends BasicScreen
{

	private String disclaimerTag="";

	public DisclaimerScreen()
	{
		
		screenType=494;
		screenName="DISCLAIMER_JME21";
		
	}

	public final void resubscribe()
	{
		super.resubscribe();
				
		
	}

	/**
	 * Sends the disclaimer request with account, device and date details.
	 */
	public final void acceptDisclaimer()
	{
		RequestMessage disclaimerRequest = 
			new RequestMessage(492);
		// Only the first account of the session is reported.
		ResultData account = sessionState.getSession().accounts.accounts[0];
		
		// get current dateTime
		Calendar now = Calendar.getInstance();
		
	    // determine value of System.getProperty
		String phoneId ="unknown"; 
		try{
			// getProperty returns null when the platform property is absent, which makes
			// toLowerCase throw and leaves "unknown"; a SecurityException also keeps "unknown".
			phoneId = System.getProperty("microedition.platform").toLowerCase();
		}catch(NullPointerException ne){
			phoneId = "unknown";
		}catch(SecurityException se){}
		
		// A known vendor substring is replaced by a fixed vendor name; any other platform string
		// is sent lowercased as it is.
		if(phoneId.indexOf("nokia")!=-1){
			phoneId = "Nokia";
		}else if(phoneId.indexOf("sony")!=-1){
			phoneId = "Sony Ericcsson";
		}else if(phoneId.indexOf("samsung")!=-1){
			phoneId = "Samsung";
		}else if(phoneId.indexOf("lg")!=-1){
			phoneId = "LG";
		}
							
	    int uYear = now.get(Calendar.YEAR);
	    // Calendar.MONTH counts from zero, so one is added.
	    int uMonth = now.get(Calendar.MONTH) + 1;
	    int uDay = now.get(Calendar.DAY_OF_MONTH);
	    int uHour = now.get(Calendar.HOUR_OF_DAY);
	    int uMin = now.get(Calendar.MINUTE);
	    int uSec = now.get(Calendar.SECOND);
	    
	    // Parts are not zero-padded, so the value reads year-month-day-hour.minute.second with one
	    // or two digits in each part below the year.
	    String date = uYear+"-"+uMonth+"-"+uDay+"-"+uHour+"."+uMin+"."+uSec;
							
	    disclaimerRequest.addParam("ACCOUNTID"+
				"="+account.accountId);
	    disclaimerRequest.addParam("OS_VERSION"+
				"="+ "symbian");
	    disclaimerRequest.addParam("DEVICE_MODEL"+
				"="+ phoneId);
	    disclaimerRequest.addParam("APP_VERSION"+
				"="+"1.0.4");
	    disclaimerRequest.addParam("DATE"+
				"="+ date);							
												
		
		sendRequest(disclaimerRequest);
	
	}

	public final void actionPerformed(ActionEvent ev)
	{
		super.actionPerformed(ev);
		
		if (ev.getId()==1001) {
			Answer answer=requestSender.getLastResponse();
				Hashtable extModifier=(Hashtable)
					answer.getField("External Modifier");
            String code = Integer.toString(answer.getCode());
	        String resultScreenName = (String)extModifier.get("SCREENID");
	        
	        DebugLog.log("code"+code);
	        DebugLog.log("resultScreenName::"+resultScreenName+"screenCode"+screenType);
	        
            
		    if(code.equals("622")
					&&
					resultScreenName.indexOf(screenName)!=-1) {
				ev.consume();
				listeners.dispatch(new ActionEvent(this,106));
				}else if(code.equals(Integer.toString(screenType)) &&
						resultScreenName.indexOf(screenName)!=-1) {
							ev.consume();	
							String status = (String)answer.getField("MSG");
							if(status.trim().equals("SUCCESS")){		 
									DebugLog.log("DISCLAIMER MODEL - STATUS=SUCCESS");
									disclaimerTag = sessionState.getUsername();
									sessionState.storeValue(disclaimerTag+"_Disc",disclaimerTag+"_Disc");
									listeners.dispatch(new ActionEvent(this,192));
							}else{
								listeners.dispatch(new ActionEvent(this,102));
							}
						}			
		}
	}


}
