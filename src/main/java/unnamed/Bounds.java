/*
 * Holds a rectangle as an x, y origin plus a Size and tests points and rectangles against it for
 * containment and overlap. The instance intersects method passes its own edges to the static form.
 */
package unnamed;

public final class Bounds {
   private int x;
   private int y;
   private Size size;

   public Bounds() {
      this.size = new Size();
   }

   /**
    * Stores the passed Size reference itself, while the copy constructor below builds a fresh Size
    * from the other's width and height.
    */
   public Bounds(int x, int y, Size size) {
      this.x = x;
      this.y = y;
      this.size = size;
   }

   public Bounds(int x, int y, int width, int height) {
      this.x = x;
      this.y = y;
      this.size = new Size(width, height);
   }

   public Bounds(Bounds other) {
      this(other.x, other.y, other.size.getWidth(), other.size.getHeight());
   }

   public final Size getSize() {
      return this.size;
   }

   public final int getX() {
      return this.x;
   }

   public final int getY() {
      return this.y;
   }

   public final String toString() {
      return "x = " + this.x + " y = " + this.y + " size = " + this.size;
   }

   public final void setX(int x) {
      this.x = x;
   }

   public final void setY(int y) {
      this.y = y;
   }

   /**
    * Edges count as inside: a 10 by 10 bounds at the origin contains the rectangle 0, 0, 10, 10,
    * and in containsPoint it also contains the point 10, 10.
    */
   public final boolean containsRect(int left, int top, int width, int height) {
      if (this.x <= left && this.y <= top && this.x + this.size.getWidth() >= left + width && this.y + this.size.getHeight() >= top + height) {
         return true;
      } else {
         return false;
      }
   }

   public final boolean containsPoint(int px, int py) {
      if (this.x <= px && this.y <= py && this.x + this.size.getWidth() >= px && this.y + this.size.getHeight() >= py) {
         return true;
      } else {
         return false;
      }
   }

   public final boolean intersects(int left, int top, int width, int height) {
      int ownWidth = this.size.getWidth();
      int ownHeight = this.size.getHeight();
      return intersects(this.x, this.y, ownWidth, ownHeight, left, top, width, height);
   }

   // Returns true when both rectangles have a positive size and overlap.
   public static boolean intersects(int x1, int y1, int width1, int height1, int x2, int y2, int width2, int height2) {
      if (width2 > 0 && height2 > 0 && width1 > 0 && height1 > 0) {
         int right2 = width2 + x2;
         int bottom2 = height2 + y2;
         int right1 = width1 + x1;
         int bottom1 = height1 + y1;
         // Each clause finds one rectangle wholly left of or above the other. Touching edges count
         // as apart, so 0, 0, 10, 10 against 10, 0, 5, 5 gives false, while 5, 5, 10, 10 overlaps
         // the first and gives true.
         if (right2 >= x2 && right2 <= x1 || bottom2 >= y2 && bottom2 <= y1 || right1 >= x1 && right1 <= x2 || bottom1 >= y1 && bottom1 <= y2) {
            return false;
         } else {
            return true;
         }
      } else {
         return false;
      }
   }
}
