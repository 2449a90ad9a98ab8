/*
 * Sends the watchlist requests for the session's first account and turns the server's answers into
 * stored tables plus numbered events for listeners. Requests go out through sendRequest, and
 * actionPerformed takes answer events (1001) and streamed updates (1002). It ignores any event
 * whose SCREENID does not contain this screen's name, stores the fields the answer carries and
 * dispatches the matching event. The groupChange flag is set by each add, rename or delete call
 * and read when the 418 answer arrives, which decides whether the groups are reloaded.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The watchlist model. Groups come from 404 (answer 406, event 161), the symbols of a group from
 * 412 (answer 414, event 162). Adding, renaming and deleting groups and symbols all go as 416 with
 * a verb first; the 418 answer gives 163 after a group change (the groups are then reloaded) and
 * 164 after a symbol change. Searches give 155 (172 when empty) and streamed quotes 1003.
 */
public final class WatchlistController extends BasicScreen {
	/**
	 * Null until the first 406 answer, then replaced as a whole by each later one.
	 */
	private Hashtable groups;
	/**
	 * Page label such as "1-10" to a table of that page's symbols, from the last symbols answer;
	 * the labels in order are kept in pages.
	 */
	private Hashtable symbolValues;
	private Vector pages;
	/**
	 * Search results keyed by their SYMBOL column; an empty table means the search found nothing.
	 */
	private Hashtable symbols;
	/**
	 * Set by change(): true for a group change and false for a symbol change. Only the latest call
	 * counts, so a symbol change sent before a group change's 418 arrives makes that answer report
	 * 164.
	 */
	private boolean groupChange = false;

	public WatchlistController() {
		super();
		// Also the answer code that carries a group's symbols: the branch below compares against
		// Integer.toString(screenType).
		this.screenType = 414;
		this.screenName = "WATCHLIST_JME21";
	}

	public final void resubscribe() {
		super.resubscribe();
		// After resubscribing, the group list is requested again, so a 161 event follows once the
		// 406 answer arrives.
		refreshGroups();
	}

	public final void actionPerformed(ActionEvent event) {
		super.actionPerformed(event);
		if (event.getId() == 1001) {
			Answer response = requestSender.getResponse();
			if (response == null) {
				return;
			}
			String code = Integer.toString(response.getCode());
			Hashtable modifier = (Hashtable) response.getField("External Modifier");
			String screenId = (String) modifier.get("SCREENID");
			// A substring test: any SCREENID containing "WATCHLIST_JME21" is taken. Other answers
			// return unconsumed, so other screens' listeners still see them.
			if (screenId.indexOf(screenName) == -1) {
				return;
			}

			if (code.equals("622")) {
				event.consume();
				listeners.dispatch(new ActionEvent(this, 106));
			} else if (code.equals("406")) {
				event.consume();
				this.groups = (Hashtable) response.getField("VALUES");
				listeners.dispatch(new ActionEvent(this, 161));
			} else if (code.equals(Integer.toString(screenType))) {
				event.consume();
				this.symbolValues = (Hashtable) response.getField("SYMBOLVALUES");
				this.pages = (Vector) response.getField("pages");
				listeners.dispatch(new ActionEvent(this, 162));
			} else if (code.equals("374")) {
				event.consume();
				this.symbols = (Hashtable) response.getField("symbols");
				// A search answer with only a header row yields an empty table and fires 172
				// instead of 155.
				if (this.symbols.size() == 0) {
					listeners.dispatch(new ActionEvent(this, 172));
				} else {
					listeners.dispatch(new ActionEvent(this, 155));
				}
			} else if (code.equals("418")) {
				event.consume();
				if (this.groupChange) {
					// Cleared before the reload so that a later 418 from a symbol change is
					// reported as 164.
					this.groupChange = false;
					listeners.dispatch(new ActionEvent(this, 163));
					refreshGroups();
				} else {
					listeners.dispatch(new ActionEvent(this, 164));
				}
			}
		} else if (event.getId() == 1002) {
			// Streamed quotes are read from the last response rather than the pending one, with no
			// null check.
			Answer update = requestSender.getLastResponse();
			Hashtable modifier = (Hashtable) update.getField("External Modifier");
			String screenId = (String) modifier.get("SCREENID");
			if (screenId.indexOf(screenName) == -1) {
				return;
			}
			String[] values = (String[]) update.getField("Qoutes");
			String[] copyKeys;
			// Change and percent are passed only when both are present; otherwise both are blank,
			// keeping the four-slot order of name, asset type, change and percent.
			if (modifier.containsKey("CHANGE") && modifier.containsKey("CHANGE_PERCENT")) {
				copyKeys = new String[] { (String) modifier.get("NAME"), (String) modifier.get("ASSET-TYPE"), (String) modifier.get("CHANGE"), (String) modifier.get("CHANGE_PERCENT") };
			} else {
				copyKeys = new String[] { (String) modifier.get("NAME"), (String) modifier.get("ASSET-TYPE"), "", "" };
			}
			// Replaces the inherited model. Records with too few fields come back disabled and
			// fire no 1003.
			model = VolumeChartRenderer.createModel(values, copyKeys);
			if (model.enabled) {
				listeners.dispatch(new ActionEvent(this, 1003));
			}
		}
	}

