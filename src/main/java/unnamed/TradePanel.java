package unnamed;

/**
 * A single-line text field for small screens. Besides the platform text box (fire key or
 * click) it takes characters in place from the keypad while it has the focus: digits in the
 * numeric modes ("123", and "123." which also takes a decimal point from '*' or '#'), any
 * printable character otherwise. The clear key deletes the last character. While running, the
 * caret blinks.
 */
public class TradePanel extends InputField {
    /** In-place typing; turned off for large screens, which use the platform text box only. */
    private static boolean inPlaceEditing = true;
    private static final long BLINK_MS = 500L;

    private String[] inputModes = new String[] { "Abc" };
    private String mode = "Abc";
    private long startTime;
    private boolean running;
    private boolean paused;
    // The key last taken as a character, 0 if none.
    private int typedKey;

    public TradePanel() {
        super("");
        setName("TextField");
        setWrapText(false);
        setGrowByContent(false);
    }

    public static void setInPlaceEditing(boolean enabled) {
        inPlaceEditing = enabled;
    }

    /**
     * The input modes the field offers; the first one becomes the current mode.
     */
    public final void setInputModes(String[] modes) {
        if (modes != null && modes.length > 0) {
            this.inputModes = modes;
            this.mode = modes[0];
        }
    }

    public final String[] getInputModes() {
        return this.inputModes;
    }

    /**
     * Sets the current input mode.
     */
    public final void setInputMode(String mode) {
        if (mode != null) {
            this.mode = mode;
        }
    }

    public final String getInputMode() {
        return this.mode;
    }

    // Accessors used by ModeButtonAction
    static void setStartTime(TradePanel field, long time) {
        field.startTime = time;
    }

    static void setRunning(TradePanel field, boolean running) {
        field.running = running;
    }

    static void setPaused(TradePanel field, boolean paused) {
        field.paused = paused;
    }

    /**
     * Starts in-place entry: the caret blinks from now on.
     */
    public final void start() {
        if (this.running) {
            return;
        }
        this.running = true;
        this.paused = false;
        this.startTime = System.currentTimeMillis();
        FormHost host = getHost();
        if (host != null) {
            host.registerAnimation(this);
        }
        repaint();
    }

    /**
     * Ends in-place entry.
     */
    public final void stop() {
        this.running = false;
        FormHost host = getHost();
        if (host != null) {
            host.removeAnimation((DataListener) this);
        }
        repaint();
    }

    public boolean advanceAnimation() {
        boolean changed = super.advanceAnimation();
        if (this.running && !this.paused) {
            boolean on = ((System.currentTimeMillis() - this.startTime) / BLINK_MS) % 2 == 0;
            if (on != this.caretOn) {
                this.caretOn = on;
                return true;
            }
        }
        return changed;
    }

    private boolean caretOn = true;

    private boolean isNumericMode() {
        return this.mode != null && this.mode.startsWith("123");
    }

    /**
     * Characters typed on the keypad go straight into the field.
     */
    public void keyPressed(int key) {
        this.typedKey = 0;
        if (inPlaceEditing && isEditable() && isEnabled()) {
            if (key == KeyCodes.clearKey && KeyCodes.clearKey != 0) {
                String t = getText();
                if (t.length() > 0) {
                    setText(t.substring(0, t.length() - 1));
                }
                return;
            }
            if (key > 0 && key < 0xFFFF) {
                char c = (char) key;
                String add = null;
                if (c >= '0' && c <= '9') {
                    add = String.valueOf(c);
                } else if (isNumericMode()) {
                    if (this.mode.endsWith(".") && (c == '*' || c == '#' || c == '.') && getText().indexOf('.') < 0) {
                        add = ".";
                    }
                } else if (Engine.isPrintable(c)) {
                    add = String.valueOf(c);
                }
                if (add != null) {
                    this.typedKey = key;
                    if (!this.running) {
                        start();
                    }
                    setText(getText() + add);
                    return;
                }
            }
        }
        super.keyPressed(key);
    }

    /**
     * A key typed into the field keeps the focus here, even where the device also maps it to a
     * direction (as '2' and '8' often are).
     */
    boolean handlesNavigation(int gameAction) {
        return this.typedKey != 0;
    }

    /**
     * The release of a typed key does not open the text box, even where the device maps it to
     * fire (as '5' often is).
     */
    public void handleKey(int key) {
        if (key == this.typedKey && key != 0) {
            this.typedKey = 0;
            return;
        }
        super.handleKey(key);
    }

    public void onExit() {
        super.onExit();
        if (this.running) {
            stop();
        }
    }

    public void paintTo(GraphicsContext g) {
        paintField(g);
        paintFrame(g);
        if (!this.running || this.caretOn) {
            paintCaret(g);
        }
    }
}
