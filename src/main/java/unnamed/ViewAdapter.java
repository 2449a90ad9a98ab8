package unnamed;

/**
 * Forwards resize notifications to the TabBar. Size changes only trigger a revalidation.
 */
final class ViewAdapter implements SizeChangeListener, ResizeListener {
	private final TabBar view;

	private ViewAdapter(TabBar tabBar, byte unused) {
		this.view = tabBar;
	}

	public final void onResize(int width, int height) {
		this.view.itemsChanged(width, height);
	}

	public final void onSizeChanged(int width, int height) {
		this.view.revalidate();
	}

	ViewAdapter(TabBar tabBar) {
		this(tabBar, (byte) 0);
	}
}
