/*
 * Wraps raw bytes as a ChartModel that is decoded only when needed: each drawing, scaling,
 * cropping and size call forwards to a model built by ChartModel.create over the whole array. The
 * decoded model is held only through a weak reference, so it may be collected and the next call
 * decodes again. Width and height are kept in plain fields after the first lookup, so later size
 * queries skip decoding.
 */
package unnamed;

import java.lang.ref.WeakReference;

public final class LazyBuffer extends ChartModel {
   private byte[] data;
   private int cachedWidth = -1;
   private int cachedHeight = -1;
   private boolean flagged = false;
   private boolean lastResult = false;
   /**
    * Null until the first delegate call.
    */
   private WeakReference cache;

   private LazyBuffer(byte[] data) {
      super(null);
      this.data = data;
   }

   /**
    * Rejecting null here keeps delegate from ever passing a null array to ChartModel.create.
    */
   public static LazyBuffer wrap(byte[] data) {
      if(data == null) {
         throw new NullPointerException();
      } else {
         return new LazyBuffer(data);
      }
   }

   // decodes the data on demand and keeps the result only weakly referenced
   private ChartModel delegate() {
      ChartModel model;
      // The result of get is held in a local before the check, so the model cannot be collected
      // between the null test and the return.
      if(this.cache != null && (model = (ChartModel)this.cache.get()) != null) {
         return model;
      } else {
         model = ChartModel.create(this.data, 0, this.data.length);
         this.cache = new WeakReference(model);
         return model;
      }
   }

   public final ChartModel crop(int x, int y, int width, int height, boolean alpha) {
      return this.delegate().crop(x, y, width, height, alpha);
   }

   public final ChartModel getRow(int degrees) {
      return this.delegate().getRow(degrees);
   }

   public final GraphicsContext getOwner() {
      return null;
   }

   public final int getWidth() {
      // -1 means not looked up yet; any value of zero or more is returned directly, even after the
      // decoded model was collected.
      if(this.cachedWidth >= 0) {
         return this.cachedWidth;
      } else {
         this.cachedWidth = this.delegate().getWidth();
         return this.cachedWidth;
      }
   }

   public final int getHeight() {
      if(this.cachedHeight >= 0) {
         return this.cachedHeight;
      } else {
         this.cachedHeight = this.delegate().getHeight();
         return this.cachedHeight;
      }
   }

   protected final void paintTo(GraphicsContext context, Object target, int x, int y) {
      this.delegate().paintTo(context, target, x, y);
   }

   final void fillPixels(int[] pixels, int offset, int x, int y, int width, int height) {
      this.delegate().fillPixels(pixels, offset, x, y, width, height);
   }

   public final ChartModel scaledToWidth(int width) {
      return this.delegate().scaledToWidth(width);
   }

   public final ChartModel scaledToHeight(int height) {
      return this.delegate().scaledToHeight(height);
   }

   public final ChartModel scaledToFit(int width, int height) {
      return this.delegate().scaledToFit(width, height);
   }

   public final void setCell(int width, int height) {
      this.delegate().setCell(width, height);
   }

   public final boolean isReadOnly() {
      return false;
   }

   public final boolean animate() {
      this.lastResult = this.delegate().animate();
      return this.lastResult;
   }
}
