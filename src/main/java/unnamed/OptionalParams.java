package unnamed;

/**
 * The optional (routing) params of a request, kept beside the ProtocolTag of the plain params and
 * written in braces: tags a and b give "{a|b}", and no tags give "".
 */
public final class OptionalParams {

    private StringList tags;

    public OptionalParams() {
        tags = new StringList();
    }

    public final void add(String param) {
        tags.add(param);
    }

    public final String toString() {
        if (tags.size == 0) return "";
        return "{" + join("|") + "}";
    }

    /**
     * Same wrapping as toString but joined with "&", so a and b give "{a&b}".
     */
    public final String toQueryString() {
        if (tags.size == 0) return "";
        return "{" + join("&") + "}";
    }

    private String join(String separator) {
        String str = "";

        for (int i = 0; i < tags.size; i++) {
            if (i == 0) str = tags.items[i];
            else str += separator + tags.items[i];
        }

        return str;
    }
}
