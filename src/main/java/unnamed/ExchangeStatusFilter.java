/*
 * Parses a CSV answer under code 950 and rearranges its VALUES records in two ways. "elx" gets
 * each distinct EXCHANGE value in first-seen order. "exm" maps each exchange to a map from status
 * to paginated records, where the status list starts with "ALL", which is unfiltered, and then
 * holds each distinct STATUS found among that exchange's records.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class ExchangeStatusFilter extends CsvAnswer {

	private ExchangeStatusFilter(String serverMesg) {
		code = 950;
		parseCsv(serverMesg);
		Hashtable records = (OrderedHashtable) getField("VALUES");
		Vector exchanges = new Vector();
		for (Enumeration e = records.keys(); e.hasMoreElements();) {
			OrderedHashtable record = (OrderedHashtable) records
					.get(((String) e.nextElement()));
			String exchange = (String) record.get("EXCHANGE");

			// Vector.contains compares with equals, so each exchange appears once.
			if (!exchanges.contains(exchange)) {
				exchanges.addElement(exchange);
			}
		}

		setField("elx", exchanges);

		// For each exchange, paginate its records per status
		Hashtable recordsByExchange = AnswerTable.groupByField(records, "EXCHANGE");
		Hashtable pagesByExchange = new OrderedHashtable();
		for (Enumeration e = recordsByExchange.keys(); e.hasMoreElements();) {
			String exchange = (String) e.nextElement();
			OrderedHashtable exchangeRecords = (OrderedHashtable) recordsByExchange.get(exchange);
			Vector statuskeys = findStatuses(exchangeRecords);
			// Set once per exchange, so after the loop "statuskeys" holds the list of the last
			// exchange enumerated.
			setField("statuskeys", statuskeys);
			Hashtable pagesByStatus = new OrderedHashtable();
			for (int i = 0; i < statuskeys.size(); i++) {
				String status = (String) statuskeys.elementAt(i);
				// The case-insensitive match lets the "ALL" entry from findStatuses select all of
				// the exchange's records without filtering.
				if (status.equalsIgnoreCase("All")) {
					pagesByStatus.put(status, AnswerTable.paginate(exchangeRecords));
				} else {
					pagesByStatus.put(status, AnswerTable.paginate(AnswerTable
							.filterByKeyValue(exchangeRecords, "STATUS", status)));
				}

			}
			pagesByExchange.put(exchange, pagesByStatus);
		}

		setField("exm", pagesByExchange);

	}

	public ExchangeStatusFilter(String serverMesg, String clientModifier) {
		this(serverMesg);
		handleExternalModifier(clientModifier);

	}

	/**
	 * The list always begins with "ALL", followed by each distinct STATUS value in the records'
	 * key order.
	 */
	private static Vector findStatuses(Hashtable records) {
		Vector statuses = new Vector();
		statuses.addElement("ALL");
		for (Enumeration e = records.keys(); e.hasMoreElements();) {
			String key = (String)e.nextElement();
			DebugLog.log("In findStatus keys: Record ::: " + key);
			Hashtable record = (Hashtable) records.get(key);
			String status = (String) record.get("STATUS");
			if (!statuses.contains(status)) {
				statuses.addElement(status);
			}
		}

		return statuses;

	}

}
