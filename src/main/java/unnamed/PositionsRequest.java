/*
 * Builds a code-980 response by CSV-parsing the body and exposing the parsed VALUES table also as
 * POSITIONS. The table's keys are then paged by Answer.pageSize: each page's key list is stored
 * under a label such as "11-20", and PAGEKEYS lists the labels in order. The public constructor
 * then applies the external modifier.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

public final class PositionsRequest
        extends CsvAnswer {

    private PositionsRequest(String data) {

        this.code = 980;

        this.parseCsv(data);

        // Relies on parseCsv leaving an OrderedHashtable under VALUES; the cast and keys() call
        // need it.
        OrderedHashtable positions = (OrderedHashtable)
                getField("VALUES");


        Vector tokens = new Vector();
        // Keys are taken in the VALUES table's enumeration order, and that order fixes which page
        // each key lands on.
        Enumeration eTokens = positions.keys();

        while (eTokens.hasMoreElements()) {
            tokens.addElement((String)
                    eTokens.nextElement());
        }

        this.setField("POSITIONS", getField("VALUES"));


        this.setField("PAGEKEYS", this.buildPages(tokens));
    }

    public PositionsRequest(String data,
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


        totalRecords = tokens.
                size();

        // Float ceiling of records over page size: with pageSize 10, 10 keys give 1 page and 11
        // keys give 2.
        totalPages =
                (int) Math.
                ceil(totalRecords /
                        Float.parseFloat(Integer.toString(Answer.pageSize)));


        allocatedRecords = totalPages *
                Answer.pageSize;


        unallocated = allocatedRecords - totalRecords;


        for (int count = 0; count < totalPages;
             count++) {

            startPoint = (count * Answer.pageSize);
            endPoint = (count + 1) * Answer.pageSize;

            pageLabel = String.valueOf(startPoint + 1) + "-" +
                    String.valueOf(endPoint);


            selectedTokens = new Vector();


            // Only the last page is cut short to end at totalRecords; with 11 keys and pageSize
            // 10, the second page holds index 10 alone and is labelled "11-11".
            if (count == totalPages - 1) {

                endPoint = allocatedRecords - unallocated;
                pageLabel = String.valueOf(startPoint + 1) + "-" +
                        String.valueOf(endPoint);
            }


            for (int eCount = startPoint; eCount < endPoint;
                 eCount++) {
                selectedTokens.addElement(
                        (String)
                        tokens.elementAt(eCount));
            }

            this.setField(pageLabel, selectedTokens);
            pages.addElement(pageLabel);
        } // end count

        return pages;
    }


} // end Class PositionsRequest
