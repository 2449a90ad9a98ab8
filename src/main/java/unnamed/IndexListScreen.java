/*
 * Requests the index list and turns the answers into events for this screen's listeners.
 * requestIndices sends a type 850 request, and resubscribe sends it again. On event 1001
 * actionPerformed stores the response and checks that its SCREENID names this screen, then
 * dispatches 106, 172 or 191. On event 1002 it builds a chart model from the streamed quote values
 * and dispatches 1003 when that model is enabled.
 */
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
		super.resubscribe();
		requestIndices();
	}
	public final void actionPerformed(final ActionEvent event)
	{
		super.actionPerformed(event);
		event.consume();
		if (event.getId() == 1001)
		{
			lastResponse = requestSender.getResponse();
			String code = Integer.toString(lastResponse.getCode());
			Hashtable modifier = (Hashtable)lastResponse.getField("External Modifier");
			String screenId = (String)modifier.get("SCREENID");
			// Code 622 for this screen dispatches 106; a code equal to screenType dispatches 172
			// when VALUES is empty, otherwise 191.
			if (code.equals("622") && screenId.indexOf(screenName) != -1)
				listeners.dispatch(new ActionEvent(this, 106));
			else if (code.equals(Integer.toString(screenType)) && screenId.indexOf(screenName) != -1)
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
		else if (event.getId() == 1002)
		{	
			// Event 1002 reads requestSender's last response rather than lastResponse, and uses it
			// only when its SCREENID contains this screen's name.
			Hashtable modifier = (Hashtable)requestSender.getLastResponse().getField("External Modifier");
			DebugLog.log("HASH::"+    modifier );
			String screenId = (String)modifier.get("SCREENID");
			if (screenId.indexOf(screenName) != -1)
			{
				String[] values = (String [])requestSender.getLastResponse().getField("Qoutes");
				// Name, asset type, change and change percent from the modifier go with the quote
				// values into the model.
				String[] data = {(String)modifier.get("NAME"),(String)modifier.get("ASSET-TYPE"),(String)modifier.get("CHANGE"),(String)modifier.get("CHANGE_PERCENT")};
				model = VolumeChartRenderer.createModel(values, data);
				for(int i=0;i<data.length;i++)
				DebugLog.log("DATA::"+data[i]);
								
				if (model.enabled)
					listeners.dispatch(new ActionEvent(this, 1003));
			}
		}
	}
	// Requests the list of indices.
	public final void requestIndices()
	{
		DebugLog.log("INDICES REQ");
		RequestMessage request = new RequestMessage(850);
		request.addParam("IN");
		request.addParam("type=index_list");
		sendRequest(request);
	}
	public final Hashtable getValues()
	{
		// Valid only after an event 1001 has stored lastResponse.
		return (Hashtable)lastResponse.getField("VALUES");
	}
}
