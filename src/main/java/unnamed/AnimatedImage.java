/*
 * Reads a palette-indexed animation from a stream and plays it back frame by frame. load puts the
 * first frame into the base image and builds a Frame for each later frame: either a full key
 * frame, or rows replaced on top of the latest key frame. animate must be called repeatedly. Its
 * first call only starts the clock, and each later call moves frameIndex forward by at most one
 * frame and returns true when the shown frame changed. renderRows paints index 0 from the base
 * image and any other index from the stored frames, and scaled and rescale carry the timing state
 * and frames over to a new size.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public final class AnimatedImage extends IndexedImage implements DataListener {
   private Frame[] frames;
   private int frameIndex;
   private long startTime;
   private int duration;
   private boolean looping;

   private AnimatedImage(int width, int height, int[] palette, byte[] pixels) {
      super(width, height, palette, pixels);
   }

   /**
    * Expects, in order: a palette size byte read unsigned (0 to 255), that many palette ints,
    * width and height as shorts, a frame count byte, the total duration in ms, a looping flag, and
    * width * height index bytes for the first frame.
    */
   public static AnimatedImage load(DataInputStream stream) throws IOException {
      int[] palette = new int[stream.readByte() & 255];

      for(int i = 0; i < palette.length; ++i) {
         palette[i] = stream.readInt();
      }

      short width = stream.readShort();
      short height = stream.readShort();
      int frameCount = stream.readByte() & 255;
      // Clamped to at least 1 so the modulo in animate never divides by zero.
      int duration = Math.max(1, stream.readInt());
      boolean looping = stream.readBoolean();
      byte[] pixels = new byte[width * height];
      stream.readFully(pixels);
      AnimatedImage image = new AnimatedImage(width, height, palette, pixels);
      // Frame 0 is the base image itself, so only frameCount - 1 Frame objects are stored; a frame
      // count of 0 makes this size negative and the allocation throws.
      image.frames = new Frame[frameCount - 1];
      image.duration = duration;
      image.looping = looping;
      int frameStart = 0;
      byte[] keyFrame = pixels;
      Vector rowNumbers = new Vector();
      Vector rowData = new Vector();

      // each further frame is either a full key frame or the rows changed since the last key frame
      for(int index = 1; index < frameCount; ++index) {
         // Start times arrive as deltas and are summed, so deltas 100 and 150 make the first two
         // stored frames start at 100 ms and 250 ms.
         frameStart += stream.readInt();
         if(stream.readBoolean()) {
            byte[] framePixels = new byte[width * height];
            stream.readFully(framePixels);
            image.frames[index - 1] = new Frame(frameStart, framePixels);
            keyFrame = framePixels;
            // A key frame empties the accumulated changed rows, because later delta frames are
            // relative to it.
            rowData.removeAllElements();
            rowNumbers.removeAllElements();
         } else {
            boolean flag = stream.readBoolean();

            // Row records run until a row number of -1, and each record is one full row of width
            // index bytes.
            for(short row = stream.readShort(); row != -1; row = stream.readShort()) {
               byte[] rowPixels = new byte[width];
               stream.readFully(rowPixels);
               Integer rowNumber = new Integer(row);
               int existing;
               // A row that changes again replaces its earlier entry and moves to the end, so each
               // row number appears once in the accumulated lists.
               if((existing = rowNumbers.indexOf(rowNumber)) >= 0) {
                  rowNumbers.removeElementAt(existing);
                  rowData.removeElementAt(existing);
               }

               rowNumbers.addElement(rowNumber);
               rowData.addElement(rowPixels);
            }

            image.frames[index - 1] = new Frame(frameStart, keyFrame, rowNumbers, rowData, flag);
         }
      }

      return image;
   }

   /**
    * Returns true only when frameIndex changed and the image needs repainting. A startTime of 0
    * marks a clock that has not started, so the first call records the time and reports no change.
    */
   public final boolean animate() {
      long start;
      if((start = this.startTime) == 0L) {
         this.startTime = System.currentTimeMillis();
         return false;
      } else {
         int elapsed = (int)(System.currentTimeMillis() - start);
         // A looping animation wraps elapsed into 0 to duration - 1. A non-looping one stops
         // changing once past duration and keeps its current frame.
         if(this.looping) {
            elapsed %= this.duration;
         } else if(elapsed > this.duration) {
            return false;
         }

         if(this.frames.length == 0) {
            // A single frame never changes.
            return false;
         } else if(this.frameIndex == this.frames.length) {
            // With the last frame showing, playback returns to the base image when elapsed reaches
            // duration or has wrapped below the last frame's start. Example: starts 100 and 250,
            // duration 400, looping: elapsed 410 wraps to 10, which is below 250, so frameIndex
            // goes back to 0.
            if(elapsed >= this.duration || elapsed < this.frames[this.frames.length - 1].getStartTime()) {
               this.frameIndex = 0;
               return true;
            }
         } else if(elapsed >= this.frames[this.frameIndex].getStartTime()) {
            ++this.frameIndex;
            if(this.frameIndex > this.frames.length + 1) {
               this.frameIndex = 0;
            }

            return true;
         }

         return false;
      }
   }

   public final void paintOnScreen(GraphicsContext g) {
      this.renderRows(g, g.getTarget(), 0, 0);
   }

   /**
    * Only the vertical clip is applied: rows outside it are skipped, while each drawn row spans
    * the full width.
    */
   protected final void renderRows(GraphicsContext g, Object target, int x, int y) {
      if(this.frameIndex == 0) {
         super.renderRows(g, target, x, y);
      } else {
         int width = this.getWidth();
         // rowBuffer is reused across calls and reallocated only when it is too short for one row.
         if(this.rowBuffer == null || this.rowBuffer.length < width) {
            this.rowBuffer = new int[width];
         }

         int clipTop = g.getClipY();
         int clipBottom = g.getClipHeight() + clipTop;
         int firstRow = 0;
         int lastRow = this.getHeight();
         // Example: y = 10 and a clip starting at 30 with height 50, on an image 100 rows tall,
         // gives rows 20 up to but not including 70.
         if(clipTop > y) {
            firstRow = clipTop - y;
         }

         if(clipBottom < y + this.getHeight()) {
            lastRow = clipBottom - y;
         }

         Frame frame = this.frames[this.frameIndex - 1];
         byte[] framePixels = Frame.indexesOf(frame);
         int[] palette = this.palette;

         // rows changed in this frame come from the frame, the rest from its key frame
         for(int row = firstRow; row < lastRow; ++row) {
            byte[] rowPixels;
            if((rowPixels = Frame.rowIndexes(frame, row)) != null) {
               for(int col = 0; col < width; ++col) {
                  int colorIndex = rowPixels[col] & 255;
                  this.rowBuffer[col] = palette[colorIndex];
               }
            } else {
               // Unchanged rows are read from the frame's key frame pixels at offset row * width.
               int offset = row * width;
               for(int col = 0; col < width; ++col) {
                  int colorIndex = framePixels[col + offset] & 255;
                  this.rowBuffer[col] = palette[colorIndex];
               }
            }

            // Each row is converted through the palette into rowBuffer and drawn as a strip one
            // pixel high.
            g.drawRgb(this.rowBuffer, 0, x, y + row, width, 1, true);
         }
      }

   }

   public final void rescale(int width, int height) {
      // scaled runs first so it works from the size, pixels and frames held before super.rescale;
      // the scaled copy's frames then replace this image's frames.
      AnimatedImage scaledImage = (AnimatedImage)this.scaled(width, height);
      super.rescale(width, height);
      this.frames = scaledImage.frames;
   }

   /**
    * Returns this, not a copy, when the size is unchanged. Otherwise it returns a new image that
    * keeps the same palette, playback position and clock.
    */
   public final ChartModel scaled(int width, int height) {
      int oldWidth = this.getWidth();
      int oldHeight = this.getHeight();
      if(oldWidth == width && oldHeight == height) {
         return this;
      } else {
         byte[] sourcePixels = this.indexes;
         AnimatedImage copy = new AnimatedImage(width, height, this.palette, scalePixels(sourcePixels, width, height));
         copy.looping = this.looping;
         copy.duration = this.duration;
         copy.startTime = this.startTime;
         copy.frameIndex = this.frameIndex;
         copy.frames = new Frame[this.frames.length];
         byte[] scaledPixels = copy.indexes;
         // The steps are old/new size ratios in 16.16 fixed point: width 100 scaled to 50 gives
         // (100 << 16) / 50 = 131072, that is 2.0.
         int yStep = (oldHeight << 16) / height;
         int xStep = (oldWidth << 16) / width;

         // frames sharing one key frame reuse its scaled copy
         for(int i = 0; i < this.frames.length; ++i) {
            byte[] framePixels;
            // Key frames are compared by identity. Starting from the base pixels and copy.indexes
            // means frames built on the first frame reuse the already scaled base.
            if((framePixels = Frame.indexesOf(this.frames[i])) != sourcePixels) {
               sourcePixels = framePixels;
               scaledPixels = scalePixels(framePixels, width, height);
            }

            copy.frames[i] = new Frame(this.frames[i].getStartTime(), scaledPixels, this.frames[i], xStep, yStep, width, height);
         }

         return copy;
      }
   }

   public final boolean isOpaque() {
      return true;
   }

   /**
    * Returns null while the base image is showing. Otherwise it returns an area spanning the full
    * width, from the top row to the bottom row stored on the current frame.
    */
   final Bounds getCurrentFrameArea() {
      int index = this.frameIndex;
      if(this.frameIndex == 0) {
         return null;
      } else {
         // Index k shows frames[k - 1].
         --index;

         return new Bounds(0, this.frames[index].top, new Size(this.getWidth(), this.frames[index].bottom - this.frames[index].top));
      }
   }
}
