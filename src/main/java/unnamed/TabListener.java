package unnamed;

/**
 * Receives the results of a connection: an HTTP reply with its parsed answer, an answer streamed
 * on the socket, or an error text.
 */
public interface TabListener {
	void onHttpReply(
		String raw,
		Answer answer);

	void onStreamAnswer(Answer answer);

	void onError(
		String text,
		String kind,
		AnswerTable table);
}
