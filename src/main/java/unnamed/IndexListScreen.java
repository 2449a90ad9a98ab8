package unnamed;

import java.util.Hashtable;

public final class IndexListScreen extends BasicScreen
{
	private Answer lastResponse;		// last response received from the request sender

	public IndexListScreen()
	{
		screenType = 852;
		screenName = "INDICES_JME21";
	}
	public final void resubscribe()
	{
		// Re-sends the index list request right after the base class resubscribes.
		super.resubscribe();
		unsubscribe();
	}
	public final void actionPerformed(final ActionEvent ae)
	{
		super.actionPerformed(ae);
		ae.consume();
		if (ae.getId() == 1001)
		{
			// Stored for getValues(); until a 1001 answer arrives, lastResponse is null.
			lastResponse = requestSender.getResponse();
			String errorCode = Integer.toString(lastResponse.getCode());
			Hashtable HashInt = (Hashtable)lastResponse.getField("External Modifier");
			String err = (String)HashInt.get("SCREENID");
			// Only answers whose SCREENID contains screenName are handled. Code 622 dispatches
			// 106; a code equal to screenType dispatches 172 when VALUES is empty, else 191.
			if (errorCode.equals("622") && err.indexOf(screenName) != -1)
				listeners.dispatch(new ActionEvent(this, 106));
			else if (errorCode.equals(Integer.toString(screenType)) && err.indexOf(screenName) != -1)
			{
				if(0 == getValues().size())
				{
					listeners.dispatch(new ActionEvent(this, 172));
				}
				else
				{
					DebugLog.log("MODEL <--> VIEW");
					listeners.dispatch(new ActionEvent(this, 191));
				}
			}
		}
		else if (ae.getId() == 1002)
		{	
			// Reads the sender's last answer, not lastResponse.
			Hashtable pvfrm = (Hashtable)requestSender.getLastResponse().getField("External Modifier");
			DebugLog.log("HASH::"+    pvfrm );
			String dataType = (String)pvfrm.get("SCREENID");
			if (dataType.indexOf(screenName) != -1)
			{
				String[] temp = (String [])requestSender.getLastResponse().getField("Qoutes");
				String[] data = {(String)pvfrm.get("NAME"),(String)pvfrm.get("ASSET-TYPE"),(String)pvfrm.get("CHANGE"),(String)pvfrm.get("CHANGE_PERCENT")};
				model = VolumeChartRenderer.createModel(temp, data);
				for(int i=0;i<data.length;i++)
				DebugLog.log("DATA::"+data[i]);
								
				MarketRecord mr = (MarketRecord)model;
				// 1003 is dispatched only once the model built above is ready.
				if (mr.enabled)
					listeners.dispatch(new ActionEvent(this, 1003));
			}
		}
	}
	// Requests the list of indices.
	public final void unsubscribe()
	{
		DebugLog.log("INDICES REQ");
		RequestMessage request = new RequestMessage(850);
		request.addParam("IN");
		request.addParam("type=index_list");
		sendRequest(request);
	}
	public final Hashtable getValues()
	{
		return (Hashtable)lastResponse.getField("VALUES");
	}
}
