package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

/**
 * A top-level screen: a title, a content pane and a bar of soft buttons for its commands.
 * Container calls on the form act on the content pane. DisplayLoop shows it (setCurrent), feeds
 * it keys and pointer events and ticks its animations.
 */
public class FormHost extends Panel {
	/** Set by ComboBox around its popup. */
	public static boolean orientationAwarePopup;

	private TextLabel titleComponent;
	private Panel contentPane;
	private Panel softBar;
	private Vector commands = new Vector();
	private Vector animations = new Vector();
	private Component focused;
	private Component pressedComponent;
	private int lastDragX;
	private int lastDragY;
	private boolean shown;
	private boolean active;
	private boolean titleVisible = true;
	private boolean commandsVisible = true;
	private boolean fullScreen;
	private boolean sidebarVisible;
	private boolean actionsVisible = true;
	private boolean closeable = true;
	private boolean backEnabled;
	private boolean autoLayout = true;
	private int tintColor;
	private boolean layoutPending = true;
	private Connector2 transitionOut;
	private Connector2 transitionIn;

	/** The form's command listeners; the other names below hold the same router. */
	protected CommandRouter listeners = new CommandRouter();
	protected CommandRouter eventDispatcher = listeners;
	protected CommandRouter eventQueue = listeners;
	protected CommandRouter eventSink = listeners;
	protected CommandRouter dispatcher = listeners;
	protected CommandRouter actionDispatcher = listeners;
	protected CommandRouter listener = listeners;

	public FormHost() {
		super(new StackLayout(2));
		super.setName("Form");
		titleComponent = new TextLabel("");
		titleComponent.setName("Title");
		titleComponent.setAlignment(4);
		contentPane = new Panel(new StackLayout(2));
		contentPane.setName("ContentPane");
		contentPane.setScrollableY(true);
		softBar = new Panel(new GridLayout(1, 1));
		softBar.setName("SoftButton");
		insertChild(null, titleComponent);
		insertChild(null, contentPane);
		insertChild(null, softBar);
		if (DisplayLoop.getInstance().getEngine() != null) {
			setWidth(DisplayLoop.getInstance().getDisplayWidth());
			setHeight(DisplayLoop.getInstance().getDisplayHeight());
		}
	}

	// ------------------------------------------------------------------ display contract

	boolean isShown() {
		return shown;
	}

	/**
	 * Initialises the form for display: every component is activated (tickers register here).
	 * The current form is not changed.
	 */
	public void show() {
		shown = true;
		activateTree(true);
		if (focused == null || focused.getHost() != this) {
			focused = null;
			Vector stops = focusStops();
			if (stops.size() > 0) {
				setFocusedComponent((Component) stops.elementAt(0));
			}
		}
	}

	void hide() {
		shown = false;
		activateTree(false);
	}

	/**
	 * Called on both ends of a finished transition; the form stays usable.
	 */
	final void restoreSoftBar() {
		rebuildSoftBar();
	}

	void setActive(boolean active) {
		this.active = active;
	}

	final boolean isActive() {
		return active;
	}

	/**
	 * Marks the form for a new layout; onEnter then sizes it to the canvas.
	 */
	void setFocused(boolean focused) {
		if (focused) {
			invalidate();
		}
	}

	void onEnter() {
		DisplayLoop loop = DisplayLoop.getInstance();
		setX(0);
		setY(0);
		setWidth(loop.getDisplayWidth());
		setHeight(loop.getDisplayHeight());
		layoutTree();
	}

	/**
	 * Whether this form is on the screen, alone or under a dialog.
	 */
	final boolean isOnScreen() {
		Engine engine = DisplayLoop.getInstance().getEngine();
		if (engine == null) {
			return false;
		}
		FormHost current = engine.getForm();
		for (int depth = 0; current != null && depth < 8; depth++) {
			if (current == this) {
				return true;
			}
			current = current.getReplacement();
		}
		return false;
	}

	public Connector2 getTransitionOut() {
		return transitionOut;
	}

	public Connector2 getTransitionIn() {
		return transitionIn;
	}

	public void setTransitionOut(Connector2 transition) {
		this.transitionOut = transition;
	}

	public void setTransitionIn(Connector2 transition) {
		this.transitionIn = transition;
	}

