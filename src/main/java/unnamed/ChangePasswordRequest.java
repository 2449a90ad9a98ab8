/*
 * Sends a customer password change and turns the matching reply into a result event for listeners.
 * Callers set userName, oldPassword and newPassword before changePassword, which packs them as
 * name=value parameters of request 448. actionPerformed later reads the response on event 1001 and
 * dispatches 106, 204 or 205.
 */
package unnamed;

import java.util.Hashtable;

public final class ChangePasswordRequest extends BasicScreen {

	public String userName = "";
	public String oldPassword = "";
	public String newPassword = "";
	private String status = "";
	public String loginMessage = "";

	public ChangePasswordRequest() {
		this.screenType = 450;
		this.screenName = "CHANGEPWD_JME21";
	}

	public final void resubscribe() {
		super.resubscribe();
	}

	public final void changePassword() {
		RequestMessage changePass =	new RequestMessage(448);
		changePass.addParam("REQUESTTYPE=CHANGE_PASSWORD");
		changePass.addParam("USERTYPE=CUSTOMER");
		changePass.addParam("USERNAME=" + userName);
		changePass.addParam("OLDPASSWORD=" + oldPassword);
		changePass.addParam("NEWPASSWORD=" + newPassword);
		sendRequest(changePass);
	}

	public final void actionPerformed(ActionEvent e) {
		DebugLog.log("RECD DATA :::");
		super.actionPerformed(e);
		int actionId = e.getId();
		switch (actionId) {
			case 1001:
				Answer res = requestSender.getResponse();
				String responseCode = Integer.toString(res.getCode());
				Hashtable<?, ?> modifier = (Hashtable<?, ?>) res.getField("External Modifier");
				String resultScreenName = (String) modifier.get("SCREENID");
				((Hashtable<?, ?>) res.getField("External Modifier")).get("RID");

				DebugLog.log("CODE::" + responseCode);
				DebugLog.log(
					"resultScreenName::" + resultScreenName);

				// A reply counts only when its SCREENID modifier contains this screen's name. Code
				// 622 dispatches 106, code 450 goes on to check the status, and any other code
				// leaves the event unconsumed.
				if (responseCode
					.equals("622")
					&& (resultScreenName
						.indexOf(this.screenName) != -1)) {
					e.consume();
					this.listeners.dispatch(new ActionEvent(
						this,
						106));
				} else  if (
					responseCode.equals(Integer.toString(450))
						&& (resultScreenName
							.indexOf(this.screenName) != -1)) {
					status = (String) res.getField("status");
					loginMessage =
						(String) res.getField("loginMessage");

					DebugLog.log(
						"STATUS"
							+ status
							+ loginMessage);

					// Any status containing "FAILED" dispatches 205; every other status, including
					// an empty one, dispatches 204.
					if (status.indexOf("FAILED") != -1) {
						e.consume();
						this.listeners
							.dispatch(new ActionEvent(
								this,
								205));
					} else {
						e.consume();
						this.listeners
							.dispatch(new ActionEvent(
								this,
								204));
					}
				}
				break;
		}
	}
}
