/*
 * Button label that tracks a display mode and turns focus, key and pointer input into action
 * events. Entering focus sets mode 0 and leaving sets mode 2. A fire key or pointer press sets
 * mode 1 through pressDown, and the matching release goes through pressUp, which returns to mode 0
 * and calls dispatchPress. The mode picks the icon in getIconOrNull and the style in
 * getCurrentStyle, while painting and sizing are handed to the registry's look and feel. When a
 * source item is set, events carry it, and the host is told of any event no listener consumed.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

public class ActionButton extends TextLabel
{
    /**
     * Holds the listeners added through addActionListener; dispatchPress sends every event through
     * it.
     */
    private CommandRouter dispatcher;
    private ChartModel rolloverImage;
    private ChartModel pressedImage;
    /**
     * Set to 0 after focus entry, release or resetState, to 1 while held, and to 2 at construction
     * and after focus exit; getIconOrNull and getCurrentStyle switch on it.
     */
    private int mode;
    private ArrowStyle pressedStyle;
    /**
     * When set, dispatched events name this item instead of the button, and unconsumed ones are
     * also passed to the host.
     */
    private ActionButton2 sourceItem;
    /**
     * Starts true and is only read back through isBorderPainted here.
     */
    private boolean borderPainted = true;
    private ActionButton navigation;
    
    public ActionButton()
    { this(""); }
    
    public ActionButton(String text)
    { this(text, null); }
    
    /**
     * Label and icon are read from the item, so the item must not be null.
     */
    public ActionButton(ActionButton2 source)
    { 
        this(source.getLabel(), source.getIcon()); 
        setSourceItem(source);
        sourceItem = source;
    }
    
    public ActionButton(ChartModel icon)
    { this("", icon); }
    
    /**
     * The icon also becomes the pressed and rollover image, so every mode shows the same image
     * until one of the setters replaces it.
     */
    public ActionButton(String text, ChartModel icon) {
        super(text);
        this.dispatcher = new CommandRouter();
        this.mode = 2;
        super.setName("Button");
        this.setFocusable(true);
        this.setIcon(icon);
        this.pressedImage = icon;
        this.rolloverImage = icon;
    }
    
    final void onEnter() {
        super.onEnter();
        this.mode = 0;
    }
    
    final void onExit() {
        super.onExit();
        this.mode = 2;
    }
    
    public final ChartModel getPressedImage() { return this.pressedImage; }
    public final ChartModel getRolloverImage()  { return this.rolloverImage; }
    
    public final void setRolloverImage(ChartModel image) {
        this.rolloverImage = image;
        this.setDirty(true);
        this.refreshIconLayout();
        this.invalidate();
    }
    
    public final void setPressedImage(ChartModel image) {
        this.pressedImage = image;
        this.setDirty(true);
        this.refreshIconLayout();
        this.invalidate();
    }
    
    /**
     * After the inherited step, the button registers with the host for animation when the pressed
     * or rollover image is animated; with no host, nothing is registered.
     */
    final void refreshIconLayout() {
        super.refreshIconLayout();
        FormHost host;
        if((this.pressedImage != null && this.pressedImage.isAnimated() || 
            this.rolloverImage  != null && this.rolloverImage.isAnimated()) && (host = this.getHost()) != null)
            host.registerAnimation(this);
    }
    
    public final void addActionListener(ActionHandler listener) { this.dispatcher.addListener(listener); }
    
    /**
     * Mode 0 prefers the rollover image and mode 1 the pressed image, each falling back to getIcon
     * when unset; for example, in mode 1 with the pressed image set to null, the normal icon comes
     * back, and any mode other than 0, 1 or 2 returns null.
     */
    public final ChartModel getIconOrNull() {
        ChartModel icon = null;
        switch(this.mode) {
            case 0:
                if((icon = this.rolloverImage) == null) {
                    icon = this.getIcon();
                }
                break;
            case 2:
                icon = this.getIcon();
                break;
            case 1:
                if((icon = this.pressedImage) == null) {
                    icon = this.getIcon();
                }
                break;
            default:
                break;
        }
        return icon;
    }
    
    /**
     * The event is kept in a variable so its consumed flag can be read after the listeners have
     * run; the host sees it only if no listener consumed it and a host exists.
     */
    final void dispatchPress() {
        super.dispatchPress();
        if(this.sourceItem != null) {
            ActionEvent event;
            this.dispatcher.dispatch(event = new ActionEvent(this.sourceItem));
            FormHost host;
            if(!event.isConsumed() && (host = this.getHost()) != null)
                host.notifyAction(this.sourceItem);
        } else {
            this.dispatcher.dispatch(new ActionEvent(this));
        }
    }
    
    final void pressDown() {
        // Switches to the held image only while enabled. When disabled, nothing changes.
        if(this.isEnabled()) {
            this.mode = 1;
            this.invalidate();
        }
    }
    
    /**
     * Both the mode change and the dispatch depend on isEnabled, so a disabled button never fires
     * on release.
     */
    void pressUp() {
        if(this.isEnabled()) {
            this.mode = 0;
            this.invalidate();
            this.dispatchPress();
        }
    }
    
    public final void onKeyPressed(int keyCode) {
        // Only the fire key presses the button. Other keys are ignored.
        if(DisplayLoop.getInstance().getGameAction(keyCode) == Canvas.FIRE) {
            this.pressDown();
            return;
        }
    }
    
    public final void onKeyReleased(int keyCode) {
        if(DisplayLoop.getInstance().getGameAction(keyCode) == Canvas.FIRE)
            this.pressUp();
    }
    
    public final void onKeyRepeated(int keyCode) {
    }
    
    /**
     * Runs a whole press at once: mode goes to 1, then back to 0, and the action fires, all only
     * while enabled.
     */
    protected final void onPressFinished() {
        this.pressDown();
        this.pressUp();    }
    
    protected final boolean isSelectable() { return true; }
    
    public final void onLayoutChanged(int[] previous, int[] current) { this.relayout(); }
    
    public final void onScrollChanged(int[] previous, int[] current) { this.relayout(); }
    
    /**
     * Hover and pressed flags are cleared before mode 1 is set; the action itself waits for
     * onPointerReleased.
     */
    public final void onPointerPressed(int x, int y) {
        this.resetHover();
        this.setPressed(false);
        this.pressDown();
    }
    
    public final void onPointerReleased(int x, int y) { this.pressUp(); }
    
    protected final void resetState() {
        if(this.isEnabled()) {
            this.mode = 0;
            this.invalidate();
        }
    }
    
    public void paintTo(GraphicsContext graphics) { ComponentRegistry.getInstance().getLookAndFeel().paintButton(graphics, this); }
    
    protected Size measureContent() { return ComponentRegistry.getInstance().getLookAndFeel().measureButton(this); }
    
    protected final ArrowStyle getStyle() { return this.getCurrentStyle(); }
    
    public final ArrowStyle getPressedStyle() {
        // Created lazily on first use. A missing painter gets a TileRenderer bound to this button.
        if(this.pressedStyle == null) {
            this.pressedStyle = ComponentRegistry.getInstance().lookupStyle(this.getName(), "press");
            this.pressedStyle.bindTo(this);
            if(this.pressedStyle.getBackgroundPainter() == null)
                this.pressedStyle.setBackgroundPainter(new TileRenderer(this));
        }
        return this.pressedStyle;
    }
    
    public final void setPressedStyle(ArrowStyle style) {
        // Unbinds the old style before binding the new one. The argument must not be null,
        // because bindTo is called on it.
        if(this.pressedStyle != null)
            this.pressedStyle.unbind(this);
        this.pressedStyle = style;
        this.pressedStyle.bindTo(this);
        if(this.pressedStyle.getBackgroundPainter() == null)
            this.pressedStyle.setBackgroundPainter(new TileRenderer(this));
        this.setDirty(true);
        this.refreshIconLayout();
    }
    
    protected final void setLabel(String label) {
        // Rebuilds the pressed style for the new label only if one was already created.
        if(this.pressedStyle != null)
            this.setPressedStyle(this.replaceStyle(this.pressedStyle, ComponentRegistry.getInstance().lookupStyle(label, "press")));
        // The inherited label is changed only after the pressed style has been rebuilt for it.
        super.setLabel(label);
    }
    
    /**
     * The pressed style is used only in mode 1. Every other mode uses the inherited style.
     */
    public final ArrowStyle getCurrentStyle() { return this.mode == 1? this.getPressedStyle() : super.getCurrentStyle(); }
    
    public final ActionButton2 getSourceItem() {
        return this.sourceItem;
    }
    
    final void setSourceItem(ActionButton2 source) {
        this.sourceItem = source;
    }
    
    /**
     * setPressedStyle unbinds the old style, so only the new one is handed on.
     */
    private ArrowStyle replaceStyle(ArrowStyle old, ArrowStyle fresh) {
        return fresh;
    }
    
    public final void setBorderPainted(boolean painted) {
        this.borderPainted = painted;
    }
    
    public final boolean isBorderPainted() {
        return this.borderPainted;
    }
    
    /**
     * The button focus moves to from this one.
     */
    public final void setNavigation(ActionButton target) {
        this.navigation = target;
    }
    
    public boolean hasFocus() {
        throw new RuntimeException();
    }
    
}
