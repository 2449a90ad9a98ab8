package unnamed;

import java.util.Hashtable;

/***
 * This class sends the registration request and handles the server's reply,
 * depending on the success/failure of the registration.
 */
public final class RegistrationForm extends BasicScreen
{
            
    public String failureReason = "";
    
    public RegistrationForm()
    {
        // screenType doubles as the reply code that carries the registration result.
        this.screenType = 490;
        this.screenName = "REGISTER_JME21";
    }
    
    public final void resubscribe()
    {
        super.resubscribe();
    }
    
    /**
     * Processes the Event and accordingly does the work.
     * @param event an ActionEvent object.
     */
                
    public final void actionPerformed(ActionEvent event)
    {
        super.actionPerformed(event);
        
        Answer answer;
        Hashtable modifier;
        String code;
        String screenId;
        
        // handle the server's reply to this screen's request
        if(event.getId() == 1001) 
        {
            // Assumes the reply has an "External Modifier" table holding SCREENID. Without it, the
            // lookup throws NullPointerException.
            modifier = (Hashtable)(answer = requestSender.getResponse()).getField("External Modifier");
            code = Integer.toString(answer.getCode());
            screenId = (String) modifier.get("SCREENID");
            
            // Matches only replies whose SCREENID contains this screen's name, so replies for
            // other screens pass through untouched.
            if(code.equals("622")&& screenId.indexOf(screenName)!= -1)
            {
                // Consumed so no other handler acts on this reply.
                event.consume();
                listeners.dispatch(new ActionEvent(this,106));
            }
            else if(code.equals(Integer.toString(screenType)) && screenId.indexOf(screenName) != -1)
            {
                event.consume();
                
                // A missing status field throws NullPointerException on trim.
                String status = (String) answer.getField("status");
                if(status.trim().equals("SUCCESS"))//success
                {
                    listeners.dispatch(new ActionEvent(this,174));
                }
                else
                {//failure
                    // REASON is kept for the failure handler to read after event 175.
                    failureReason = (String) modifier.get("REASON");
                    DebugLog.log("REGISTRATION HAS FAILED DUE TO SOME REASONS");
                                        
                    listeners.dispatch(new ActionEvent(this, 175));
                }
            }
        }
    }
    
    /**
     * Sends a registration request with the specified user details.
     * 
     * @param fullName The user's full name.
     * @param userId   The Id of the user.
     * @param password The user's password.
     */
    
    public final void register(final String fullName, final String userId, final String password,
                               final String mobileNumber, final String email, final String city, final String dob)
    {
        RequestMessage message;
        (message = new RequestMessage(488))
            .addParam("USERID="+userId);
        message.addParam("PASSWORD="+password);
        message.addParam("USERNAME="+fullName);
        message.addParam("MOBILENUMBER="+mobileNumber);
        message.addParam("EMAIL="+email);
        message.addParam("CITY="+city);
        message.addParam("DOB="+dob);
        sendRequest(message);
    }
}