	/**
	 * The form underneath; only a shown dialog has one.
	 */
	public FormHost getReplacement() {
		return null;
	}

	final boolean hasPendingAnimation() {
		return animations.size() > 0;
	}

	/**
	 * Ticks every registered animation and repaints the ones that changed.
	 */
	void update() {
		if (animations.size() == 0) {
			return;
		}
		Vector copy = new Vector();
		for (int i = 0; i < animations.size(); i++) {
			copy.addElement(animations.elementAt(i));
		}
		for (int i = 0; i < copy.size(); i++) {
			DataListener animation = (DataListener) copy.elementAt(i);
			if (animation.animate()) {
				if (animation instanceof Component) {
					((Component) animation).repaint();
				} else {
					DisplayLoop.getInstance().repaint(animation);
				}
			}
		}
	}

	public void registerAnimation(DataListener animation) {
		if (!animations.contains(animation)) {
			animations.addElement(animation);
		}
		if (animation instanceof Component) {
			((Component) animation).setAnimationRegistered(true);
		}
	}

	public void removeAnimation(DataListener animation) {
		animations.removeElement(animation);
		if (animation instanceof Component) {
			((Component) animation).setAnimationRegistered(false);
		}
	}

	/**
	 * The canvas size changed: size the form, lay it out and paint it.
	 */
	void canvasSizeChanged(int w, int h) {
		setX(0);
		setY(0);
		setWidth(w);
		setHeight(h);
		invalidate();
		layoutTree();
		onResize(w, h);
		repaint();
	}

	/**
	 * Size hook; ChartsView overrides it.
	 */
	public void onResize(int w, int h) {
	}

	/**
	 * A pointer held still at x, y (long press).
	 */
	void longPointerPress(int x, int y) {
	}

	/**
	 * Paints the form; a form under a dialog is painted through that dialog.
	 */
	public void paintOnScreen(GraphicsContext g) {
		Engine engine = DisplayLoop.getInstance().getEngine();
		FormHost top = engine == null ? null : engine.getForm();
		if (top != null && top != this && isOnScreen()) {
			top.paintScreen(g);
		} else {
			paintScreen(g);
		}
	}

	/**
	 * Paints the whole screen this form shows, under the current clip.
	 */
	void paintScreen(GraphicsContext g) {
		layoutIfPending();
		paintComponent(g);
	}

	/**
	 * Lays the form out if a child was added or removed since the last layout.
	 */
	final void layoutIfPending() {
		if (layoutPending && getWidth() > 0) {
			layoutTree();
		}
	}

	final boolean isLayoutPending() {
		return layoutPending;
	}

	final void setLayoutPending() {
		layoutPending = true;
	}

	public void invalidate() {
		super.invalidate();
		layoutPending = true;
	}

	public void repaint() {
		if (isOnScreen()) {
			DisplayLoop.getInstance().repaint(this);
		}
	}

	/**
	 * Paints the form with the tint it gets beneath a dialog.
	 */
	final void paintTinted(GraphicsContext g) {
		paintScreen(g);
		if (tintColor != 0) {
			g.setColor(tintColor & 0xffffff);
			g.fillRect(getX(), getY(), getWidth(), getHeight(), (byte) (tintColor >>> 24));
		}
	}

	// ------------------------------------------------------------------ regions and layout

	int getRegionX() {
		return 0;
	}

	int getRegionY() {
		return 0;
	}

	int getRegionWidth() {
		return getWidth();
	}

	int getRegionHeight() {
		return getHeight();
	}

	final boolean isTitleShown() {
		String text = titleComponent.getText();
		return titleVisible && text != null && text.length() > 0;
	}

	final boolean isSoftBarShown() {
		return commandsVisible && commands.size() > 0;
	}

	/**
	 * Whether the soft-button row is part of the laid-out region; a dialog shows it at the
	 * bottom of the screen instead, where the soft keys are.
	 */
	boolean isSoftBarInRegion() {
		return true;
	}

	/**
	 * Height taken at the bottom of the screen by a soft-button row outside the region.
	 */
	final int getOuterSoftBarHeight() {
		return isSoftBarShown() && !isSoftBarInRegion() ? softBar.getPreferredHeight() : 0;
	}

