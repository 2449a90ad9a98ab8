/*
 * Dispatches a TradePanel button by id. Id 1 records the current time as start time, clears the
 * running and paused flags and calls start. Id 2 calls stop, and any other id only consumes the
 * event.
 */
package unnamed;

final class ModeButtonAction extends ActionButton2 {
	private final TradePanel owner;
	ModeButtonAction(TradePanel owner, String name, int id) {
        super(name,id);
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent event) {
        event.consume();

        switch (getId()) {
        case 1: {
            TradePanel.setStartTime(owner, System.currentTimeMillis());
            TradePanel.setRunning(owner, false);
            TradePanel.setPaused(owner, false);
            owner.start();
            return;
        }
        case 2: {
            event.consume();
            owner.stop();
            return;
        }
        default:
            return;
        }
    }
}
