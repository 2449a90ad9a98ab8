package unnamed;

/**
 * A button carrying a label, an optional icon and a numeric id. Its own actionPerformed does
 * nothing.
 */
public class ActionButton2 implements ActionHandler {

    private boolean enabled = true;

    private ChartModel icon;
    private String label;
    private int id;


    public ActionButton2(String label) {
        this.label = label;
    }

    public ActionButton2(String label, ChartModel icon) {
        this.label = label;
        this.icon = icon;
    }

    public ActionButton2(String label, int id) {
        this.label = label;
        this.id = id;
    }

    public final int getId() {
        return id;
    }

    public final String getLabel() {
        return label;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final ChartModel getIcon() {
        return icon;
    }

    public String toString() {
        return label;
    }

    /**
     * Equal when the class matches, the labels are equal (both null allowed), the icon is the
     * same reference and the ids match.
     */
    public boolean equals(Object o) {
        if (!(o instanceof ActionButton2))
            return false;

        if (((ActionButton2) o).label == null) {
            return  o != null &&
                    o.getClass() == getClass() &&
                    label == null &&
                    ((ActionButton2) o).icon == icon &&
                    ((ActionButton2) o).id == id;
        }

        return  o != null &&
                o.getClass() == getClass() &&
                ((ActionButton2) o).label.equals(label) &&
                ((ActionButton2) o).icon == icon &&
                ((ActionButton2) o).id == id;
    }

    /**
     * Uses only the class and id, which equal buttons always share.
     */
    public int hashCode() {
        return getClass().hashCode() + id;
    }

    public void actionPerformed(ActionEvent evt) { }

    final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    final boolean isEnabled() {
        return enabled;
    }
}
