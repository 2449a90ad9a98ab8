package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class ExchangeStatusFilter extends CsvAnswer {

	private ExchangeStatusFilter(String serverMesg) {
		code = 950;
		parseCsv(serverMesg);
		// VALUES must hold an OrderedHashtable of records keyed by String, each with an EXCHANGE
		// entry. If the field is absent, the keys() call throws NullPointerException.
		Hashtable allSymbols = (OrderedHashtable) getField("VALUES");
		Vector exchangekeys = new Vector();
		for (Enumeration e = allSymbols.keys(); e.hasMoreElements();) {
			OrderedHashtable rec = (OrderedHashtable) allSymbols
					.get(((String) e.nextElement()));
			String exchange = (String) rec.get("EXCHANGE");

			// Keeps each exchange name once, in first-seen order, stored as "elx".
			if (!exchangekeys.contains(exchange)) {
				exchangekeys.addElement(exchange);
			}
		}

		setField("elx", exchangekeys);

		// For each exchange, paginate its records per status
		Hashtable group = AnswerTable.groupByField(allSymbols, "EXCHANGE");
		Hashtable expaginatedGroups = new OrderedHashtable();
		for (Enumeration e = group.keys(); e.hasMoreElements();) {
			String exchange = (String) e.nextElement();
			OrderedHashtable exc = (OrderedHashtable) group.get(exchange);
			Vector statuskeys = findStatuses(exc);
			// Overwritten for every exchange, so the stored field holds the statuses of the last
			// group enumerated.
			setField("statuskeys", statuskeys);
			Hashtable hash = new OrderedHashtable();
			for (int i = 0; i < statuskeys.size(); i++) {
				String status = (String) statuskeys.elementAt(i);
				// Matches the "ALL" entry added by findStatuses, which paginates the whole group
				// unfiltered.
				if (status.equalsIgnoreCase("All")) {
					hash.put(status, AnswerTable.paginate(exc));
				} else {
					hash.put(status, AnswerTable.paginate(AnswerTable
							.filterByKeyValue(exc, "STATUS", status)));
				}

			}
			expaginatedGroups.put(exchange, hash);
		}

		setField("exm", expaginatedGroups);

	}

	public ExchangeStatusFilter(String serverMesg, String clientModifier) {
		this(serverMesg);
		handleExternalModifier(clientModifier);

	}

	private static Vector findStatuses(Hashtable instruments) {
		Vector keys = new Vector();
		// "ALL" always comes first, followed by each distinct status in enumeration order.
		keys.addElement("ALL");
		for (Enumeration e = instruments.keys(); e.hasMoreElements();) {
			String record = (String)e.nextElement();
			DebugLog.log("In findStatus keys: Record ::: " + record);
			Hashtable rec = (Hashtable) instruments.get(record);
			String status = (String) rec.get("STATUS");
			if (!keys.contains(status)) {
				keys.addElement(status);
			}
		}

		return keys;

	}

}
