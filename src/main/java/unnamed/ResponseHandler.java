package unnamed;

/**
 * Paints a background: receives the graphics context and the bounds to draw within.
 */
public interface ResponseHandler 
{
	public void paint( GraphicsContext g, Bounds clip );
}
