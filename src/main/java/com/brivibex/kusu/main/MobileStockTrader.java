/*
 * Acts as the application's navigator: it keeps exactly one current controller, listens to every
 * controller, dialog, the property store and the idle watchdog, and in actionPerformed maps each
 * event id to a screen switch or a dialog. A screen switch disposes the current controller through
 * disposeCurrentController, builds a fresh model, view and controller, registers this MIDlet as
 * listener and activates it. The constructor sets the server URLs, opens the store and registers
 * the listeners. The first startApp loads resources, theme and dialogs, then calls
 * userStore.load(); the store's 109 event starts the splash screen, and later events lead to
 * login, disclaimer and home.
 */
package com.brivibex.kusu.main;

import java.util.Hashtable;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.midlet.MIDlet;

import unnamed.ActionHandler;
import unnamed.ActionEvent;
import unnamed.ComponentRegistry;
import unnamed.HomeView;
import unnamed.QuoteView;
import unnamed.Animator;
import unnamed.ConfigParser;
import unnamed.DisclaimerScreen;
import unnamed.OrderReportController;
import unnamed.ChangePasswordRequest;
import unnamed.TradeForm;
import unnamed.IndicesView;
import unnamed.ChartsForm;
import unnamed.ScreenManager;
import unnamed.PreloaderPanel;
import unnamed.PortfolioView;
import unnamed.RegistrationForm;
import unnamed.PortfolioScreen;
import unnamed.Session;
import unnamed.VersionCheckScreen;
import unnamed.ConfigManager;
import unnamed.TabBuilder;
import unnamed.UserMessageBox;
import unnamed.DisclaimerView;
import unnamed.DisclaimerController;
import unnamed.ChartsView;
import unnamed.SearchController;
import unnamed.IndexListScreen;
import unnamed.QuoteScreen;
import unnamed.ToggleButtonHandler;
import unnamed.LoginPanel;
import unnamed.UserRegistrationHandler;
import unnamed.DebugLog;
import unnamed.OrderDetails;
import unnamed.LogoutHandler;
import unnamed.WatchlistController;
import unnamed.IndicesController;
import unnamed.DisplayLoop;
import unnamed.ViewOrdersScreen;
import unnamed.ErrorDialog;
import unnamed.QuoteScreen2;
import unnamed.RegisterView;
import unnamed.WatchlistView;
import unnamed.BalanceView;
import unnamed.ChangePasswordController;
import unnamed.InitView;
import unnamed.BalanceController;
import unnamed.PositionsController;
import unnamed.BaseController;
import unnamed.TradePanel;
import unnamed.ChangePasswordView;
import unnamed.LoginPresenter;
import unnamed.WatchlistController2;
import unnamed.SplashScreen;
import unnamed.OrderController;
import unnamed.ServerConfig;
import unnamed.QuoteController;
import unnamed.ReportsView;
import unnamed.FundsController;
import unnamed.PropertyStore;
import unnamed.IdleWatchdog;

public class MobileStockTrader extends MIDlet implements ActionHandler
{
	/**
	 * Taken from ComponentRegistry in startApp; disposeCurrentController installs it again before
	 * disposing the registry's look and feel.
	 */
	private TabBuilder lookAndFeel;
	private PropertyStore userStore;
	private ConfigManager resourceLoader;
	private BaseController currentController;
	/**
	 * alertBox carries a "mode" attribute that decides how its answer is handled at the end of
	 * actionPerformed; cancelBox is used only for the registration cancel prompt.
	 */
	private UserMessageBox alertBox, cancelBox;
	private ErrorDialog messageBox;
	private PreloaderPanel progressIndicator;
	/**
	 * exitModel and logoutModel stay null until event 104 creates them; exitModel's events end the
	 * app, and logoutModel's 180 event is treated as a session timeout.
	 */
	private VersionCheckScreen exitModel;
	private VersionCheckScreen logoutModel;
	/**
	 * Lets startApp tell the first launch, which builds everything, from a resume, which only
	 * restores the display.
	 */
	private boolean firstStart = true;
	private String resourcePath = "/res/KUSU.res";
	/**
	 * Names the section of the loaded settings that startApp passes to ComponentRegistry as the
	 * theme.
	 */
	private String exchangeCode = "NSE";