	final boolean isInSoftBar(int x, int y) {
		return isSoftBarShown() && softBar.containsPoint(x, y);
	}

	/**
	 * Title on top, soft buttons at the bottom, the content pane between them.
	 */
	void layoutTree() {
		layoutPending = false;
		titleComponent.invalidate();
		contentPane.invalidateTree();
		softBar.invalidateTree();
		ArrowStyle style = getStyle();
		int left = getRegionX() + style.getPadding(false, 1);
		int top = getRegionY() + style.getPadding(false, 0);
		int right = getRegionX() + getRegionWidth() - style.getPadding(false, 3);
		int bottom = getRegionY() + getRegionHeight() - style.getPadding(false, 2);
		if (isTitleShown()) {
			int h = titleComponent.getPreferredHeight();
			setBoundsOf(titleComponent, left, top, right - left, h);
			top += titleComponent.getHeight();
		} else {
			setBoundsOf(titleComponent, left, top, right - left, 0);
		}
		if (isSoftBarShown() && !isSoftBarInRegion()) {
			// The soft keys' labels sit at the bottom of the screen, under the region.
			int h = softBar.getPreferredHeight();
			setBoundsOf(softBar, 0, getHeight() - h, getWidth(), h);
		} else if (isSoftBarShown()) {
			int h = softBar.getPreferredHeight();
			setBoundsOf(softBar, left, bottom - h, right - left, h);
			bottom -= softBar.getHeight();
		} else {
			setBoundsOf(softBar, left, bottom, right - left, 0);
		}
		setBoundsOf(contentPane, left, top, right - left, Math.max(0, bottom - top));
		contentPane.layoutTree();
		softBar.layoutTree();
	}

	private static void setBoundsOf(Component c, int x, int y, int w, int h) {
		ArrowStyle s = c.getStyle();
		int ml = s.getMargin(false, 1);
		int mt = s.getMargin(false, 0);
		c.setX(x + ml);
		c.setY(y + mt);
		c.setWidth(Math.max(0, w - ml - s.getMargin(false, 3)));
		c.setHeight(h == 0 ? 0 : Math.max(0, h - mt - s.getMargin(false, 2)));
	}

	/**
	 * Title, content and soft buttons stacked, plus the paddings.
	 */
	protected Size computePreferredSize() {
		ArrowStyle style = getStyle();
		int w = contentPane.getPreferredWidth() + marginsX(contentPane);
		int h = contentPane.getPreferredHeight() + marginsY(contentPane);
		if (isTitleShown()) {
			w = Math.max(w, titleComponent.getPreferredWidth() + marginsX(titleComponent));
			h += titleComponent.getPreferredHeight();
		}
		if (isSoftBarShown() && isSoftBarInRegion()) {
			w = Math.max(w, softBar.getPreferredWidth() + marginsX(softBar));
			h += softBar.getPreferredHeight();
		}
		return new Size(w + style.getPadding(false, 1) + style.getPadding(false, 3),
				h + style.getPadding(false, 0) + style.getPadding(false, 2));
	}

	private static int marginsX(Component c) {
		return c.getStyle().getMargin(false, 1) + c.getStyle().getMargin(false, 3);
	}

	private static int marginsY(Component c) {
		return c.getStyle().getMargin(false, 0) + c.getStyle().getMargin(false, 2);
	}

	// ------------------------------------------------------------------ content pane forwarding

	public Panel getContentPane() {
		return contentPane;
	}

	public Component getContentComponent() {
		return contentPane;
	}

	public final FormHost getRootPanel() {
		return this;
	}

	public void add(Component c) {
		contentPane.add(c);
	}

	public void add(Object constraint, Component c) {
		contentPane.add(constraint, c);
	}

	public void remove(Component c) {
		contentPane.remove(c);
	}

	public void removeAll() {
		contentPane.removeAll();
	}

	public boolean contains(Component c) {
		return contentPane.contains(c);
	}

	public int getComponentCount() {
		return contentPane.getComponentCount();
	}

	public Component getComponent(int index) {
		return contentPane.getComponent(index);
	}

	public void setLayout(ContainerLayout layout) {
		if (contentPane == null) {
			super.setLayout(layout);
			return;
		}
		contentPane.setLayout(layout);
	}

	public void setScrollable(boolean scrollable) {
		contentPane.setScrollable(scrollable);
	}

