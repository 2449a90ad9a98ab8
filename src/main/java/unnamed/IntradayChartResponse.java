/*
 * Parses an intraday chart reply into a symbol, four price rows, volumes and time labels, stored
 * as response fields under code 392. The public constructor also runs handleExternalModifier and
 * copies the CLOSE_PRICES modifier entry into its own field.
 */
package unnamed;

public final class IntradayChartResponse extends Answer {

	public static String OHLC_DATA_KEY = "OHLC Data";
	public static String VOLUME_DATA_KEY = "VolumeData";
	public static String DATE_DATA_KEY = "DateData";
	public static String SYMBOL_KEY = "Symbol";

	private IntradayChartResponse (String answerTxt) {
		this.code = 392;

		/*
		 * Records are separated by '&', their fields by '|'.
		 * The first record starts with the symbol.
		 */

		DebugLog.log(
			"IntradayChartResponse: \n" + answerTxt);

		String records[] =
			StringUtils.split(answerTxt, '&');
		int recordCount = records.length;
		DebugLog.log(
			"Total records in ChartResponse: "
				+ recordCount);

		// The symbol is the text before the first '|' of record 0; stripping it lets record 0
		// parse like every other record.
		String firstRecord = records[0];
		int symbolSeparatorIndex = firstRecord.indexOf('|');
		String symbol = firstRecord.substring(0, symbolSeparatorIndex);
		firstRecord = firstRecord.substring(symbolSeparatorIndex+1);
		records[0] = firstRecord;
		
		// Row r holds field r of every record, indexed by record position.
		double[][] ohlcArray = new double[4][recordCount];
		long[] volArr = new long[recordCount];
		String[] dateArr = new String[recordCount];

		for (int index = recordCount - 1; index >= 0; index--) {
			parseRecord(records[index],index, ohlcArray, volArr, dateArr);			
		}
		
		setField(SYMBOL_KEY, symbol);
		setField(OHLC_DATA_KEY, ohlcArray);
		setField(VOLUME_DATA_KEY, volArr);
		setField(DATE_DATA_KEY, dateArr);
	}
	
	public IntradayChartResponse(String answerTxt, String modifier) {
		this(answerTxt);
		handleExternalModifier(modifier);
		
		String[] modifiers = StringUtils.split(modifier, ',');
		for(int i=modifiers.length-1; i>=0; i--) {
			String entry = modifiers[i];
			
			// The loop runs from the last entry backward and stops at the first match, so the last
			// CLOSE_PRICES entry wins; its value is everything after the first '='.
			if(entry.startsWith(CLOSE_PRICES_KEY)) {
				String value = entry.substring(entry.indexOf('=')+1);
				setField(CLOSE_PRICES_KEY, value);
				break;
			}
		}
	}

	private static void parseRecord(String record, int index,
			double ohlc[][], long volumes[], String dates[]) {
		
		String[] fields = StringUtils.split(record, '|');
		for (int i = 0; i <= 3; i++) {
			ohlc[i][index] = Double
					.parseDouble(fields[i]);
		}
		volumes[index] = Long.parseLong(fields[4]);
		// Keeps the text between the last space and the last colon, so "X 09:15:00" gives "09:15".
		dates[index] = fields[5]
				.substring(fields[5].lastIndexOf(' ') + 1, fields[5]
						.lastIndexOf(':'));				
	}
	
	public static String CLOSE_PRICES_KEY = "CLOSE_PRICES";
}
