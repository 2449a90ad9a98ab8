/*
 * A quote screen named "QUOTE_JME21" with type 312 that sends quote, symbol-search and watchlist
 * requests and turns replies into listener events. Event 1001 reads the latest response and, only
 * when its SCREENID contains the screen name, matches the reply code (622, 312, 374, 406, 418 or
 * 656) to store data and dispatch a matching event id. Event 1002 rebuilds the inherited model
 * from the last response for push updates. Callers read getQuote, getSymbols or getWatchlistGroups
 * after the matching event.
 */
package unnamed;

import java.util.Hashtable;

public final class QuoteScreen2 extends BasicScreen 
{
	public QuoteScreen2()
	{
		super();

		// Replies are matched by checking that this name appears inside their SCREENID, so replies
		// meant for this screen must carry it.
		screenName = "QUOTE_JME21";
		screenType = 312;
	}

	public final void resubscribe()
	{
		super.resubscribe();
	}

	// ActionListener
	public final void actionPerformed( ActionEvent e )
	{
		// The superclass sees every event first, whatever its id.
		super.actionPerformed( e );
		Hashtable exmod = null;
		if( e.getId() == 1001 )
		{
                        Answer response = requestSender.getResponse();
			// With no response, nothing is dispatched.
			if ( response == null )
                                return;
			
			String code = Integer.toString( response.getCode() );

			// Every non-null response must carry an "External Modifier" table with a SCREENID
			// entry; the code-specific branches below depend on it.
			exmod = (Hashtable) response.getField( "External Modifier" );
			String screenId = (String)exmod.get( "SCREENID" );

			if ( code.equals( "622" ) && screenId.indexOf( screenName ) != -1 )
			{
				// Of the branches here, only 622 and 312 consume the event.
				e.consume();
				listeners.dispatch( new ActionEvent( this, 106 ) );

				return;
			}

			if ( code.equals( Integer.toString( screenType ) ) && screenId.indexOf( screenName ) != -1 )
			{
                                e.consume();
				exmod = (Hashtable) response.getField( "External Modifier" );
				String[] values = (String[]) response.getField( "Qoutes" );
				String instrumentType;
				DebugLog.log("iType::" + exmod );
			 	instrumentType = (String) exmod.get("INSTRUMENTTYPE");
				if ( instrumentType != null )
				{
					// Lowercasing has no effect on the "FC" test below, since that test ignores
					// case.
					instrumentType = instrumentType.toLowerCase();
				}
				DebugLog.log("iType::" + instrumentType );
				
				// CHANGE and CHANGE_PERCENT are passed only when both are present; otherwise only
				// two copy keys are given, unlike the push path, which pads with two empty
				// strings.
				if ( exmod.containsKey("CHANGE") && exmod.containsKey("CHANGE_PERCENT") )
				{
						String[] copyKeys = new String[] { (String) exmod.get("NAME"), (String) exmod.get("ASSET-TYPE"),(String) exmod.get("CHANGE"), (String) exmod.get("CHANGE_PERCENT") };
                                		quote = VolumeChartRenderer.createModel( values,copyKeys );
				}
				else
				{
                                	String[] copyKeys = new String[] { (String) exmod.get("NAME"), (String) exmod.get("ASSET-TYPE") };
						quote = VolumeChartRenderer.createModel( values,copyKeys );
                                }
				// Any instrument type gets the weighted average price, and only type FC also gets
				// the reference rate and spot price.
				if ( instrumentType != null )
				{				
					quote.setAttribute("WEIGHTED_AVERAGE_PRICE",((String) exmod.get("WEIGHTED_AVERAGE_PRICE")));
					if ( instrumentType.equalsIgnoreCase("FC") )
					{
						quote.setAttribute("RBI_REFERENCE_RATE",((String) exmod.get("RBI_REFERENCE_RATE")));
                                        	quote.setAttribute("SPOT_PRICE",((String) exmod.get("SPOT_PRICE")));
					}
				}
				
					DebugLog.log("Quote Resp::" + quote.toString() );
                                // Event 136 is dispatched only when the built record is enabled,
                                // yet the event has already been consumed either way.
                                if ( quote.enabled )
                                        listeners.dispatch( new ActionEvent( this, 136 ) );
				return;
			}

			if ( code.equals( Integer.toString( 374 ) ) && screenId.indexOf( screenName ) != -1 )
			{

				// Each 374 reply replaces symbols; an empty table dispatches 172, and any other
				// dispatches 155.
				symbols = (Hashtable) response.getField( "symbols" );
				symbols.size();
				if ( symbols.size() == 0 )
					listeners.dispatch( new ActionEvent( this, 172 ) );
				else
					listeners.dispatch( new ActionEvent( this, 155 ) );
				return;
			}

			if ( code.equals( Integer.toString( 406 ) ) && screenId.indexOf( screenName ) != -1 )
			{
                        	 // Code 406 only stores VALUES for getWatchlistGroups.
                        	 watchlistGroups = (Hashtable) response.getField( "VALUES" );
                        	 listeners.dispatch( new ActionEvent( this, 161 ) );
                        	 return;
			}

			// 418 is the code StatusKeyMessage carries; here it only dispatches 164, and the
			// StatusKey field is not read.
			if ( code.equals( Integer.toString( 418 ) ) && screenId.indexOf( screenName ) != -1 )
                        {
                                 listeners.dispatch( new ActionEvent( this, 164 ) );
                                 return;

                        }


			if ( code.equals( Integer.toString( 656 ) ) && screenId.indexOf( screenName ) != -1 )
			{
				listeners.dispatch( new ActionEvent( this, 132 ) );
				return;
			}
		}
		else if ( e.getId() == 1002 )
                {
                        Answer lastResponse = requestSender.getLastResponse();
                        Hashtable exModifierData = (Hashtable) lastResponse.getField( "External Modifier" );
                        String screenId = (String)exModifierData.get( "SCREENID" );

                        if ( screenId.indexOf( screenName ) != -1 )
                        {
                                String[] values = (String[]) requestSender.getLastResponse().getField( "Qoutes" );
				String instrumentType = (String) exModifierData.get("INSTRUMENTTYPE");
				String[] copyKeys;

				if ( exModifierData.containsKey("CHANGE") && exModifierData.containsKey("CHANGE_PERCENT") )
					copyKeys = new String[] { (String) exModifierData.get("NAME"), (String) exModifierData.get("ASSET-TYPE"),(String) exModifierData.get("CHANGE"), (String) exModifierData.get("CHANGE_PERCENT") };
                                else
                                         copyKeys = new String[] { (String) exModifierData.get("NAME"), (String) exModifierData.get("ASSET-TYPE"),"" ,"" };
				
                                // Push updates go to the inherited model, not to quote.
                                model = VolumeChartRenderer.createModel( values,copyKeys );

				if ( instrumentType != null )
                                {
                                        model.setAttribute("WEIGHTED_AVERAGE_PRICE",((String) exModifierData.get("WEIGHTED_AVERAGE_PRICE")));
                                        if ( instrumentType.equalsIgnoreCase("FC") )
                                        {
                                                model.setAttribute("RBI_REFERENCE_RATE",((String) exModifierData.get("RBI_REFERENCE_RATE")));
                                                model.setAttribute("SPOT_PRICE",((String) exModifierData.get("SPOT_PRICE")));
                                        }

                                }


				// Event 1003 is dispatched only when the rebuilt model, read as a MarketRecord, is
				// enabled.
				if ( ((MarketRecord) model).enabled )
                                        listeners.dispatch( new ActionEvent( this, 1003 ) );
			}

		}
	}

