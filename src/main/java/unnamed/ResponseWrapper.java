package unnamed;

public final class ResponseWrapper extends CsvAnswer  
{
        private ResponseWrapper(String serverMesg)
        {
                code = 566;
                // All parsing is done by CsvAnswer; this class only sets the code and applies the
                // modifier.
                parseCsv(serverMesg);
        }
        
        public ResponseWrapper(String serverMesg, String modifier)
        {
                this(serverMesg);
                handleExternalModifier(modifier);
        } 
}
