/*
 * Parses a server message of '&'-separated entries into an ordered map stored as "map" under
 * answer code 818, then applies the client modifier. Each entry is split on '|' into code, name,
 * comma-separated inputs and pos, and is keyed by its first field.
 */
package unnamed;

import java.util.Hashtable;

public final class ChallengeAnswersResponse extends Answer {

	private ChallengeAnswersResponse(String serverMesg) {
		code = 818;

		DebugLog.log("Answer: \n" + serverMesg);
		String entries[] = StringUtils.split(serverMesg, '&');

		Hashtable map = new OrderedHashtable(entries.length);
		for (int i = 0; i < entries.length; i++) {

			// Each entry needs at least four '|' fields or indexing fails. An entry whose key
			// repeats replaces the earlier one.
			String parts[] = StringUtils.split(entries[i], '|');
			String key = parts[0];
			Hashtable table = new OrderedHashtable(parts.length);
			table.put("code", parts[0]);
			table.put("name", parts[1]);
			table.put("inputs", StringUtils.split(parts[2], ','));
			table.put("pos", parts[3]);
			map.put(key, table);

		}
		setField("map", map);

	}

	public ChallengeAnswersResponse(String serverMesg, String modifier) {

		this(serverMesg);
		handleExternalModifier(modifier);

	}
}
