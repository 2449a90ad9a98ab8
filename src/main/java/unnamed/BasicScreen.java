/*
 * Base for screens that talk to the server through the shared RequestSender. Construction picks up
 * the PropertyStore, ContainsChecker and RequestSender singletons and registers the screen as a
 * RequestSender listener. Ordinary requests go through sendRequest, which stamps the common
 * parameters, picks a secure or plain channel by request code and raises pendingRequest.
 * actionPerformed then relays the next incoming event to this screen's own listeners and clears
 * the flag. Stream requests (code 410) build their own parameter set and use the streaming calls
 * instead, so they never raise pendingRequest.
 */
package unnamed;

public abstract class BasicScreen implements ActionHandler  {
    protected int screenType = 0;
    /**
     * Sent as SCREENID with every request built in this class.
     */
    protected String screenName = "BasicScreen";
    private boolean loaded = false;
    protected ContainsChecker secureCodes;
    protected RequestSender requestSender;
    protected PropertyStore sessionState;
    protected MarketRecord model;
    protected CommandRouter listeners = new CommandRouter();
    /**
     * Raised by sendRequest and cleared by the next event actionPerformed receives, whatever its
     * id; events arriving while it is false are ignored.
     */
    protected boolean pendingRequest = false;

    public BasicScreen() {
        this.sessionState = PropertyStore.getInstance();
        this.secureCodes = ContainsChecker.getInstance();
        this.requestSender = RequestSender.getInstance();
        // Every screen instance starts receiving RequestSender events as soon as it is built.
        this.requestSender.register(this);
    }

    protected final void sendRequest(RequestMessage request) {
        String timeout = "30";
        // The request code, as a decimal string, is looked up in ContainsChecker; a listed code
        // makes the request go out secure, any other code plain.
        boolean secure = this.secureCodes.contains(Integer.toString(request.getCode()));
        this.requestSender.setProtocol("http");
        this.requestSender.setSecure(secure);
        request.addOptionalParam("SCREENID=" + this.screenName);
        request.addOptionalParam("ROUTER=EXAMPLEBROKER");
        request.addOptionalParam("VERSION=1.0.4");
        request.addOptionalParam("APP_ID=" + this.sessionState.getAppId());
        request.addOptionalParam("CLIENT_TYPE=j2me");
        request.addOptionalParam("TIMEOUT=" + timeout);
        // A missing session is expected as an empty string, not null; the request is then tagged
        // as a guest session.
        if (!this.sessionState.getSessionId().equals("")) {
            request.addOptionalParam("SESSION=" + this.sessionState.getSessionId());
        } else {
            request.addOptionalParam("SESSION=guest");
        }

        // Set before send so that an event delivered during the send is still relayed by
        // actionPerformed.
        this.pendingRequest = true;
        DebugLog.log("REQUEST FROM BASIC MODEL ::: " + request.toString());
        this.requestSender.send(request);
    }

    /**
     * Splits on every match of separator, e.g. "a,b,,c" with "," gives "a", "b", "", "c"; text
     * without a match, or empty text, yields one part. The search resumes one character past each
     * match, so the separator is taken as one character long.
     */
    protected static String[] splitString(String text, String separator) {
        int start = 0;
        StringList parts = new StringList();

        int index;
        while((index = text.indexOf(separator, start)) >= 0) {
            parts.add(text.substring(start, index));
            start = index + 1;
        }

        parts.add(text.substring(start));
        return parts.items;
    }

    public final void requestLogout() {
        // Logout is code 444 and, going through sendRequest, carries the common parameters and
        // raises pendingRequest.
        RequestMessage request = new RequestMessage(444);
        AccountsResponse session = this.sessionState.getSession();
        // This uses the first account's id and fails when the session has no accounts.
        String accountId = session.accounts.accounts[0].accountId;
        request.addParam("ACCOUNTID=" + accountId);
        this.sendRequest(request);
    }

    public void requestQuote(String symbols) {
        // A one-shot quote request, code 310, sent through sendRequest unlike requestStream.
        RequestMessage request;
        (request = new RequestMessage(310)).addParam("type=quote");
        request.addParam("symbols=" + symbols);
        request.addParam("collect=false");
        this.sendRequest(request);
    }

