/*
 * An Answer with code 446 holding the status under "status", then applying the modifier.
 */
package unnamed;

final class StatusMessage extends Answer {

    private StatusMessage(String status) {
        code = 446;
        setField("status", status);
    }

    public StatusMessage(String status, String modifier) {
        this(status);
        handleExternalModifier(modifier);
    }
}
