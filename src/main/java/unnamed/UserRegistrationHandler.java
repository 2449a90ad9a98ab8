package unnamed;

/**
 * Relays registration results from the form and user actions from the view. It re-fires them
 * through the inherited listeners under its own source.
 */
public final class UserRegistrationHandler extends BaseController implements ActionHandler {
   private RegistrationForm registrationForm;
   private RegisterView userModel;

   public UserRegistrationHandler(RegistrationForm registrationForm, RegisterView userModel) {
      super(registrationForm, userModel);
      this.registrationForm = registrationForm;
      this.userModel = userModel;
   }

   /**
    * Clears the view's fields before resubscribing, so each activation starts with an empty form.
    */
   public final void activate() {
      super.activate();
      this.userModel.clearFields();
      this.registrationForm.resubscribe();
   }

   public final void actionPerformed(ActionEvent event) {
      super.actionPerformed(event);
      // Events from the form are consumed so they go no further. Events from the view are left
      // unconsumed.
      if(event.getSource() == this.registrationForm) {
         event.consume();
         // This char literal equals 174, so the form's event goes out again with the same id.
         if(event.getId() == '\u00ae') {
            this.listeners.fire(new ActionEvent(this, 174));
            return;
         }

         if(event.getId() == 175) {
            RegistrationForm form = this.registrationForm;
            this.userModel.showError(form.failureReason);
         }
      } else if(event.getSource() == this.userModel) {
         if(event.getId() == 176) {
            // register takes the full name first and the user id second; keep this argument order.
            this.registrationForm.register(this.userModel.getFullName(), this.userModel.getUserId(), this.userModel.getPassword(), this.userModel.getMobileNumber(), this.userModel.getEmail(), this.userModel.getCity(), this.userModel.getDateOfBirth());
            this.userModel.showStatus("Registering User...");
         }

         if(event.getId() == 177) {
            this.listeners.fire(new ActionEvent(this, 177));
         }
      }

   }

   public final String getUsername() {
      return this.userModel.getUserId();
   }
}
