/*
 * Parses an orders reply into an Answer with code 550. The message is split on '|' into orders,
 * and each order is split into ','-separated key=value pairs. Each order is stored in
 * "viewordersmap" under its Order Id, its status is added to "statuskeys" (led by "All"), and its
 * key is listed under both its status and "All". Each status list is then cut into pages of
 * pageSize keys, stored in fields named "<status>_<from>-<to>", and the list of span strings is
 * stored under the status name itself.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

// -----------------------------
//  class : OrderViewScreen
// -----------------------------

public final class OrderViewScreen extends Answer
{
        private OrderViewScreen( String msg )
        {
                // 550 is the screenType that ViewOrdersScreen compares reply codes against.
                code = 550;

                String[] groups = StringUtils.split( msg, '|' );

                // A message with no '=' is kept whole and no "statuskeys" field is set, which is
                // the case in which ViewOrdersScreen dispatches event 172.
                if ( msg.indexOf( '=' ) < 0 )
                {
                        setField( "Orders Msg", msg );
                        return;
                }

                // Parse the message.
                OrderedHashtable hash = new OrderedHashtable();
                OrderedHashtable batch = new OrderedHashtable();

                // The vector must exist before addStatus reads it back, and adding "All" first
                // puts it at index 0.
                setField( "statuskeys", new Vector() );
                addStatus( "All" );

                for ( int group = 0; group < groups.length; ++group )
                {
                        OrderedHashtable keys = parseKeyValues( groups[ group ] );
                        String status = (String)keys.get( "Status" );
                        String key = (String)keys.get( "Order Id" );

                        // Repeated order ids get a running "-n" suffix.
                        if ( hash.get( key ) != null )
                        {
                                if ( orderCounts == null )
                                        orderCounts = new Hashtable();

                                // Suffixes count per original id; for ids A, A, A the stored keys
                                // are A, A-1 and A-2, with orderCounts holding "2" for A at the
                                // end.
                                String n = (String)orderCounts.get( key );
                                if ( n == null )
                                {
                                        orderCounts.put( key, "1" );

                                        key += "-1";
                                }
                                else
                                {
                                        int num = Integer.parseInt( n );
                                        ++num;
                                        orderCounts.put( key, num + "" );

                                        key += "-" + num;
                                }
                        }

                        hash.put( key, keys );

                        addStatus( status );

                        // Each key goes into its own status list and also into "All", so "All"
                        // holds every order.
                        addToGroup( status, key, batch );
                        addToGroup( "All", key, batch );
                }

                // Construct the pagination sub-hashes, and insert.
                for ( Enumeration enumeration = batch.keys(); enumeration.hasMoreElements(); )
                {
                        String curStatus = (String)enumeration.nextElement();
                        Vector status = (Vector)batch.get( curStatus );
                        Vector ranges = paginate( status, curStatus );

                        setField( curStatus, ranges );
                }

                setField( "viewordersmap", hash );
        }

        public OrderViewScreen( String msg, String reqParams )
        {
                this( msg );
                handleExternalModifier( reqParams );
        }

        private void addStatus( String status )
        {
                Vector statuskeys = (Vector)getField( "statuskeys" );
                if ( statuskeys.indexOf( status ) == -1 )
                        statuskeys.addElement( status );
        }

        private static void addToGroup( String status, String key, OrderedHashtable hash )
        {
                Vector vect = (Vector)hash.get( status );
                if ( vect == null )
                {
                        vect = new Vector();
                        hash.put( status, vect );
                }

                vect.addElement( key );
        }

        private Vector paginate( Vector vect, String id )
        {
                int size = vect.size();

                // With pageSize 10 and 23 keys, 23/10.0 rounds up to 3 pages, extra is 30-23=7 and
                // currentSize is 30. A list with 0 keys gives 0 pages and no page fields.
                int numPages = (int)Math.ceil( size / Float.parseFloat( Integer.toString( pageSize ) ) );
                int extra = numPages * pageSize - size;
                int currentSize = numPages * pageSize;
                Vector pages = new Vector();

                // Split up the data into an constant number of pages.
                for ( int page = 0; page < numPages; ++page )
                {
                        int from = page * pageSize;
                        int to = ( page + 1 ) * pageSize;

                        String pageSpan = ( from + 1 ) + "-" + to;

                        Vector pageData = new Vector();

                        if ( page == numPages - 1 )
                        {
                                // currentSize minus extra is the list size, so in the example the
                                // last page becomes 21-23 instead of 21-30.
                                to = currentSize - extra;
                                pageSpan = ( from + 1 ) + "-" + to;
                        }

                        for ( int i = ( page ) * pageSize; i < to; ++i )
                                pageData.addElement( (String)vect.elementAt( i ) );

                        // The sub-lists.
                        setField( id + "_" + pageSpan, pageData );

                        // Record this pages stats.
                        pages.addElement( pageSpan );
                }

                return pages;
        }

        private static OrderedHashtable parseKeyValues( String msg )
        {
                String[] items = StringUtils.split( msg, ',' );

                OrderedHashtable hash = new OrderedHashtable( items.length );

                for ( int item = 0; item < items.length; ++item )
                {
                        String s = items[ item ];
                        String[] keyValues = StringUtils.split( s, '=' );

                        // Each item must split on '=' into at least two parts for keyValues[1] to
                        // exist.
                        hash.put( keyValues[ 0 ], keyValues[ 1 ] );
                }

                return hash;
        }

        // Data.
        private Hashtable orderCounts;
}
