/*
 * Parses a code-374 response made of '|'-separated records, where the first record is a
 * comma-separated header row. Each later row becomes a header-to-value table, stored in symbols
 * under the row's first column.
 */
package unnamed;

public final class SymbolTableRequest
        extends Answer {

    private SymbolTableRequest(String data) {


        String[] symbolRecords;
        String[] values;
        String[] headers;

        this.code = 374;

        symbolRecords = StringUtils.split(data, '|');
        headers =
                StringUtils.split(symbolRecords[0], ',');
        this.setField("headers", headers);

        OrderedHashtable table;
        int tableSize;

        tableSize = headers.length;
        OrderedHashtable symbols = new OrderedHashtable(symbolRecords.length - 1);

        for (int count = 1; count < symbolRecords.length; count++) {
            values = StringUtils.split(symbolRecords[count], ',');
            table = new OrderedHashtable(tableSize);

            // Values pair with headers by position; e.g. headers SYMBOL,EXCHANGE and row ABC,NSE
            // give {SYMBOL=ABC, EXCHANGE=NSE}, keyed by ABC.
            for (int tCount = 0; tCount < tableSize; tCount++) {
                table.put(headers[tCount], values[(tCount)]);
            }
            symbols.put(values[0], table);
        }
        this.setField("symbols", symbols);
    }

    public SymbolTableRequest(String data,
                              String modifier) {
        this(data);
        this.handleExternalModifier(modifier);
    }
}
