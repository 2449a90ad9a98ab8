package unnamed;

/**
 * One entry of a combo box: the label shown and the code sent. The value may be null.
 */
public final class ListItem {
    private String name;
    private String value;

    public ListItem(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public final String getName() {
        return this.name;
    }

    public final String getTitle() {
        return this.name;
    }

    public final String getLabel() {
        return this.name;
    }

    public final String getSymbol() {
        return this.name;
    }

    public final String getValue() {
        return this.value;
    }

    public final String getCode() {
        return this.value;
    }

    public final String getLink() {
        return this.value;
    }

    public final String getDescription() {
        return this.value;
    }

    public final String getText() {
        return this.value;
    }

    /**
     * The combo shows the label.
     */
    public final String toString() {
        return this.name;
    }
}
