/*
 * Splits strings on a single character and holds two private lookup tables, filled once when the
 * class loads. One table maps colon escape tokens to characters; the other maps characters to
 * their URL-encoded forms.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public final class StringUtils {

    /**
     * Every occurrence of the splitter is a boundary, so empty fields are kept: "a||b" gives
     * ["a","","b"], "a|" gives ["a",""] and "" gives [""]. With no splitter, lastIndexOf returns
     * -1, so the whole string comes back as one element. Tracing "a=b": the first index is 1, so
     * "a" is added, beginIndex becomes 2, no further match is found, and substring(2) adds "b". A
     * null str throws NullPointerException.
     */
    public static String[] split(String str, char splitter) {
        Vector vector = new Vector();
        int beginIndex = 0;
        int index;
        if ((index = str.indexOf(splitter)) >= 0)
            do {
                vector.addElement(str.substring(beginIndex, index));
                beginIndex = index + 1;
            } while ((index = str.indexOf(splitter, beginIndex)) != -1);
        vector.addElement(str.substring(str.lastIndexOf(splitter) + 1, str.length()));
        String strings[] = new String[vector.size()];
        vector.copyInto(strings);
        return strings;
    }

    /**
     * Some tokens appear in both a colon-terminated and a bare form that map to the same
     * character, such as ":amp:" and ":amp" for '&'. Different tokens can also map to one
     * character: ":lp", ":lbkt" and ":lbkt:" all give '('.
     */
    private static Hashtable unescapeMap = new Hashtable();
    private static Hashtable urlEncodeMap = new Hashtable();

    static {
        unescapeMap.put(":comma:", ",");
        unescapeMap.put(":sqt", "'");
        unescapeMap.put(":amp:", "&");
        unescapeMap.put(":pipe:", "|");
        unescapeMap.put(":lbkt:", "(");
        unescapeMap.put(":rbkt:", ")");
        unescapeMap.put(":lp", "(");
        unescapeMap.put(":rp", ")");
        unescapeMap.put(":lt:", "<");
        unescapeMap.put(":gt:", ">");
        unescapeMap.put(":comma", ",");
        unescapeMap.put(":amp", "&");
        unescapeMap.put(":pipe", "|");
        unescapeMap.put(":lbkt", "(");
        unescapeMap.put(":rbkt", ")");
        unescapeMap.put(":lb", "{");
        unescapeMap.put(":rb", "}");
        unescapeMap.put(":lt", "<");
        unescapeMap.put(":gt", ">");
        unescapeMap.put(":cobkt", "{");
        unescapeMap.put(":ccbkt", "}");
        unescapeMap.put(":lsq", "[");
        unescapeMap.put(":rsq", "]");
        unescapeMap.put(":hash", "#");
        unescapeMap.put(":eq", "=");
        unescapeMap.put(":til", "~");

        // Character Code space
        urlEncodeMap.put(" ", "+");

        urlEncodeMap.put("!", "%21");

        urlEncodeMap.put("\"", "%22");

        urlEncodeMap.put("#", "%23");

        urlEncodeMap.put("$", "%24");

        urlEncodeMap.put("&", "%26");

        urlEncodeMap.put("'", "%27");

        urlEncodeMap.put("(", "%28");

        urlEncodeMap.put(")", "%29");

        urlEncodeMap.put("+", "%2B");

        urlEncodeMap.put(",", "%2C");

        urlEncodeMap.put("/", "%2F");

        urlEncodeMap.put(":", "%3A");

        urlEncodeMap.put(";", "%3B");

        urlEncodeMap.put("<", "%3C");

        urlEncodeMap.put("=", "%3D");

        urlEncodeMap.put(">", "%3E");

        urlEncodeMap.put("?", "%3F");

        urlEncodeMap.put("@", "%40");

        urlEncodeMap.put("[", "%5B");

        urlEncodeMap.put("\\", "%5C");

        urlEncodeMap.put("]", "%5D");

        urlEncodeMap.put("^", "%5E");

        urlEncodeMap.put("_", "_");

        urlEncodeMap.put("`", "%60");

        urlEncodeMap.put("{", "%7B");

        urlEncodeMap.put("|", "%7C");

        urlEncodeMap.put("}", "%7D");

        urlEncodeMap.put("~", "%7E");

    }

}
