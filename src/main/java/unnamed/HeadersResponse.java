package unnamed;

public final class HeadersResponse extends Answer {

	/**
	 * The message holds '|'-separated "name=value" units. headers keeps the names in message order
	 * and futureData maps each name to its value. A unit without '=' throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public HeadersResponse(String message, String modifier) {
		HeadersResponse i = this;
		i.code = 0x130;
		String[] units = StringUtils.split(message, '|');
		String[] headers = new String[units.length];
		OrderedHashtable futureData = new OrderedHashtable();
		for(int i1 = 0; i1 < units.length; i1++) {
			String[] values = StringUtils.split(units[i1], '=');
			headers[i1] = values[0];
			futureData.put(values[0], values[1]);
		}

		i.setField("headers", headers);
		i.setField("futureData", futureData);
		handleExternalModifier(modifier);
	}
}
