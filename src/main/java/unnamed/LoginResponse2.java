/*
 * Parses a login reply of the form "status|session_id|records" into an answer with code 436. A
 * status containing "FAIL" stops after "status" is set, so "session_id" and "accounts" are then
 * absent.
 */
package unnamed;

public final class LoginResponse2 extends Answer{

	public LoginResponse2(String message, String modifier) {
		this(message);
		handleExternalModifier(modifier);
	}

	private LoginResponse2(String message) {
		this.code = 436;
		String[] parts = StringUtils.split(message, '|');
		this.setField("status", parts[0]);
		if(parts[0].indexOf("FAIL") != -1)
			return;
		// Records are separated by '&', and each record is a comma list of key=value pairs. Each
		// parsed row is stored under its "AccountID" value, working from the last record to the
		// first.
		String[] records = StringUtils.split(parts[2], '&');
		OrderedHashtable data = new OrderedHashtable(records.length);
		for(int i = records.length-1; i >= 0; i--) {
			OrderedHashtable row = LoginResponse2.parseKeyValues(records[i]);
			data.put(row.get("AccountID"), row);
		}
		this.setField("session_id", parts[1]);
		this.setField("accounts", data);
	}

	/**
	 * A pair with no '=' makes kvs[1] throw; the exception is printed and that pair is skipped.
	 */
	private static OrderedHashtable parseKeyValues(String values) {
		OrderedHashtable data = new OrderedHashtable();
		String[] str = StringUtils.split(values, ',');
		for(int i = str.length-1; i >= 0; i--) {
			String[] kvs = StringUtils.split(str[i], '=');
			try{
				data.put(kvs[0], kvs[1]);
			}catch(ArrayIndexOutOfBoundsException e){
				e.printStackTrace();
			}
		}

		return data;
	}
}
