package unnamed;

/**
 * Hands one HTTP result to the listener on its own thread. HttpConnector starts its error texts
 * with "0"; anything else is the response body, which is parsed here.
 */
final class ResponseThread extends Thread {
	private final HttpConnector owner;
	private final String text;
	private final TabListener listener;

	ResponseThread(HttpConnector owner, String text, TabListener listener) {
		super();
		this.owner = owner;
		this.text = text;
		this.listener = listener;
	}

	public final void run() {
		if (this.text.startsWith("0")) {
			this.listener.onError(this.text.substring(1), this.text.substring(0, 1), null);
			return;
		}

		Answer answer;
		try {
			answer = Answer.parse(this.text);
		} catch (ArrayIndexOutOfBoundsException e) {
			DebugLog.log("Got invalid response from server as: ArrayIndexOutOfBoundsException during parsing...\n" + this.text);
			this.listener.onError("Invalid response from server.(E601)", "0", null);
			return;
		} catch (Exception e) {
			DebugLog.log("Got invalid response from server as: Exception during parsing...\n" + this.text);
			this.listener.onError("No data available.(E602)", "0", null);
			return;
		}
		this.listener.onHttpReply(this.text, answer);
	}
}
