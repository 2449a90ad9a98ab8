/*
 * Header panel holding one bold "Select Watchlist" label; it keeps a listener router but
 * dispatches nothing, as actionPerformed is empty.
 */
package unnamed;

public final class WatchlistGroupHeader extends Panel implements
		ActionHandler {

	private CommandRouter listeners;
	private AdvancedLabel headingLabel;

	public WatchlistGroupHeader() {
		this.listeners = new CommandRouter();
		setName("WatchlistGroupHead");
		setTransparent(false);
		setBorderVisible(false);
		setLayout(new GridLayout(1, 2));
		this.headingLabel = new AdvancedLabel("Select Watchlist");
		headingLabel.setBoldFont(1, 16777215);
		add(this.headingLabel);

	}

	public final void addActionListener(ActionHandler listener) {
		this.listeners.addListener(listener);
	}

	public final void actionPerformed(ActionEvent event) {
	}

	/**
	 * Clears and drops the label; addActionListener afterwards would hit the null router.
	 */
	public final void release() {
		this.listeners = null;
		this.headingLabel.clear();
		this.headingLabel = null;
	}


}
