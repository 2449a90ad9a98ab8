/*
 * Handles the password change screen. On 202 it copies the entered account name and both passwords
 * into the request model and starts the change. Results from the model arrive as 205, which shows
 * loginMessage, and 204, which is passed on to listeners. Navigation from the view (103 home, 156
 * back) is passed on unchanged. activate initialises the view and registers the model again.
 */
package unnamed;

public final class ChangePasswordController extends BaseController {

    private ChangePasswordRequest passwordModel;
    private ChangePasswordView passwordView;

    public ChangePasswordController(ChangePasswordRequest passwordModel, ChangePasswordView passwordView) {
        // The base class registers this controller on both objects, so shared ids such as logout
        // and errors are handled there before the branches below.
        super(passwordModel, passwordView);
        this.passwordModel = passwordModel;
        this.passwordView = passwordView;
    }

    public final void activate() {
        super.activate();
        passwordView.ensureInitialized();
        // The model registers again only after the view is ready.
        passwordModel.resubscribe();
    }

    public final void actionPerformed(ActionEvent actionevent) {
        super.actionPerformed(actionevent);
        if(actionevent.getSource() == passwordModel) {
            // Every model event is consumed, including ids not handled here.
            actionevent.consume();
            if(actionevent.getId() == 205) {
                // A null loginMessage is shown as the text "null".
                passwordView.showMessage("" + passwordModel.loginMessage);
            } else
            if(actionevent.getId() == 204) {
                listeners.dispatch(new ActionEvent(this, 204));
            }
        } else
        if(actionevent.getSource() == passwordView) {
            actionevent.consume();
            if(actionevent.getId() == 202) {
                passwordModel.userName = passwordView.getAccountName();
                passwordModel.oldPassword = passwordView.getOldPassword();
                passwordModel.newPassword = passwordView.getNewPassword();
                // All three model fields are assigned before changePassword() is called on the model.
                passwordModel.changePassword();
                // The status text lasts until the next event other than 1002 or 1003, which the
                // base class clears it on.
                passwordView.showStatus("Changing Password...");
            } else
            if(actionevent.getId() == 103) {
                listeners.dispatch(new ActionEvent(this, 103));
            } else
            if(actionevent.getId() == 156) {
                listeners.dispatch(new ActionEvent(this, 156));
            }
        }
    }

    public final String getAccountName() {
        return passwordView.getAccountName();
    }

    public final String getLoginMessage() {
        // This is the same field the 205 branch displays.
        return passwordModel.loginMessage;
    }
}