	public MobileStockTrader()
	{
		super();
		userStore = PropertyStore.getInstance();
		// The listener is added before the store is opened, so every store event reaches
		// actionPerformed, including the 109 event that starts the splash screen.
		userStore.addListener(this);
		userStore.openStore("NSEUserInfo");
		ScreenManager.setSizeTable(new int[][]{{58, 47},{80, 65},{120, 96}});
		
		// Setting server url's..
		ServerConfig.getInstance().setSocketUrl("socket://streamer.broker.example:12001");
		ServerConfig.getInstance().setPoolUrl("poolws2.mobile.broker.example/raw/1");
		ServerConfig.getInstance().setSecureBaseUrl("https://");
		// JAD setting Broker-Host points both channels at another host.
		try
		{
			String brokerHost = getAppProperty("Broker-Host");
			if (brokerHost != null && brokerHost.length() > 0)
			{
				ServerConfig.getInstance().setSocketUrl("socket://" + brokerHost + ":12001");
				ServerConfig.getInstance().setPoolUrl(brokerHost + ":12080/raw/1");
			}
		}
		catch (RuntimeException e)
		{
			DebugLog.log("NO APP PROPERTIES");
		}
		
		// Session inactivity timer.
		IdleWatchdog.getInstance().addListener(this);
		// 10 * 60 * 1000 = 600000 ms, the 10 minutes named in the session timeout message. The
		// watchdog is only started at event 192 or 103 and is stopped at event 199.
		IdleWatchdog.getInstance().setTimeout(10 * 60 * 1000L);
		
		ScreenManager.getInstance().setEnabled(true);
		
		DebugLog.disable(false);
		DebugLog.log("ClientConstants ::::KUSU.res");
	}

	/**
	 * On the first switch currentController is still null. The look and feel has already been
	 * disposed when the NullPointerException is caught, and the log line picks its message by
	 * whether lookAndFeel is null. After a successful run currentController is null until the
	 * caller assigns the next one.
	 */
	private void disposeCurrentController()
	{
		try
		{
			ComponentRegistry.getInstance().setLookAndFeel(lookAndFeel);
			ComponentRegistry.getInstance().getLookAndFeel().dispose();
			currentController.removeListener(this);
			currentController.dispose();
			currentController = null;
		}
		catch(NullPointerException e)
		{
			DebugLog.log("THERE WAS A PROBLEM DISPOSING CURRENT CONTROLLER");
			if (lookAndFeel == null)
				DebugLog.log("Look and feel object is null");
			else
				DebugLog.log("Current controller object is null");
		}
	}
	
	/**
	 * A new Session is built on each call, so no login state carries over from an earlier session.
	 */
	private void showLogin()
	{
		disposeCurrentController();
		Session session = new Session();
		LoginPanel loginView = new LoginPanel();
		LoginPresenter login = new LoginPresenter(session, loginView);
		DebugLog.log("INITIALIZED LOGIN MODULES AND NOW ACTIVATING THE SAME");
		currentController = login;
		currentController.addListener(this);
		login.activate();
	}
	
	/**
	 * Prefills the login panel with a user id. Callers pass customerMode true after a password
	 * change (event 204) and false after registration (event 174).
	 */
	private void showLogin(String userId, boolean customerMode)
	{
		disposeCurrentController();
		Session session = new Session();
        LoginPanel loginView = new LoginPanel(userId, customerMode);
        LoginPresenter login = new LoginPresenter(session, loginView);
        currentController = login;
        currentController.addListener(this);
        login.activate();
	}
	
	/**
	 * fromHome is true when the request comes from event 203 and false when it comes from event
	 * 194; the view receives it unchanged.
	 */
	private void showChangePassword(boolean fromHome)
	{
		disposeCurrentController();
		ChangePasswordRequest changePassModel = new ChangePasswordRequest();
        ChangePasswordView changeView = new ChangePasswordView(fromHome);
        ChangePasswordController changePass = new ChangePasswordController(changePassModel, changeView);
        
        currentController = changePass;
        currentController.addListener(this);
        changePass.activate();
	}
	
	/**
	 * updateData runs only after activate, so the activated screen is filled with the selected
	 * stock. A null table, as from the home screen, leaves it empty.
	 */
	private void showQuotes(Hashtable table)
	{
		disposeCurrentController();
        QuoteScreen2 quoteModel = new QuoteScreen2();
        QuoteScreen quoteView = new QuoteScreen();
        QuoteController quoteController = new QuoteController(quoteModel, quoteView);
        currentController = quoteController;
        currentController.addListener(this);
        quoteController.activate();
        if(table!=null)
        {
            quoteController.updateData(table);
        }
	}
	
