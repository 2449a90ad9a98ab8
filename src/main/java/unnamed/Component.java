package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Base of every widget. Bounds are relative to the parent panel. As a DataListener, animate is
 * the animation tick and paintOnScreen is the full paint at the component's place on the screen.
 */
public class Component implements DataListener {
	private Panel parent;
	private int x;
	private int y;
	private int width;
	private int height;
	private Size preferredSize;
	private boolean dirty = true;
	private Size fixedSize;
	private int fixedWidth = -1;
	private String name = "Component";
	private ArrowStyle unselectedStyle;
	private ArrowStyle selectedStyle;
	private boolean focusable = true;
	private boolean enabled = true;
	// Stored only: several screens hide their main panels and never show them again, so painting
	// and layout do not depend on this flag.
	private boolean visible = true;
	private boolean focused;
	private boolean opaque = true;
	private boolean borderVisible = true;
	private boolean fillWidth;
	private boolean scrollVisible = true;
	private boolean open;
	private boolean interactive = true;
	private boolean dragActivated;
	private boolean animationRegistered;
	private Hashtable properties;
	private Vector visibilityListeners;

	public Component() {
	}

	// ------------------------------------------------------------------ animation / paint entry

	/**
	 * The animation tick: true when the component changed and must be painted again.
	 */
	public boolean animate() {
		return advanceAnimation();
	}

	public boolean advanceAnimation() {
		return false;
	}

	boolean isAnimationRegistered() {
		return animationRegistered;
	}

	final void setAnimationRegistered(boolean registered) {
		animationRegistered = registered;
	}

	/**
	 * Paints this component where it sits on the screen: the screen (the current form, or a dialog
	 * over its form) is painted under a clip set to this component, so transparent parts show
	 * what lies beneath.
	 */
	public void paintOnScreen(GraphicsContext g) {
		Engine engine = DisplayLoop.getInstance().getEngine();
		FormHost top = engine == null ? null : engine.getForm();
		if (top == null) {
			return;
		}
		// After a pending layout the component may have moved: the whole screen is painted.
		if (!top.isLayoutPending()) {
			g.setClip(getAbsoluteX() - g.getX(), getAbsoluteY() - g.getY(), width, height);
		}
		top.paintScreen(g);
	}

	/**
	 * Paints this component in its parent's coordinate space: background, content and border,
	 * clipped to the bounds. Nothing is painted outside the current clip.
	 */
	void paintComponent(GraphicsContext g) {
		if (width <= 0 || height <= 0) {
			return;
		}
		int cx = g.getClipX();
		int cy = g.getClipY();
		int cw = g.getClipWidth();
		int ch = g.getClipHeight();
		if (x >= cx + cw || y >= cy + ch || x + width <= cx || y + height <= cy) {
			return;
		}
		g.clipRect(x, y, width, height);
		paintBackground(g);
		paint(g);
		paintBorder(g);
		g.setClip(cx, cy, cw, ch);
	}

	void paintBackground(GraphicsContext g) {
		paintBackgroundAt(g, x, y, width, height);
	}

	final void paintBackgroundAt(GraphicsContext g, int x, int y, int w, int h) {
		// A transparent component still shows its selected background while it has the focus.
		if (!opaque && !focused) {
			return;
		}
		ArrowStyle style = getStyle();
		ResponseHandler painter = style.getBackgroundPainter();
		if (painter != null) {
			painter.paint(g, new Bounds(x, y, new Size(w, h)));
		} else {
			g.setColor(style.getBgColor());
			g.fillRect(x, y, w, h, style.getBgAlpha());
		}
	}

	void paintBorder(GraphicsContext g) {
		if (!borderVisible) {
			return;
		}
		EdgeStyle border = getStyle().getBorder();
		if (border != null) {
			border.paint(g, this);
		}
	}

	/**
	 * Content hook; the default hands over to paintTo.
	 */
	public void paint(GraphicsContext g) {
		paintTo(g);
	}

	public void paintTo(GraphicsContext g) {
	}

	/**
	 * Queues a paint of this component, only while its form is the one on the screen.
	 */
	public void repaint() {
		FormHost host = getHost();
		if (host == null || !host.isOnScreen()) {
			return;
		}
		DisplayLoop.getInstance().repaint(this);
	}

	// ------------------------------------------------------------------ style id and properties

	public void setName(String uiid) {
		this.name = uiid;
		unselectedStyle = null;
		selectedStyle = null;
		invalidate();
	}

	public String getName() {
		return name;
	}

	/**
	 * The callers pass the text to show.
	 */
	protected void setLabel(String text) {
		setText(text);
	}

	public void setText(String text) {
	}

	public final void setAttribute(String key, Object value) {
		if (properties == null) {
			properties = new Hashtable();
		}
		if (value == null) {
			properties.remove(key);
		} else {
			properties.put(key, value);
		}
	}

	public final Object getAttribute(String key) {
		if (properties == null) {
			return null;
		}
		return properties.get(key);
	}

	// ------------------------------------------------------------------ style

