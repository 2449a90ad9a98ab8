package unnamed;

public final class IntradayChartResponse extends Answer {

	public static String OHLC_DATA_KEY = "OHLC Data";
	public static String VOLUME_DATA_KEY = "VolumeData";
	public static String DATE_DATA_KEY = "DateData";
	public static String SYMBOL_KEY = "Symbol";

	/**
	 * Fields per record: four prices at indices 0 to 3, volume at 4, time text at 5. The first
	 * record must hold a '|', or substring throws on the -1 index.
	 */
	private IntradayChartResponse (String answerTxt) {
		this.code = 392;

		/*
		 * Records are separated by '&', their fields by '|'.
		 * The first record starts with the symbol.
		 */

		DebugLog.log(
			"IntradayChartResponse: \n" + answerTxt);

		String answerTextArr[] =
			StringUtils.split(answerTxt, '&');
		int numAnswers = answerTextArr.length;
		DebugLog.log(
			"Total records in ChartResponse: "
				+ numAnswers);

		String receivedSymbol = answerTextArr[0];
		int symbolSeparatorIndex = receivedSymbol.indexOf('|');
		String symbol = receivedSymbol.substring(0, symbolSeparatorIndex);
		receivedSymbol = receivedSymbol.substring(symbolSeparatorIndex+1);
		answerTextArr[0] = receivedSymbol;
		
		// Indexed as [field][record], so each price field is one row over all records.
		double[][] ohlcArray = new double[4][numAnswers];
		long[] volArr = new long[numAnswers];
		String[] dateArr = new String[numAnswers];

		for (int numAnswer = numAnswers - 1; numAnswer >= 0; numAnswer--) {
			parseRecord(answerTextArr[numAnswer],numAnswer, ohlcArray, volArr, dateArr);			
		}
		
		setField(SYMBOL_KEY, symbol);
		setField(OHLC_DATA_KEY, ohlcArray);
		setField(VOLUME_DATA_KEY, volArr);
		setField(DATE_DATA_KEY, dateArr);
	}
	
	public IntradayChartResponse(String answerTxt, String modifier) {
		this(answerTxt);
		handleExternalModifier(modifier);
		
		// Scans from the end and stops at the first match, so the last CLOSE_PRICES entry wins.
		String[] modArr = StringUtils.split(modifier, ',');
		for(int i=modArr.length-1; i>=0; i--) {
			String str = modArr[i];
			
			if(str.startsWith(CLOSE_PRICES_KEY)) {
				String str2 = str.substring(str.indexOf('=')+1);
				setField(CLOSE_PRICES_KEY, str2);
				break;
			}
		}
	}

	private static void parseRecord(String record, int numAnswer,
			double i_ohlcArray[][], long i_volArr[], String i_dateArr[]) {
		
		String[] ohlcArrayT = StringUtils.split(record, '|');
		for (int i = 0; i <= 3; i++) {
			i_ohlcArray[i][numAnswer] = Double
					.parseDouble(ohlcArrayT[i]);
		}
		i_volArr[numAnswer] = Long.parseLong(ohlcArrayT[4]);
		// Keeps the text between the last space and the last colon, e.g. "... 09:30:00" gives
		// "09:30".
		i_dateArr[numAnswer] = ohlcArrayT[5]
				.substring(ohlcArrayT[5].lastIndexOf(' ') + 1, ohlcArrayT[5]
						.lastIndexOf(':'));				
	}
	
	public static String CLOSE_PRICES_KEY = "CLOSE_PRICES";
}
