/*
 * Receives a symbol together with its changed ArrowStyle value.
 */
package unnamed;

public interface ValueListener {
	void valueChanged(
		String symbol,
		ArrowStyle quoteData);
}
