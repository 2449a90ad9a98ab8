package unnamed;

/**
 * Base for screens that send requests through the shared RequestSender and relay the replies to
 * their own listeners.
 */
public abstract class BasicScreen implements ActionHandler  {
    protected int screenType = 0;
    protected String screenName = "BasicScreen";
    private boolean loaded = false;
    protected ContainsChecker connectionHandler;
    protected RequestSender requestSender;
    protected PropertyStore sessionState;
    protected MarketRecord model;
    protected CommandRouter listeners = new CommandRouter();
    protected boolean pendingRequest = false;

    /**
     * The screen is registered with the shared sender at construction, so it gets callbacks from
     * then on.
     */
    public BasicScreen() {
        BasicScreen screen = this;
        this.sessionState = PropertyStore.getInstance();
        screen.connectionHandler = ContainsChecker.getInstance();
        screen.requestSender = RequestSender.getInstance();
        screen.requestSender.register(screen);
    }

    protected final void sendRequest(RequestMessage message) {
        String timeout = "30";
        RequestMessage request = message;
        BasicScreen screen = this;
        // The secure flag depends on the request code: codes found in the connection handler's set
        // go secure.
        boolean secure = this.connectionHandler.contains(Integer.toString(request.getCode()));
        // Protocol and secure flag are set on the shared sender before each send, so they always
        // reflect the most recent request.
        screen.requestSender.setProtocol("http");
        screen.requestSender.setSecure(secure);
        request.addOptionalParam((new StringBuffer()).append("SCREENID=").append(screen.screenName).toString());
        request.addOptionalParam("ROUTER=EXAMPLEBROKER");
        request.addOptionalParam("VERSION=1.0.4");
        request.addOptionalParam((new StringBuffer()).append("APP_ID=").append(screen.sessionState.getPassword()).toString());
        request.addOptionalParam("CLIENT_TYPE=j2me");
        request.addOptionalParam((new StringBuffer()).append("TIMEOUT=").append(timeout).toString());
        // getSessionId must not return null here. An empty id sends SESSION=guest.
        if (!screen.sessionState.getSessionId().equals("")) {
            request.addOptionalParam((new StringBuffer()).append("SESSION=").append(screen.sessionState.getSessionId()).toString());
        } else {
            request.addOptionalParam("SESSION=guest");
        }

        // The flag is set before sending, so the reply event is forwarded by actionPerformed.
        screen.pendingRequest = true;
        DebugLog.log((new StringBuffer()).append("REQUEST FROM BASIC MODEL ::: ").append(request.toString()).toString());
        screen.requestSender.send(request);
    }

    /**
     * The separator is assumed to be one character, since start moves only one past each match.
     * For example, "a,,b" split on "," gives "a", "", "b", and a trailing separator yields a
     * trailing empty part.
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

    public final void sendAccountIdRequest() {
        RequestMessage request = new RequestMessage(444);
        AccountsResponse session = this.sessionState.getSession();
        // This uses the first account's title and fails when the session has no accounts.
        String accountId = session.accounts.accounts[0].title;
        request.addParam((new StringBuffer()).append("ACCOUNTID=").append(accountId).toString());
        this.sendRequest(request);
    }

    public void requestQuote(String symbols) {
        RequestMessage request;
        (request = new RequestMessage(310)).addParam("type=quote");
        request.addParam((new StringBuffer()).append("symbols=").append(symbols).toString());
        request.addParam("collect=false");
        this.sendRequest(request);
    }

    /**
     * Stream requests carry DESTINATION and BROKER_SESSION instead of ROUTER and SESSION, and have
     * no VERSION or TIMEOUT. With no session id they fall back to SESSION=guest.
     */
    public final void requestStream(String symbols) {
        DebugLog.log((new StringBuffer()).append("DO STREAM REQUEST FROM BASIC MODEL ").append(this).toString());
        RequestMessage request;
        (request = new RequestMessage(410)).addParam("type=quote");
        request.addParam((new StringBuffer()).append("symbols=").append(symbols).toString());
        request.addParam("collect=false");
        RequestMessage streamRequest = request;
        BasicScreen screen = this;
        DebugLog.log((new StringBuffer()).append("PUTTING STREAM REQUEST FROM BASIC MODEL ").append(screen).toString());
        streamRequest.addOptionalParam((new StringBuffer()).append("SCREENID=").append(screen.screenName).toString());
        streamRequest.addOptionalParam("DESTINATION=EXAMPLEBROKER");
        streamRequest.addOptionalParam((new StringBuffer()).append("APP_ID=").append(screen.sessionState.getPassword()).toString());
        streamRequest.addOptionalParam("CLIENT_TYPE=j2me");
        streamRequest.addOptionalParam("STREAM=true");
        if (!screen.sessionState.getSessionId().equals("")) {
            streamRequest.addOptionalParam((new StringBuffer()).append("BROKER_SESSION=").append(screen.sessionState.getSessionId()).toString());
        } else {
            streamRequest.addOptionalParam("SESSION=guest");
        }
        DebugLog.log((new StringBuffer()).append("FROM MODEL ::: ").append(streamRequest.buildKey()).toString());
        screen.requestSender.sendStream(streamRequest, true);
    }

