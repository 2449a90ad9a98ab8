/*
 * Builds the home menu screen: a title bar with a Close button, a grid of nine image buttons and a
 * footer label. initialize chooses the enabled buttons from the AccountMode property, sizes the
 * grid from the screen width, and registers this screen as the listener of the bar, each button
 * and the message dialog. actionPerformed turns a menu press into a new event carrying that
 * button's stored key, and runs the logout confirmation through the dialog. release clears the
 * buttons and labels that initialize created.
 */
package unnamed;

public final class HomeView extends BaseScreen2 implements ActionHandler {
   /**
    * Parallel to menuNames and menuEnabled by index; each button's EventKey attribute comes from
    * the same position.
    */
   private int[] menuEventKeys = new int[]{190, 115, 124, 121, 116, 118, 122, 117, 203};
   private boolean[] menuEnabled;
   private String sessionId;
   private NSEMenuButton[] menuButtons;
   private NseLogoTitleBar menuBar;
   private Panel centerPanel;
   private GridLayout menuGrid;
   private UserMessageBox dialogHelper;
   private String[] menuNames = new String[]{"Indices", "Quotes", "Charts", "Watchlist", "Balances", "Trade", "ViewOrders", "Positions", "Settings"};
   private int menuCount;
   private Panel bottomPanel;
   private AdvancedLabel customerCareLabel;

   public HomeView() {
      super("HomeView");
      this.setName("HomeScreen");
      this.initialize();
   }

   protected final void initialize() {
      super.initialize();
      // The mode is lowercased before the check, so any casing of real enables all nine buttons,
      // and any other value enables only the first four, Indices through Watchlist. A null
      // property value throws here.
      String accountMode = PropertyStore.getInstance().getProperty("AccountMode").toLowerCase();
      this.sessionId = PropertyStore.getInstance().getSessionId();
      if (!accountMode.equals("real")) {
         this.menuEnabled = new boolean[]{true, true, true, true, false, false, false, false, false};
      } else {
         this.menuEnabled = new boolean[]{true, true, true, true, true, true, true, true, true};
      }

      this.configManager = ConfigManager.getInstance();
      this.resources = this.configManager.settings;
      this.menuCount = this.menuNames.length;
      this.menuButtons = new NSEMenuButton[this.menuCount];
      this.setLayout(new EmptyLayout());
      this.setVisible(false);
      this.removeAllCommands();
      // Uses event 111, the same id as the title bar's Close button set below.
      this.exitButton = new ActionButton2("Exit", 111);
      new ActionButton2("Logout", 180);
      PropertyStore.getInstance().getSessionId().equals("");
      ScreenManager.getInstance().showForm(this, new ActionButton2[]{this.exitButton});
      ScreenManager.getInstance().addListener(this);
      this.sessionId.equals("");
      String[] barLabels = new String[]{"Close"};
      int[] barEvents = new int[]{111};
      this.bottomPanel = new Panel(new StackLayout(2));
      this.customerCareLabel = new AdvancedLabel("Customer Care:18005550100 - www.stockbroker.example");
      int[] cellSize = getScreenSize();
      // Columns are how many cells fit across the screen: a 240-wide screen with 80-wide cells
      // gives 3. The screen must be at least one cell wide, because a column count of zero makes
      // the row division below throw.
      int columns = this.getWidth() / cellSize[0];
      // Rounds up: 9 tiles in 3 columns give 3 rows, 10 give 4.
      int rows = (this.menuCount + columns - 1) / columns;
      DebugLog.log(this.getWidth() + " , " + this.getHeight());
      DebugLog.log(columns + " , " + (rows + 1));
      int[] gridSize = new int[]{columns, rows};
      PropertyStore.getInstance().getSessionId().equals("");
      this.menuBar = new NseLogoTitleBar();
      this.centerPanel = new Panel();
      // GridLayout takes the row count first, then the column count.
      this.menuGrid = new GridLayout(gridSize[1], gridSize[0]);
      this.customerCareLabel.setName("CustomerCare");
      this.bottomPanel.setName("CustomerCareHolder");
      this.bottomPanel.setVisible(false);
      this.menuBar.setVisible(false);
      this.centerPanel.setVisible(false);
      this.centerPanel.setFocusable(false);
      this.centerPanel.setOpaque(true);
      this.menuBar.setButtons(barLabels, barEvents);
      this.menuBar.setLogoText("Menu");
      this.menuBar.addActionListener(this);
      this.centerPanel.setLayout(this.menuGrid);

      for (int i = 0; i < this.menuNames.length; ++i) {
         boolean enabled = this.menuEnabled[i];
         String menuName = this.menuNames[i];
         int[] buttonSize = getScreenSize();
         String sizeName = ScreenManager.getScreenSizeName();
         // Image keys join Mnu, the menu name and the size name, for example MnuQuotes followed by
         // the size name; the rollover and pressed image adds _Over before the size name.
         ChartModel image = this.resources.getImage("Mnu" + menuName + sizeName);
         ChartModel overImage = this.resources.getImage("Mnu" + menuName + "_Over" + sizeName);
         // A disabled entry is drawn with alpha 90 and is also made disabled and unfocusable
         // below.
         if (!enabled) {
            image = image.withAlpha((byte)90);
         }

         NSEMenuButton button;
         (button = new NSEMenuButton(image)).setRolloverImage(overImage);
         button.setPressedImage(overImage);
         button.setAlignment(4);
         button.setWideGap(4);
         button.setPreferredSize(new Size(buttonSize[0], buttonSize[1]));
         button.setEnabled(enabled);
         button.setFocusable(enabled);
         // Stored as text and parsed back to an int in actionPerformed.
         button.setAttribute("EventKey", Integer.toString(this.menuEventKeys[i]));
         button.addActionListener(this);
         // kept so that release() can clear the buttons
         this.menuButtons[i] = button;
         this.centerPanel.add(button);
      }

      this.bottomPanel.add(this.customerCareLabel);
      this.add("North", this.menuBar);
      this.add("Center", this.centerPanel);
      this.add("South", this.bottomPanel);
      this.dialogHelper = new UserMessageBox();
      this.dialogHelper.addListener(this);
      // Set so that ensureInitialized does not build the screen a second time.
      this.initialized = true;
   }

