/*
 * Shows a splash icon chosen by image name plus the screen-size name, with the stored color
 * applied as foreground.
 */
package unnamed;

public final class SplashImagePanel extends TextLabel {
    private int backgroundColor = 0xec1a23;
	private String imageName;

    public SplashImagePanel() {
    	imageName = "splashLogo";
        setName("NSESplashImage");
        setTransparent(false);
        setBorderVisible(false);
        setOpaque(false);
        setPreferredWidth(getPreferredWidth());
        applyBackground(backgroundColor);

    }

    private void applyBackground(int color) {

    	DebugLog.log("IMAGE::"+imageName);
        backgroundColor = color;
        getStyle().setForegroundColor(backgroundColor);
        setIcon(ScreenManager.getImage(imageName + (ScreenManager.getScreenSizeName())));
        setWideGap(4);
        setAlignment(4);
    }

	public final void setImageAndColor(String imageName, int color) {
    	DebugLog.log("IMAGE::"+imageName);
    	DebugLog.log("COLOR::"+color);
		
		// Stored before applyBackground, which reads the field to build the icon key.
		this.imageName = imageName;
		applyBackground(color);
	}
}
