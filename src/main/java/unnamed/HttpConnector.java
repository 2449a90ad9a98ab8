/*
 * Sends one form-encoded POST per instance and hands the reply, or an error text, to a listener.
 * The constructor resets the shared state holder and runs send() on the calling thread. send()
 * opens the connection, output and input as needed, writes the body, reads the full reply and
 * closes everything. state.value records how far it got: 1 connected, 2 output open, 3 written, 4
 * input open, then 5, 6 and 9 while closing. The ThreadStartTask on the timer is given the same
 * holder. Error texts are prefixed with "0", so they travel the same dispatchResult path as a
 * response body.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Timer;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

final class HttpConnector {
	/**
	 * All network work runs synchronously inside this constructor, so the caller blocks until send
	 * returns. The state is set to 0 first, so a reused holder starts fresh.
	 */
	HttpConnector(String url, String request, TabListener callback, IntHolder state) {
		this.state = state;
		this.callback = callback;
		this.url = url;
		this.state.value = 0;
		this.send(request, callback);
	}

	/**
	 * Every result, whether an error text or the response body, reaches the listener on a new
	 * ResponseThread, which runs at Thread.MAX_PRIORITY. Nothing is delivered once state.value is
	 * negative.
	 */
	private void dispatchResult(String result, TabListener listener) {
		if (this.state.value < 0) {
			return;
		}
		Thread thread = new ResponseThread(this, result, listener);
		thread.setPriority(Thread.MAX_PRIORITY);
		try {
			Thread.yield();
		} catch (Exception e) {
		}
		thread.start();
	}

	/**
	 * On success the connection is configured for POST with a form-urlencoded content type and
	 * stored in the field. Any exception is mapped by its type to a message, dispatched with a "0"
	 * prefix, and false is returned, leaving the field unset.
	 */
	private boolean openConnection(TabListener listener) {
		HttpConnection connection = null;
		try {
			try {
				connection = (HttpConnection)Connector.open(this.url);
			} catch (IOException e) {
			}
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			DebugLog.log("Getting the host address of http connection:");
		} catch (Exception e) {
			String message;
			if (e instanceof ConnectionNotFoundException) {
				message = "Unable to connect to the server.\nPlease try again.";
			} else if (e instanceof SecurityException) {
				message = "Security Exception. You are not permitted to connect to this server.(E201)";
			} else if (e instanceof IOException) {
				message = "No active connection Found. Please check your connection.(E202)";
			} else if (e instanceof IllegalArgumentException) {
				message = "Network disconnected, while waiting for server response.\nPlease try again.(E203)";
			} else {
				message = "Network error. Contact customer support for troubleshooting.(E204)";
			}

			this.dispatchResult("0" + message, listener);
			return false;
		}

		this.connection = connection;
		return true;
	}

	private boolean openInput() {
		try {
			this.inputStream = this.connection.openDataInputStream();
			return true;
		} catch (IOException e) {
			String message;
			// String.valueOf turns a null exception message into "null", so indexOf cannot throw
			// here.
			if (String.valueOf(e.getMessage()).indexOf("Alert (2,40)") >= 0) {
				message = "0Sorry. Your phone does not have appropriate certificate to make connection with the server.(E212)";
			} else {
				message = "0Unable to connect. Please check your GPRS/3G and network settings and try again.(E211)";
			}

			this.dispatchResult(message, this.callback);
			return false;
		}
	}

	private boolean openOutput() {
		try {
			this.outputStream = this.connection.openOutputStream();
			return true;
		} catch (IOException e) {
			DebugLog.log("CONNECTIONLIB ERROR (open outputStream failed): " + e);
			this.dispatchResult("0Network disconnected, while waiting for server response.\nPlease try again.(E221)", this.callback);
			return false;
		}
	}

	private synchronized void send(String request, TabListener listener) {
		Timer timer = new Timer();
		ThreadStartTask timeoutTask;
		// The timeout task fires after CONNECT_TIMEOUT_MS and then repeats at that interval. The
		// timer is cancelled at the end of a full run and at each early return below.
		timer.schedule(timeoutTask = new ThreadStartTask(listener, this.state), FetchTask.CONNECT_TIMEOUT_MS, FetchTask.CONNECT_TIMEOUT_MS);
		// Each stage runs only while its field is still null. A failing stage cancels the timer
		// and returns, leaving state at the last stage reached; for example, it stays 1 if opening
		// the output fails.
		if (this.connection == null) {
			if (!this.openConnection(listener)) {
				timer.cancel();
				return;
			}

			this.state.value = 1;
		}

		if (this.outputStream == null) {
			if (!this.openOutput()) {
				timer.cancel();
				return;
			}

			this.state.value = 2;
		}

		DebugLog.log("Sending Req: " + request);

		try {
			// getBytes() uses the platform default encoding.
			this.outputStream.write(request.getBytes());
		} catch (IOException e) {
			DebugLog.log("CONNECTIONLIB ERROR (writing to outputStream failed): " + e);
			this.dispatchResult("0Network disconnected, while waiting for server response.\nPlease try again.(E231)", listener);
			timer.cancel();
			return;
		}

		this.state.value = 3;
		if (this.inputStream == null) {
			if (!this.openInput()) {
				timer.cancel();
				return;
			}

			this.state.value = 4;
		}

		// readResponse dispatches its own result, whether the body or a read error. The streams
		// and connection are then closed in either case.
		this.readResponse(listener);
		this.state.value = 5;
		// If close() throws, the null assignment is skipped and the field keeps the old stream;
		// the exception is ignored.
		if (this.inputStream != null) {
			try {
				this.inputStream.close();
				this.inputStream = null;
			} catch (IOException e) {
			}
		}

		if (this.outputStream != null) {
			try {
				this.outputStream.close();
				this.outputStream = null;
			} catch (IOException e) {
			}
		}

		this.state.value = 6;
		if (this.connection != null) {
			try {
				this.connection.close();
				this.connection = null;
			} catch (IOException e) {
			}
		}

		this.state.value = 9;
		try {
			timeoutTask.cancel();
		} catch (Exception e) {
		}

		try {
			timer.cancel();
		} catch (Exception e) {
		}
	}

	/**
	 * Reads one byte at a time until -1 and appends each byte as a single char, so multi-byte
	 * characters are not decoded. An IOException on read dispatches E234; any other exception
	 * dispatches E233.
	 */
	private synchronized void readResponse(TabListener listener) {
		DebugLog.log("Starting to read the response...");
		String response;
		try {
			StringBuffer buffer = new StringBuffer();
			while (true) {
				int read;
				try {
					read = this.inputStream.read();
				} catch (IOException e) {
					this.dispatchResult("0Network error. Contact customer support for troubleshooting.(E234)", listener);
					return;
				}
				if (read == -1) {
					response = buffer.toString();
					break;
				}
				buffer.append((char)read);
			}
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.log("PARSER_CONNECTION ERROR: " + e);
			this.dispatchResult("0Network disconnected, while waiting for server response.\nPlease try again.(E233)", listener);
			return;
		}

		DebugLog.log("Response FROM HTTP CHANNEL: " + response);
		this.dispatchResult(response, listener);
	}

	/**
	 * connection, inputStream and outputStream are non-null only between their opening and closing
	 * inside send().
	 */
	private String url;
	private TabListener callback;
	private IntHolder state;
	private HttpConnection connection = null;
	private InputStream inputStream = null;
	private OutputStream outputStream = null;
}
