/*
 * Runs one of several jobs chosen at construction: making a form current, attaching a handler once
 * a dialog shows, or running a task by mode. Mode 0 runs the task and notifies DisplayLoop.lock;
 * mode 1 keeps any RuntimeException for getError; mode 2 waits until setFinished; mode 3 enters
 * the display loop; mode 4 is a worker taking tasks from a shared static queue. enqueue adds to
 * that queue and may start a worker thread.
 */
package unnamed;

import java.util.Vector;

final class TaskDispatcher implements Runnable {
   private static final Object queueLock = new Object();
   private static Vector pending = new Vector();
   private static int workerCount = 0;
   private static int maxWorkers = 5;
   private static int idleWorkers = 0;
   private boolean finished = false;
   /**
    * Only the second constructor sets task and mode; the form constructor leaves task null, and
    * run never reaches the mode switch while form is set.
    */
   private Runnable task;
   private int mode;
   private RuntimeException error;
   private FormHost form;
   private ResponseHandler handler;
   private boolean reverse;

   public TaskDispatcher(FormHost form, ResponseHandler handler, boolean reverse) {
      this.form = form;
      this.handler = handler;
      this.reverse = reverse;
   }

   public TaskDispatcher(Runnable task, int mode) {
      this.task = task;
      this.mode = mode;
   }

   public final RuntimeException getError() {
      return this.error;
   }

   public final boolean isFinished() {
      return this.finished;
   }

   /**
    * Ends the wait of a mode 2 run on this instance.
    */
   public final void setFinished() {
      // Taken on DisplayLoop.lock, the monitor the mode 2 loop waits on.
      synchronized(DisplayLoop.lock) {
         this.finished = true;
      }
   }

   public final void run() {
      if(this.form != null) {
         // With no handler the form is only made current, passing reverse along.
         if(this.handler == null) {
            DisplayLoop.getInstance().setCurrent(this.form, this.reverse);
            return;
         }

         BaseDialog dialog = (BaseDialog)this.form;

         // Checks every 40 ms until the dialog is shown, then attaches the handler.
         while(!dialog.isShown()) {
            try {
               synchronized(DisplayLoop.lock) {
                  DisplayLoop.lock.wait(40L);
               }
            } catch (InterruptedException e) {
               ;
            }
         }

         this.form.getStyle().setBackgroundPainter(this.handler);
      } else {
         switch(this.mode) {
         case 0:
            this.task.run();
            // finished is set before the notify, so a thread woken on DisplayLoop.lock sees the
            // task as done.
            this.finished = true;
            synchronized(DisplayLoop.lock) {
               DisplayLoop.lock.notify();
            }
            break;
         case 1:
            try {
               this.task.run();
            } catch (RuntimeException e) {
               // Only RuntimeException is caught; callers read it through getError once the run
               // ends.
               this.error = e;
            }
            break;
         case 2:
            while(!this.finished) {
               synchronized(DisplayLoop.lock) {
                  try {
                     DisplayLoop.lock.wait(10L);
                  } catch (InterruptedException e) {
                     e.printStackTrace();
                  }
               }
            }
            break;
         case 3:
            DisplayLoop.getInstance().runLoop();
            break;
         case 4:
            // worker loop: runs queued tasks forever
            while(true) {
               Runnable next = null;
               synchronized(queueLock) {
                  // Tasks are taken first in, first out from index 0.
                  if(pending.size() > 0) {
                     next = (Runnable)pending.elementAt(0);
                     pending.removeElementAt(0);
                  } else {
                     try {
                        // idleWorkers counts workers blocked in wait; enqueue reads it to decide
                        // whether a new thread is needed.
                        ++idleWorkers;
                        queueLock.wait();
                        --idleWorkers;
                     } catch (InterruptedException e) {
                        e.printStackTrace();
                     }
                  }
               }

               if(next != null) {
                  // The task runs outside queueLock, so other workers can take tasks meanwhile.
                  next.run();
               }
            }
         default:
            break;
         }
      }

      this.finished = true;
   }

   static void enqueue(Runnable runnable) {
      int workerNumber;
      // A new worker starts only when none is waiting and fewer than maxWorkers, 5, exist;
      // numbering starts at 1, so the first thread is invokeAndBlock1.
      if(idleWorkers == 0 && workerCount < maxWorkers) {
         workerNumber = ++workerCount;
         new Thread(new TaskDispatcher(null, 4), "invokeAndBlock" + workerNumber).start();
      }

      synchronized(queueLock) {
         pending.addElement(runnable);
         queueLock.notify();
      }
   }
}
