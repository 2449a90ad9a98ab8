package unnamed;

/**
 * Something whose content can be refreshed.
 */
public interface Refreshable
{
	/**
	 * Update this object's content.
	 */
	void refresh();
}
