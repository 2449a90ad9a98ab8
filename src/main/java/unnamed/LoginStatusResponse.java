/*
 * Splits a '|'-separated login reply into account, status and message fields under answer code
 * 546, then applies the client modifier. At least three fields are required or indexing fails.
 */
package unnamed;

public final class LoginStatusResponse extends Answer {

        private LoginStatusResponse(String serverMesg) {
                code = 546;
                String[] array = StringUtils.split(serverMesg, '|');

                setField("acc", array[0]);
                setField("status", array[1]);
                setField("msg", array[2]);
        }

        public LoginStatusResponse(String serverMesg, String modifier) {
                this(serverMesg);
                handleExternalModifier(modifier);
        }
}
