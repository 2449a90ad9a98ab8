/*
 * Parses a pipe-separated account string into response code 476 fields: the first token is dropped
 * and tokens one to four fill the four field names in order.
 */
package unnamed;

public final class AccountRecord
        extends Answer {
    private static final String FIELD_NAMES[] = {
            "AccountID", "GroupName", "Group ID", "Security ID"
    };

    private AccountRecord(String data) {
        code = 476;
        String account[];
        // the first token is skipped; the rest map onto FIELD_NAMES
        for(int i = (account = StringUtils.split(data, '|')).length - 1; i > 0; i--)
            setField(FIELD_NAMES[i - 1], account[i]);

    }

    public AccountRecord(String data, String modifier) {
        this(data);
        handleExternalModifier(modifier);
    }
}
