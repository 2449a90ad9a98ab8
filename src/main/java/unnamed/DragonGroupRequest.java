/*
 * Parses a code-464 response body of pipe-separated key=value pairs into an ordered header array
 * and a key-to-value table, then applies the external modifier.
 */
package unnamed;

public final class DragonGroupRequest
        extends Answer {

    public DragonGroupRequest(String data,
                              String modifier) {
        this.code = 464;

        String[] colData = StringUtils.split(data, '|');

        // When the split yields null, neither field is set and only the modifier is applied.
        if (colData != null) {


            String[] keyValues;

            String[] headers = new String[colData.length];
            OrderedHashtable groups = new OrderedHashtable();

            for (int count = 0; count < colData.length;
                 count++) {
                // Headers keep column order, and the table maps each key to the second
                // '='-separated piece; e.g. "A=1|B=2" gives headers [A, B] and A→1, B→2.
                keyValues = StringUtils.split(colData[count], '=');
                headers[count] = keyValues[0];
                groups.put(keyValues[0], keyValues[1]);
            }
            this.setField("headers", headers);
            this.setField("dragonGroups", groups);

        }

        this.handleExternalModifier(modifier);
    }
}
