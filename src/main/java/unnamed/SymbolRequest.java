/*
 * Wraps a code-852 response by CSV-parsing the body; the public constructor also applies the
 * external modifier.
 */
package unnamed;

public final class SymbolRequest
        extends CsvAnswer {

    private SymbolRequest(String data) {

        code = 852;
        parseCsv(data);
    }

    public SymbolRequest(String data,
                         String modifier) {
        this(data);

        handleExternalModifier(modifier);
    }
}
