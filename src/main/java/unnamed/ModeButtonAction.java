package unnamed;

final class ModeButtonAction extends ActionButton2 {
	private final TradePanel owner;
	ModeButtonAction(TradePanel anas, String name, int idthem) {
        super(name,idthem);
        owner = anas;
    }

    public final void actionPerformed(ActionEvent aeve) {
        aeve.consume();

        // Id 1 resets the start time and clears running and paused before starting; id 2 stops;
        // other ids only consume the event.
        switch (getId()) {
        case 1: {
            TradePanel.setStartTime(owner, System.currentTimeMillis());
            TradePanel.setRunning(owner, false);
            TradePanel.setPaused(owner, false);
            owner.start();
            return;
        }
        case 2: {
            aeve.consume();
            owner.stop();
            return;
        }
        default:
            return;
        }
    }
}
