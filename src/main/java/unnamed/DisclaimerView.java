/*
 * Builds the disclaimer screen: a title bar and a hidden heading stacked in the North area, the
 * disclaimer text in the Center, and two soft commands, I Agree (101) and Exit (102). A button
 * press reaches actionPerformed, which re-dispatches the same id with this view as the source.
 * DisclaimerController relies on that source to tell the view's events from the model's.
 */
package unnamed;

public final class DisclaimerView extends BaseScreen2 implements ActionHandler {


    private NseLogoTitleBar headingLabel;
    private NseDisclaimerScreen disclaimerText;
    private ActionButton2 agreeButton;
    private ActionButton2 exitButton2;
    private String disclaimerBody;
    private InputField headingField;
    private Panel headingHolder;
    private Panel container;

    public DisclaimerView() {
        super("DisclaimerView");
        initialize();
    }

    protected final void initialize() {
        super.initialize();
        setFullScreen(false);
        setScrollable(false);

        setLayout(new EmptyLayout());
        // Both panels stack their children with StackLayout(2); the container later holds the
        // title bar and then the heading holder.
        container = new Panel(new StackLayout(2));
        headingHolder = new Panel(new StackLayout(2));
        headingField = new InputField("Securities Trading Using Wireless Technologies (STWT)");
        // The full disclaimer body, passed once to NseDisclaimerScreen, which displays it.
        disclaimerBody = "Securities Trading Using Wireless Technologies (STWT)\n" +
                "I /We am/are registered as a client with Example Brokerage have executed the Trading Member and Client Agreement and also the agreement for Internet based trading for the purpose of trading in the Capital Market segment, Futures & Options segment and Currency Derivatives segment of  National Stock Exchange of India Ltd.(NSE)/Bombay Stock Exchange Limited (BSE)/MCX Stock Exchange Limited (MCX-SX) (hereinafter referred to as Exchanges).\n" + " I/We am/are interested in carrying securities trading through use of wireless technology which shall include devices such as mobile phone, laptop with data card, etc using Internet Protocol (IP).\n" + " I/We understand that the terms and conditions applicable to Internet based trading will also be applicable to securities trading through use of wireless technology. I/We am/are made aware by Example Brokerage regarding all the possible risks, responsibilities and liabilities associated with securities trading using wireless technology through the Internet based trading agreement executed with them.\n" + " I/We understand that Example Brokerage shall provide information with respect to the addresses of Internet web site / web page where detailed information would be available about securities trading done through the use of wireless technology.\n" + " I/We understand that Example Brokerage shall send the Order / Trade confirmation details on my E-mail id registered with Example Brokerage on execution of order/trade on the NEAT system, BOLT System and on the Systems provided by MCX-SX for order execution, as the case may be. I/we agree that the information sent by Example Brokerage on the E-mail id registered with them would be deemed to be a valid delivery of such information by Example Brokerage. The aforesaid information regarding order and trade confirmation shall also be provided to me / us on the device used for securities trading through the use of wireless technology.\n" + " I/We am/ are aware that authentication technologies and strict security measures are required for the securities trading using wireless technology through order routed system and undertake to ensure that my password is not revealed to any third party.\n" + " I therefore request Example Brokerage to enable me for carrying securities trading through use of wireless technology.";

        headingHolder.setName("DisclaimerHeadingHolder");
        headingField.setName("DisclaimerHeading");
        // The heading field is styled but then made invisible, unfocusable and disabled, so it
        // takes no input.
        headingField.getStyle().setFont(ColorSpec.create(64, 1, 0));
        headingField.getStyle().setForegroundColor(0x00FFFFFF);
        headingField.setFocusable(false);
        headingField.setEnabled(false);
        headingField.setVisible(false);
        headingLabel = new NseLogoTitleBar();
        headingLabel.setLogoText("DISCLAIMER");
        disclaimerText = new NseDisclaimerScreen(disclaimerBody);
        // The container is hidden as well, so only the Center text and the commands show unless
        // something later makes it visible.
        container.setVisible(false);

        headingHolder.add(headingField);
        container.add(headingLabel);
        container.add(headingHolder);
        add("North", container);
        add("Center", disclaimerText);

        // Clears any inherited commands so that I Agree and Exit are the only ones registered.
        removeAllCommands();

        agreeButton = new ActionButton2("I Agree", 101);
        exitButton2 = new ActionButton2("Exit", 102);
        // Registers the screen with the two command buttons whose ids 101 and 102 drive
        // actionPerformed.
        ScreenManager.getInstance().showForm(DisclaimerView.this, new ActionButton2[]{agreeButton, exitButton2});


        repaint();
        // The initialized flag is set only after every component is built and added.
        initialized = true;
    }


    public final void actionPerformed(ActionEvent evt) {
        super.actionPerformed(evt);

        // Ids other than 101 and 102 are left to the superclass and are not consumed here.
        if (evt.getId() == 101) {
            evt.consume();
            listeners.dispatch(new ActionEvent(DisclaimerView.this, 101));
        } else if (evt.getId() == 102) {
            evt.consume();
            listeners.dispatch(new ActionEvent(DisclaimerView.this, 102));

        }
    }

    public final void release() {
        // The title bar is released before its reference is dropped, and super.release runs last.
        headingLabel.release();
        headingLabel = null;
        agreeButton = null;
        super.release();
    }
}