	/**
	 * Builds the same screen as showOrderEntry(null, ...) without passing an order:
	 * QuoteView(true) with a fresh TradeForm.
	 */
	private void showTrade()
    {
		disposeCurrentController();
        TradeForm tradeModel = new TradeForm();
        QuoteView qView = new QuoteView(true);
        
        OrderController tradeController = new OrderController(tradeModel, qView);
        currentController = tradeController;
        currentController.addListener(this);
       	tradeController.activate();
    }
	
	/**
	 * A null order builds QuoteView(true), as showTrade does. A non-null order uses the plain
	 * QuoteView, and after activation the order is pushed in with fromWatchlist (true from
	 * watchlist or quote, false from the order report).
	 */
	private void showOrderEntry(OrderDetails order,boolean fromWatchlist)
    {
		disposeCurrentController();
        
        TradeForm tradeModel = new TradeForm();
        QuoteView qView;
        if(order == null)
        {
        	qView = new QuoteView(true);
        }
        else
        {
        	qView = new QuoteView();	
        }
        
        
        OrderController tradeController = new OrderController(tradeModel, qView);
        currentController = tradeController;
        currentController.addListener(this);
        tradeController.activate();
        if(order!=null)
        {
        	tradeController.showOrderEntry(order,fromWatchlist);
        }
    }
	
	/**
	 * Like showQuotes, results are shown only after activate, and a null table opens the charts
	 * screen empty.
	 */
	private void showCharts(Hashtable table)
	{	
		disposeCurrentController();
        
        ChartsForm chartsModel = new ChartsForm();
		ChartsView chartsView = new ChartsView();	
        SearchController chartsController = new SearchController(chartsModel, chartsView);
        currentController = chartsController;
        currentController.addListener(this);
        chartsController.activate();
        
        if(table != null)
        	chartsController.displayResults(table);
	}

	/**
	 * Setup order matters. The display loop must exist before its font size is read, the resources
	 * before the theme and combo image are set, and userStore.load() runs last because its
	 * completion event switches to the splash screen.
	 */
	public void startApp()
	{
		if(firstStart == true)
		{
			firstStart = false;
			
			// Initializing display loop.
			DisplayLoop.initialize(this);
			
			//Loading configuration from resources file into memory
			resourceLoader = ConfigManager.getInstance();
			resourceLoader.load(resourcePath);
			// When the display loop reports font size 4, in-place editing in TradePanel is turned
			// off before any panel is created.
			if(DisplayLoop.getInstance().getFontSize() == 4)
				TradePanel.setInPlaceEditing(false);
			ConfigParser config = resourceLoader.settings;
			
			//Initializing look and feel classes
			ComponentRegistry.getInstance().setTheme(config.getSection(this.exchangeCode));
			lookAndFeel = (TabBuilder)ComponentRegistry.getInstance().getLookAndFeel();
			// The image key joins "ComboNormal" with ScreenManager's current screen size name, so
			// each size uses its own image.
			lookAndFeel.setComboImage(config.getImage("ComboNormal" + ScreenManager.getScreenSizeName()));
			lookAndFeel.setDefaultTransitionIn(Animator.getDefault());
			lookAndFeel.setDefaultTransitionOut(Animator.getDefault());

			this.messageBox = new ErrorDialog();
			this.alertBox = new UserMessageBox();
			this.cancelBox = new UserMessageBox();
			progressIndicator = new PreloaderPanel();
			// Only the two prompt boxes report back here; messageBox and progressIndicator are
			// shown but never listened to.
			this.alertBox.addListener(this);
			this.cancelBox.addListener(this);

			userStore.load();
			// The return keeps restore() for resumes only.
			return;
		}
		DisplayLoop.getInstance().restore();
	}

	public void pauseApp()
	{
		DisplayLoop.getInstance().minimize();
	}

