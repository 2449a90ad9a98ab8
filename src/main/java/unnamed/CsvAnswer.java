/*
 * Parses rows separated by '|', each made of columns separated by ',', into the HEADERS and VALUES
 * fields for subclasses.
 */
package unnamed;

public abstract class CsvAnswer extends Answer {

    private char rowSeparator;
    private char columnSeparator;

    public CsvAnswer() {
        this.rowSeparator = '|';
        this.columnSeparator = ',';
    }

    /**
     * For "ID,NAME|1,A|2,B", HEADERS becomes ["ID","NAME"] and VALUES maps "1" to {ID=1, NAME=A}
     * and "2" to {ID=2, NAME=B}. Each data row needs at least as many columns as the header row,
     * and extra columns are ignored.
     */
    protected final void parseCsv(final String csvContent) {
        DebugLog.log("Answer for CSV: \n" + csvContent);

        final String[] rows = StringUtils.split(csvContent, this.rowSeparator);
        DebugLog.log("Total Properties in answer: " + rows.length);

        if (rows != null) {
            // First row contains headers
            final String[] headers = StringUtils.split(rows[0], this.columnSeparator);

            final OrderedHashtable valueMap = new OrderedHashtable();

            // Process remaining rows as data records
            for (int i = 1; i < rows.length; i++) {
                final String[] values = StringUtils.split(rows[i], this.columnSeparator);
                final String recordKey = values[0]; // First column is the key

                final OrderedHashtable rowData = new OrderedHashtable();
                for (int j = 0; j < headers.length; j++) {
                    rowData.put(headers[j], values[j]);
                }

                valueMap.put(recordKey, rowData);
            }

            this.setField("HEADERS", headers);
            this.setField("VALUES", valueMap);
        }
    }
}
