/*
 * Copies a hashtable's entries into parallel keys and values arrays, so keys[i] and values[i] come
 * from the same entry.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

public final class OptionList extends ValueHolder {

    public String[] labels = null;


    public String title = null;
    public String[] keys;
    public String[] values;


    public OptionList(String label, Hashtable options) {
        super("");
        this.title = label;
        int pos = 0;

        keys = new String[options.size()];
        values = new String[options.size()];

        // Order follows the hashtable's key enumeration. labels stays null, and the inherited
        // label is empty.
        for (Enumeration e = options.keys();
             e.hasMoreElements(); ) {
            String key = (String) e.nextElement();
            String value = (String) options.get(key);
            keys[pos] = key;
            values[pos] = value;
            pos++;
        }
    }
}
