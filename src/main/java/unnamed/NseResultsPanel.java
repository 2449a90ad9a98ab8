/*
 * A vertically stacked panel with one title label. Any action it receives is passed to its own
 * listeners as a new event with code 156 and this panel as the source.
 */
package unnamed;

public final class NseResultsPanel extends Panel implements ActionHandler {
    private CommandRouter listeners = new CommandRouter();
    private TextLabel titleLabel;

    public NseResultsPanel() {
        this.setName("NSEResultsTitle");
        this.setLayout(new StackLayout(1));
        this.titleLabel = new TextLabel();
        this.titleLabel.setName("NSEResultsTitleLbl");
        // 16777215 is 0xFFFFFF, white in packed RGB.
        this.titleLabel.getStyle().setBgColor(16777215);
        this.titleLabel.setTextPosition(3);
        this.add(this.titleLabel);
    }

    public final void setTitleText(String title) {
        this.titleLabel.setText(title);
    }

    public final void addListener(ActionHandler listener) {
        this.listeners.addListener(listener);
    }

    /**
     * The incoming event is not forwarded; listeners see only the new event.
     */
    public final void actionPerformed(ActionEvent event) {
        this.listeners.dispatch(new ActionEvent(this, 156));
    }

    public final void clearTitleLabel() {
        this.titleLabel = null;
    }
}
