/*
 * Holder of public fields for an account id and mode, order-type, product and time-restriction
 * lists, and an int flag; toString returns an empty string.
 */
package unnamed;

public final class ResultData
{
        public String accountId = "";
        public String accountMode = "";
        public ListItem[] orderTypeDetails;
        public ListItem[] orderTypes;
        public ListItem[] productCodes;
        public ListItem[] timeRestrictions;
        public int securityKeyEnabled;
        
        public final String toString()
        {
            return "";
        }
}
