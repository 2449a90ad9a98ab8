package unnamed;

import java.util.Vector;

public final class AccountHeaderRequest extends Answer {
	// entries are separated by '&'; each is "header;values" or the account id
	private AccountHeaderRequest(String data) {
		this.code = 456;
		String[] entries = StringUtils.split(data, '&');
		// Capacity covers every entry except the one holding the account id.
		Vector headers = new Vector(entries.length - 1);

		for(int i = 0; i < entries.length; ++i) {
			DebugLog.log("HEADERS::::::" + entries[i]);
			String[] parts;
			if((parts = StringUtils.split(entries[i], ';')) != null && parts.length > 1) {
				DebugLog.log(parts[0]);
				headers.addElement(parts[0]);
				this.addRowData(parts[0], parts[1]);
			} else {
				// The id is the part after '=', so "ACCID=123" is stored as "123".
				this.setField("Account ID", entries[i].substring(entries[i].indexOf('=') + 1));
			}
		}

		String[] headerNames = new String[headers.size()];
		headers.copyInto(headerNames);
		// Header names are stored in the order they arrived.
		this.setField("BalanceHeaders", headerNames);
	}

	public AccountHeaderRequest(String data, String modifier) {
		this(data);
		this.handleExternalModifier(modifier);
	}

	// values are '|'-separated "key=value" pairs
	private void addRowData(String header, String values) {
		String[] pairs = StringUtils.split(values, '|');
		OrderedHashtable row = new OrderedHashtable(pairs.length);

		for(int i = 0; i < pairs.length; ++i) {
			String[] pair = StringUtils.split(pairs[i], '=');
			// Each pair must contain '=', because pair[1] is read unchecked.
			row.put(pair[0], pair[1]);
		}

		this.setField(header, row);
	}
}
