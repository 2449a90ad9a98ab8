package unnamed;

/**
 * Holds the server addresses: the streaming socket URL, the request pool (host and path, without
 * scheme) and the scheme prefix used for secure requests.
 */
public final class ServerConfig {
	private static ServerConfig instance;
	private String socketUrl = "";
	private String poolUrl = "";
	private String secureBaseUrl = "https://";

	private ServerConfig() {
	}

	public static synchronized ServerConfig getInstance() {
		if (instance == null) {
			instance = new ServerConfig();
		}
		return instance;
	}

	public final void setSocketUrl(String url) {
		this.socketUrl = url;
	}

	public final String getSocketUrl() {
		return this.socketUrl;
	}

	public final void setPoolUrl(String url) {
		this.poolUrl = url;
	}

	public final String getPoolUrl() {
		return this.poolUrl;
	}

	public final void setSecureBaseUrl(String url) {
		this.secureBaseUrl = url;
	}

	public final String getSecureBaseUrl() {
		return this.secureBaseUrl;
	}
}
