/*
 * Moves each child in proportion to how much the container size changed since the last layout and
 * gives it its preferred size; the preferred layout size is the bounding box of all children.
 */
package unnamed;

public final class ResizeLayout extends ContainerLayout {
   private int lastWidth;
   private int lastHeight;

   /**
    * The starting size is the first divisor in layoutContainer, so neither value may be zero.
    */
   public ResizeLayout(int width, int height) {
      this.lastWidth = width;
      this.lastHeight = height;
   }

   // scales each component's position by the change of the container size
   public final void layoutContainer(Panel panel) {
      int count = panel.getComponentCount();
      int width = panel.getWidth();
      int height = panel.getHeight();
      // A zero size would collapse the positions and become the next divisor: wait for a real size.
      if(width == 0 || height == 0) {
         return;
      }

      for(int i = 0; i < count; ++i) {
         Component component;
         // Multiplication comes before division, e.g. x 30 with width going from 200 to 300 gives
         // 30*300/200 = 45, truncated.
         int x = (component = panel.getComponent(i)).getX() * width / this.lastWidth;
         int y = component.getY() * height / this.lastHeight;
         component.setX(x);
         component.setY(y);
         component.setWidth(component.getPreferredWidth());
         component.setHeight(component.getPreferredHeight());
      }

      // The next layout then scales relative to this size, not the first one.
      this.lastWidth = width;
      this.lastHeight = height;
   }

   public final Size preferredLayoutSize(Panel panel) {
      Size size = new Size();
      int count = panel.getComponentCount();

      for(int i = 0; i < count; ++i) {
         Component component;
         size.setWidth(Math.max(size.getWidth(), (component = panel.getComponent(i)).getX() + component.getPreferredWidth()));
         size.setHeight(Math.max(size.getHeight(), component.getY() + component.getPreferredHeight()));
      }

      return size;
   }

   public final boolean isScrollable() {
      return true;
   }
}
