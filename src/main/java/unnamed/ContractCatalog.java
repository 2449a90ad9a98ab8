/*
 * Creates ListItem label and code pairs for trade kinds, contract segments, order verbs, order
 * types and order validity. Only seven items are kept in public fields; every other one is
 * constructed and not stored. Several labels are created more than once, some with different
 * codes.
 */
package unnamed;

public final class ContractCatalog {
    public ListItem currencyFutures;
    public ListItem interestRateFutures;
    public ListItem currencyOptions;
    public ListItem indexFutures;
    public ListItem stockFutures;
    public ListItem stockOptions;
    public ListItem indexOptions;

    public ContractCatalog() {
		// trade kinds
		new ListItem("Futures Trade", "FUTURES");
		new ListItem("Stocks Trade", "EQUITY");
		new ListItem("Options Trade", "OPTION");

		// The currency fields hold the six-letter segment codes such as FUTCUR.
		currencyFutures = new ListItem("Currency Futures", "FUTCUR");
		interestRateFutures = new ListItem("Interest Rate Futures", "FUTIRD");
		currencyOptions = new ListItem("Currency Options", "OPTCUR");

		new ListItem("MCX", "MCX");
		new ListItem("NCDEX", "NCDEX");
		new ListItem("Currency Futures", "FUTCUR");
		new ListItem("Interest Rate Futures", "FUTIRD");
		new ListItem("Currency Options", "OPTCUR");
		new ListItem("Index Futures", "FUTIDX");
		new ListItem("Stock Futures", "FUTSTK");
		new ListItem("Stock Options", "OPTSTK");
		new ListItem("Index Options", "OPTIDX");
		new ListItem("Index Futures", "FUTIDX");
		new ListItem("Stock Futures", "FUTSTK");
		new ListItem("Stock Options", "OPTSTK");
		new ListItem("Index Options", "OPTIDX");

		// The index and stock fields hold the two-letter codes, not the FUTIDX-style codes created
		// above with the same labels.
		indexFutures = new ListItem("Index Futures", "FI");
		stockFutures = new ListItem("Stock Futures", "FS");
		stockOptions = new ListItem("Stock Options", "OS");
		indexOptions = new ListItem("Index Options", "OI");

		new ListItem("Option Stock", "OS");
		new ListItem("Option Index", "OI");
		new ListItem("Future Stock", "FS");
		new ListItem("Future Index", "FI");
		new ListItem("Future Currency", "FC");

		// order verbs
		new ListItem("Buy", "buy");
		new ListItem("Sell", "sell");
		new ListItem("Cover", "buytocover");
		new ListItem("Short", "sellshort");
		new ListItem("Buy to Open", "BUYTOOPEN");
		new ListItem("Buy to Close", "BUYTOCLOSE");
		new ListItem("Sell to Open", "SELLTOOPEN");
		new ListItem("Sell to Close", "SELLTOCLOSE");

		// order types
		new ListItem("Market", "MARKET");
		new ListItem("Limit", "LIMIT");
		new ListItem("Stop Market", "STOP_MARKET");
		new ListItem("Stop Limit", "STOP_LIMIT");
		new ListItem("Market Close", "MOC");

		// order validity
		new ListItem("Day", "DAY");
		new ListItem("GTC", "GTC");
		new ListItem("Ext-hrs", "DAY_EXT");
		new ListItem("ext. AM", "AM");
		new ListItem("ext. PM", "PM");
	}
		
}