	/**
	 * The style of the current state: selected while focused, otherwise unselected.
	 */
	protected ArrowStyle getStyle() {
		return getCurrentStyle();
	}

	public ArrowStyle getCurrentStyle() {
		return focused ? getSelectedStyle() : getDefaultStyle();
	}

	public final ArrowStyle getDefaultStyle() {
		if (unselectedStyle == null) {
			unselectedStyle = ComponentRegistry.getInstance().lookupStyle(name);
			if (unselectedStyle == null) {
				unselectedStyle = new ArrowStyle();
			}
		}
		return unselectedStyle;
	}

	public final ArrowStyle getSelectedStyle() {
		if (selectedStyle == null) {
			selectedStyle = ComponentRegistry.getInstance().lookupStyle(name, "sel");
			if (selectedStyle == null) {
				selectedStyle = new ArrowStyle(getDefaultStyle());
			}
		}
		return selectedStyle;
	}

	/**
	 * Replaces the unselected style.
	 */
	public final void setStyle(ArrowStyle style) {
		unselectedStyle = style;
		invalidate();
		repaint();
	}

	// ------------------------------------------------------------------ geometry

	public final int getX() {
		return x;
	}

	public final int getY() {
		return y;
	}

	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public final int getAbsoluteX() {
		int result = x;
		for (Panel p = parent; p != null; p = p.getParent()) {
			result += p.getX() - p.getScrollX();
		}
		return result;
	}

	public final int getAbsoluteY() {
		int result = y;
		for (Panel p = parent; p != null; p = p.getParent()) {
			result += p.getY() - p.getScrollY();
		}
		return result;
	}

	public final Bounds getBounds() {
		return new Bounds(x, y, new Size(width, height));
	}

	public final Size getSize() {
		return new Size(width, height);
	}

	/**
	 * The cached preferred size, computed again once marked dirty. A fixed size or width wins.
	 */
	public final Size getPreferredSize() {
		if (fixedSize != null) {
			return fixedSize;
		}
		if (dirty || preferredSize == null) {
			Size computed = computePreferredSize();
			if (computed == null) {
				computed = new Size(0, 0);
			}
			preferredSize = computed;
			dirty = false;
		}
		if (fixedWidth >= 0) {
			return new Size(fixedWidth, preferredSize.getHeight());
		}
		return preferredSize;
	}

	public final int getPreferredWidth() {
		return getPreferredSize().getWidth();
	}

	public final int getPreferredHeight() {
		return getPreferredSize().getHeight();
	}

	public void setPreferredSize(Size size) {
		fixedSize = size;
		invalidate();
	}

	public final void setPreferredWidth(int width) {
		fixedWidth = width;
		invalidate();
	}

	protected Size computePreferredSize() {
		return measureContent();
	}

	/**
	 * Measures the content; the default is the paddings only.
	 */
	protected Size measureContent() {
		ArrowStyle style = getStyle();
		return new Size(style.getPadding(false, 1) + style.getPadding(false, 3),
				style.getPadding(false, 0) + style.getPadding(false, 2));
	}

	// ------------------------------------------------------------------ state flags

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	/**
	 * Visible and on the form that is on the screen.
	 */
	public boolean isShowing() {
		FormHost host = getHost();
		return visible && host != null && host.isOnScreen();
	}