	/**
	 * Shows a prompt, then requests logout through exitModel when the session id is non-empty. A
	 * NullPointerException, as when exitModel is still null before event 104, is swallowed so
	 * notifyDestroyed still runs.
	 */
	public synchronized void destroyApp(boolean unconditional)
	{
		DebugLog.log("EXIT APP DESTROY APP");
		alertBox.showMessage("Exit APp", "hmmmm", "ok", "cancel");
		try
		{
			if (!PropertyStore.getInstance().getSessionId().equals(""))
				exitModel.requestLogout();
			
		}
		catch (NullPointerException ne)
		{
			
		}
		this.notifyDestroyed();
	}

	
	/**
	 * The event id checks are separate ifs, not one switch, so one event can trigger several
	 * blocks unless a block returns. Some ids are further split by source type, so the order of
	 * the checks decides which screen wins.
	 */
	public void actionPerformed(ActionEvent event)
	{
		// Any event from exitModel ends the app. It is raised after the exit prompt asks it to log
		// out, and the later checks still run on the same event.
		if(event.getSource() == exitModel)
		{
			DebugLog.log("eXIT APP AFTER LOGOUT");
			destroyApp(true);
		}
		
		// Event 180 from logoutModel means an inactivity logout, so the stored SecurityKey and
		// password are cleared before login and the timeout message. Event 180 from any other
		// source just returns to login.
		if(event.getId() == 180)
		{
			if(event.getSource()==logoutModel)
			{
				PropertyStore.getInstance().putProperty("SecurityKey", null);
				PropertyStore.getInstance().putProperty("password", null);				
				showLogin();
				messageBox.showError("Session Timeout", "You have logged out due to inactivity of 10 min.");
 			}
			else
			{
				showLogin();	
			}
		}
		// The 199 logout is ignored when the session id is empty. Otherwise the request goes
		// through logoutModel, whose 180 event is handled above, and the watchdog is stopped.
		if(!PropertyStore.getInstance().getSessionId().equals(""))
		{
			if(event.getId() == 199)
			{
				logoutModel.requestLogout();
				IdleWatchdog.getInstance().stop();
				DebugLog.log("poping up the logoutBox errorMessage");
			}
		}
		if(event.getId() == 132)
		{
			
			// The event is consumed before the switch, and the error text is read from
			// currentController once showLogin has replaced it.
			event.consume();
			showLogin();
			
			messageBox.showError("Error", currentController.getErrorMessage());
		}
		// The "updateApp" mode is read again when the answer comes back from alertBox at the end
		// of this method.
		if(event.getId() == 108)
		{
			this.alertBox.setAttribute("mode", "updateApp");
			this.alertBox.showMessage("Update..", "Mandatory update available. Would you like to update?", "YES", "NO");
		}
		if(event.getId() == 111)
		{
			// On the splash screen the app quits at once without asking. Anywhere else the exit
			// prompt is shown with mode "exitApp".
			if(!(currentController instanceof SplashScreen))
			{
				this.alertBox.setAttribute("mode", "exitApp");
				this.alertBox.showMessage("Exit", "Do you want to exit the application?", "YES", "NO");
			}
			else
			{
				destroyApp(true);
			}
		}
		// From the watchlist the quote screen is filled with the selected stock; from the home
		// screen it opens empty.
		if(event.getId() == 115 && event.getSource() instanceof WatchlistController2)
		{
			WatchlistController2 list = (WatchlistController2)event.getSource();
			DebugLog.log("WatchlistController - getCompanyData" + list.getSelectedStockData());
			showQuotes(list.getSelectedStockData());
			return;
		}
		else if(event.getId() == 115 && event.getSource() instanceof ToggleButtonHandler)
		{
			showQuotes(null);
		}
		
		// Event 118 is routed by source: watchlist and quote open order entry prefilled with the
		// symbol, order report opens it to edit an order, and home or order controllers open the
		// trade screen at its symbol search.
		if(event.getId() == 118 && event.getSource() instanceof WatchlistController2)
		{
			WatchlistController2 list = (WatchlistController2)event.getSource();
			DebugLog.log("INSIDEMIDLET::" + list.getSelectedStockData());
			showOrderEntry(list.getSelectedStock(), true);
		}
		else if(event.getId() == 118 && event.getSource() instanceof QuoteController)
		{
			QuoteController qController = (QuoteController)event.getSource();
			DebugLog.log("INSIDEMIDLET::" + qController.getOrderModel() + "TRADINGSYMBOL::"+qController.getOrderModel().getTradingSymbol());
			showOrderEntry(qController.getOrderModel(),true);
			return;
		}
		else if(event.getId() == 118 && event.getSource() instanceof OrderReportController)
		{
			OrderReportController vController = (OrderReportController)event.getSource();
			DebugLog.log("INSIDEMIDLET::" + vController.getSelectedOrder());
			showOrderEntry(vController.getSelectedOrder(),false);
			return;
		}
		
		// This returns so the general 124 branch below, which opens empty charts, does not also
		// run for a watchlist source.
		if(event.getId() == 124 && event.getSource() instanceof WatchlistController2)
		{
			final WatchlistController2 list = (WatchlistController2)event.getSource();
			DebugLog.log("INSIDEMIDLET::" + list.getSelectedStockData());
			showCharts(list.getSelectedStockData());
			return;
		}
		
		if(event.getId() == 118 && event.getSource() instanceof ToggleButtonHandler)
		{
			showTrade();
		}
		else if(event.getId() == 118 && event.getSource() instanceof OrderController)
		{
			showTrade();
		}
		// The exit and logout models are created here, once per 104 event, and get this MIDlet as
		// listener before the first login screen is shown.
		if(event.getId() == 104)
		{
			exitModel = new VersionCheckScreen();
			logoutModel = new VersionCheckScreen();
			exitModel.setScreenName("ExitModel");
			logoutModel.setScreenName("LogoutModel");
			exitModel.addListener(this);
			logoutModel.addListener(this);
			showLogin();
		}
		if(event.getId() == 113)
		{
			DebugLog.log("LOGIN SUCCESS..");
			disposeCurrentController();
			DisclaimerScreen disclaimerModel = new DisclaimerScreen();
			DisclaimerView disclaimerView = new DisclaimerView();
			DisclaimerController disclaimerController = new DisclaimerController(disclaimerModel, disclaimerView);
			currentController = disclaimerController;
			currentController.addListener(this);
			disclaimerController.activate();
		}
		if(event.getId() == 204)
		{
			// The source is cast straight to ChangePasswordController, so 204 must only come from
			// that controller; its account name prefills the login in customer mode.
			ChangePasswordController changePass = (ChangePasswordController)event.getSource();
			String strAccount = changePass.getAccountName();
			String strMessage = changePass.getLoginMessage();
			showLogin(strAccount, true);
			messageBox.showError("Password Changed", strMessage);
		}
		// Both ids open the home screen and start the inactivity watchdog, so the 10 minute
		// timeout only counts from here on.
		if(event.getId() == 192 || event.getId() == 103)
		{
			DebugLog.log("DISCLAIMER SUCCESS..");
			IdleWatchdog.getInstance().start(true);
			disposeCurrentController();
			LogoutHandler homeModel = new LogoutHandler();
			HomeView homeView = new HomeView();
			ToggleButtonHandler homeController = new ToggleButtonHandler(homeModel, homeView);
			
			currentController = homeController;
			currentController.addListener(this);
			homeController.activate();
		}
		// Ids 203, 176, 174 and 177 form one else-if chain, so at most one of them runs per event.
		if(event.getId() == 203)
		{
			showChangePassword(true);
		}
		else if(event.getId() == 176)
		{
			disposeCurrentController();
			RegistrationForm registerModel = new RegistrationForm();
			RegisterView registerView = new RegisterView();
			UserRegistrationHandler registration = new UserRegistrationHandler(registerModel, registerView);
			
			currentController = registration;
			currentController.addListener(this);
			registration.activate();
		}
		else if(event.getId() == 174)
		{
			// The current controller is cast, not the event source, so 174 must arrive while the
			// registration screen is current.
			UserRegistrationHandler registration = (UserRegistrationHandler)currentController;
			String userId = registration.getUserId();
			showLogin(userId,false);
			messageBox.showError("Registration Success", "User registration was successful");
		}
		else if(event.getId() == 177)
		{
			// The answer comes back from cancelBox and is handled near the end of this method,
			// where 182 returns to login.
			cancelBox.showMessage("Cancel", "Do you want to Cancel the Registration?", "YES", "NO");
		}
		
		if(event.getId() == 102)
		{
			showLogin();
		}
		
		if(event.getId() == 194)
		{
			showChangePassword(false);
		}
		
		// Any BaseController source qualifies; the login panel is prefilled with the stored
		// AccountName through the one-argument LoginPanel constructor.
		if(event.getId() == 156 && event.getSource() instanceof BaseController)
		{
			String accNo = PropertyStore.getInstance().getProperty("AccountName");
			disposeCurrentController();
			Session session = new Session();
            LoginPanel loginView = new LoginPanel(accNo);
            LoginPresenter login = new LoginPresenter(session, loginView);
            currentController = login;
            currentController.addListener(this);
            login.activate();
		}
		if(event.getId() == 190)
		{
			disposeCurrentController();
			IndexListScreen indicesModel = new IndexListScreen();
			IndicesView indicesView = new IndicesView();	
		    IndicesController indicesController = new IndicesController(indicesModel, indicesView);
		    currentController = indicesController;
		    currentController.addListener(this);
		    indicesController.activate();
		}
		// Ids 121, 122, 117, 116 and 124 form one else-if chain. The 124 case here only runs for
		// sources other than the watchlist, which returned earlier.
		if(event.getId() == 121)
		{
			disposeCurrentController();
			
			WatchlistController watchlistModel = new WatchlistController();
			WatchlistView watchlistView = new WatchlistView();	
		    WatchlistController2 watchlistController = new WatchlistController2(watchlistModel, watchlistView);
		    currentController = watchlistController;
		    currentController.addListener(this);
		    watchlistController.activate();
		}
		else if(event.getId() == 122)
		{
			disposeCurrentController();
			ViewOrdersScreen ordersModel = new ViewOrdersScreen();
			ReportsView ordersView = new ReportsView();	
            OrderReportController ordersController = new OrderReportController(ordersModel, ordersView);
            currentController = ordersController;
            currentController.addListener(this);
            ordersController.activate();
            
		}
		else if(event.getId() == 117)
		{
			disposeCurrentController();
			
			PortfolioScreen positionsModel = new PortfolioScreen();
			PortfolioView positionsView = new PortfolioView();	
		    PositionsController positionsController = new PositionsController(positionsModel, positionsView);
		    currentController = positionsController;
		    currentController.addListener(this);
		    positionsController.activate();
		}
		else if(event.getId() == 116)
		{
			disposeCurrentController();
			BalanceController fundsModel = new BalanceController();
			BalanceView fundsView = new BalanceView();	
		    FundsController fundsController = new FundsController(fundsModel, fundsView);
		    currentController = fundsController;
		    currentController.addListener(this);
		    fundsController.activate();
		}
		else if(event.getId() == 124)
		{
			showCharts(null);
		}
		
		// Once the store has loaded, the credentials are read again, remember-me is turned off and
		// the splash screen starts.
		if(event.getSource() == userStore && event.getId() == 109)
		{
			// The check needs both the store as source and id 109, so a 109 from any other source
			// does not open the splash screen.
			userStore.reload();
			if (userStore.getRememberMe().equals("true"))
					userStore.setRememberMe("false");
			DebugLog.log("INIT SCREEN MODULE");
			
			disposeCurrentController();
			VersionCheckScreen versionModel = new VersionCheckScreen();
			InitView initView = new InitView();
			SplashScreen splash = new SplashScreen(versionModel, initView);
			currentController = splash;
			currentController.addListener(this);
			splash.activate();
		}
		if(event.getId() == 310)
		{
			// Reruns the same load that startApp starts at first launch.
			userStore.load();
		}
		if (event.getSource() == this.cancelBox) {
			// The box is cleared on every event it sends; only 182 acts, and any other answer
			// leaves the current screen in place.
			this.cancelBox.clear();
			if (event.getId() == 182)
				showLogin();
		}
		if (event.getSource() == this.alertBox) {
			// The mode is read before clear() so the answer can still be matched to the prompt
			// that raised it.
			String mode = (String) this.alertBox.getAttribute("mode");
			this.alertBox.clear();
			if (event.getId() == 182) {
				if (mode.equals("updateApp")) {
					try {
						// The update URL comes from the splash controller, so this assumes the
						// splash screen is still current when the update prompt is answered.
						String url = ((SplashScreen) this.currentController).getUpdateUrl();
						DebugLog.log("DOING PLATFORM REQUEST :: " + url);
						// platformRequest hands the URL to the platform, and the app then exits.
						// If it throws ConnectionNotFoundException, the method returns and the app
						// keeps running.
						platformRequest(url);
						destroyApp(true);
					}
					catch (ConnectionNotFoundException e)
					{
						return;
					}
				}
				else if (mode.equals("exitApp"))
				{
					// With an open session the exit goes through exitModel's logout, and its event
					// ends the app in the first branch above. Without a session the app ends at
					// once.
					if(!PropertyStore.getInstance().getSessionId().equals(""))
					{
						this.exitModel.requestLogout();
						progressIndicator.showMessage("Logging out..");
					}
					else
						destroyApp(true);
				}
			}
			else if (mode.equals("updateApp")) {
				destroyApp(true);
			}
		}
	}
}
