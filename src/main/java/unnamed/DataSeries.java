/*
 * Collects the open/high/low/close rows, volumes and date labels of one chart answer and finds
 * their value and volume extremes once, in the constructor. A missing array is replaced by an
 * empty one, so the getters never return null and callers need no null checks.
 */
package unnamed;

/**
 * The arrays of one chart answer (open, high, low and close rows, volumes and dates) and their
 * extremes, worked out once.
 */
final class DataSeries {
    private double[][] ohlc;
    private long[] volumes;
    private String[] dates;
    private double minValue;
    private double maxValue;
    private long minVolume;
    private long maxVolume;

    DataSeries(Answer response) {
        this.ohlc = (double[][]) response.getField(IntradayChartResponse.OHLC_DATA_KEY);
        this.volumes = (long[]) response.getField(IntradayChartResponse.VOLUME_DATA_KEY);
        this.dates = (String[]) response.getField(IntradayChartResponse.DATE_DATA_KEY);
        // A missing OHLC array becomes four empty rows. The extremes loop then finds nothing, and
        // minValue and maxValue stay 0.
        if (this.ohlc == null) {
            this.ohlc = new double[4][0];
        }
        if (this.volumes == null) {
            this.volumes = new long[0];
        }
        // There is always at least one date label, a single empty string when the answer has none,
        // so a caller can read index 0 without checking the length.
        if (this.dates == null || this.dates.length == 0) {
            this.dates = new String[] { "" };
        }

        // The range runs from the lowest low to the highest high, so no candle is clipped.
        boolean first = true;
        for (int row = 0; row < this.ohlc.length; row++) {
            double[] values = this.ohlc[row];
            for (int i = 0; i < values.length; i++) {
                if (first) {
                    this.minValue = values[i];
                    this.maxValue = values[i];
                    first = false;
                } else {
                    if (values[i] < this.minValue) {
                        this.minValue = values[i];
                    }
                    if (values[i] > this.maxValue) {
                        this.maxValue = values[i];
                    }
                }
            }
        }

        // Index 0 seeds both extremes. For volumes {300, 100, 200}, i=0 sets min and max to 300,
        // i=1 lowers min to 100, and i=2 changes nothing. With no volumes both stay 0.
        for (int i = 0; i < this.volumes.length; i++) {
            if (i == 0 || this.volumes[i] < this.minVolume) {
                this.minVolume = this.volumes[i];
            }
            if (i == 0 || this.volumes[i] > this.maxVolume) {
                this.maxVolume = this.volumes[i];
            }
        }
    }

    final double[][] getOhlc() {
        return this.ohlc;
    }

    final double getMinValue() {
        return this.minValue;
    }

    final double getMaxValue() {
        return this.maxValue;
    }

    /**
     * The date labels of the points.
     */
    final String[] getDates() {
        return this.dates;
    }

    final long[] getVolumes() {
        return this.volumes;
    }

    final long getMaxVolume() {
        return this.maxVolume;
    }

    final long getMinVolume() {
        return this.minVolume;
    }
}
