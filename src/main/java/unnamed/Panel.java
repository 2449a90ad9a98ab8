package unnamed;

import java.util.Vector;

/**
 * The container: an ordered list of children placed by a ContainerLayout. Children paint in
 * this panel's coordinate space, shifted by the scroll offsets when the panel scrolls.
 */
public class Panel extends Component {
	private Vector children = new Vector();
	private ContainerLayout layout;
	private Vector tasks;
	private boolean scrollableX;
	private boolean scrollableY;
	private int scrollX;
	private int scrollY;
	private int scrollMode;
	private boolean measuring;
	private boolean bordered;
	private boolean fixedHeight;
	private boolean centered;
	private int gap;
	private boolean fillParent;
	private boolean expanded;
	private boolean resizable = true;
	private boolean headerVisible = true;
	private int lastLayoutWidth = -1;
	private int lastLayoutHeight = -1;

	/**
	 * A panel that flows its children left to right.
	 */
	public Panel() {
		this(new RowLayout());
	}

	public Panel(ContainerLayout layout) {
		this.layout = layout;
		setFocusable(false);
	}

	// ------------------------------------------------------------------ layout manager

	public void setLayout(ContainerLayout layout) {
		ContainerLayout old = this.layout;
		this.layout = layout;
		// Children placed by the previous layout move over without constraints.
		if (old != null && old != layout) {
			for (int i = 0; i < children.size(); i++) {
				old.removeLayoutComponent((Component) children.elementAt(i));
			}
		}
		invalidate();
	}

	public final ContainerLayout getLayout() {
		return layout;
	}

	/**
	 * The component that holds the content: the panel itself; a form answers its content pane.
	 */
	public Component getContentComponent() {
		return this;
	}

	// ------------------------------------------------------------------ children

	public void add(Component c) {
		insertChild(null, c);
	}

	public void add(Object constraint, Component c) {
		insertChild(constraint, c);
	}

	/**
	 * Appends a child. A component that already has a parent is taken out of it first.
	 */
	final void insertChild(Object constraint, Component c) {
		Panel old = c.getParent();
		if (old != null) {
			old.removeInternal(c);
		}
		children.addElement(c);
		c.setParent(this);
		layout.addLayoutComponent(constraint, c, this);
		changed();
	}

	/**
	 * Removes a child; does nothing when c is not a child of this panel.
	 */
	public void remove(Component c) {
		removeInternal(c);
	}

	final void removeInternal(Component c) {
		if (c == null || !children.contains(c)) {
			return;
		}
		children.removeElement(c);
		c.onRemoved();
		layout.removeLayoutComponent(c);
		FormHost host = getHost();
		if (host != null) {
			host.forgetFocus(c);
		}
		c.setParent(null);
		changed();
	}

	/**
	 * The children changed: the panel measures again and its form lays out before the next
	 * paint.
	 */
	private void changed() {
		invalidate();
		FormHost host = getHost();
		if (host != null) {
			host.setLayoutPending();
		}
	}

	/**
	 * Marks this panel and everything in it for measuring again.
	 */
	final void invalidateTree() {
		invalidate();
		for (int i = 0; i < children.size(); i++) {
			Component c = (Component) children.elementAt(i);
			if (c instanceof Panel) {
				((Panel) c).invalidateTree();
			} else {
				c.invalidate();
			}
		}
	}

	public void removeAll() {
		Vector copy = new Vector();
		for (int i = 0; i < children.size(); i++) {
			copy.addElement(children.elementAt(i));
		}
		for (int i = 0; i < copy.size(); i++) {
			removeInternal((Component) copy.elementAt(i));
		}
	}

	public void clear() {
		removeAll();
	}

	public boolean contains(Component c) {
		return children.contains(c);
	}

	public int getComponentCount() {
		return children.size();
	}

	public Component getComponent(int index) {
		return (Component) children.elementAt(index);
	}

	final int childCount() {
		return children.size();
	}

	final Component childAt(int index) {
		return (Component) children.elementAt(index);
	}

	/**
	 * Puts next at current's place; nothing happens when current is not a child.
	 */
	public void replace(Component current, Component next) {
		int index = children.indexOf(current);
		if (index < 0) {
			return;
		}
		Object constraint = layout.getLayoutConstraints(current);
		layout.removeLayoutComponent(current);
		current.setParent(null);
		Panel old = next.getParent();
		if (old != null) {
			old.removeInternal(next);
			index = children.indexOf(current);
		}
		children.setElementAt(next, index);
		next.setParent(this);
		layout.addLayoutComponent(constraint, next, this);
		changed();
	}

	static Vector getTasks(Panel panel) {
		return panel.tasks;
	}

	static void setTasks(Panel panel, Vector tasks) {
		panel.tasks = tasks;
	}

	// ------------------------------------------------------------------ layout

	public void doLayout() {
		layoutTree();
	}

	/**
	 * Lays this panel out, then every child panel.
	 */
	void layoutTree() {
		layout.layoutContainer(this);
		lastLayoutWidth = getWidth();
		lastLayoutHeight = getHeight();
		for (int i = 0; i < children.size(); i++) {
			Object c = children.elementAt(i);
			if (c instanceof Panel) {
				((Panel) c).layoutTree();
			}
		}
		clampScroll();
	}

	/**
	 * Lays the panel out again; nothing is reported (OrderEntryPanel returns its own check).
	 */
	public String validate() {
		revalidate();
		return null;
	}

	public void updateLayout() {
		revalidate();
	}

	/**
	 * Whether the size differs from the last layout.
	 */
	public boolean sizeChanged() {
		return getWidth() != lastLayoutWidth || getHeight() != lastLayoutHeight;
	}

