/*
 * Collects string parameters and renders them as one bracketed string. toString joins them with
 * '|' and toQueryString with '&'. The result is wrapped in angle brackets, or in braces when
 * protocolName is "meta_protocol". With no parameters both return "". For example, adding "a" and
 * "b" gives "<a|b>" and "<a&b>".
 */
package unnamed;

public final class ProtocolTag {

    private StringList tags;

    // Default
    private String protocolName = "individual_protocol";

    public ProtocolTag() {
        String[] specialChars = {"<", ">", ":", ";", "&", ",", "(", ")", "{", "}", "[", "]", "#", "|", "=", "~"};
        String[] special = {":lt", ":gt", ":col", ":scol", ":amp", ":comma", ":lp", ":rp", ":lb", ":rb", ":lsq", ":rsq", ":hash", ":pipe", ":eq", ":til"};
        tags = new StringList();
    }

    public final void add(String param) {
        tags.add(param);
    }

    public final String toString() {
        if (tags.isEmpty()) return "";
        if (protocolName.equals("meta_protocol")) return "{" + join("|") + "}";
        return "<" + join("|") + ">";
    }

    public final String toQueryString() {
        if (tags.isEmpty()) return "";
        if (protocolName.equals("meta_protocol")) return "{" + join("&") + "}";
        return "<" + join("&") + ">";
    }

    /**
     * The first item is taken as it is, and the separator goes before each following item.
     */
    private String join(String separator) {
        String str = "";

        for (int i = 0; i < tags.items.length; i++) {
            if (i == 0) str = tags.items[i];
            else str += separator + tags.items[i];
        }

        return str;
    }
}
