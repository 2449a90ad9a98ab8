/*
 * One selectable row in a watchlist group list, showing a group's name and a trailing arrow taken
 * from the "GreaterThan" setting. A click, or the fire key while the item is hosted, dispatches id
 * 165 with this item as source, and activation can send an event without an id. Listeners read the
 * chosen group through getGroup. startScrolling and stopScrolling animate a name too long for its
 * cell.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

public final class WatchlistGroupItem extends Panel {
	private CommandRouter listeners;
	private AdvancedLabel nameLabel;
	private AdvancedLabel arrowLabel;
	private GroupData group;

	public WatchlistGroupItem() {

		// Falls back to a group named "Unnamed Group" with id "-1".
		this(new GroupData("Unnamed Group", "-1"));
	}

	public WatchlistGroupItem(GroupData group) {
		this.listeners = new CommandRouter();
		setName("WatchlistGroupItem");
		this.group = group;
		TableLayout tableLayout = new TableLayout(1, 2);
		ChartState nameSpacer = TableLayout.newConstraints();
		ChartState arrowSpacer = TableLayout.newConstraints();
		this.nameLabel = new AdvancedLabel(group.getName());
		// The arrow text comes from configuration, so it follows that settings entry.
		this.arrowLabel = new AdvancedLabel(ConfigManager.getInstance().settings.getValue("GreaterThan"));
		this.nameLabel.setVisible(true);
		this.nameLabel.setName("WatchlistGroupItemText");
		this.nameLabel.setAlignment(1);
		this.arrowLabel.setAlignment(3);
		// Name and arrow columns split 80/20.
		nameSpacer.setWidthPercent(80);
		arrowSpacer.setWidthPercent(20);
		setLayout(tableLayout);
		setTransparent(true);
		setBorderVisible(true);
		add(nameSpacer, this.nameLabel);
		add(arrowSpacer, this.arrowLabel);

		// Every side of both labels and of the item itself gets the same scaled margin.
		this.nameLabel.getStyle().setMargins(ScreenManager.scaledMargin(2),
				ScreenManager.scaledMargin(2), ScreenManager.scaledMargin(2),
				ScreenManager.scaledMargin(2));
		this.arrowLabel.getStyle().setMargins(ScreenManager.scaledMargin(2),
				ScreenManager.scaledMargin(2), ScreenManager.scaledMargin(2),
				ScreenManager.scaledMargin(2));
		this.getStyle().setMargins(ScreenManager.scaledMargin(2),
				ScreenManager.scaledMargin(2), ScreenManager.scaledMargin(2),
				ScreenManager.scaledMargin(2));
		refresh();
	}

	public final GroupData getGroup() {
		return this.group;
	}

	public final void addActionListener(ActionHandler listener) {
		this.listeners.addListener(listener);
	}

	public final void startScrolling() {
		// Animates only a truncated name; a name that fits stays still.
		if (this.nameLabel.isTruncated())
			this.nameLabel.startAnimation(200L, true);
	}

	public final void stopScrolling() {
		if (this.nameLabel.isAnimating())
			this.nameLabel.stopAnimation();
	}

	/**
	 * Repaints after super handles the click, then notifies with id 165, the same id the fire key
	 * sends.
	 */
	public final void onClick(int x, int y) {
		super.onClick(x, y);
		repaint();
		this.listeners.dispatch(new ActionEvent(this, 165));
	}

	public final void onResize(int x, int y) {
		super.onResize(x, y);
		repaint();
	}

	/**
	 * The fire key fires 165 only while the item is hosted; the key is always passed on to super.
	 */
	public final void handleKey(int keyCode) {
		FormHost formHost = getHost();
		if (formHost != null) {
			int gameAction = DisplayLoop.getInstance().getGameAction(keyCode);
			if (gameAction == Canvas.FIRE) {
				this.listeners.dispatch(new ActionEvent(this, 165));
			}
		}
		super.handleKey(keyCode);
	}

	final void notifySelected() {
		// An event with no id, unlike the 165 events from click and fire.
		this.listeners.dispatch(new ActionEvent(this));
	}


	protected final void onActivate() {
		// animate() is called twice; each true result refreshes, and only a true second result
		// also notifies listeners.
		if (animate()) {
			refresh();
		}
		if (animate()) {
			refresh();
			notifySelected();
		}
	}
}
