package unnamed;

public final class AccountSet {
    public boolean active;
    public String sessionId;
    public ResultData accounts[];

    /**
     * Starts inactive with an empty session id, and accounts stays null until assigned.
     */
    public AccountSet() {
        active = false;
        sessionId = "";
        accounts = null;
    }
}
