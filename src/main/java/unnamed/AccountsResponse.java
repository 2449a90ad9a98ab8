package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

public final class AccountsResponse extends ValueHolder {

	public AccountSet accounts;

	/**
	 * Parses an account list response.  The accounts are only filled in when
	 * the status contains "OK".
	 */
	public AccountsResponse(String status, String sessionId, Hashtable rows) {
		super("");
this.accounts=new AccountSet();		
		
		
		// The status only has to contain "OK" somewhere, not equal it; any other status leaves the
		// account set inactive, with no session id and no accounts array.
		accounts.active = ((status.indexOf("OK") != -1));
		if (accounts.active) {
ResultData[] users;			
int count = 0;		

			accounts.sessionId = sessionId;
			// The array has one slot per entry in the response table, and every entry fills
			// exactly one slot. The order follows the Hashtable's enumeration, not the order the
			// server sent.
			accounts.accounts = users = new ResultData[rows.size()];
			Enumeration identifiers = rows.keys();
			while (identifiers.hasMoreElements()) {
				// Every key must be a String and every value a Hashtable of String fields; any
				// other type throws ClassCastException and the whole response fails.
				final Hashtable row = (Hashtable) rows.get((String) identifiers.nextElement());
				ResultData account = new ResultData();
final String orderTypeDetails = (String) row.get("OrderTypeDetails");
final String timeRestriction = (String) row.get("TimeRestriction");
				final String orderTypes = (String) row.get("OrderTypes");		
				final String productCode = (String) row.get("ProductCode");				
				final String exchange = (String) row.get("Exchange");	
				final String exchangeStatus = (String) row.get("ExchangeStatus");
				final String limitReports = (String) row.get("LIMIT_REPORTS");			
				final String orderReports = (String) row.get("ORDER_REPORTS");	
				final String positionReports = (String) row.get("POSITION_REPORTS");
final String dpid = (String) row.get("DPID");
final String dpClientId = (String) row.get("DPClientID");
final String squareOff = (String) row.get("SQUARE_OFF");				
final String securityKeyEnabled = (String) row.get("SecurityKeyEnabled");										
final String expiry = (String) row.get("EXPIRY");
				final String baseUnitSize = (String) row.get("BaseUnitSize");
			
				account.accountId = (String) row.get("AccountID");
				final String displayName = (String) row.get("DisplayName");
				final String accountNumber = (String) row.get("AccountNumber");				
				account.accountMode = (String) row.get("AccountMode");
				final String margin = (String) row.get("Margin");
				final String stop = (String) row.get("StopLimitOrderEnabled");
				final String closeM = (String) row.get("CloseMarketOrderEnabled");
				final String futures = (String) row.get("Futures");
				final String stocks = (String) row.get("Stock");
				final String indices = (String) row.get("Option");
				final String newsPlus = (String) row.get("StreamingNews");
				if (margin != null) {
					int margin_=Integer.parseInt((String) row.get("Margin"));
				}
				if (baseUnitSize != null) {
						row.get("BaseUnitSize");					
				}
				if (stop != null) {
						row.get("StopLimitOrderEnabled");
				}
				if (closeM != null) {
						row.get("CloseMarketOrderEnabled");						
				}
				if (indices != null) {
					int indices_=Integer.parseInt((String) row.get("Option"));					
				}
				if (stocks != null) {
					int stocks_=Integer.parseInt((String) row.get("Stock"));	
				}	
				if (futures != null) {
					int futures_=Integer.parseInt((String) row.get("Futures"));
				}	
				if (newsPlus != null) {
					int newsPlus_=Integer.parseInt((String) row.get("StreamingNews"));
				}
				// A present but non-numeric value throws NumberFormatException out of the
				// constructor. No partial account list is kept.
				if (securityKeyEnabled != null) {
					account.securityKeyEnabled=Integer.parseInt((String) row.get("SecurityKeyEnabled"));
				}	
				final String streamingpricestickers = (String) row.get("StreamingData");
				final String forex = (String) row.get("Forex");
				final String mutualFunds = (String) row.get("MutualFunds");
				if (streamingpricestickers != null) {
					int streamingpricestickers_=Integer.parseInt((String) row.get("StreamingData"));
				}				
				if (forex != null) {
					int forex_=Integer.parseInt((String) row.get("Forex"));
				}				
				if (mutualFunds != null) {
					int mutualFunds_=Integer.parseInt((String) row.get("MutualFunds"));
				}
				// An absent field leaves the matching items array null. The "None" fallback in
				// parseItems is never used from here.
				if (orderTypeDetails != null) {
					account.orderTypeDetails = parseItems(orderTypeDetails);
				}	
				if (orderTypes != null) {
					account.orderTypes = parseItems(orderTypes);
				}
				if (productCode != null) {
					account.productCodes = parseItems(productCode);
				}				
				if (timeRestriction != null) {
					account.timeRestrictions = parseItems(timeRestriction);
				}	
				if (exchangeStatus != null) {
					ListItem[] ES = parseItems(exchangeStatus);
				}
				if (limitReports != null) {
					ListItem[] LR = parseItems(limitReports);
				}
				
				if (exchange != null) {
					ListItem[] e = parseItems(exchange);
				}	
				if (orderReports != null) {
					ListItem[] OR = parseItems(orderReports);
				}			
				if (positionReports != null) {
					ListItem[] PR = parseItems(positionReports);
				}				
				if (dpClientId != null) {
					ListItem[] ci = parseItems(dpClientId);
				}
				if (dpid != null) {
					ListItem[] id = parseItems(dpid);
				}
				if (expiry != null) {
					ListItem[] ey = parseItems(expiry);
				}					
				if (squareOff != null) {
					ListItem[] so = parseItems(squareOff);
				}
				// count reaches rows.size() exactly, since each row is stored once.
				users[count++] = account;
			}
		}
		
	}

/**
 * Splits a list of "name:value" entries separated by ';' into list items.
 */
private static ListItem[] parseItems(String list) {
			ListItem[] items;
			
String entries[];
			
			// A null list yields a single "None" item with code "-1".
			if (list == null) {
				items = new ListItem[] { new ListItem("None", "-1") };
				return items;
			}
			if ((entries = StringUtils.split(list, ';')).length < 0) {
				items = new ListItem[] { new ListItem("None", "-1") };
			} else {
					items = new ListItem[entries.length];
					for (int i = 0; i < entries.length; i++) {
									final String entry = (entries[i]);
									// The part before ':' becomes the item's first argument and
									// the part after becomes its second, so "Market:1" becomes
									// ListItem("Market", "1"); a plain value has a null second.
									String[] values = StringUtils.split(entry, ':');
									String name = values[0];
									String code = values.length > 1 ? values[1] : null;
									items[i] = new ListItem(name,code);
					}
			}
			return items;
}	
}
