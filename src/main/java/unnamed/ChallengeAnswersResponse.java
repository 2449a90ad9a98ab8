package unnamed;

import java.util.Hashtable;

public final class ChallengeAnswersResponse extends Answer {

	private ChallengeAnswersResponse(String serverMesg) {
		code = 818;

		DebugLog.log("Answer: \n" + serverMesg);
		// Entries are separated by '&'. Each needs at least four '|' parts: code, name,
		// comma-separated inputs, pos. A repeated code replaces the earlier entry.
		String amap[] = StringUtils.split(serverMesg, '&');

		Hashtable map = new OrderedHashtable(amap.length);
		for (int i = 0; i < amap.length; i++) {

			String aentry[] = StringUtils.split(amap[i], '|');
			String key = aentry[0];
			Hashtable table = new OrderedHashtable(aentry.length);
			table.put("code", aentry[0]);
			table.put("name", aentry[1]);
			table.put("inputs", StringUtils.split(aentry[2], ','));
			table.put("pos", aentry[3]);
			map.put(key, table);

		}
		setField("map", map);

	}

	public ChallengeAnswersResponse(String serverMesg, String modifier) {

		this(serverMesg);
		handleExternalModifier(modifier);

	}
}
