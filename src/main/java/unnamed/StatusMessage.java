package unnamed;

/**
 * Answer with code 446 that carries a "status" field.
 */
final class StatusMessage extends Answer {

    private StatusMessage(String s) {
        code = 446;
        setField("status", s);
    }

    /**
     * Sets the status first, then passes the second argument to handleExternalModifier.
     */
    public StatusMessage(String s, String s1) {
        this(s);
        handleExternalModifier(s1);
    }
}