    public final void addListener(ActionHandler listener) {
        this.listeners.add(listener);
    }

    public final void removeListener(ActionHandler listener) {
        this.listeners.remove(listener);
    }

    // forwards the outcome of the last own request to the listeners
    public void actionPerformed(ActionEvent event) {
        // Events are ignored unless this screen has a request pending. Any event, even one that is
        // not forwarded, clears the flag.
        if (this.pendingRequest) {
            if(event.getId() == 1001) {
                Answer response;
                // For event 1001, only a response with code 446 is relayed, as event 180.
                if ((response = this.requestSender.getResponse()).getCode() == 446) {
                    this.listeners.fire(new ActionEvent(this, 180));
                }
            } else if (event.getId() == 206) {
                DebugLog.log("PROT CONST::");
                this.listeners.fire(new ActionEvent(this, 206));
            } else if (event.getId() == 132) {
                this.listeners.fire(new ActionEvent(this, 132));
            } else if(event.getId() == 105) {
                event.consume();
                this.listeners.fire(new ActionEvent(this, 105));
            } else if(event.getId() == 148) {
                event.consume();
                this.listeners.fire(new ActionEvent(this, 148));
            } else if(event.getId() == 196) {
                event.consume();
                this.listeners.fire(new ActionEvent(this, 196));
            }

            this.pendingRequest = false;
        }

    }

    /**
     * Unregistering first keeps the screen from being registered twice. Failures in either step
     * are swallowed.
     */
    public void resubscribe() {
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
     * A stream request with an empty symbol list. Unlike requestStream, it adds no guest session
     * when there is no session id.
     */
    public final void stopStream() {
        RequestMessage request;
        (request = new RequestMessage(410)).addParam("type=quote");
        request.addParam("symbols=");
        request.addParam("collect=false");
        request.addOptionalParam((new StringBuffer()).append("SCREENID=").append(this.screenName).toString());
        request.addOptionalParam("DESTINATION=EXAMPLEBROKER");
        request.addOptionalParam((new StringBuffer()).append("APP_ID=").append(this.sessionState.getPassword()).toString());
        request.addOptionalParam("CLIENT_TYPE=j2me");
        request.addOptionalParam("STREAM=true");
        if (!this.sessionState.getSessionId().equals("")) {
            request.addOptionalParam((new StringBuffer()).append("BROKER_SESSION=").append(this.sessionState.getSessionId()).toString());
        }

        RequestSender.sendStreamControl(request);
    }

    public final String getUrl() {
        return this.requestSender.getErrorMessage();
    }

    public final void stopStreamAndUnsubscribe() {
        BasicScreen screen = this;
        RequestMessage request;
        (request = new RequestMessage(410)).addParam("type=quote");
        request.addParam("symbols=");
        request.addParam("collect=false");
        request.addOptionalParam((new StringBuffer()).append("SCREENID=").append(screen.screenName).toString());
        request.addOptionalParam("DESTINATION=EXAMPLEBROKER");
        request.addOptionalParam((new StringBuffer()).append("APP_ID=").append(screen.sessionState.getPassword()).toString());
        request.addOptionalParam("CLIENT_TYPE=j2me");
        request.addOptionalParam("STREAM=true");
        if (!screen.sessionState.getSessionId().equals("")) {
            request.addOptionalParam((new StringBuffer()).append("BROKER_SESSION=").append(screen.sessionState.getSessionId()).toString());
        }

        RequestSender.sendStreamControl(request);
        // Unregistering after the stop request means no further callbacks reach this screen.
        screen.unsubscribe();
    }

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
