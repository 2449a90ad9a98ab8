/*
 * Parses a '|'-separated value into an answer with code 338. "a,1|b,2" becomes an "Indices Map"
 * filled from the last pair to the first, and plain items become an "Indices List".
 */
package unnamed;

public final class IndicesSetting
		extends Answer {
	private IndicesSetting(String value) {
		this.code = 338;
		String[] indices;

		// Only the first element decides the form, and a comma at index 0 counts as no pair.
		if ((indices = StringUtils.split(value, '|'))[0].indexOf(',')
				> 0) {
			OrderedHashtable map =
				new OrderedHashtable();

			for (int i = indices.length - 1; i >= 0; i--) {
				String[] pair =
					StringUtils.split(indices[i], ',');
				map.put(pair[0], pair[1]);
			}

			this.setField("Indices Map", map);
		} else {
			this.setField("Indices List", indices);
		}
	}

	public IndicesSetting(String value, String modifier) {
		this(value);
		this.handleExternalModifier(modifier);
	}
}
