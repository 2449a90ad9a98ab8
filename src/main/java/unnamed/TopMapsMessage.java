/*
 * Parses a code 830 reply made of ';'-separated groups, each a '|'-separated list of records whose
 * first record starts with "TOP=", "MIXED=" or "BOTTOM=". Each record's ','-separated values are
 * matched by position to Symbol, Ratio, CompName and Last. The group's array of maps is stored
 * under TOP_MAPS, MIXED_MAPS or BOTTOM_MAPS.
 */
package unnamed;

// -----------------------------
//  class : TopMapsMessage
// -----------------------------

public final class TopMapsMessage extends Answer
{
        private TopMapsMessage( String msg )
        {
                code = 830;

                String[] groups = StringUtils.split( msg, ';' );

                // Set once outside the loop, so a group with an unrecognised prefix reuses the
                // previous group's status and overwrites that field, and the first group defaults
                // to TOP_MAPS.
                String status = "TOP_MAPS";
                for ( int i = 0; i < groups.length; ++i )
                {
                        String[] items = StringUtils.split( groups[ i ], '|' );

                        OrderedHashtable[] maps = new OrderedHashtable[ items.length ];

                        // Runs backwards, so item 0, which decides the status, is handled last but
                        // still before setField.
                        for ( int item = items.length - 1; item >= 0; --item )
                        {
                                if ( item == 0 )
                                {
                                        // For "TOP=ABC,1.2,Name,10", what[0] is "TOP" and what[1]
                                        // holds the four values.
                                        String[] what = StringUtils.split( items[ item ], '=' );

                                        if ( what[ 0 ].equalsIgnoreCase( "TOP" ) )
                                                status = "TOP_MAPS";
                                        else if ( what[ 0 ].equalsIgnoreCase( "MIXED" ) )
                                                status = "MIXED_MAPS";
                                        else if ( what[ 0 ].equalsIgnoreCase( "BOTTOM" ) )
                                                status = "BOTTOM_MAPS";

                                        maps[ item ] = parseKeyValues( what[ 1 ] );
                                }
                                else
                                        maps[ item ] = parseKeyValues( items[ item ] );
                        }

                        setField( status, maps );
                }
        }

        public TopMapsMessage( String msg, String modifier )
        {
                this( msg );
                handleExternalModifier( modifier );
        }

        private static OrderedHashtable parseKeyValues( String msg )
        {
                OrderedHashtable hash = new OrderedHashtable();

                String[] items = StringUtils.split( msg, ',' );

                // Value i goes to columnNames[i], so a record may have at most four values; with
                // fewer, the later columns are simply absent.
                for ( int item = items.length - 1; item >= 0; --item )
                        hash.put( columnNames[ item ], items[ item ] );

                return hash;
        }

        private static final String[] columnNames = { "Symbol", "Ratio", "CompName", "Last" };
}
