/*
 * Wraps a code-468 response: parses the CSV body, then applies the external modifier.
 */
package unnamed;

public final class DepthRequest extends CsvAnswer {

    public DepthRequest(String data,
                        String modifier) {
        this.code = 468;
        parseCsv(data);
        this.handleExternalModifier(modifier);
    }

}
