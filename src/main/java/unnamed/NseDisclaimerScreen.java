/*
 * A read-only, non-focusable text field named "NSEDisclaimer" that grows with its content and
 * hides its scrollbar; both constructors apply the same settings.
 */
package unnamed;

public final class NseDisclaimerScreen extends InputField {

    public NseDisclaimerScreen() {
        this.setName("NSEDisclaimer");
        this.configure();
    }

    public NseDisclaimerScreen(final String title) {
        super(title);
        this.setName("NSEDisclaimer");
        this.configure();
    }

    private void configure() {
        this.setEditable(false);
        this.setGrowByContent(true);
        this.setScrollVisible(false);
        this.setTextAlignment(1);
        this.setFocusable(false);
    }
}
