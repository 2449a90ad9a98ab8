package unnamed;

/**
 * Implementers receive the graphics context and the clip bounds to draw within.
 */
public interface ResponseHandler 
{
	public void onResponse( GraphicsContext g, Bounds clip );
}
