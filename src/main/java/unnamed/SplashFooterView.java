package unnamed;

/**
 * A scrollable footer holding a single label for the splash screen.
 */
public final class SplashFooterView extends Panel {

	private AdvancedLabel footerText;

	public SplashFooterView() {
		SplashFooterView i = this;
		i.setLayout(new StackLayout(1));
		i.setName("NSESplashBottomText");
		i.footerText = new AdvancedLabel("Powered by Northwind Apps");
		i.footerText.setFixedSize(4,0xB1B1B1);
		i.footerText.setSpacing(8);
		i.add(i.footerText);
		i.setScrollable(true);
		// Applies an equal margin of 2, scaled through scaledFont, on all four sides.
		footerText.getAppearance().setMargins(ScreenManager.scaledFont(2),ScreenManager.scaledFont(2),ScreenManager.scaledFont(2),ScreenManager.scaledFont(2));
		i.updateLayout();
	}

	/**
	 * Clears the label's text and icon, then drops the reference to it.
	 */
	public final void release() {
		this.footerText.setText(null);
		this.footerText.setIcon(null);
		this.footerText = null;
	}
}