	public final void searchEquities( String strSymbol )
	{
		// An equity search sends the upper-cased, URL-encoded term with a fixed ASSETTYPE=EQ and
		// no account id.
		RequestMessage request = new RequestMessage ( 372 );

		request.addParam( "SEARCH=" + ChartBase.urlEncode( strSymbol.toUpperCase()));
                request.addParam("ASSETTYPE=EQ");

                sendRequest( request );

	}

	public final void searchSymbol( String strSymbol, String instrumentType, String strike,String expiry,String optionType )
	{
		
		DebugLog.log("SymbolName::" + strSymbol + "::" +"instrumentType::" + instrumentType + "::" + strike +"::"+ expiry +"::"+optionType);

		RequestMessage request = new RequestMessage ( 372 );
		try
                {
                       // Only a NullPointerException anywhere in the session chain is caught; the
                       // request then goes out without ACCOUNTID.
                       ResultData account = sessionState.getSession().accounts.accounts[ 0 ];
                       request.addParam( "ACCOUNTID=" + account.accountId );
                }
                catch ( NullPointerException e )
                {
                       DebugLog.log( "CANNOT ADD ACCOUNT ID" );
                }
		request.addParam( "SEARCH=" + ChartBase.urlEncode( strSymbol.toUpperCase()));
                request.addParam( "ASSETTYPE=" + instrumentType);

		// Strike and option type are added only when non-null, but EXPIRY is always added, so a
		// null expiry is sent as the text "EXPIRY=null".
		if ( strike != null )
		{	
			request.addParam( "STRIKEPRICE=" + strike );
		}
		if ( optionType != null )
		{
			request.addParam( "OPTIONTYPE=" + optionType.toUpperCase() );
		}

		request.addParam( "EXPIRY=" + expiry);

                sendRequest( request );

	}


	public final void requestQuote( String symbol )
	{
		RequestMessage request = new RequestMessage( 310 );

		// The symbol goes in as a bare parameter, with no key= prefix.
		request.addParam( symbol );

		sendRequest( request );
	}

	// -- Watch list transmissions.

	public final void requestWatchlistGroups()
        	{
                // Unlike searchSymbol, this lookup is not guarded, so a missing session or account
                // throws to the caller.
                ResultData account = sessionState.getSession().accounts.accounts[ 0 ];
               	RequestMessage request = new RequestMessage( 404 );

                request.addParam( "ACCOUNTID=" + account.accountId );
                DebugLog.log("WATCHLIST DO GROUP Account ID ::::" + request );
                sendRequest( request );
        	}

	public final void addToWatchlist( String groupName, String groupId, String symbolId )
        {
        	ResultData account = sessionState.getSession().accounts.accounts[ 0 ];
                RequestMessage request = new RequestMessage( 416 );

                // The bare "ADD" parameter comes first, followed by the key=value parameters.
                request.addParam( "ADD" );
                request.addParam( "ACCOUNTID=" + account.accountId );
                request.addParam( "WATCHLISTNAME=" + groupName );
                request.addParam( "WATCHLISTID=" + groupId );
                request.addParam( "SYMBOL=" + symbolId );

                sendRequest( request );
        }


	public final Hashtable getSymbols()
	{
		return symbols;
	}	

	public final MarketRecord getQuote()
	{
		return quote;
	}

	public final Hashtable getWatchlistGroups()
	{
		return watchlistGroups;
	}

	/**
	 * Set by 312 replies and null until the first one arrives.
	 */
	private MarketRecord quote;
	/**
	 * Replaced by each 374 reply.
	 */
	private Hashtable symbols;
	/**
	 * Replaced by each 406 reply.
	 */
	private Hashtable watchlistGroups;

}
