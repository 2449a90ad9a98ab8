package unnamed;

import java.util.Hashtable;

/**
 * The login model. login() sends the user id, password, security key and login mode; a 436 reply
 * whose status holds "OK" stores the session (id and accounts), the user name, the first account's
 * mode and the security key, then dispatches 113. Any other status is kept in failureStatus and
 * dispatches 114. Code 622 dispatches 106.
 */
public final class Session extends BasicScreen {
	public String userName = "";
	public String password = "";
	public String securityKey = "";
	public String loginMode = "";
	public String failureStatus = "";

	public Session() {
		this.screenType = 436;
		this.screenName = "LOGIN_JME21";
	}

	public final void resubscribe() {
		super.resubscribe();
	}

	public final void start() {
		resubscribe();
	}

	/**
	 * securityKey is the security key field and loginMode the login mode ("Customer" or "Guest").
	 */
	public final void login() {
		RequestMessage request = new RequestMessage(434);
		request.addParam("USERID=" + this.userName);
		request.addParam("PASSWORD=" + this.password);
		request.addParam("SECURITYKEY=" + (this.securityKey == null ? "" : this.securityKey));
		request.addParam("USERTYPE=" + (this.loginMode == null ? "" : this.loginMode.toUpperCase()));
		sendRequest(request);
	}

	public final void actionPerformed(ActionEvent event) {
		super.actionPerformed(event);
		if (event.getId() != 1001) {
			return;
		}
		Answer answer = requestSender.getResponse();
		if (answer == null) {
			return;
		}
		String code = Integer.toString(answer.getCode());
		Hashtable modifier = (Hashtable) answer.getField("External Modifier");
		String screenId = (String) modifier.get("SCREENID");

		if (code.equals("622") && screenId.indexOf(screenName) != -1) {
			event.consume();
			listeners.dispatch(new ActionEvent(this, 106));
		} else if (code.equals(Integer.toString(screenType)) && screenId.indexOf(screenName) != -1) {
			event.consume();
			String status = (String) answer.getField("status");
			if (status.indexOf("FAIL") == -1 && status.indexOf("OK") != -1) {
				AccountsResponse accounts = new AccountsResponse(status,
						(String) answer.getField("session_id"), (Hashtable) answer.getField("accounts"));
				sessionState.setSession(accounts);
				sessionState.setUsername(this.userName);
				sessionState.putProperty("AccountMode", accounts.accounts.accounts[0].accountMode);
				if (this.securityKey != null && this.securityKey.length() > 0) {
					sessionState.putProperty("SecurityKey", this.securityKey);
				}
				listeners.dispatch(new ActionEvent(this, 113));
			} else {
				this.failureStatus = status;
				listeners.dispatch(new ActionEvent(this, 114));
			}
		}
	}
}
