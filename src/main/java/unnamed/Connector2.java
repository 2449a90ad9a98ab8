/*
 * Holds the start and end components of a link drawn on screen, asking each endpoint that is a
 * Panel to revalidate when the pair is set; subclasses supply the animation step and the painting.
 */
package unnamed;

public abstract class Connector2 implements DataListener {
   private Component start;
   private Component end;

   public final void setEndpoints(Component start, Component end) {
      this.start = start;
      this.end = end;
      // instanceof is already false for null, so only non-null Panel endpoints are revalidated.
      if(start != null && start instanceof Panel) {
         ((Panel)start).revalidate();
      }

      if(end != null && end instanceof Panel) {
         ((Panel)end).revalidate();
      }

   }

   public void reset() {
   }

   public final Component getEnd() {
      return this.end;
   }

   public final Component getStart() {
      return this.start;
   }

   public void clear() {
      this.start = null;
      this.end = null;
   }

   /**
    * The flag is not used here and the same instance is returned, so base copies share their
    * endpoints.
    */
   public Connector2 copy(boolean reverse) {
      return this;
   }

   public abstract boolean animate();

   public abstract void paintOnScreen(GraphicsContext context);
}
