package unnamed;

public final class AccountSet {
    public boolean active;
    public String label;
    public ResultData accounts[];

    /**
     * Starts inactive with an empty label, and accounts stays null until assigned.
     */
    public AccountSet() {
        active = false;
        label = "";
        accounts = null;
    }
}
