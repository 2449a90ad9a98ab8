/*
 * Builds a code-480 response from '&'-separated records, each a comma list of key=value pairs.
 * Every parsed record is stored under its ID in POSITIONS. The IDs, in record order, are cut into
 * pages of Answer.pageSize entries: each page's ID list is stored under a label such as "1-10",
 * and PAGEKEYS lists those labels in order. Records that throw while parsing are counted and
 * skipped. The public constructor then applies the external modifier.
 */
package unnamed;

import java.util.Vector;

public final class PositionPageRequest
        extends Answer {

    private PositionPageRequest(String data) {

        this.code = 480;

        if (data.length() > 0) {
            String[] records = StringUtils.split(data, '&');
            Vector tokens = new Vector();
            Vector pages;
            OrderedHashtable positions =
                    new OrderedHashtable();
            OrderedHashtable position;
            String id;

            int failedCount = 0;

            for (int recordCount = 0;
                 recordCount < records.length; recordCount++) {

                // A record that throws while parsing or storing is skipped and only counted, so
                // one bad record does not drop the others.
                try {
                    position = this.parseKeyValues(records[recordCount]);
                    id = (String)
                            position.get("ID");
                    positions.put(id, position);
                    tokens.addElement(id);
                } catch (Exception exp) {
                    failedCount++;
                }
            }

            // tokens holds only the IDs of records that parsed, so the page count ignores failed
            // records.
            pages = this.buildPages(tokens);

            this.setField("PAGEKEYS", pages);
            this.setField("POSITIONS", positions);
        } else {
            // An empty body yields an empty POSITIONS table and sets no PAGEKEYS.
            this.setField("POSITIONS",
                    new OrderedHashtable(1));
        }
    }

    public PositionPageRequest(String data,
                               String modifier) {
        this(data);
        this.handleExternalModifier(modifier);
    }

    private Vector buildPages(Vector tokens) {
        Vector pages;
        Vector selectedTokens;
        int totalRecords;
        int totalPages;
        int unallocated;
        int startPoint;
        int endPoint;
        int allocatedRecords;
        String pageLabel;

        pages = new Vector();
        totalRecords = tokens.size();

        // Ceiling division done in float: 23 IDs with pageSize 10 give ceil(2.3) = 3 pages, and 0
        // IDs give 0 pages and an empty PAGEKEYS.
        totalPages = (int) Math.ceil(totalRecords /
                Float.parseFloat(Integer.toString(Answer.pageSize)));
        allocatedRecords = totalPages * Answer.pageSize;
        unallocated = allocatedRecords -
                totalRecords;

        for (int count = 0; count < totalPages;
             count++) {

            startPoint = (count * Answer.pageSize);
            endPoint = (count + 1) * Answer.pageSize;

            pageLabel =
                    String.valueOf(startPoint + 1) +
                            "-" + String.valueOf(endPoint);

            selectedTokens = new Vector();

            // The last page ends at totalRecords (allocatedRecords minus unallocated); with 23 IDs
            // and pageSize 10 it covers indices 20 to 22 and is labelled "21-23" instead of
            // "21-30".
            if (count == totalPages - 1) {
                endPoint = allocatedRecords - unallocated;
                pageLabel =
                        String.valueOf(startPoint + 1) +
                                "-" + String.valueOf(endPoint);
            }

            for (int eCount = startPoint; eCount < endPoint;
                 eCount++) {
                selectedTokens.addElement((String) tokens.elementAt(eCount));
            }

            // Each page's ID vector is stored as a field under its label, so a label from PAGEKEYS
            // is also the key for fetching that page.
            this.setField(pageLabel, selectedTokens);
            pages.addElement(pageLabel);
        }

        return pages;
    }

    /**
     * Splits on ',' and then on '=', keeping the first two pieces of each pair. Pairs are put from
     * last to first, so for a repeated key the first pair in the text is the last one put.
     */
    private static OrderedHashtable parseKeyValues(String data) {
        OrderedHashtable table;
        String[] records;
        String[] fields;

        records = StringUtils.split(data, ',');

        table = new OrderedHashtable(records.length);

        for (int recordCount = records.length - 1; recordCount >= 0;
             recordCount--) {
            fields = StringUtils.split(records[(recordCount)], '=');
            table.put(fields[0], fields[1]);
        }
        return table;
    }
}
