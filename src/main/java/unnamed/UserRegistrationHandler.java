/*
 * Controller between a registration form, which does the registering, and the view that collects
 * the user's details. Events from the form are consumed and become either an outgoing event 174 or
 * an error shown in the view. Events from the view start a registration (176) or are passed on
 * (177). activate resets the view fields and resubscribes the form each time the controller
 * becomes active.
 */
package unnamed;

public final class UserRegistrationHandler extends BaseController implements ActionHandler {
   private RegistrationForm registrationForm;
   private RegisterView registerView;

   public UserRegistrationHandler(RegistrationForm registrationForm, RegisterView registerView) {
      super(registrationForm, registerView);
      this.registrationForm = registrationForm;
      this.registerView = registerView;
   }

   public final void activate() {
      super.activate();
      this.registerView.clearFields();
      this.registrationForm.resubscribe();
   }

   public final void actionPerformed(ActionEvent event) {
      super.actionPerformed(event);
      if(event.getSource() == this.registrationForm) {
         event.consume();
         // The form's event goes out again with the same id.
         if(event.getId() == 174) {
            this.listeners.dispatch(new ActionEvent(this, 174));
            return;
         }

         // Event 175 is consumed and not passed on, so only the view shows the failure.
         if(event.getId() == 175) {
            this.registerView.showError(this.registrationForm.failureReason);
         }
      } else if(event.getSource() == this.registerView) {
         // View events are not consumed, unlike the form's events.
         if(event.getId() == 176) {
            // register takes the full name first and the user id second; keep this argument order.
            this.registrationForm.register(this.registerView.getFullName(), this.registerView.getUserId(), this.registerView.getPassword(), this.registerView.getMobileNumber(), this.registerView.getEmail(), this.registerView.getCity(), this.registerView.getDateOfBirth());
            this.registerView.showStatus("Registering User...");
         }

         if(event.getId() == 177) {
            this.listeners.dispatch(new ActionEvent(this, 177));
         }
      }

   }

   /**
    * Reads the id straight from the view, not from the form.
    */
   public final String getUserId() {
      return this.registerView.getUserId();
   }
}
