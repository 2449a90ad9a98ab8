/*
 * Parses "name=value|name=value" text into an answer with code 304, keeping the names in order
 * under "headers" and the pairs under "futureData", then applies the modifier.
 */
package unnamed;

public final class HeadersResponse extends Answer {

	public HeadersResponse(String message, String modifier) {
		this.code = 304;
		String[] units = StringUtils.split(message, '|');
		String[] headers = new String[units.length];
		OrderedHashtable futureData = new OrderedHashtable();
		for(int i = 0; i < units.length; i++) {
			String[] values = StringUtils.split(units[i], '=');
			headers[i] = values[0];
			futureData.put(values[0], values[1]);
		}

		this.setField("headers", headers);
		this.setField("futureData", futureData);
		handleExternalModifier(modifier);
	}
}
