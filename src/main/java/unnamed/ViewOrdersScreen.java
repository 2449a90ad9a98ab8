/*
 * A screen named "VIEW_ORDERS_JME21" of type 550 that requests the order list (code 548) and
 * cancellations (code 544) and reacts to replies. On a 550 reply for this screen it fills results
 * with the status keys and dispatches 138. Callers then use buildPageResults, getPages and
 * getViewOrdersMap, which read fields in the stored response laid out as OrderViewScreen builds
 * them. A 546 reply stores its msg and status and dispatches 186, and a 622 reply dispatches 106.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public final class ViewOrdersScreen extends BasicScreen 
{
        public ViewOrdersScreen()
        {
                super();

                screenName = "VIEW_ORDERS_JME21";
                screenType = 550;
        }

        public final void resubscribe()
        {
                super.resubscribe();

                // Resubscribing re-requests all orders with no status filter.
                requestDetails( null );
        }

        // ActionListener
        public final void actionPerformed( ActionEvent e )
        {
                super.actionPerformed( e );
                Hashtable exmod = null;
                // Every event is consumed up front, whatever its id or code.
                e.consume();
                if( e.getId() == 1001 )
                {
                        // The field is overwritten on every 1001 event, even for replies meant for
                        // other screens, so the page getters read the latest response; it must be
                        // non-null.
                        response = requestSender.getResponse();
                        String code = Integer.toString( response.getCode() );

                        exmod = (Hashtable) response.getField( "External Modifier" );
                        String screenId = (String)exmod.get("SCREENID");

                        DebugLog.log("CODE::::" + code);

                        if ( code.equals( "622" ) && screenId.indexOf( screenName ) != -1 )
                        {
                                listeners.dispatch(new ActionEvent( this, 106 ) );

                                return;
                        }

                        if ( code.equals( Integer.toString( screenType ) ) && screenId.indexOf( screenName ) != -1 )
                        {
                                results = new ItemList();

                                statusKeys = (Vector) response.getField( "statuskeys" );
                                // No status keys, as in a plain-text orders reply, dispatches 172
                                // and leaves results as a new empty list.
                                if ( statusKeys == null )
                                {
                                     listeners.dispatch( new ActionEvent( this, 172 ) );
                                     return;
                                }
                                DebugLog.log("STATUSKEYS::" + statusKeys );
                                for ( int i=0; i<statusKeys.size(); i++ )
                                {

                                String statusKey = (String)statusKeys.elementAt( i );
                                // Label and value are both the status key, and the first one is
                                // "All" when OrderViewScreen built the reply.
                                ListItem lItem = new ListItem( statusKey, statusKey );
                                results.addItem( lItem );

                                }

                                listeners.dispatch( new ActionEvent( this, 138 ) );

                                return;
                        }
                        // Unlike the branches above, a 546 reply is not checked against SCREENID.
                        if ( code.equals( Integer.toString( 546 ) ) )
                        {
                                DebugLog.log("CODE::" + code);
                                
                                message = (String)response.getField( "msg" );

                                status = (String)response.getField( "status" );

                                listeners.dispatch( new ActionEvent( this, 186 ) );

                                return;
                        }
                }
        }

        public final void requestDetails( String filter )
        {
                RequestMessage request = new RequestMessage( 548 );

                try
                {
                       // Only a NullPointerException in this chain is caught; the request then
                       // goes out without the account id.
                       String accountId = sessionState.getSession().accounts.accounts[ 0 ].accountId;
                       request.addParam( accountId );
                }
                catch ( NullPointerException e )
                {
                       DebugLog.log( "CANNOT ADD ACCOUNT ID" );
                }

                if ( filter != null )
                {
                        request.addParam( "type=" + filter );
                }

                sendRequest( request );
        }

        public final void cancelOrder( String orderId, String password, String symbol, String instrumentType, String marketExchange )
        {
                RequestMessage request = new RequestMessage( 544 );

                // When password or orderId is null, a 544 request is still sent, with no
                // parameters.
                if ( password != null && orderId != null )
                {
                request.addParam( orderId );

               try
                {
                       String accountId = sessionState.getSession().accounts.accounts[ 0 ].accountId;
                       request.addParam( accountId );
                }
                catch ( NullPointerException e )
                {
                       DebugLog.log( "CANNOT ADD ACCOUNT ID" );
                }
                
                request.addParam( "password=" + password );

                request.addParam( "SYMBOL=" + symbol );
                                
                 request.addParam( "MARKETEXCHANGE=" + marketExchange );
                  request.addParam( "INSTRUMENTTYPE=" + instrumentType );
                }

                sendRequest( request );
                DebugLog.log("REQUESTED::");
        }

        public final ItemList getResults()
        {
                return results;
        }

        public final ItemList buildPageResults( String statusKey )
        {
                ItemList itemList = new ItemList();

                // statusKey must name a field in the stored response. For "All" with spans "1-10",
                // "11-20" and "21-23", the items have those labels and values such as "All_1-10",
                // the field holding that page's order keys.
                Vector pagesVect = (Vector) response.getField( statusKey );
                DebugLog.log("PAGES::" + pagesVect);
                
                for ( int i=0; i<pagesVect.size(); i++ )
                {
                        String page = (String)pagesVect.elementAt( i );

                        ListItem lItem = new ListItem( page, statusKey + "_" + page );

                        itemList.addItem( lItem );
                }

                return itemList;
        }

        public final Vector getPages( String statusKey )
        {
                return (Vector) response.getField( statusKey );
        }

        public final Hashtable getViewOrdersMap()
        {
                return (Hashtable) response.getField( "viewordersmap" );
        }

        public final String getMessage()
        {
                return message;
        }

        /**
         * Returns the status from the last 546 reply.
         */
        public final  String getStatus()
        {
                return status;
        }

        private Vector statusKeys;
        private ItemList results;
        /**
         * Shared by buildPageResults, getPages and getViewOrdersMap.
         */
        private Answer response;
        private String message;
        private String status;
}
