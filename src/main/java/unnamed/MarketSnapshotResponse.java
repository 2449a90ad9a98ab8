/*
 * Splits the snapshot on '&' into rows and each row on '|' into fields, and maps every row's
 * fields to the column names in columnNames. The array of row maps is stored as "GM_MAPS" under
 * code 400.
 */
package unnamed;

public final class MarketSnapshotResponse extends Answer {

	private static final String[] columnNames = {"EXC","CC","Name","Last","Change","ChangePerc","Time"};
	private MarketSnapshotResponse(String serverMesg) {
		
		code = 400;
		String[] rows = StringUtils.split(serverMesg, '&');
		OrderedHashtable[] symbols = new OrderedHashtable[rows.length];
		for (int i = 0; i < rows.length; i++) {
			symbols[i] = new OrderedHashtable();
			String[] fields = StringUtils.split(rows[i], '|');
			// The first row's field 0 is skipped, and its field n goes to column n - 1, so field 1
			// becomes "EXC". A row with more fields than columns overruns columnNames.
			if (i==0) {
				for (int num =fields.length-1; num>0; num--) {
					symbols[i].put(columnNames[num-1],fields[num]);
				}
			} else {
				for (int num =fields.length-1; num>=0; num--) {
					symbols[i].put(columnNames[num],fields[num]);
				}
			}
		}
		
		setField("GM_MAPS", symbols);
		
	}
	
	public MarketSnapshotResponse(String data, String modifier) {
	
		this(data);
		handleExternalModifier(modifier);
	}

}
