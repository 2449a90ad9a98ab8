package unnamed;

import java.lang.ref.WeakReference;

/**
 * Holds encoded bytes and decodes them into a ChartModel only when a method needs it; width and
 * height are kept after the first call, so they stay known after the decoded model is collected.
 */
public final class LazyBuffer extends ChartModel {
   private byte[] data;
   private int cachedSize = -1;
   private int cachedLength = -1;
   private boolean flagged = false;
   private boolean lastResult = false;
   private WeakReference cache;

   private LazyBuffer(byte[] data) {
      super((GraphicsContext)null);
      this.data = data;
   }

   /**
    * Rejecting null here means delegate() never decodes a null array.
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
      // Once the model has been collected, the next call pays for a full decode again.
      if(this.cache != null && (model = (ChartModel)this.cache.get()) != null) {
         return model;
      } else {
         model = ChartModel.create(this.data, 0, this.data.length);
         this.cache = new WeakReference(model);
         return model;
      }
   }

   public final ChartModel crop(int x, int y, int width, int height, boolean flag) {
      return this.delegate().crop(x, y, width, height, flag);
   }

   public final ChartModel getRow(int index) {
      return this.delegate().getRow(index);
   }

   public final GraphicsContext getOwner() {
      return null;
   }

   public final int getWidth() {
      // -1 marks the value as not yet known; any value of zero or more is returned without
      // decoding.
      if(this.cachedSize >= 0) {
         return this.cachedSize;
      } else {
         this.cachedSize = this.delegate().getWidth();
         return this.cachedSize;
      }
   }

   public final int getHeight() {
      if(this.cachedLength >= 0) {
         return this.cachedLength;
      } else {
         this.cachedLength = this.delegate().getHeight();
         return this.cachedLength;
      }
   }

   protected final void paintTo(GraphicsContext context, Object target, int x, int y) {
      this.delegate().paintTo(context, target, x, y);
   }

   final void fillPixels(int[] pixels, int offset, int x, int y, int width, int height) {
      this.delegate().fillPixels(pixels, offset, x, y, width, height);
   }

   public final ChartModel getColumn(int index) {
      return this.delegate().getColumn(index);
   }

   public final ChartModel getLine(int index) {
      return this.delegate().getLine(index);
   }

   public final ChartModel getCell(int column, int row) {
      return this.delegate().getCell(column, row);
   }

   public final void setCell(int column, int row) {
      this.delegate().setCell(column, row);
   }

   public final boolean isReadOnly() {
      return false;
   }

   public final boolean animate() {
      this.lastResult = this.delegate().animate();
      return this.lastResult;
   }
}
