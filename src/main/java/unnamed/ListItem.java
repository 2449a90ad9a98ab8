package unnamed;

/**
 * One entry of a combo box: the label shown and the code sent. The code may be null.
 */
public final class ListItem {
    private String name;
    private String code;

    public ListItem(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public final String getName() {
        return this.name;
    }

    public final String getCode() {
        return this.code;
    }

    /**
     * The combo shows the label.
     */
    public final String toString() {
        return this.name;
    }
}
