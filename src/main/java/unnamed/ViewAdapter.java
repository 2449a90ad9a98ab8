package unnamed;

/**
 * Forwards item changes of the list model to the TabBar. Selection changes only trigger a
 * revalidation.
 */
final class ViewAdapter implements SizeChangeListener, ResizeListener {
	private final TabBar view;

	private ViewAdapter(TabBar tabBar, byte unused) {
		this.view = tabBar;
	}

	public final void onResize(int index, int kind) {
		this.view.itemsChanged(index, kind);
	}

	public final void selectionChanged(int oldIndex, int newIndex) {
		this.view.revalidate();
	}

	ViewAdapter(TabBar tabBar) {
		this(tabBar, (byte) 0);
	}
}
