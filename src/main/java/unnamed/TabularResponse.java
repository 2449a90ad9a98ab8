/*
 * Parses a '|'-separated table under code 406: the first row gives comma-separated column names
 * and each later row becomes an ordered record keyed by its first field. The column names are
 * stored as "HEADERS" and the records as "VALUES".
 */
package unnamed;

import java.util.Hashtable;

public final class TabularResponse extends Answer
{
    private TabularResponse(String serverMesg)
    {
        code = 406;
        
        // First row holds the column names, each further row is one record
        String[] rows = StringUtils.split(serverMesg, '|');
        if (rows != null)
        {
            String headerRow = rows[0];
            String[] header = StringUtils.split(headerRow, ',');
            
            Hashtable data = new OrderedHashtable();
            for (int num = 1; num < rows.length; num++)
            {
                String[] fields = StringUtils.split(rows[num], ',');
                // A repeated key replaces the earlier record with the same key.
                String recordkey = fields[0];                   // Key Column
                Hashtable rec = new OrderedHashtable();
                // Only as many fields as there are headers are read; a row with fewer fields fails
                // here, and any extra fields are ignored.
                for(int num2 = 0; num2 < header.length; num2++)
                {
                    rec.put(header[num2], fields[num2]);
                }
                data.put(recordkey, rec);
            }
            setField("HEADERS", header);
            setField("VALUES", data);
        }
    }
    
    public TabularResponse(String serverMesg, String modifier)
    {
        this(serverMesg);
        handleExternalModifier(modifier);
    } 
}