	public void setScrollableX(boolean scrollable) {
		if (contentPane != null) {
			contentPane.setScrollableX(scrollable);
		}
	}

	public void setScrollableY(boolean scrollable) {
		if (contentPane != null) {
			contentPane.setScrollableY(scrollable);
		}
	}

	public void refreshHeader() {
		titleComponent.repaint();
	}

	public void revalidate() {
		invalidate();
		contentPane.invalidate();
		layoutTree();
		repaint();
	}

	// ------------------------------------------------------------------ title and look

	public Component getTitleComponent() {
		return titleComponent;
	}

	public void setTitle(String title) {
		titleComponent.setText(title);
		invalidate();
	}

	public final String getTitle() {
		return titleComponent.getText();
	}

	public void setTitleVisible(boolean visible) {
		this.titleVisible = visible;
	}

	public void setHeaderVisible(boolean visible) {
		setTitleVisible(visible);
	}

	public final void setFullScreen(boolean fullScreen) {
		this.fullScreen = fullScreen;
	}

	public final void setCommandsVisible(boolean visible) {
		this.commandsVisible = visible;
	}

	public final void setSidebarVisible(boolean visible) {
		this.sidebarVisible = visible;
	}

	public final void setActionsVisible(boolean visible) {
		this.actionsVisible = visible;
	}

	public final void setCloseable(boolean closeable) {
		this.closeable = closeable;
	}

	public final void setBackEnabled(boolean enabled) {
		this.backEnabled = enabled;
	}

	public final void setAutoLayout(boolean autoLayout) {
		this.autoLayout = autoLayout;
	}

	/**
	 * ARGB colour laid over this form while a dialog is on top of it.
	 */
	public final int getTintColor() {
		return tintColor;
	}

	public final void setTintColor(int argb) {
		this.tintColor = argb;
	}

	// ------------------------------------------------------------------ commands and listeners

	/**
	 * Removes all commands.
	 */
	public void removeAllCommands() {
		commands.removeAllElements();
		rebuildSoftBar();
	}

	public void addCommand(ActionButton2 command) {
		if (command == null || commands.contains(command)) {
			return;
		}
		commands.addElement(command);
		rebuildSoftBar();
	}

	final Vector getCommands() {
		return commands;
	}

	private void rebuildSoftBar() {
		if (softBar.childCount() == commands.size()) {
			boolean same = true;
			for (int i = 0; i < commands.size() && same; i++) {
				same = ((ActionButton) softBar.childAt(i)).getSourceItem() == commands.elementAt(i);
			}
			if (same) {
				return;
			}
		}
		softBar.removeAll();
		softBar.setLayout(new GridLayout(1, Math.max(1, commands.size())));
		for (int i = 0; i < commands.size(); i++) {
			ActionButton button = new ActionButton((ActionButton2) commands.elementAt(i));
			button.setName("SoftButton");
			button.setFocusable(false);
			button.setAlignment(i == 0 ? 1 : (i == commands.size() - 1 ? 3 : 4));
			softBar.add(button);
		}
		invalidate();
		if (getWidth() > 0) {
			layoutTree();
			repaint();
		}
	}

	public final int getSoftButtonCount() {
		return softBar.childCount();
	}

	public final Component getSoftButton(int index) {
		return softBar.childAt(index);
	}

	/**
	 * A command was pressed: its ActionEvent goes to the form's listeners.
	 */
	public void notifyAction(ActionButton2 command) {
		listeners.dispatch(new ActionEvent(command));
	}

	public void addListener(ActionHandler handler) {
		listeners.addListener(handler);
	}

	public void removeListener(ActionHandler handler) {
		listeners.removeListener(handler);
	}

	// ------------------------------------------------------------------ focus

	final Component getFocusedComponent() {
		return focused;
	}

	final Vector focusStops() {
		Vector stops = new Vector();
		contentPane.collectFocusable(stops, false);
		return stops;
	}

	final void setFocusedComponent(Component c) {
		if (c == focused) {
			return;
		}
		Component old = focused;
		focused = c;
		if (old != null) {
			old.setFocusState(false);
		}
		if (c != null) {
			c.setFocusState(true);
			scrollToVisible(c);
		}
	}

