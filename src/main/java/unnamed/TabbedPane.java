/*
 * Panel holding a tab bar and a content panel. Each tab key is an ActionButton mapped in
 * tabComponents to its content component, and the first content added is placed in the content
 * panel. The placement decides which side the bar sits on and its orientation. The constructor
 * wires a painter, renderer and tab listener that each receive this pane, and the static accessors
 * expose the bar, content panel and map to them.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

public class TabbedPane
		extends Panel {
	/**
	 * Holds the visible tab content; its background painter is set once and kept by updateLayout.
	 */
	private Panel tabContent = new Panel(new EmptyLayout());
	private TabBar tabBar = new TabBar();
	/**
	 * Maps tab key to content. addTab puts an entry in for every tab it adds, so
	 * computePreferredSize finds one for each key.
	 */
	private Hashtable tabComponents = new Hashtable();
	/**
	 * Starts at -1 so that the constructor's comparison always sees a change and places the bar.
	 */
	private int tabPlacement = -1;
	/**
	 * 1 for normal tabs and 0 for flat ones, as set by setTabsFlat.
	 */
	private int tabStyle = 1;
	/**
	 * Last content size of the tab bar, which sizeChanged compares against.
	 */
	private int lastWidth;
	private int lastHeight;
	private boolean contentVisible = true;
	private boolean showIcons;

	public TabbedPane() {
		// Placement 0 puts the bar at the top.
		this(0);
	}

	public TabbedPane(int placement) {
		super(new EmptyLayout());
		this.tabContent.setName("TabbedPane");
		this.tabContent.getStyle().setBackgroundPainter(
			new TabContentHandler(this));
		super.add("Center", this.tabContent);

		if (placement != 0 && placement != 1
				&& placement != 2
				&& placement != 3) {
			throw new IllegalArgumentException(
				"illegal tab placement: must be TOP, BOTTOM, LEFT, or RIGHT");
		}

		if (this.tabPlacement != placement) {
			this.tabPlacement = placement;
			this.remove(this.tabBar);

			// 0 and 2 (top, bottom) get a bar with orientation 1 in North or South; 1 and 3 (left,
			// right) get orientation 0 in West or East.
			if (placement == 0 || placement == 2) {
				this.tabBar.setOrientation(1);

				if (placement == 0) {
					super.add("North", this.tabBar);
				} else if (placement == 2) {
					super.add("South", this.tabBar);
				}
			} else {
				this.tabBar.setOrientation(0);

				if (placement == 1) {
					super.add("West", this.tabBar);
				} else {
					super.add("East", this.tabBar);
				}
			}

			this.tabBar.setDirty(true);
			this.tabContent.setDirty(true);
			this.revalidate();
		}

		// Zeroes margins and padding and drops borders on both normal and selected tab cells, so
		// they add no spacing of their own.
		this.tabBar.getCellStyle().setMargins(0, 0, 0, 0);
		this.tabBar.getCellStyle().setPadding(0, 0, 0, 0);
		this.tabBar.getCellStyle().setBorder((EdgeStyle) null);
		this.tabBar.getSelectedCellStyle().setMargins(0, 0, 0, 0);
		this.tabBar.getSelectedCellStyle().setPadding(0, 0, 0, 0);
		this.tabBar.getSelectedCellStyle().setBorder((EdgeStyle) null);
		this.tabBar.setName("TabsHolder");
		this.tabBar.setRenderer(new ComponentFactory(this));
		this.tabBar.setPlacement(0);
		this.tabBar.setFillWidth(false);
		this.tabBar.addTabListener(new TabSelectionHandler(this));
	}

	/**
	 * Reports a change also when only the bar's content size differs, such as after a tab is
	 * added, and records the new size.
	 */
	public final boolean sizeChanged() {
		boolean changed = super.sizeChanged();
		int width = this.tabBar.getContentWidth();
		int height = this.tabBar.getContentHeight();

		if (this.lastHeight != height || this.lastWidth != width) {
			changed = true;
			this.lastWidth = width;
			this.lastHeight = height;
		}

		return changed;
	}

	/**
	 * After the base handling, the pane also detaches itself from its parent.
	 */
	final void onRemoved() {
		super.onRemoved();
		this.getParent().remove(this);
	}

	public final void setInteractive(boolean enabled) {
		if (this.tabBar != null) {
			this.tabBar.setInteractive(enabled);
		}

		super.setInteractive(enabled);
	}

	public final void setTabsVisible(boolean visible) {
		if (this.tabBar != null) {
			this.tabBar.setTabsVisible(visible);
		}
	}

	public final boolean isFocusTraversable() {
		return this.tabBar != null
			? this.tabBar.isFocusTraversable()
			: super.isFocusTraversable();
	}

	public final void addTabListener(SizeChangeListener listener) {
		this.tabBar.addTabListener(listener);
	}

	public final void removeTabListener(
		SizeChangeListener listener) {
		this.tabBar.removeTabListener(listener);
	}

	public final void resetScroll() {
		this.tabBar.resetScroll();
	}

	/**
	 * Uses the largest content width and height over all tabs and adds the bar along its stacking
	 * axis. For example, a left bar 80 wide with the widest content at 200 gives a width of 280
	 * and the tallest content's height.
	 */
	protected final Size computePreferredSize() {
		int width = 0;
		int height = 0;

		for (int index = 0;
			index < this.tabBar.getItemCount();
			index++) {
			Component tab =
				(Component) this.tabBar
					.getModel()
					.getItem(index);
			Component tabComponent;

			if ((tabComponent =
				(Component) this.tabComponents
					.get(tab)).getPreferredWidth()
				> width) {
				width = tabComponent.getPreferredWidth();
			}

			if (tabComponent.getPreferredHeight() > height) {
				height = tabComponent.getPreferredHeight();
			}
		}

		int preferredWidth;
		int preferredHeight;

		if (this.tabPlacement != 0 && tabPlacement != 2) {
			preferredWidth = this.tabBar.getPreferredWidth() + width;
			preferredHeight = height;
		} else {
			preferredWidth = width;
			preferredHeight = this.tabBar.getPreferredHeight() + height;
		}

		return new Size(preferredWidth, preferredHeight);
	}

	/**
	 * Checking the current count always passes, since checkIndex accepts one past the end. Null
	 * content adds nothing, and a null title gives an empty label.
	 */
	public final void addTab(String title, Component content) {
		int count = this.tabBar.getItemCount();
		this.checkIndex(count);

		if (content != null) {
			ActionButton tabKey =
				new ActionButton(
					title != null ? title : "", null);
			// The content is registered first: inserting the tab lays the pane out again.
			this.tabComponents.put(tabKey, content);
			this.tabBar.getModel()
				.insertItem(tabKey, count);

			// The first tab added becomes the visible content
			if (this.tabBar.getItemCount() == 1) {
				this.tabContent.add("Center", content);
			}
		}
	}

	/**
	 * The model item and its map entry are both removed, in that order, using the key read first.
	 */
	public final void removeTab(int index) {
		this.checkIndex(index);
		Object key = this.tabBar.getModel().getItem(index);
		this.tabBar.getModel()
			.removeItem(index);
		this.tabComponents.remove(key);
	}

	public final Component getTabComponent(int index) {
		this.checkIndex(index);
		return (Component) this.tabComponents
			.get(
				(Component) this.tabBar.getModel().getItem(index));
	}

	/**
	 * Accepts 0 to the item count inclusive, so an append position is valid. setSelectedIndex uses
	 * the strict range instead.
	 */
	private void checkIndex(int index) {
		if (index >= 0 && index <= this.tabBar.getItemCount()) {
			return;
		}

		throw new IndexOutOfBoundsException("Index: " + index);
	}

	public final int getTabCount() {
		return this.tabBar.getItemCount();
	}

	public final int getSelectedIndex() {
		return this.tabBar.getSelectedIndex();
	}

	/**
	 * Keeps the class name after the last '.', so "unnamed.TabbedPane" prints as "TabbedPane".
	 */
	public String toString() {
		String name;
		String simpleName =
			(
				name =
					this.getClass()
						.getName()).substring(
				name.lastIndexOf('.') + 1);
		return simpleName
				+ "[x=" + this.getX()
				+ " y=" + this.getY()
				+ " width=" + this.getWidth()
				+ " height=" + this.getHeight()
				+ ", tab placement = " + this.tabPlacement
				+ ", tab count = " + this.tabBar.getItemCount()
				+ ", selected index = " + this.tabBar.getSelectedIndex()
				+ "]";
	}

	public final void paintTabs(GraphicsContext g) {
		super.paintTabs(g);
	}

	/**
	 * The painter is saved and put back around the base update, so the constructor's painter
	 * survives whatever that update does to the style. Every tab's content, shown or not, is then
	 * revalidated.
	 */
	public final void updateLayout() {
		ResponseHandler handler =
			this.tabContent.getStyle().getBackgroundPainter();
		super.updateLayout();
		this.tabContent.getStyle().setBackgroundPainter(handler);
		Enumeration enumeration =
			this.tabComponents.elements();

		while (enumeration.hasMoreElements()) {
			((Component) enumeration.nextElement())
				.revalidate();
		}
	}

	public final int getTabPlacement() {
		return this.tabPlacement;
	}

	public final int getTabStyle() {
		return this.tabStyle;
	}

	public final void setTabStyle(int style) {
		this.tabStyle = style;
	}

	public final void setSelectedIndex(int index) {
		if (index >= 0 && index < this.tabBar.getItemCount()) {
			this.tabBar.setSelectedIndex(index);
		} else {
			throw new IndexOutOfBoundsException("Index: " + index + ", Tab count: "
					+ this.tabBar.getItemCount());
		}
	}

	/**
	 * Flat tabs draw no stripes under the tab strip.
	 */
	public final void setTabsFlat(boolean flat) {
		this.tabStyle = flat ? 0 : 1;
	}

	/**
	 * False stops the content frame from being painted; the content itself stays.
	 */
	public final void setContentVisible(boolean visible) {
		this.contentVisible = visible;
	}

	final boolean isContentVisible() {
		return this.contentVisible;
	}

	/**
	 * True lets tab navigation run from the last tab to the first and back.
	 */
	public final void setWrapping(boolean wrapping) {
		this.tabBar.setWrapping(wrapping);
	}

	public final void setShowIcons(boolean show) {
		this.showIcons = show;
	}

	public final void showTab() {
		setTabsVisible(true);
	}

	public final void hideTab() {
		setTabsVisible(false);
	}

	/**
	 * There is something to switch to only with more than one tab.
	 */
	public final boolean isSwitchable() {
		return getTabCount() > 1;
	}

	public void refreshLayout() {
		updateLayout();
		repaint();
	}

	public final ArrowStyle getPaneStyle() {
		return getStyle();
	}

	// Package access for the tab helper classes
	static TabBar getTabBar(TabbedPane pane) {
		return pane.tabBar;
	}

	static Panel getTabContent(TabbedPane pane) {
		return pane.tabContent;
	}

	static Hashtable getTabComponents(TabbedPane pane) {
		return pane.tabComponents;
	}
}
