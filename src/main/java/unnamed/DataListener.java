package unnamed;

/**
 * Implementers report readiness and receive events tied to a graphics context.
 */
public interface DataListener {
    /**
     * @return if the data is available.
     **/
    public boolean isReady();

    /**
     * Handles an event for the given graphics context.
     *
     * @param evt - graphics context for which this event is fired
     **/
    public void handleEvent(GraphicsContext evt);
}
