/*
 * Keeps one shared instance that tracks the form on screen and re-raises that form's
 * command-button presses as new events from itself to its own listeners. Its static helpers size
 * the interface from the display. Width below 240 is the small class, 240 to 320 medium, and
 * anything wider large. That class selects a font size and a row of the externally supplied size
 * table. The enabled flag turns form switching and event forwarding off together.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public final class ScreenManager implements ActionHandler {

    /**
     * When false, showForm and actionPerformed return at once, so neither forms nor commands
     * change.
     */
    private boolean enabled = true;
    

    private FormHost currentForm;

    private static ScreenManager instance;

    private static int MAX_SCALE = 178;

    /**
     * setSizeTable must have been called before getSizeRow, which indexes this table directly.
     */
    private static int[][] sizeTable;

    /**
     * The listeners here receive the re-raised command events and are registered through
     * addListener.
     */
    private CommandRouter listeners = new CommandRouter();

    private ScreenManager() {
        super();
    }


    public static int getScreenWidth() {
        return DisplayLoop.getInstance().getDisplayWidth();
    }


    public static int getScreenHeight() {
        return DisplayLoop.getInstance().getDisplayHeight();
    }


    public static ScreenManager getInstance() {
        if (instance == null) {
        	 // The instance is created on the first call and reused after that.
        	 instance = new ScreenManager();
        }

        return instance;
    }


    public static ColorSpec createFont(final int size) {
        // The font size depends only on the screen size class: small (8) on small screens,
        // otherwise medium (0).
        return ColorSpec.create(Font.FACE_SYSTEM, Font.STYLE_PLAIN, getPadding());
    }


    public static int getPadding() {
        final String screenSizeName = getScreenSizeName();
        if (screenSizeName.equals("_SMALL")) {
            return 8;
        }
        if (screenSizeName.equals("_MEDIUM")) {
            return 0;
        }
        return 0;
    }


    public static String getScreenSizeName() {
        final int canvasX = DisplayLoop.getInstance().getDisplayWidth();
        // For example, a width of 176 gives "_SMALL", 240 and 320 give "_MEDIUM", and 360 gives
        // "_LARGE".
        if (canvasX < 240) {
            return "_SMALL";
        }
        if (canvasX >= 240 && canvasX <= 320) {
            return "_MEDIUM";
        }
        return "_LARGE";
    }


    public static int[] getSizeRow() {
        int n = 0;
        final String screenSizeName = getScreenSizeName();
        if (screenSizeName.equals("_SMALL")) {
            n = 0;
        }
        else if (screenSizeName.equals("_MEDIUM")) {
            n = 1;
        }
        else {
            n = 2;
        }
        // Small, medium and large select rows 0, 1 and 2, so the table needs at least three rows.
        return ScreenManager.sizeTable[n];
    }


    public static int scaledWidth(final int percent) {
        // The width is parsed back into a double and the product floored. A width of 240 at 33
        // percent gives 79.2, which becomes 79.
        return (int)Math.floor(Double.parseDouble(Integer.toString(DisplayLoop.getInstance().getDisplayWidth())) * (percent / 100.0));
    }


    public static int scaledHeight(final int percent) {
        return (int)Math.floor(Double.parseDouble(Integer.toString(DisplayLoop.getInstance().getDisplayHeight())) * (percent / 100.0));
    }


    public static int scaledMargin(final int size) {
        final double factor = Double.parseDouble(Integer.toString(2));
        final double minSide = Double.parseDouble(Integer.toString(Math.min(DisplayLoop.getInstance().getDisplayWidth(), DisplayLoop.getInstance().getDisplayHeight())));
        final double scale = ScreenManager.MAX_SCALE;
        // The result depends only on the smaller display side. A smaller side of 240 gives 240 /
        // 178 × 2 ≈ 2.70, floored to 2.
        final double result = Math.floor(minSide / scale * factor);
        return (int)Math.floor(result);
    }


    public static void setSizeTable(final int[][] sizeTable) {
        ScreenManager.sizeTable = sizeTable;
    }


    public final boolean isEnabled() {
        return enabled;
    }


    public static boolean isLargeScreen() {
        return DisplayLoop.getInstance().getFontSize() == 4;
    }


    public final void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }


    public final FormHost getCurrentForm() {
        return currentForm;
    }


    public final void showForm(final FormHost formHost, final ActionButton2[] buttons) {
        if (!enabled) {
            return;
        }
        if (formHost == null) {
            throw new NullPointerException("Form value cannot be null");
        }
        if (!(formHost instanceof FormHost)) {
            throw new IllegalArgumentException("The provided instance for Form is not a Form at all");
        }
        // On a switch, the old form stops reporting to this manager unless it is a BaseDialog. The
        // caught exception covers the first call, when there is no current form yet.
        if (currentForm != formHost) {
            try {
                if (!(currentForm instanceof BaseDialog)) {
                    currentForm.removeListener(this);
                }
            } catch (NullPointerException ex) {}
            currentForm = formHost;
            currentForm.addListener(this);
        }
        // removeAllCommands and addCommand run on every call, even when formHost is already
        // current; buttons must not be null.
        formHost.removeAllCommands();

        for (int i = 0; i < buttons.length; ++i) {
            formHost.addCommand(buttons[i]);
        }
    }


    public static ChartModel getImage(final String name) {
        return ConfigManager.getInstance().settings.getImage(name);
    }


    public final void actionPerformed(final ActionEvent actionEvent) {
        if (!enabled) {
            return;
        }
        if (actionEvent.getSource() instanceof ActionButton2) {
            final ActionButton2 button = (ActionButton2)actionEvent.getSource();
            // The button's id becomes the id of a new event sourced from this manager, so
            // listeners see the manager rather than the button.
            final ActionEvent resent = new ActionEvent(this, button.getId());
            listeners.dispatch(resent);
            // Once the re-sent event is handled the command is done; the form's later listeners
            // (a controller the handling may have disposed) do not get the raw command as well.
            if (resent.isConsumed()) {
                actionEvent.consume();
            }
        }
    }


    public final void addListener(final ActionHandler actionHandler) {
        // The current form is removed from the listener list before the new handler is added.
        listeners.removeListener(currentForm);
        listeners.addListener(actionHandler);
    }

    public final void removeListener(final ActionHandler actionHandler) {
        listeners.removeListener(actionHandler);
    }
}
