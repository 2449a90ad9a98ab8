package unnamed;

import java.util.Hashtable;

/**
 * One watchlist group: its name and its id. A group read from a tabular answer takes both from
 * the record's WATCHLISTNAME and WATCHLISTID columns.
 */
public final class GroupData {
    private String name;
    private String id;

    public GroupData(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public GroupData(Hashtable record) {
        this((String) record.get("WATCHLISTNAME"), (String) record.get("WATCHLISTID"));
    }

    public final String getName() {
        return this.name;
    }

    public final String getId() {
        return this.id;
    }

    public final String toString() {
        return this.name;
    }
}