	protected Size computePreferredSize() {
		measuring = true;
		try {
			return layout.preferredLayoutSize(this);
		} finally {
			measuring = false;
		}
	}

	/**
	 * The width the layout may use: the preferred width when scrolling sideways.
	 */
	public int getLayoutWidth() {
		if (scrollableX && !measuring) {
			return Math.max(getWidth(), getPreferredWidth());
		}
		return getWidth();
	}

	public int getLayoutHeight() {
		if (scrollableY && !measuring) {
			return Math.max(getHeight(), getPreferredHeight());
		}
		return getHeight();
	}

	/**
	 * Room kept for a vertical scrollbar; the bar is drawn over the content, so none.
	 */
	public int getSideInset() {
		return 0;
	}

	public int getBottomInset() {
		return 0;
	}

	// ------------------------------------------------------------------ scrolling and flags

	public void setScrollable(boolean scrollable) {
		setScrollableY(scrollable);
	}

	public void setScrollableX(boolean scrollable) {
		this.scrollableX = scrollable;
		if (!scrollable) {
			scrollX = 0;
		}
	}

	public void setScrollableY(boolean scrollable) {
		this.scrollableY = scrollable;
		if (!scrollable) {
			scrollY = 0;
		}
	}

	public final boolean isScrollableX() {
		return scrollableX;
	}

	public final boolean isScrollableY() {
		return scrollableY;
	}

	/**
	 * 2 scrolls vertically; 1 sideways; 3 both; 0 none.
	 */
	public final void setScrollMode(int mode) {
		this.scrollMode = mode;
		setScrollableX((mode & 1) != 0);
		setScrollableY((mode & 2) != 0);
	}

	final int getScrollX() {
		return scrollX;
	}

	final int getScrollY() {
		return scrollY;
	}

	final void setScrollY(int y) {
		this.scrollY = y;
		clampScroll();
	}

	final void setScrollX(int x) {
		this.scrollX = x;
		clampScroll();
	}

	private void clampScroll() {
		int maxY = scrollableY ? Math.max(0, getLayoutHeight() - getHeight()) : 0;
		int maxX = scrollableX ? Math.max(0, getLayoutWidth() - getWidth()) : 0;
		scrollY = Math.max(0, Math.min(scrollY, maxY));
		scrollX = Math.max(0, Math.min(scrollX, maxX));
	}

	public final void setBordered(boolean bordered) {
		this.bordered = bordered;
		setBorderVisible(bordered);
	}

	public final void setFixedHeight(boolean fixed) {
		this.fixedHeight = fixed;
	}

	public final void setCentered(boolean centered) {
		this.centered = centered;
	}

	public final void setGap(int gap) {
		this.gap = gap;
	}

	public final void setFillParent(boolean fill) {
		this.fillParent = fill;
	}

	public final void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public final void setResizable(boolean resizable) {
		this.resizable = resizable;
	}

	public void setHeaderVisible(boolean visible) {
		this.headerVisible = visible;
	}

	public void reset() {
	}

	public void paintTabs(GraphicsContext g) {
	}

	// ------------------------------------------------------------------ painting and hit tests

	public void paintTo(GraphicsContext g) {
		paintChildren(g);
	}

	final void paintChildren(GraphicsContext g) {
		int dx = getX() - scrollX;
		int dy = getY() - scrollY;
		g.translate(dx, dy);
		for (int i = 0; i < children.size(); i++) {
			((Component) children.elementAt(i)).paintComponent(g);
		}
		g.translate(-dx, -dy);
	}

	/**
	 * The deepest component under the screen point, or null.
	 */
	final Component findComponentAt(int absX, int absY) {
		for (int i = children.size() - 1; i >= 0; i--) {
			Component c = (Component) children.elementAt(i);
			if (c.getWidth() > 0 && c.getHeight() > 0 && c.containsPoint(absX, absY)) {
				if (c instanceof Panel) {
					Component inner = ((Panel) c).findComponentAt(absX, absY);
					return inner != null ? inner : c;
				}
				return c;
			}
		}
		return null;
	}

	/**
	 * Whether any child (at any depth) can take the focus.
	 */
	final boolean hasFocusableDescendant() {
		for (int i = 0; i < children.size(); i++) {
			Component c = (Component) children.elementAt(i);
			if (c instanceof Panel) {
				if (c.isFocusTraversable() || ((Panel) c).hasFocusableDescendant()) {
					return true;
				}
			} else if (c.isFocusTraversable()) {
				return true;
			}
		}
		return false;
	}

	final boolean hasPanelChild() {
		for (int i = 0; i < children.size(); i++) {
			if (children.elementAt(i) instanceof Panel) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Collects the focus stops in tree order. In a focusable list panel the child panels (rows)
	 * are the stops.
	 */
	void collectFocusable(Vector out, boolean inList) {
		// A focusable panel is a list whose rows are stops; its own enabled flag leaves the rows alone.
		boolean list = isFocusable();
		// A row of a list is one stop even when it is focusable and holds panels itself.
		if (hasFocusableDescendant() || list && !inList && hasPanelChild()) {
			for (int i = 0; i < children.size(); i++) {
				Component c = (Component) children.elementAt(i);
				if (c instanceof Panel) {
					((Panel) c).collectFocusable(out, list);
				} else if (c.isFocusTraversable()) {
					out.addElement(c);
				}
			}
		} else if ((list || inList) && isEnabled() && isInteractive()) {
			out.addElement(this);
		}
	}

	void activateTree(boolean activate) {
		for (int i = 0; i < children.size(); i++) {
			Component c = (Component) children.elementAt(i);
			if (activate) {
				c.onActivate();
			} else {
				c.onDeactivate();
			}
			if (c instanceof Panel) {
				((Panel) c).activateTree(activate);
			}
		}
	}
}
