/*
 * Routes events between a watchlist service and its view. activate() resubscribes and shows a
 * loading status. Service events are consumed and push groups, quotes, search results or status
 * text into the view. View events read the view's current selection or input, usually show a
 * status, and then call the matching service request. Ids 118, 115 and 124 are re-sent to this
 * controller's listeners with the same id. The getters at the end read the view's current
 * selection.
 */
package unnamed;

import java.util.Hashtable;

public final class WatchlistController2 extends BaseController implements ActionHandler {	
	private WatchlistView watchlistView;
	private WatchlistController watchlistService;

	public WatchlistController2(WatchlistController watchlistService, WatchlistView watchlistView) {
		super(watchlistService, watchlistView);
		this.watchlistService = watchlistService;
		this.watchlistView = watchlistView;
	}

	public final void activate() {
		super.activate();
		this.watchlistService.resubscribe();
		this.watchlistView.showStatus("Loading Groups...");
	}

	public final void actionPerformed(ActionEvent event) {
		super.actionPerformed(event);
		if(event.getSource() == this.watchlistService) {
			// Every event from the service is consumed, including ids that none of the branches
			// below handle.
			event.consume();
			if(event.getId() == 161) {
				this.watchlistView.showGroups(this.watchlistService.getGroups());
				return;
			}
			if(event.getId() == 162) {
				this.watchlistView.showGroupSelection(this.watchlistService.getSymbolValues(),this.watchlistService.getPages());
				return;
			}
			if(event.getId() == 163) {
				this.watchlistView.updateComponents();
				this.watchlistView.showStatus("Refreshing Watchlists...");
				return;
			}
			if(event.getId() == 164) {
				this.watchlistView.updateComponents();
				this.watchlistView.showStatus("Getting Stocks...");
				// The group selected in the view is re-requested, so the view must have a
				// selection when 164 arrives.
				this.watchlistService.requestWatchlist(this.watchlistView.getSelectedGroup().getName(),this.watchlistView.getSelectedGroup().getId());
				return;
			}
			if(event.getId() == 1003) {
				this.watchlistView.updateQuote(this.watchlistService.getModel());
				return;
			}
			if(event.getId() == 155) {
				this.watchlistView.showSearchResults(this.watchlistService.getSymbols());
				return;
			}
		}
		else if(event.getSource() == this.watchlistView) {
			// View events are not consumed here. Delete, add-symbol and rename requests all take
			// the name and id of the group currently selected in the view.
			if(event.getId() == 167) {
				this.watchlistView.showStatus("Deleting Watchlist...");
				this.watchlistService.deleteWatchlist(this.watchlistView.getSelectedGroup().getName(),this.watchlistView.getSelectedGroup().getId());
				return;
			}
			if(event.getId() == 118) {
				listeners.dispatch(new ActionEvent(this, 118));
				return;
			}
			if(event.getId() == 170) {
				this.watchlistView.showStatus("Deleting Stock...");
				this.watchlistService.deleteSymbol(this.watchlistView.getSelectedGroup().getName(),this.watchlistView.getSelectedGroup().getId(),this.watchlistView.getSelectedSymbol());
				return;
			}
			if(event.getId() == 165) {
				this.watchlistView.updateComponents();
				this.watchlistView.showStatus("Getting Stocks ...");
				this.watchlistService.requestWatchlist(this.watchlistView.getSelectedGroup().getName(), this.watchlistView.getSelectedGroup().getId());
				return;
			}
			if(event.getId() == 166) {
				// Input that is blank after trimming is refused with an error. The untrimmed text
				// is what gets passed on, so " Tech " is sent as it is.
				if(this.watchlistView.getInputText().trim().length()<=0){
					this.watchlistView.showError("Please enter a valid name to add.");
					return;
				}
				DebugLog.log("NEW GROUP::"+this.watchlistView.getInputText());				
				this.watchlistView.showStatus("Adding Watchlist...");
				this.watchlistService.addWatchlist(this.watchlistView.getInputText());
				return;
			}
			if(event.getId() == 169) {
				this.watchlistView.showStatus("Adding Symbol...");
				this.watchlistService.addSymbol(this.watchlistView.getSelectedGroup().getName(), this.watchlistView.getSelectedGroup().getId(),this.watchlistView.getSelectedResultSymbol());
				return;
			}
			if(event.getId() == 168) {
				// Same blank-input check as 166; the new name is passed untrimmed along with the
				// selected group's current name and id.
				if(this.watchlistView.getInputText().trim().length()<=0){
					this.watchlistView.showError("Please enter a valid value for renaming.");
					return;
				}
				this.watchlistView.showStatus("Renaming Watchlist...");
				this.watchlistService.renameWatchlist(this.watchlistView.getSelectedGroup().getName(), this.watchlistView.getSelectedGroup().getId(), this.watchlistView.getInputText());
				return;
			}
			// Order: the stream is stopped, groups are refreshed, then the view is cleared and the
			// status is set.
			if(event.getId() == 156) {
				this.watchlistService.stopStream();
				this.watchlistService.refreshGroups();
				this.watchlistView.updateComponents();
				this.watchlistView.showStatus("Loading Watchlists...");
				return;
			}
			if(event.getId() == 153){				
				DebugLog.log("STREAM CONTROLLER::");
				// Starts streaming for the symbols the view currently lists.
				this.watchlistService.requestStream(this.watchlistView.getStockSymbols());
				return;
			}

			if(event.getId() == 304) {
				this.watchlistView.showStatus("Searching...");
				// 304 searches equities using the view's search text alone. 308 also sends the
				// instrument type, strike price, expiry and option type.
				this.watchlistService.searchEquities(this.watchlistView.getSearchText());
				return;
			}

			if(event.getId() == 308) {
				this.watchlistView.showStatus("Searching...");
				this.watchlistService.searchDerivatives(this.watchlistView.getSearchText(), this.watchlistView.getSearchInstrumentType(), this.watchlistView.getSearchStrikePrice(), this.watchlistView.getSearchExpiry(), this.watchlistView.getSearchOptionType());
				return;
			}
			// Same derivatives search as 308, but with the fixed term "FC" and null asset type
			// and sector.
			if(event.getId() == 309) {
				this.watchlistView.showStatus("Searching...");
				this.watchlistService.searchDerivatives(this.watchlistView.getSearchText(), "FC", null, this.watchlistView.getSearchExpiry(), null);
				return;
			}
			// 160 only stops the stream. 115 and 124 stop it first and then forward the same id.
			if(event.getId() == 160) {
				this.watchlistService.stopStream();
				return;
			}
			if(event.getId() == 115) {
				this.watchlistService.stopStream();
				this.listeners.dispatch(new ActionEvent(this, 115));
				return;
			}
			if(event.getId() == 124) {
				this.watchlistService.stopStream();
				listeners.dispatch(new ActionEvent(this, 124));
				return;
			}
		}
	}
	
	/**
	 * Both getters ask the view on each call; nothing is cached here.
	 */
	public final Hashtable getSelectedStockData(){
		return this.watchlistView.getSelectedStockData();
	}
	
	public final OrderDetails getSelectedStock(){
		return this.watchlistView.getSelectedStock();
	}
}
