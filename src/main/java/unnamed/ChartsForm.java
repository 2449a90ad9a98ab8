/*
 * Builds chart-screen requests: symbol or option search (372), a quote (310) and intraday data
 * (390). It then turns the replies into events for its listeners. An event with id 1001 reads the
 * current response and acts only when the response's SCREENID contains this screen's name. That
 * response is then matched by code: 622 raises 106, 374 stores symbols and raises 155, 392 raises
 * 179, and 312 builds quoteResult and raises 136. Id 1002 builds the inherited model from the last
 * response and raises 1003. The getters expose the stored symbols and quote for listeners to read
 * after those events.
 */
package unnamed;

import java.util.Hashtable;

public final class ChartsForm extends BasicScreen {
    private Hashtable symbols;
    private MarketRecord quoteResult;

    public ChartsForm() {
        super();
        screenType = 390;
        screenName = "CHARTS_JME21";
    }


    public final void resubscribe() {
        super.resubscribe();
    }


    /**
     * Handles responses addressed to this screen.
     *
     * @param event
     *            the incoming event
     */
    public final void actionPerformed(ActionEvent event) {
        super.actionPerformed(event);

        // Id 1001 works on requestSender's current response, while id 1002 further down works on
        // its last response.
        if (event.getId() == 1001) {

            event.consume();

            Answer response = requestSender.getResponse();

            // The code is compared as a string, so response code 374 becomes "374" and matches the
            // second branch.
            String code = Integer.toString(response
                    .getCode());


            // Every 1001 response is expected to carry an External Modifier table holding
            // SCREENID, since both are dereferenced with no null check.
            Hashtable data =
                (Hashtable)response.getField("External Modifier" );


            String screenNameData = (String)data.get("SCREENID");

            if (code.equals("622")) {
                // This is a substring match, so a SCREENID that merely contains "CHARTS_JME21"
                // also matches. A response for another screen falls out of the chain and
                // dispatches nothing.
                if (screenNameData.indexOf(screenName) != -1) {
                    listeners.dispatch(new ActionEvent(this, 106));
                    return;
                }
            } else if (code.equals(Integer.toString(374))) {
                if (screenNameData.indexOf(screenName) != -1) {
                    DebugLog.log("About to fire: RESULTS_SEARCH");
                    // Symbols are stored before event 155 is dispatched, so listeners can call
                    // getSymbols while handling it.
                    symbols = (Hashtable) response.getField("symbols");

                    listeners.dispatch(new ActionEvent(this, 155));
                    return;
                }
            }  else if (code.equals(Integer.toString(392))) {
                if (screenNameData.indexOf(screenName) != -1) {
                    DebugLog.log("About to fire: GET_CHARTDATA");
                    listeners.dispatch(new ActionEvent(this, 179));
                    return;
                }
            } else if (code.equals(Integer.toString(312))) {
                if (screenNameData.indexOf(screenName) != -1) {

                    // The quote rows come from the field spelled "Qoutes", and the name and asset
                    // type come from the modifier table.
                    Hashtable modifier =  (Hashtable) requestSender.getResponse().getField( "External Modifier" );
                    String[] model = (String[]) requestSender.getResponse().getField( "Qoutes" );
                    String[] marketInfo;

                    // The change values are taken only when both keys are present. Otherwise two
                    // empty strings keep marketInfo at four entries in the same positions.
                    if (modifier.containsKey("CHANGE") && modifier.containsKey("CHANGE_PERCENT")) {
                        marketInfo = new String[] {
                                (String) modifier.get("NAME"),
                                (String) modifier.get("ASSET-TYPE"),
                                (String) modifier.get("CHANGE"),
                                (String) modifier.get("CHANGE_PERCENT")
                             };
                    } else {
                        marketInfo = new String[] {
                                (String) modifier.get("NAME"),
                                (String) modifier.get("ASSET-TYPE"),
                                "",
                                ""
                             };
                    }




                    // The record is kept for getQuote even when it is not enabled; only the
                    // enabled case raises event 136.
                    quoteResult = VolumeChartRenderer.createModel(model, marketInfo);
                    if (quoteResult.enabled) {
                        listeners.dispatch(new ActionEvent(this, 136));
                    }

                    return;
                }
            }
        } else if (event.getId() == 1002) {

            // This path makes no SCREENID check and passes only name and asset type, so the market
            // info has two entries here.
            Hashtable modifier =  (Hashtable) requestSender.getLastResponse().getField( "External Modifier" );

            String[] modelData = (String[]) requestSender.getLastResponse().getField( "Qoutes" );

            // Create a MarketRecord for this instance
            model = VolumeChartRenderer.createModel(modelData, new String[] {(String) modifier.get("NAME"), (String) modifier.get("ASSET-TYPE")});

            if (model.enabled) {
                listeners.dispatch(new ActionEvent(this, 1003));
            }
        }
    }


    /**
     * @param searchSymbol
     *            Search symbol
     */
    public final void searchSymbol(String searchSymbol) {

        // For example, "INFY" is sent as "SEARCH=infy" followed by "ASSETTYPE=EQ".
        RequestMessage request = new RequestMessage(372);


        request.addParam("SEARCH=" + searchSymbol.toLowerCase());
        request.addParam("ASSETTYPE=EQ");

        sendRequest(request);
    }


    /**
     * @param symbolName
     *            Search symbol
     * @param instrumentType
     *            Instrument type
     * @param strikePrice
     *            Strike price
     * @param expiryDate
     *            Expiry date
     * @param optionType
     *            Option type
     */
    public final void searchOption(String symbolName, String instrumentType, String strikePrice, String expiryDate, String optionType) {

        // Parameters are added in a fixed order and a null option type or strike price is left
        // out. Expiry is always added, so a null expiry is sent as "EXPIRY=null" by string
        // concatenation.
        RequestMessage request = new RequestMessage(372);

        request.addParam("SEARCH=" + symbolName.toLowerCase());
        request.addParam("ASSETTYPE=" + instrumentType);

        if (optionType != null) {
            request.addParam("OPTIONTYPE=" + optionType);
        }

        if (strikePrice != null) {
            request.addParam("STRIKEPRICE=" + strikePrice);
        }

        request.addParam("EXPIRY=" + expiryDate);

        sendRequest(request);
    }


    /**
     * @param symbolToken
     *            Quote token.
     */
    public final void requestQuote(String symbolToken) {

        // The token is sent unchanged as the only parameter; the 312 reply is handled in
        // actionPerformed.
        RequestMessage request = new RequestMessage(310);

        request.addParam(symbolToken);
        sendRequest(request);
    }


    /**
     * Requests intraday chart data in 5 minute steps.
     *
     * @param symbolList
     *            Symbols to request
     */
    public final void requestIntraday(String symbolList) {

        DebugLog.log("getIntraday");

        // The symbol list is the first parameter and the "5m" interval the second.
        RequestMessage request = new RequestMessage(390);
        DebugLog.log("Request" + request);
        DebugLog.log("Before Symbols" + symbolList);
        request.addParam(symbolList);
        DebugLog.log("After Symbols" + symbolList);
        request.addParam("5m");
        sendRequest(request);
        DebugLog.log("Request" + request);
    }


    /**
     * Retrieves the quote result.
     */
    public final MarketRecord getQuote() {
        return quoteResult;
    }


    /**
     * Retrieves symbols
     */
    public final Hashtable getSymbols() {
        return symbols;
    }


    /**
     * Retrieves response
     */
    public final Answer getResponse() {
        // This reads straight from requestSender rather than from a stored field, so it returns
        // whatever response the sender holds at call time.
        return requestSender.getResponse();
    }

}
