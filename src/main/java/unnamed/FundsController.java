/*
 * Routes events between a balance model and its view, after the base controller's actionPerformed
 * has seen each event first. Activation resubscribes the model and shows a loading status. Model
 * event 137 puts the model's balance data into the view. View event 137 asks the model for
 * balances again. View event 103 is re-sent to this controller's listeners as a new event from the
 * controller.
 */
package unnamed;

public final class FundsController extends BaseController implements ActionHandler
{
   private BalanceController model;
   private BalanceView       view;

   public FundsController(BalanceController model, BalanceView view)
   {
      super(model, view);
      this.model = model;
      this.view  = view;
   }

   public final void activate()
   {
      super.activate();
      this.model.resubscribe();
      this.view.showStatus("Getting Funds...");
   }

   public final void actionPerformed(ActionEvent event)
   {
      super.actionPerformed(event);
      if (event.getSource() == this.model)
      {
         // Only model events are consumed here, and view events are left unconsumed.
         event.consume();
         if (event.getId() == 137)
         {
            this.view.showBalances(this.model.getBalanceData());
            return;
         }
      }
      else if (event.getSource() == this.view)
      {
         if (event.getId() == 103)
         {
            this.listeners.dispatch(new ActionEvent(this, 103));
         }
         // The view's 137 requests the balances again. The model's 137 is handled above by showing the
         // balances.
         if (event.getId() == 137)
         {
            DebugLog.log("MODEL REQUESTED");
            this.model.requestBalance();
            this.view.showStatus("Getting Funds...");
            return;
         }
      }
   }
}
