package unnamed;

public final class WatchlistGroupItem extends Panel {
	private CommandRouter listeners;
	private AdvancedLabel nameLabel;
	private AdvancedLabel comparisonLabel;
	private GroupData group;

	/**
	 * Default group is named "Unnamed Group" with id "-1".
	 */
	public WatchlistGroupItem() {

		this(new GroupData("Unnamed Group", "-1"));
	}

	public WatchlistGroupItem(GroupData group1) {
		this.listeners = new CommandRouter();
		setName("WatchlistGroupItem");
		this.group = group1;
		TableLayout tableLayout = new TableLayout(1, 2);
		ChartState chartstate = TableLayout.newConstraints();
		ChartState chartstate1 = TableLayout.newConstraints();
		this.nameLabel = new AdvancedLabel(group1.getName());
		// The right-hand text comes from the "GreaterThan" setting.
		this.comparisonLabel = new AdvancedLabel(ConfigManager.getInstance().settings.getValue("GreaterThan"));
		this.nameLabel.setVisible(true);
		this.nameLabel.setName("WatchlistGroupItemText");
		this.nameLabel.setAlignment(1);
		this.comparisonLabel.setAlignment(3);
		// Name and comparison columns split 80/20.
		chartstate.setWidth(80);
		chartstate1.setWidth(20);
		setLayout(tableLayout);
		setTransparent(true);
		setBorderVisible(true);
		add(chartstate, this.nameLabel);
		add(chartstate1, this.comparisonLabel);

		// Both labels and the item itself get a scaled margin of 2 on all sides.
		this.nameLabel.getMargins().setMargins(ScreenManager.scaledMargin(2),
				ScreenManager.scaledMargin(2), ScreenManager.scaledMargin(2),
				ScreenManager.scaledMargin(2));
		this.comparisonLabel.getMargins().setMargins(ScreenManager.scaledMargin(2),
				ScreenManager.scaledMargin(2), ScreenManager.scaledMargin(2),
				ScreenManager.scaledMargin(2));
		this.getMargins().setMargins(ScreenManager.scaledMargin(2),
				ScreenManager.scaledMargin(2), ScreenManager.scaledMargin(2),
				ScreenManager.scaledMargin(2));
		refresh();
	}

	public final GroupData getGroup() {
		return this.group;
	}

	public final void addActionListener(ActionHandler acvaluelistener) {
		this.listeners.addListener(acvaluelistener);
	}

	/**
	 * Animates only a truncated name, using 200L and true as the animation arguments.
	 */
	public final void startScrolling() {
		if (this.nameLabel.isTruncated())
			this.nameLabel.startAnimation(200L, true);
	}

	public final void stopScrolling() {
		if (this.nameLabel.isAnimating())
			this.nameLabel.stopAnimation();
	}

	/**
	 * A tap fires 165 after repainting.
	 */
	public final void onClick(int i, int j) {
		super.onClick(i, j);
		repaint();
		this.listeners.fire(new ActionEvent(this, 165));
	}

	public final void onResize(int i, int j) {
		super.onResize(i, j);
		repaint();
	}

	/**
	 * Key status 8 fires 165 only while the item is hosted; the key is always passed on to super.
	 */
	public final void handleKey(int i) {
		FormHost formHost = getHost();
		if (formHost != null) {
			int keyCode = DisplayLoop.getInstance().getGameAction(i);
			if (keyCode == 8) {
				this.listeners.fire(new ActionEvent(this, 165));
			}
		}
		super.handleKey(i);
	}

	final void notifySelected() {
		this.listeners.fire(new ActionEvent(this));
	}


	/**
	 * When ready, the item refreshes and then announces itself with an id-less event.
	 */
	protected final void onActivate() {
		if (animate()) {
			refresh();
		}
		if (animate()) {
			refresh();
			notifySelected();
		}
	}
}
