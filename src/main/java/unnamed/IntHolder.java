package unnamed;

/**
 * Simple variable holder.
 */
final class IntHolder {
    /**
     * Public mutable field so several holders of one IntHolder see each other's writes.
     */
    public int value;
}
