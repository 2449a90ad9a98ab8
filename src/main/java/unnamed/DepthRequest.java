package unnamed;

/**
 * Parses the CSV body first, then applies the modifier.
 */
public final class DepthRequest extends CsvAnswer {

    public DepthRequest(String query,
                        String extMod) {
        this.code = 468;
        parseCsv(query);
        this.handleExternalModifier(extMod);
    }

}
