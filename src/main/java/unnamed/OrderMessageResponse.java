/*
 * Stores the first '|' field as "Message" under code 542, adds "OrderId" when a second field
 * exists and "Reason" when a third does, then applies the modifier.
 */
package unnamed;

public final class OrderMessageResponse extends Answer {
	private OrderMessageResponse(String serverMesg) {
		code = 542;
		String[] array = StringUtils.split(serverMesg, '|');

		setField("Message", array[0]);
		
		if(array.length>1){
			try {
				setField("OrderId", array[1]);
				
				if(array.length >2 && array[2] != null){				
					setField("Reason", array[2]);}
				
			} catch (Exception e) {
				DebugLog.log("Exception in 542");
					
			}
		}

		
	}

	public OrderMessageResponse(String serverMesg, String modifier) {
		this(serverMesg);
		handleExternalModifier(modifier);
	}
}
