package unnamed;

/**
 * Constructs a model representing a collection of OHLCV data.
 * <p>
 * 
 */
public final class HistoryResponse extends Answer {

    /**
     * Extracted time range of this ohlc data set.
     */
    private String[] timeRange;

    private HistoryResponse(String serverMesg) {
        code = 814;
        // Needs at least seven '|' fields: the symbol, then key=value lists for open, high, low,
        // close, volume and dates. Fewer fields throw ArrayIndexOutOfBoundsException.
        String[] array = StringUtils.split(serverMesg, '|');

        // symbol, then key=value lists: open, high, low, close, volume, dates

        String symbol = array[0];

        // Takes the text after the first '='. With no '=', indexOf gives -1 and the whole field is
        // used.
        String openText = array[1].substring(array[1].indexOf('=') + 1);
        double[] o = parseNumbers(openText);
        String highText = array[2].substring(array[2].indexOf('=') + 1);
        double[] h = parseNumbers(highText);

        String lowText = array[3].substring(array[3].indexOf('=') + 1);
        double[] l = parseNumbers(lowText);

        String closeText = array[4].substring(array[4].indexOf('=') + 1);
        double[] c = parseNumbers(closeText);

        String volumeText = array[5].substring(array[5].indexOf('=') + 1);
        String[] volumeTexts = StringUtils.split(volumeText, ',');
        long[] volume = new long[volumeTexts.length];
        for (int num = volume.length - 1; num >= 0; num--) {
            // Volumes are parsed as long, so a volume beyond the int range is kept.
            volume[num] = Long.parseLong(volumeTexts[num]);
        }

        String dateText = array[6].substring(array[6].indexOf('=') + 1);
        String[] dateTexts = StringUtils.split(dateText, ',');
        String[] dates = new String[dateTexts.length];
        for (int num = dates.length - 1; num >= 0; num--) {
            dates[num] = dateTexts[num];
        }

        setField(IntradayChartResponse.SYMBOL_KEY, symbol);
        setField(IntradayChartResponse.OHLC_DATA_KEY, new double[][] { o, h, l, c });
        // Only the first and last dates are kept. A single date makes both ends equal.
        timeRange = new String[2];
        timeRange[0] = dates[0];
        timeRange[1] = dates[dates.length - 1];
        setField(IntradayChartResponse.VOLUME_DATA_KEY, volume);
		setField(IntradayChartResponse.DATE_DATA_KEY, dates);
    }

    /**
     * Real Constructor with second arg for client modifiers
     */
    public HistoryResponse(String serverMesg, String clientModifier) {
        this(serverMesg);
        // The server part is parsed first, so the modifier sees the fields already set.
        handleExternalModifier(clientModifier);
    }

    // /////////////////////////////////////////////////////////////////////
    // Private Helper Functions
    // /////////////////////////////////////////////////////////////////////

    /**
     * Parses a comma separated list of numbers.
     */
    private static double[] parseNumbers(String s) {
        String[] array = StringUtils.split(s, ',');
        double[] v = new double[array.length];
        for (int num = v.length - 1; num >= 0; num--) {
            // Every entry must parse as a double; an empty or non-numeric entry throws
            // NumberFormatException.
            v[num] = Double.parseDouble(array[num]);
        }

        return v;
    }

}
