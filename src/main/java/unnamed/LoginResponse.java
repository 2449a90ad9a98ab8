package unnamed;

public final class LoginResponse extends Answer {

    private LoginResponse(final String str) {
        this.code = 450;

        System.out.println("RESPONSE::" + str);

        final String[] parts = StringUtils.split(str, '|');

        // Fields are read in order: status, login message, transaction message. A reply with fewer
        // '|' parts leaves the later fields unset, because the exception is caught.
        try {
            setField("status", parts[0]);
            setField("loginMessage", parts[1]);
            setField("transactionMessage", parts[2]);
        } catch (final Exception ex) {
            DebugLog.log("");
        }
    }

    public LoginResponse(final String answer, final String fields) {
        this(answer);
        handleExternalModifier(fields);
    }
}
