package unnamed;

import java.util.Vector;

/**
 * The one sender every model shares. It sends requests (HTTP POST to the pool URL, stream
 * requests on the socket), receives the results as the TabListener of every connection, and tells
 * each registered screen: 1001 for an HTTP answer, 1002 for a streamed quote, 105 for an error
 * text. Error lines from the server (105, 132, 148, 196, 206) become those events; 622 and 656
 * reach the screens as a 1001 answer with that code.
 */
public final class RequestSender implements TabListener {
	private static RequestSender instance;

	private final Vector screens = new Vector();
	private final Object deliveryLock = new Object();
	private String protocol = "http";
	private boolean secure = false;
	private Answer response;
	private Answer lastResponse;
	private String errorMessage = "";

	private RequestSender() {
	}

	public static synchronized RequestSender getInstance() {
		if (instance == null) {
			instance = new RequestSender();
		}
		return instance;
	}

	public final void register(BasicScreen screen) {
		synchronized (this.screens) {
			if (!this.screens.contains(screen)) {
				this.screens.addElement(screen);
			}
		}
	}

	public final void unregister(BasicScreen screen) {
		this.screens.removeElement(screen);
	}

	public final void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public final void setSecure(boolean secure) {
		this.secure = secure;
	}

	/**
	 * Secure requests go to the secure base plus the pool, the others to protocol://pool.
	 */
	public final void send(RequestMessage request) {
		ServerConfig config = ServerConfig.getInstance();
		String url;
		if (this.secure) {
			url = config.getSecureBaseUrl() + config.getPoolUrl();
		} else {
			url = this.protocol + "://" + config.getPoolUrl();
		}
		DebugLog.log("SENDING TO " + url);
		new FetchTask(url, request.toString(), this);
	}

	/**
	 * Written on the open stream socket, or kept for it while it is being opened; with no socket,
	 * connect opens the one socket, starting with this request.
	 */
	public final void sendStream(RequestMessage request, boolean connect) {
		String body = request.toString();
		if (!ServerConnection.writeLine(body) && connect && ServerConnection.startOpening()) {
			new FetchTask(ServerConfig.getInstance().getSocketUrl(), body, this);
		}
	}

	/**
	 * Stream control (stop) goes only on an open socket; nothing is sent otherwise.
	 */
	public static void sendStreamControl(RequestMessage request) {
		ServerConnection.writeLine(request.toString());
	}

	/**
	 * The answer of the last HTTP reply (event 1001).
	 */
	public final Answer getResponse() {
		return this.response;
	}

	/**
	 * The answer of the last reply on either channel (events 1001 and 1002).
	 */
	public final Answer getLastResponse() {
		return this.lastResponse;
	}

	/**
	 * The text of the last error (event 105 and the server's error lines).
	 */
	public final String getErrorMessage() {
		return this.errorMessage;
	}

	// HTTP reply: raw text and its parsed answer (null for codes the parser does not know).
	public final void onHttpReply(String raw, Answer answer) {
		if (answer != null) {
			synchronized (this.deliveryLock) {
				this.response = answer;
				this.lastResponse = answer;
				this.notifyScreens(1001);
			}
			return;
		}

		int code = -1;
		try {
			code = Integer.parseInt(raw.substring(0, 3));
		} catch (Exception e) {
		}
		String text = dataOf(raw);
		if (code == 105 || code == 132 || code == 148 || code == 196 || code == 206) {
			this.notifyError(text, code);
		} else if (code == 622 || code == 656) {
			Answer error;
			try {
				error = new ServerError(code, raw);
			} catch (Exception e) {
				this.notifyError("No data available.", 105);
				return;
			}
			synchronized (this.deliveryLock) {
				this.errorMessage = text;
				this.response = error;
				this.lastResponse = error;
				this.notifyScreens(1001);
			}
		} else {
			this.notifyError("No data available.", 105);
		}
	}

	// Streamed line: only quotes (answers carrying "Qoutes") go out as 1002; heartbeats and other
	// lines are dropped.
	public final void onStreamAnswer(Answer answer) {
		if (answer == null || answer.getField("Qoutes") == null) {
			return;
		}
		synchronized (this.deliveryLock) {
			this.lastResponse = answer;
			this.notifyScreens(1002);
		}
	}

	// Transport or parse error text.
	public final void onError(String text, String kind, AnswerTable table) {
		this.notifyError(text, 105);
	}

	private void notifyError(String text, int id) {
		synchronized (this.deliveryLock) {
			this.errorMessage = text;
			this.notifyScreens(id);
		}
	}

	/**
	 * Every registered screen gets its own event, over a copy of the list, since screens
	 * unregister while an event is delivered. Each screen filters by its own SCREENID, so one
	 * screen failing does not keep the event from the others.
	 */
	private void notifyScreens(final int id) {
		final Answer answer = this.response, last = this.lastResponse;
		final String text = this.errorMessage;
		if (!DisplayLoop.getInstance().isEventThread()) {
			// Answers reach the screens on the event thread, after the key press that sent the
			// request has been handled (its status box shown). No lock is held while the screens
			// hear of it, since a screen may wait there in a modal dialog for later answers.
			DisplayLoop.getInstance().invokeLater(new Runnable() {
				public void run() {
					synchronized (deliveryLock) {
						response = answer;
						lastResponse = last;
						errorMessage = text;
					}
					notifyScreens(id);
				}
			});
			return;
		}
		Object[] copy;
		synchronized (this.screens) {
			copy = new Object[this.screens.size()];
			this.screens.copyInto(copy);
		}
		for (int i = 0; i < copy.length; i++) {
			try {
				((BasicScreen) copy[i]).actionPerformed(new ActionEvent(this, id));
			} catch (RuntimeException e) {
				DebugLog.log("SCREEN FAILED ON EVENT " + id + ": " + e);
			}
		}
	}

	/**
	 * The text between '<' and '>' of a raw line, or the line itself when it has none.
	 */
	private static String dataOf(String raw) {
		int start = raw.indexOf('<');
		int end = raw.indexOf('>');
		if (start >= 0 && end > start) {
			return raw.substring(start + 1, end);
		}
		return raw.trim();
	}

	/**
	 * A server error line the parser has no class for (622, 656), kept with its code and modifier
	 * so the screens can match it by SCREENID.
	 */
	private static final class ServerError extends Answer {
		ServerError(int code, String raw) {
			super();
			this.code = code;
			this.setField("status", dataOf(raw));
			int modifier = raw.indexOf("##");
			if (modifier < 0) {
				throw new IllegalArgumentException("no modifier");
			}
			this.handleExternalModifier(raw.substring(modifier + 2, raw.length() - 2));
		}
	}
}