   /**
    * Callers use index 0 as the cell width and index 1 as the height.
    */
   private static int[] getScreenSize() {
      ScreenManager.getScreenSizeName();
      return ScreenManager.getSizeRow();
   }

   public final void actionPerformed(ActionEvent event) {
      super.actionPerformed(event);
      if (event.getSource() instanceof NSEMenuButton) {
         // Re-dispatches with this screen as the source, so the Quotes button, for example,
         // produces an event with id 115.
         int eventId = Integer.parseInt((String)((NSEMenuButton)event.getSource()).getAttribute("EventKey"));
         this.dispatcher.dispatch(new ActionEvent(this, eventId));
      } else {
         // Marks the event consumed, tags the dialog with mode logoutApp, shows the OK/CANCEL
         // confirmation and returns without dispatching anything.
         if (event.getId() == 180) {
            event.consume();
            this.dialogHelper.setAttribute("mode", "logoutApp");
            String title = "Logout";
            String message = "Do you want to logout?";
            String okLabel = "OK";
            String cancelLabel = "CANCEL";
            this.dialogHelper.showMessage(title, message, okLabel, cancelLabel);
            return;
         }

         // Id 182 closes the dialog and only then sends a new 180 event from this screen to the
         // dispatcher's listeners; id 183 only closes the dialog.
         if (event.getId() == 182) {
            this.dialogHelper.close();
            this.dispatcher.dispatch(new ActionEvent(this, 180));
            return;
         }

         if (event.getId() == 183) {
            this.dialogHelper.close();
            return;
         }
      }

   }

   public final void ensureInitialized() {
      super.ensureInitialized();
      if (!this.initialized) {
         this.initialize();
         this.initialized = true;
      }

   }

   /**
    * Requires every slot of menuButtons to be filled, which initialize does. Afterwards menuBar
    * and customerCareLabel are null.
    */
   public final void release() {
      super.release();
      this.menuBar.release();

      for (int i = 0; i < this.menuButtons.length; ++i) {
         NSEMenuButton button;
         (button = this.menuButtons[i]).setLabel(null);
         button.setIcon(null);
         this.menuButtons[i] = null;
      }

      this.menuBar = null;
      this.customerCareLabel.setIcon(null);
      this.customerCareLabel.setText(null);
      this.customerCareLabel = null;
   }

   public final void handleKeyRelease(int keyCode) {
      super.handleKeyRelease(keyCode);
   }
}
