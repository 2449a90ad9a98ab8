/*
 * An action button whose three constructors all set its component name to "NSEButton", with or
 * without a label and image.
 */
package unnamed;

public final class NamedButton extends ActionButton {

    public NamedButton() {
        this.setName("NSEButton");
    }

    public NamedButton(String label) {
        super(label);
        this.setName("NSEButton");
    }

    public NamedButton(String label, ChartModel image) {
        super(label, image);
        this.setName("NSEButton");
    }

}
