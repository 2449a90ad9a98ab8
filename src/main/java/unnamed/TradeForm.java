/*
 * Builds trade-screen requests, handles their replies and keeps the results for its listeners. The
 * requests are symbol and option search (372), order confirmation (540) and a quote (310). Every
 * incoming event is marked consumed. An event with id 1001 acts only when the response's SCREENID
 * contains this screen's name. That response is then matched by code: 622 raises 106, 374 stores
 * symbols and raises 155, 542 stores the message and order id and raises 185, and 312 builds
 * quoteResult and raises 136. Id 1002 builds the inherited model under the same SCREENID check and
 * raises 1003.
 */
package unnamed;

import java.util.Hashtable;

public final class TradeForm extends BasicScreen {
    /**
     * Quote data is set only through setQuoteData, never from a response.
     */
    private OrderDetails quoteData;
    /**
     * Holds the latest response handled through id 1001.
     */
    private Answer response;
    private String message;
    private Hashtable symbols;
    /**
     * Set only on the 1002 path; the 312 branch uses a local table of the same name instead.
     */
    private Hashtable modifier;
    private MarketRecord quoteResult;
    private String orderId;

    public TradeForm() {
        super();
        screenType = 540;
        screenName = "TRADE_JME21";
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

        // The event is consumed before its id is checked, so ids other than 1001 and 1002 are
        // consumed too.
        event.consume();

        if (event.getId() == 1001) {

            response = requestSender.getResponse();

            // The code is compared as a string, for example 542 becomes "542".
            String code = Integer.toString(response.getCode());

            Hashtable data = (Hashtable) response
                    .getField("External Modifier");

            String screenId = (String) data.get("SCREENID");
            ((Hashtable) response.getField("External Modifier")).get("RID");

            if (code.equals("622")) {
                // This is a substring match on SCREENID, and a response for another screen raises
                // no event.
                if (screenId.indexOf(screenName) != -1) {
                    listeners.dispatch(new ActionEvent(this, 106));
                    return;
                }
            } else if (code.equals(Integer.toString(374))) {
                if (screenId.indexOf(screenName) != -1) {

                    // Symbols are stored before event 155 so listeners can read them through
                    // getSymbols.
                    symbols = (Hashtable) response.getField("symbols");

                    listeners.dispatch(new ActionEvent(this, 155));
                    return;
                }
            } else if (code.equals(Integer.toString(542))) {
                if (screenId.indexOf(screenName) != -1) {
                	DebugLog.log("TRADECONTROLLEREDIT::");
                    // Both values are stored before event 185 is dispatched, so listeners read
                    // them through getMessage and getOrderId.
                    message = (String) response.getField("Message");
                    orderId = (String) response.getField("OrderId");

                    listeners.dispatch(new ActionEvent(this, 185));
                    return;
                }
            } else if (code.equals(Integer.toString(312))) {
                if (screenId.indexOf(screenName) != -1) {

                    Hashtable modifier = (Hashtable) requestSender
                            .getResponse().getField("External Modifier");
                    // Market info here holds only name and asset type, read from the current
                    // response's modifier and its "Qoutes" field.
                    quoteResult = VolumeChartRenderer.createModel(
                            (String[]) requestSender.getResponse().getField(
                                    "Qoutes"), new String[] {
                                    (String) modifier.get("NAME"),
                                    (String) modifier.get("ASSET-TYPE") });

                    // The record is stored even when not enabled; only the enabled case raises
                    // 136.
                    if (quoteResult.enabled) {
                        listeners.dispatch(new ActionEvent(this, 136));
                    }

                    return;
                }
            }

        } else if (event.getId() == 1002) {

            modifier = (Hashtable) requestSender.getLastResponse().getField(
                    "External Modifier");
            // The 1002 path reads the last response rather than the current one, and requires its
            // SCREENID to contain this screen's name.
            String screenId = (String) modifier.get("SCREENID");

            if (screenId.indexOf(screenName) != -1) {
                // Create a MarketRecord for this instance
                model = VolumeChartRenderer
                        .createModel((String[]) requestSender.getLastResponse()
                                .getField("Qoutes"), new String[] {
                                (String) modifier.get("NAME"),
                                (String) modifier.get("ASSET-TYPE") });

                if (model.enabled) {
                    listeners.dispatch(new ActionEvent(this, 1003));
                }
            }
        }
    }