	/**
	 * Drops the focus when c, or the panel holding the focused component, leaves the form.
	 */
	final void forgetFocus(Component c) {
		for (Component f = focused; f != null; f = f.getParent()) {
			if (f == c) {
				focused.setFocusState(false);
				focused = null;
				return;
			}
		}
	}

	/**
	 * Scrolls the enclosing scrollable panels so that c is in view.
	 */
	final void scrollToVisible(Component c) {
		int top = c.getY();
		int bottom = top + c.getHeight();
		Panel p = c.getParent();
		while (p != null && p != this) {
			if (p.isScrollableY() && p.getHeight() > 0) {
				int sy = p.getScrollY();
				if (top < sy) {
					p.setScrollY(top);
				} else if (bottom > sy + p.getHeight()) {
					p.setScrollY(bottom - p.getHeight());
				}
				top -= p.getScrollY();
				bottom -= p.getScrollY();
			}
			top += p.getY();
			bottom += p.getY();
			p = p.getParent();
		}
		repaint();
	}

	/**
	 * Moves the focus to the nearest stop in the direction of the game action (Canvas.UP, DOWN,
	 * LEFT or RIGHT).
	 */
	final void moveFocus(int game) {
		Vector stops = focusStops();
		if (stops.size() == 0) {
			return;
		}
		Component current = focused;
		if (current == null || stops.indexOf(current) < 0) {
			setFocusedComponent((Component) stops.elementAt(0));
			return;
		}
		int cx = current.getAbsoluteX();
		int cy = current.getAbsoluteY();
		int cw = current.getWidth();
		int ch = current.getHeight();
		Component best = null;
		int bestScore = Integer.MAX_VALUE;
		for (int i = 0; i < stops.size(); i++) {
			Component c = (Component) stops.elementAt(i);
			if (c == current) {
				continue;
			}
			int x = c.getAbsoluteX();
			int y = c.getAbsoluteY();
			int main;
			int cross;
			if (game == Canvas.DOWN || game == Canvas.UP) {
				main = game == Canvas.DOWN ? y - (cy + ch) : cy - (y + c.getHeight());
				if (main < 0) {
					// Overlapping rows count only when the other one starts past this one.
					if (game == Canvas.DOWN ? y <= cy : y >= cy) {
						continue;
					}
					main = 0;
				}
				cross = Math.abs((x + c.getWidth() / 2) - (cx + cw / 2));
			} else {
				if (y >= cy + ch || y + c.getHeight() <= cy) {
					continue;
				}
				main = game == Canvas.RIGHT ? x - (cx + cw) : cx - (x + c.getWidth());
				if (main < 0) {
					if (game == Canvas.RIGHT ? x <= cx : x >= cx) {
						continue;
					}
					main = 0;
				}
				cross = Math.abs((y + c.getHeight() / 2) - (cy + ch / 2));
			}
			int score = main * 4 + cross;
			if (score < bestScore) {
				bestScore = score;
				best = c;
			}
		}
		if (best != null) {
			setFocusedComponent(best);
		}
	}

	// ------------------------------------------------------------------ keys

	public void keyPressed(int keyCode) {
		if (isSoftKey(keyCode)) {
			return;
		}
		int game = DisplayLoop.getInstance().getGameAction(keyCode);
		Component f = focused;
		if (f != null && f.isEnabled()) {
			f.keyPressed(keyCode);
		}
		if ((game == Canvas.UP || game == Canvas.DOWN || game == Canvas.LEFT || game == Canvas.RIGHT)
				&& (f == null || !f.handlesNavigation(game))) {
			moveFocus(game);
		}
	}

	/**
	 * The form's key-release handling: soft keys press the soft buttons, the clear key presses
	 * the back command, other keys go to the focused component.
	 */
	public void handleKeyRelease(int keyCode) {
		if (keyCode == KeyCodes.softLeftKey) {
			pressSoftButton(0);
			return;
		}
		if (keyCode == KeyCodes.softRightKey || KeyCodes.altKey != 0 && keyCode == KeyCodes.altKey) {
			if (softBar.childCount() > 1) {
				pressSoftButton(softBar.childCount() - 1);
			}
			return;
		}
		if (keyCode != 0 && (keyCode == KeyCodes.backKey || keyCode == KeyCodes.clearKey)
				&& getBackCommand() != null) {
			notifyAction(getBackCommand());
			return;
		}
		Component f = focused;
		if (f != null && f.isEnabled()) {
			f.keyReleased(keyCode);
		}
	}