	private String accountId() {
		// Always the first account of the session.
		return sessionState.getSession().accounts.accounts[0].accountId;
	}

	public final void refreshGroups() {
		RequestMessage request = new RequestMessage(404);
		request.addParam("ACCOUNTID=" + accountId());
		sendRequest(request);
	}

	/**
	 * The groups of the last 406 answer: group id to a row of WATCHLISTID and WATCHLISTNAME.
	 */
	public final Hashtable getGroups() {
		return this.groups;
	}

	public final void requestWatchlist(String name, String id) {
		RequestMessage request = new RequestMessage(412);
		request.addParam("ACCOUNTID=" + accountId());
		request.addParam("WATCHLISTNAME=" + name);
		request.addParam("WATCHLISTID=" + id);
		sendRequest(request);
	}

	public final Hashtable getSymbolValues() {
		return this.symbolValues;
	}

	public final Vector getPages() {
		return this.pages;
	}

	/**
	 * The verb is the first parameter and is repeated as the optional RID. The flag is set before
	 * sending, so the 418 answer finds it in place.
	 */
	private void change(String verb, String name, String id, String extra, boolean group) {
		RequestMessage request = new RequestMessage(416);
		request.addParam(verb);
		request.addParam("ACCOUNTID=" + accountId());
		request.addParam("WATCHLISTNAME=" + name);
		if (id != null) {
			request.addParam("WATCHLISTID=" + id);
		}
		if (extra != null) {
			request.addParam(extra);
		}
		request.addOptionalParam("RID=" + verb);
		this.groupChange = group;
		sendRequest(request);
	}

	public final void addWatchlist(String name) {
		change("CREATE", name, null, null, true);
	}

	public final void renameWatchlist(String name, String id, String newName) {
		change("RENAME", name, id, "NEWNAME=" + newName, true);
	}

	public final void deleteWatchlist(String name, String id) {
		change("DELETE_WATCHLIST", name, id, null, true);
	}

	public final void addSymbol(String name, String id, String symbol) {
		change("ADD", name, id, "SYMBOL=" + symbol, false);
	}

	public final void deleteSymbol(String name, String id, String symbol) {
		change("DELETE", name, id, "SYMBOL=" + symbol, false);
	}

	public final void searchEquities(String text) {
		RequestMessage request = new RequestMessage(372);
		// Upper-cased and then URL-encoded; unlike the derivative search, no ACCOUNTID is sent.
		request.addParam("SEARCH=" + ChartBase.urlEncode(text.toUpperCase()));
		request.addParam("ASSETTYPE=EQ");
		sendRequest(request);
	}

	/**
	 * Strike and option type go only when non-null; EXPIRY always goes, as "null" when expiry is
	 * null.
	 */
	public final void searchDerivatives(String text, String instrument, String strike, String expiry, String optionType) {
		RequestMessage request = new RequestMessage(372);
		// If the session or account chain is missing, the resulting NullPointerException is logged
		// and the search goes out without ACCOUNTID.
		try {
			request.addParam("ACCOUNTID=" + accountId());
		} catch (NullPointerException e) {
			DebugLog.log("CANNOT ADD ACCOUNT ID");
		}
		request.addParam("SEARCH=" + ChartBase.urlEncode(text.toUpperCase()));
		request.addParam("ASSETTYPE=" + instrument);
		if (strike != null) {
			request.addParam("STRIKEPRICE=" + strike);
		}
		if (optionType != null) {
			request.addParam("OPTIONTYPE=" + optionType.toUpperCase());
		}
		request.addParam("EXPIRY=" + expiry);
		sendRequest(request);
	}

	public final Hashtable getSymbols() {
		return this.symbols;
	}
}