    /**
     * @param searchSymbol
     *          Search symbol
     */
    public final void searchSymbol(String searchSymbol) {

        RequestMessage request = new RequestMessage(372);

        request.addParam("SEARCH=" + searchSymbol.toLowerCase());
        request.addParam("ASSETTYPE=EQ");

        sendRequest(request);
    }


    /**
     * @param orderParams
     *          Order parameters
     */
    public final void confirmOrder(String[] orderParams) {

        // Parameters keep their array order and null entries are skipped. For example, {"A=1",
        // null, "B=2"} adds two parameters, though all three entries are printed, the null as
        // "null".
        RequestMessage request = new RequestMessage(540);

        for (int i = 0; i < orderParams.length; i++) {
            System.out.println("" + orderParams[i]);
            if (orderParams[i] != null) {
                request.addParam(orderParams[i]);
            }
        }

        // The confirm tag is added through addOptionalParam rather than addParam.
        request.addOptionalParam("RID=CONFIRM_ORDER");
        sendRequest(request);
    }


    /**
     * @param symbolToken
     *          Quote token.
     */
    public final void requestQuote(String symbolToken) {

        RequestMessage request = new RequestMessage(310);

        request.addParam(symbolToken);
        sendRequest(request);
    }


    /**
     * @param symbolName
     *          Search symbol
     * @param instrumentType
     *          Instrument type
     * @param strikePrice
     *          Strike price
     * @param expiryDate
     *          Expiry date
     * @param optionType
     *          Option type
     */
    public final void searchOption(String symbolName, String instrumentType,
            String strikePrice, String expiryDate, String optionType) {

        DebugLog.log("SymbolName::" + symbolName + "::" + "instrumentType::"
                + instrumentType + "::" + strikePrice + "::" + expiryDate
                + "::" + optionType);

        RequestMessage request = new RequestMessage(372);

        try {
            // The id comes from the first account. A null anywhere along this chain is caught, and
            // the search is then sent without ACCOUNTID.
            request.addParam("ACCOUNTID=" + sessionState.getSession().accounts.accounts[0].accountId);
        } catch (NullPointerException e) {
            DebugLog.log("CANNOT ADD ACCOUNT ID");
        }
        // The search text is upper-cased here, and the option type is upper-cased below.
        request.addParam("SEARCH=" + symbolName.toUpperCase());
        request.addParam("ASSETTYPE=" + instrumentType);

        if (strikePrice != null) {
            request.addParam("STRIKEPRICE=" + strikePrice);
        }

        if (optionType != null) {
            request.addParam("OPTIONTYPE=" + optionType.toUpperCase());
        }

        // Expiry is always added, so a null expiry is sent as "EXPIRY=null".
        request.addParam("EXPIRY=" + expiryDate);

        sendRequest(request);
    }


    /**
     * Sets quote data.
     */
    public final void setQuoteData(OrderDetails data) {
        quoteData = data;
    }


    /**
     * Retrieves quote data.
     */
    public final OrderDetails getQuoteData() {
        return quoteData;
    }


    /**
     * Retrieves symbols
     */
    public final Hashtable getSymbols() {
        return symbols;
    }


    /**
     * Retrieves market model
     */
    public final MarketRecord getModel() {
        // Returns the inherited model, which the 1002 path sets.
        return model;
    }


    /**
     * Retrieves the quote result.
     */
    public final MarketRecord getQuoteResult() {
        // Returns the quote result from the last 312 response for this screen, or null before any.
        return quoteResult;
    }


    /**
     * Retrieves message.
     */
    public final String getMessage() {
        return message;
    }


    /**
     * Retrieves Order Id.
     */
    public final String getOrderId() {
        return orderId;
    }


}
