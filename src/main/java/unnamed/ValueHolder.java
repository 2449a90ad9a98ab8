package unnamed;

/**
 * Base for labelled values; enabled starts as true.
 */
public class ValueHolder {

    public boolean enabled = true;

    protected String label = null;

    /**
     * Creates a new value holder
     *
     * @param label The data label
     */
    public ValueHolder(String label) {

        this.label = label;


    }

}
