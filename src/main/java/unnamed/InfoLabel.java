package unnamed;

/**
 * A status or error line of the login form.
 */
final class InfoLabel extends TextLabel {

    InfoLabel(String text) {
        super(text);
    }

    /**
     * Clears the text and the icon.
     */
    final void release() {
        setText(null);
        setIcon(null);
    }
}