	ActionButton2 getBackCommand() {
		return null;
	}

	private boolean isSoftKey(int keyCode) {
		return keyCode == KeyCodes.softLeftKey || keyCode == KeyCodes.softRightKey
				|| KeyCodes.altKey != 0 && keyCode == KeyCodes.altKey;
	}

	private void pressSoftButton(int index) {
		if (!isSoftBarShown() || index < 0 || index >= softBar.childCount()) {
			return;
		}
		((ActionButton) softBar.childAt(index)).onPressFinished();
	}

	/**
	 * Key repeat: navigation keys keep moving the focus.
	 */
	void repeatKey(int keyCode) {
		int game = DisplayLoop.getInstance().getGameAction(keyCode);
		Component f = focused;
		if (f != null && f.isEnabled()) {
			f.keyRepeated(keyCode);
		}
		if ((game == Canvas.UP || game == Canvas.DOWN) && (f == null || !f.handlesNavigation(game))) {
			moveFocus(game);
		}
	}

	/**
	 * A key held down (long press).
	 */
	void longKeyPress(int keyCode) {
	}

	// ------------------------------------------------------------------ pointer

	/**
	 * The component under the point that takes the press: the nearest focusable one, else the
	 * deepest.
	 */
	Component pointerTarget(int x, int y) {
		Component deepest = findComponentAt(x, y);
		if (deepest == null || deepest == this) {
			return null;
		}
		for (Component c = deepest; c != null && c != this; c = c.getParent()) {
			if (c.isFocusTraversable() && !(c instanceof Panel && ((Panel) c).hasFocusableDescendant())) {
				return c;
			}
		}
		return deepest;
	}

	void pointerDown(int[] xs, int[] ys) {
		int x = xs[0];
		int y = ys[0];
		lastDragX = x;
		lastDragY = y;
		Component target = pointerTarget(x, y);
		pressedComponent = target;
		if (target == null) {
			return;
		}
		if (target.isFocusTraversable() && target.getParent() != softBar) {
			setFocusedComponent(target);
		}
		if (target.isEnabled()) {
			target.pointerPressed(x, y);
		}
		onPointerDown(xs, ys);
	}

	void pointerDrag(int[] xs, int[] ys) {
		int x = xs[0];
		int y = ys[0];
		Component target = pressedComponent;
		if (target != null) {
			target.pointerDragged(x, y);
			for (Panel p = target instanceof Panel ? (Panel) target : target.getParent(); p != null; p = p.getParent()) {
				if (p.isScrollableY() && p.getLayoutHeight() > p.getHeight()) {
					p.setScrollY(p.getScrollY() + lastDragY - y);
					repaint();
					break;
				}
			}
		}
		lastDragX = x;
		lastDragY = y;
		onPointerDrag(x, y);
	}

	void pointerUp(int x, int y) {
		Component target = pressedComponent;
		pressedComponent = null;
		if (target != null && target.isEnabled() && target.containsPoint(x, y)) {
			target.pointerReleased(x, y);
		}
		onPointerUp(x, y);
	}

	void pointerMoved(int[] xs, int[] ys) {
	}

	void scrollTo(int[] xs, int[] ys) {
	}

	// ------------------------------------------------------------------ hooks for BaseScreen2

	/**
	 * Shows the form.
	 */
	public void ensureInitialized() {
		DisplayLoop.getInstance().setCurrent(this, false);
	}

	/**
	 * Builds the parts of the form; the title, content pane and soft-button bar exist from the
	 * start, so this only lays them out.
	 */
	protected void initGui() {
		invalidate();
	}

	/**
	 * Tears the form down: children, commands, animations and listeners go.
	 */
	public void destroy() {
		contentPane.removeAll();
		commands.removeAllElements();
		softBar.removeAll();
		animations.removeAllElements();
		focused = null;
		pressedComponent = null;
	}

	public void onPointerDrag(int x, int y) {
	}

	public void onPointerUp(int x, int y) {
	}

	public void onPointerDown(int[] xs, int[] ys) {
	}
}
