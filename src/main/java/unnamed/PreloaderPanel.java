/*
 * A dialog without a title that shows a single message label while work is in progress; loading is
 * true from showMessage until reset.
 */
package unnamed;

public final class PreloaderPanel extends BaseDialog implements ActionHandler {

    public boolean loading;
    private PreloaderScreen messageLabel;

    public PreloaderPanel() {
        this.loading = false;

        this.setName("PreloaderBox");
        this.setScrollable(false);

        new ActionButton2("Cancel");
        this.getTitleComponent().setVisible(false);

        this.messageLabel = new PreloaderScreen("   ");
        this.add(this.messageLabel);
        this.setAutoDispose(true);
    }

    /**
     * Updates the label text and shows the dialog centred, returning whatever showAt returns.
     */
    public final ActionButton2 showMessage(final String message) {
        this.setName("PreloaderBox");
        this.getTitleComponent().setVisible(false);

        this.loading = true;
        this.messageLabel.setMessage(message);
        return this.showAt("Center", false);
    }

    public final void dispose() {
        this.messageLabel.release();
        this.close();
        // The label reference is cleared, so showMessage must not be called on a disposed panel.
        this.messageLabel = null;
        System.gc();
    }

    @Override
    public final void reset() {
        super.reset();
        this.loading = false;
    }

    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
    }
}
