/*
 * A one-column scrollable footer showing a fixed credit line in an 8-point grey plain font.
 * release() clears the label's text and icon and drops the reference, so the view cannot be laid
 * out again afterwards.
 */
package unnamed;

public final class SplashFooterView extends Panel {

	private AdvancedLabel footerText;

	public SplashFooterView() {
		this.setLayout(new StackLayout(1));
		this.setName("NSESplashBottomText");
		this.footerText = new AdvancedLabel("Powered by Northwind Apps");
		this.footerText.setPlainFont(4,0xB1B1B1);
		this.footerText.setFontSize(8);
		this.add(this.footerText);
		this.setScrollable(true);
		// Applies an equal margin of 2, scaled through scaledMargin, on all four sides.
		footerText.getStyle().setMargins(ScreenManager.scaledMargin(2),ScreenManager.scaledMargin(2),ScreenManager.scaledMargin(2),ScreenManager.scaledMargin(2));
		this.updateLayout();
	}

	public final void release() {
		this.footerText.setText(null);
		this.footerText.setIcon(null);
		this.footerText = null;
	}
}