	public void show() {
		setVisible(true);
		revalidate();
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		repaint();
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setFocusable(boolean focusable) {
		this.focusable = focusable;
	}

	public boolean isFocusable() {
		return focusable;
	}

	/**
	 * Whether the form may move the focus onto this component.
	 */
	public boolean isFocusTraversable() {
		return focusable && enabled && interactive;
	}

	public boolean hasFocus() {
		return focused;
	}

	/**
	 * The focus state the framework relies on; hasFocus is overridden with other meanings.
	 */
	public final boolean isFocused() {
		return focused;
	}

	final void setFocusState(boolean focused) {
		if (this.focused == focused) {
			return;
		}
		this.focused = focused;
		if (focused) {
			onEnter();
		} else {
			onExit();
		}
		if (visibilityListeners != null) {
			for (int i = 0; i < visibilityListeners.size(); i++) {
				VisibilityListener listener = (VisibilityListener) visibilityListeners.elementAt(i);
				if (focused) {
					listener.focusGained(this);
				} else {
					listener.focusLost(this);
				}
			}
		}
		repaint();
	}

	public void setInteractive(boolean interactive) {
		this.interactive = interactive;
	}

	public final boolean isInteractive() {
		return interactive;
	}

	public void setOpaque(boolean opaque) {
		this.opaque = opaque;
	}

	public final void setTransparent(boolean transparent) {
		setOpaque(!transparent);
	}

	public final boolean isOpaque() {
		return opaque;
	}

	public void setBorderVisible(boolean visible) {
		this.borderVisible = visible;
	}

	public void setFillWidth(boolean fill) {
		this.fillWidth = fill;
	}

	public final boolean isFillWidth() {
		return fillWidth;
	}

	public void setScrollVisible(boolean visible) {
		this.scrollVisible = visible;
	}

	public final boolean isScrollVisible() {
		return scrollVisible;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}

	public final boolean isOpen() {
		return open;
	}

	public boolean isRightToLeft() {
		return false;
	}

	public void addVisibilityListener(VisibilityListener listener) {
		if (visibilityListeners == null) {
			visibilityListeners = new Vector();
		}
		if (!visibilityListeners.contains(listener)) {
			visibilityListeners.addElement(listener);
		}
	}

	// ------------------------------------------------------------------ tree

	public Panel getParent() {
		return parent;
	}

	public void setParent(Panel parent) {
		this.parent = parent;
	}

	/**
	 * The form this component is on, or null.
	 */
	public FormHost getHost() {
		Component c = this;
		while (c != null) {
			if (c instanceof FormHost) {
				return (FormHost) c;
			}
			c = c.getParent();
		}
		return null;
	}

	// ------------------------------------------------------------------ invalidate and layout

	/**
	 * Marks the preferred size for recalculation.
	 */
	public void invalidate() {
		dirty = true;
	}

	public final void setDirty(boolean dirty) {
		if (dirty) {
			invalidate();
		} else {
			this.dirty = false;
		}
	}

	final boolean isDirty() {
		return dirty;
	}

	/**
	 * Measures the component again if it was marked dirty.
	 */
	public void ensureLayout() {
		if (dirty) {
			getPreferredSize();
		}
	}

	/**
	 * Marks this component and its parents dirty, lays the tree out again from the form (or the
	 * top panel) and repaints it.
	 */
	public void revalidate() {
		Component top = this;
		Component c = this;
		while (c != null) {
			c.invalidate();
			top = c;
			c = c.getParent();
		}
		if (top instanceof Panel) {
			((Panel) top).layoutTree();
		}
		top.repaint();
	}

	protected void refresh() {
		revalidate();
	}

	void refreshIconLayout() {
		invalidate();
	}

	void relayout() {
		repaint();
	}

	protected String describeState() {
		return "x = " + x + " y = " + y + " width = " + width + " height = " + height;
	}

	public String toString() {
		return name + "[" + describeState() + "]";
	}

	// ------------------------------------------------------------------ life cycle

	/**
	 * Called on every component when its form is initialised for display.
	 */
	void onActivate() {
	}

	void onDeactivate() {
	}

	void onEnter() {
	}

	void onExit() {
	}

	void onReset() {
	}

	void onRemoved() {
	}

	/**
	 * A press was completed: activate, then the subclass tells its listeners.
	 */
	void dispatchPress() {
		activate();
	}

	void activate() {
	}

	void setPressed(boolean dragActivated) {
		this.dragActivated = dragActivated;
	}

	void resetHover() {
		this.dragActivated = false;
	}

	protected void onPressFinished() {
	}

	protected void resetState() {
	}

	protected boolean isSelectable() {
		return isFocusable();
	}

	/**
	 * Whether the focused component moves its own selection with this game action, so the form
	 * leaves the focus where it is.
	 */
	boolean handlesNavigation(int gameAction) {
		return false;
	}

	// ------------------------------------------------------------------ keys

	public void keyPressed(int keyCode) {
		onKeyPressed(keyCode);
	}

	public void keyReleased(int keyCode) {
		onKeyReleased(keyCode);
	}

	public void keyRepeated(int keyCode) {
		onKeyRepeated(keyCode);
	}

	public void onKeyPressed(int keyCode) {
	}

	public void onKeyReleased(int keyCode) {
		handleKey(keyCode);
	}

	public void onKeyRepeated(int keyCode) {
	}

	public void handleKey(int keyCode) {
		processKey(keyCode);
	}

	public void processKey(int keyCode) {
		onItemActivated(keyCode);
	}

	public void onItemActivated(int keyCode) {
		handleKeyRelease(keyCode);
	}

	/**
	 * Last step of the key-release chain.
	 */
	public void handleKeyRelease(int keyCode) {
	}

	// ------------------------------------------------------------------ pointer

	public void pointerPressed(int x, int y) {
		onPointerPressed(x, y);
	}

	public void pointerReleased(int x, int y) {
		onPointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		dragActivated = true;
	}

	public void onPointerPressed(int x, int y) {
		onPress(x, y);
	}

	public void onPress(int x, int y) {
		onResize(x, y);
	}

	/**
	 * Last step of the pointer-press chain.
	 */
	public void onResize(int x, int y) {
	}

	public void onPointerReleased(int x, int y) {
		onClick(x, y);
	}

	public void onClick(int x, int y) {
	}

	public void onLayoutChanged(int[] xs, int[] ys) {
	}

	public void onScrollChanged(int[] xs, int[] ys) {
	}

	public void onBoundsChange(int[] xs, int[] ys) {
	}

	public void onRepaintRegion(int[] xs, int[] ys) {
	}

	final boolean containsPoint(int absX, int absY) {
		int ax = getAbsoluteX();
		int ay = getAbsoluteY();
		return absX >= ax && absY >= ay && absX < ax + width && absY < ay + height;
	}
}
