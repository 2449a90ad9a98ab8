package unnamed;

public final class LoginResponse extends Answer {

    /**
     * Parses a '|'-separated reply into status, loginMessage and transactionMessage. A reply with
     * fewer parts keeps the fields set before the failing index, and the exception is caught.
     */
    private LoginResponse(final String data) {
        this.code = 450;

        System.out.println("RESPONSE::" + data);

        final String[] parts = StringUtils.split(data, '|');

        try {
            setField("status", parts[0]);
            setField("loginMessage", parts[1]);
            setField("transactionMessage", parts[2]);
        } catch (final Exception ex) {
            DebugLog.log("");
        }
    }

    public LoginResponse(final String data, final String modifier) {
        this(data);
        // The modifier is handled only after parsing is complete.
        handleExternalModifier(modifier);
    }
}
