/*
 * A Hashtable that records keys in a Vector in first-insertion order, so keys() enumerates in that
 * order. Putting an existing key again keeps its first position.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class OrderedHashtable extends Hashtable {
    private Vector keyOrder;

    public OrderedHashtable() {
        this.keyOrder = new Vector();
    }

    public OrderedHashtable(int capacity) {
        super(capacity);
        this.keyOrder = new Vector(capacity);
    }

    public final Object put(Object key, Object value) {
        // contains scans the Vector, so each put costs time linear in the number of keys.
        if(!this.keyOrder.contains(key)) {
            this.keyOrder.addElement(key);
        }

        return super.put(key, value);
    }

    public final Enumeration keys() {
        return this.keyOrder.elements();
    }

    /**
     * The key is dropped from the order list as well, keeping both in step.
     */
    public final Object remove(Object key) {
        if(this.keyOrder.indexOf(key) != -1) {
            this.keyOrder.removeElement(key);
        }

        return super.remove(key);
    }

    /**
     * Returns values at ordered positions start to start+count-1, clipped to the size; with 5
     * entries, start 3 and count 4 give positions 3 and 4. A count of 0 or less, or a start at or
     * past the size, gives null.
     */
    public final Vector subValues(int start, int count) {
        if(count > 0 && start < this.size()) {
            Vector result = new Vector(count);
            int stop = start + count;
            if(stop > this.size()) {
                stop = this.size();
            }

            for(int i = start; i < stop; ++i) {
                result.addElement(this.get((String)this.keyOrder.elementAt(i)));
            }

            return result;
        } else {
            return null;
        }
    }
}