    public final void requestStream(String symbols) {
        DebugLog.log("DO STREAM REQUEST FROM BASIC MODEL " + this);
        // Streaming uses code 410 with its own parameters: DESTINATION instead of ROUTER, no
        // VERSION or TIMEOUT, STREAM=true, and the session id under BROKER_SESSION; pendingRequest
        // is left unchanged.
        RequestMessage request;
        (request = new RequestMessage(410)).addParam("type=quote");
        request.addParam("symbols=" + symbols);
        request.addParam("collect=false");
        DebugLog.log("PUTTING STREAM REQUEST FROM BASIC MODEL " + this);
        request.addOptionalParam("SCREENID=" + this.screenName);
        request.addOptionalParam("DESTINATION=EXAMPLEBROKER");
        request.addOptionalParam("APP_ID=" + this.sessionState.getAppId());
        request.addOptionalParam("CLIENT_TYPE=j2me");
        request.addOptionalParam("STREAM=true");
        if (!this.sessionState.getSessionId().equals("")) {
            request.addOptionalParam("BROKER_SESSION=" + this.sessionState.getSessionId());
        } else {
            request.addOptionalParam("SESSION=guest");
        }
        DebugLog.log("FROM MODEL ::: " + request.toQueryString());
        this.requestSender.sendStream(request, true);
    }

    public final void addListener(ActionHandler listener) {
        this.listeners.addListener(listener);
    }

    public final void removeListener(ActionHandler listener) {
        this.listeners.removeListener(listener);
    }

    // forwards the outcome of the last own request to the listeners
    public void actionPerformed(ActionEvent event) {
        if (this.pendingRequest) {
            // Event 1001 is relayed as 180 only when the stored response carries code 446; other
            // response codes are dropped.
            if(event.getId() == 1001) {
                if (this.requestSender.getResponse().getCode() == 446) {
                    this.listeners.dispatch(new ActionEvent(this, 180));
                }
            } else if (event.getId() == 206) {
                DebugLog.log("PROT CONST::");
                this.listeners.dispatch(new ActionEvent(this, 206));
            } else if (event.getId() == 132) {
                this.listeners.dispatch(new ActionEvent(this, 132));
            } else if(event.getId() == 105) {
                // 105, 148 and 196 are consumed before being relayed under the same id, while 206
                // and 132 are relayed without consuming.
                event.consume();
                this.listeners.dispatch(new ActionEvent(this, 105));
            } else if(event.getId() == 148) {
                event.consume();
                this.listeners.dispatch(new ActionEvent(this, 148));
            } else if(event.getId() == 196) {
                event.consume();
                this.listeners.dispatch(new ActionEvent(this, 196));
            }

            // Cleared even for ids not matched above, so only the first event after a request
            // counts.
            this.pendingRequest = false;
        }

    }

    public void resubscribe() {
        // Drops and re-adds this screen as a RequestSender listener; exceptions from either call
        // are swallowed.
        this.unsubscribe();

        try {
            this.requestSender.register(this);
        } catch (Exception e) {
        }
    }

    private void unsubscribe() {
        try {
            this.requestSender.unregister(this);
        } catch (Exception e) {
        }

    }

    /**
     * Sends code 410 with an empty symbols list through the static sendStreamControl; without a
     * session id no SESSION parameter is added, unlike requestStream's guest fallback.
     */
    public final void stopStream() {
        RequestMessage request;
        (request = new RequestMessage(410)).addParam("type=quote");
        request.addParam("symbols=");
        request.addParam("collect=false");
        request.addOptionalParam("SCREENID=" + this.screenName);
        request.addOptionalParam("DESTINATION=EXAMPLEBROKER");
        request.addOptionalParam("APP_ID=" + this.sessionState.getAppId());
        request.addOptionalParam("CLIENT_TYPE=j2me");
        request.addOptionalParam("STREAM=true");
        if (!this.sessionState.getSessionId().equals("")) {
            request.addOptionalParam("BROKER_SESSION=" + this.sessionState.getSessionId());
        }

        RequestSender.sendStreamControl(request);
    }

    public final String getErrorMessage() {
        return this.requestSender.getErrorMessage();
    }

    public final void stopStreamAndUnsubscribe() {
        RequestMessage request;
        (request = new RequestMessage(410)).addParam("type=quote");
        request.addParam("symbols=");
        request.addParam("collect=false");
        request.addOptionalParam("SCREENID=" + this.screenName);
        request.addOptionalParam("DESTINATION=EXAMPLEBROKER");
        request.addOptionalParam("APP_ID=" + this.sessionState.getAppId());
        request.addOptionalParam("CLIENT_TYPE=j2me");
        request.addOptionalParam("STREAM=true");
        if (!this.sessionState.getSessionId().equals("")) {
            request.addOptionalParam("BROKER_SESSION=" + this.sessionState.getSessionId());
        }

        RequestSender.sendStreamControl(request);
        // Unregistering after the stop request means this screen gets no further RequestSender
        // events until resubscribe is called.
        this.unsubscribe();
    }

    /**
     * Stays null unless a subclass assigns it; nothing in this class sets it.
     */
    public MarketRecord getModel() {
        return this.model;
    }

    public final String getScreenName() {
        return this.screenName;
    }

    public final void setScreenName(String name) {
        this.screenName = name;
    }
}
