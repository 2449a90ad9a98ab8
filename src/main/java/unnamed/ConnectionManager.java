package unnamed;

/**
 * Picks the connector for a URL. It runs on the FetchTask's own thread: http and https URLs send
 * one POST through HttpConnector, any other URL (socket://) goes through the shared streaming
 * ServerConnection, which blocks in its read loop.
 */
final class ConnectionManager {
	private static ConnectionManager instance;

	private ConnectionManager() {
	}

	static synchronized ConnectionManager getInstance() {
		if (instance == null) {
			instance = new ConnectionManager();
		}
		return instance;
	}

	final void fetch(String url, String request, TabListener listener, FetchTask task) {
		if (url.startsWith("http")) {
			new HttpConnector(url, request, listener, new IntHolder());
		} else {
			new ServerConnection(url).send(request, listener);
		}
	}
}
