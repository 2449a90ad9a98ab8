/*
 * Drives the start-up screen. Activation shows a version string and starts a repeating check task,
 * first after 500 ms and then every 250 ms. Events from the version check are passed on: 104 after
 * an "Initializing" status and a 1.5 s pause, and 108 directly. Event 105 shows the check's error
 * message. Event 182 from the init view is dispatched as 310.
 */
package unnamed;

import java.util.Timer;

public final class SplashScreen extends BaseController implements ActionHandler {
   private VersionCheckScreen versionCheck;
   private InitView initView;
   protected Timer timer = new Timer();
   private TimeoutTask checkTask = new TimeoutTask(this);

   public SplashScreen(VersionCheckScreen versionCheck, InitView view) {
      super(versionCheck, view);
      this.versionCheck = versionCheck;
      this.initView = view;
   }

   public final void activate() {
      super.activate();
      this.initView.showVersion("1.0.4");
      this.timer.schedule(this.checkTask, 500L, 250L);
   }

   public final void finishSplash() {
      try {
         // Blocks the calling thread for two seconds before resubscribing; an interrupt only ends
         // the wait early.
         Thread.sleep(2000L);
      } catch (InterruptedException e) {
         ;
      }

      this.versionCheck.resubscribe();
      this.initView.showSplashImage("MSTSplashLogo", 16777215);
   }

   public final void actionPerformed(ActionEvent event) {
      super.actionPerformed(event);
      if(event.getSource() == this.versionCheck) {
         event.consume();
         if(event.getId() == 104) {
            this.initView.setStatus("Initializing....");

            try {
               // The pause runs on the thread delivering the event, which holds back event 104 for
               // 1.5 s.
               Thread.sleep(1500L);
            } catch (InterruptedException e) {
               ;
            }

            this.listeners.dispatch(new ActionEvent(this, 104));
         } else if(event.getId() == 108) {
            this.listeners.dispatch(new ActionEvent(this, 108));
         } else if(event.getId() == 105) {
            this.initView.showError(this.versionCheck.getErrorMessage());
         }
      }

      if(event.getSource() == this.initView && event.getId() == 182) {
         this.listeners.dispatch(new ActionEvent(this, 310));
      }

   }

   public final String getUpdateUrl() {
      return this.versionCheck.getUpdateUrl();
   }
}
