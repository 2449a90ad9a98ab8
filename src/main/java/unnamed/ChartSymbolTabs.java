/*
 * Keeps a row of chart tabs, one per symbol entry, where each tab's component is a ChartBox titled
 * with the symbol and headed with its description. Both constructors give the pane the same name
 * and settings through configureTab. populateTabs disposes every existing ChartBox, builds new
 * tabs from the symbol table and selects the tab whose exchange matches the given code.
 * getSelectedItem reads the ChartBox back from whichever tab is selected.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

public final class ChartSymbolTabs extends TabbedPane
{
        public ChartSymbolTabs()
        {
               super();
               this.setName( "KUSUTabCharts" );
               configureTab();
        }

        public ChartSymbolTabs( int tabLocation )
        {
                super( 0 );
                this.setName( "KUSUTabCharts" );
                configureTab();
        }

        private void configureTab()
        {
                setTabsFlat( true );

                setContentVisible( false );
                setWrapping( false );

                setScrollable( true );

                setEnabled( true );
        }
        /**
         * Old tabs are removed from last to first so that indexes still in the loop stay valid,
         * and each is disposed. Every value in symbols must be a Hashtable with SYMBOL, EXCHANGE and
         * DESCRIPTION entries, and exchangeCode must not be null.
         */
        public final void populateTabs( Hashtable symbols, String exchangeCode )
        {
                // Stays 0 when no entry's exchange matches, so the first tab is selected by
                // default.
                int selected = 0;
                int count = 0;

                for ( int i=getTabCount()-1; i>=0; i-- )
                {
                        // Every tab component is cast to ChartBox, and the reference is taken
                        // before removeTab so the box can still be disposed afterwards.
                        ChartBox chart = (ChartBox) getTabComponent( i );

                        removeTab( i );

                        chart.dispose();
                }

                // Tab order follows the enumeration order of symbols.keys().
                for ( Enumeration e = symbols.keys(); e.hasMoreElements(); )
                {
                        Hashtable item = (Hashtable)symbols.get( (String)e.nextElement() );

                        String symbol = (String)item.get( "SYMBOL" );
                        String exchange = (String)item.get( "EXCHANGE" );
                        String desc = (String)item.get( "DESCRIPTION" );

                        ChartBox chartView = new ChartBox();
                        chartView.setHeading( desc );
                        chartView.setTitle( symbol );
                        // The label pads the exchange with two spaces on each side, so "ABC"
                        // becomes "  ABC  ".
                        addTab( "  " + exchange + "  ", chartView );
                        // The match ignores case, and when several entries match, the last one
                        // added wins because selected is overwritten each time.
                        if (exchangeCode.equalsIgnoreCase(exchange) ) 
                        {
                                selected = count;
                        }
                        count++;

                }
                setSelectedIndex( selected );
        }

        public final ChartBox getSelectedItem()
        {
                ChartBox chart = null;

                try
                {
                        // Only a NullPointerException from this lookup is turned into a null
                        // result; any other exception reaches the caller.
                        chart = (ChartBox)getTabComponent( getSelectedIndex() );
                }
                catch ( NullPointerException e )
                {
                        return null;
                }

                return chart;
        }
}
