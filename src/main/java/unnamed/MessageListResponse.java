/*
 * Splits a '|'-separated reply into a Vector of messages in their original order, stored as "msg"
 * under answer code 562, and then applies the client modifier.
 */
package unnamed;

import java.util.Vector;

public final class MessageListResponse extends Answer  {
    
    private MessageListResponse(String serverMesg)
    {
        code = 562;
        String[] array = StringUtils.split(serverMesg, '|');
        Vector msgVal = new Vector();
        for(int i=0; i<array.length; i++) {
            msgVal.addElement(array[i]);
        }
        
        setField("msg", msgVal);
    }
    
    public MessageListResponse(String serverMesg, String modifier)
    {
        this(serverMesg);
        handleExternalModifier(modifier);
    }
}
