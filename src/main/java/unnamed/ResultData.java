package unnamed;

public final class ResultData
{
        public String title = "";
        public String subtitle = "";
        public ListItem[] itemsA;
        public ListItem[] itemsB;
        public ListItem[] itemsC;
        public ListItem[] itemsD;
        public int count;
        
        /**
         * Always returns an empty string, whatever the fields hold.
         */
        public final String toString()
        {
            return "";
        }
}
