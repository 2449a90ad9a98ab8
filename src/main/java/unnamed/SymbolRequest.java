package unnamed;

public final class SymbolRequest
        extends CsvAnswer {

    private SymbolRequest(String query) {

        code = 852;
        parseCsv(query);
    }

    public SymbolRequest(String query,
                         String extMod) {
        this(query);

        // The modifier is applied only after the CSV body is parsed.
        handleExternalModifier(extMod);
    }
}
