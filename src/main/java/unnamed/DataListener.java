package unnamed;

/**
 * Something painted on the screen that may be animated: the display loop ticks it with animate
 * and paints it with paintOnScreen.
 */
public interface DataListener {
    /**
     * @return if it changed and must be painted again.
     **/
    public boolean animate();

    /**
     * Paints it on the screen.
     *
     * @param g - graphics context of the screen
     **/
    public void paintOnScreen(GraphicsContext g);
}
