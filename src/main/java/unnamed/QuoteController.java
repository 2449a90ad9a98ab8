/*
 * Connects a quote model with a quote screen in both directions. Model events push results into
 * the view: quote data, a streamed quote update, search symbols, watchlist groups, or a no-data
 * message. View events read the user's selection or search input from the view, check it, then
 * call the model to stream, fetch, search or add to a watchlist, usually also setting a status
 * line. This method consumes every view event but never a model event. View event 118 is re-sent
 * with this controller as its source.
 */
package unnamed;

import java.util.Hashtable;

public final class QuoteController extends BaseController
{
   private QuoteScreen2 model;
   private QuoteScreen  view;

   public QuoteController(QuoteScreen2 model, QuoteScreen view)
   {
      super(model, view);
      this.model = model;
      this.view  = view;
   }

   public final void activate()
   {
      // The base activation runs before the view is initialized and the model resubscribes.
      super.activate();
      this.view.ensureInitialized();
      this.model.resubscribe();
   }

   public final void actionPerformed(ActionEvent event)
   {
      super.actionPerformed(event);
      if (event.getSource() == this.model)
      {
         if (event.getId() == 1003)
         {
            this.view.addQuoteToView(this.model.getModel());
            return;
         }
         if (event.getId() == 136)
         {
            this.view.onQuoteUpdate(this.model.getQuote());
            return;
         }
         if (event.getId() == 155)
         {
            this.view.showResults(this.model.getSymbols());
            return;
         }
         if (event.getId() == 172)
         {
            this.view.showMessage("No data available.");
            return;
         }
         if (event.getId() == 161)
         {
            this.view.showWatchlistPicker(this.model.getWatchlistGroups());
            return;
         }
      }
      else if (event.getSource() == this.view)
      {
         event.consume();
         if (event.getId() == 153)
         {
            DebugLog.log("GET QUOTE DATA BY STREAMING");
            this.view.getSelectedDescription();
            this.view.getSelectedAssetType();
            this.model.requestStream(this.view.getSelectedSymbol());
            return;
         }
         if (event.getId() == 135)
         {
            // Any running stream is stopped before a one-time quote request is made.
            this.model.stopStream();
            this.view.getSelectedDescription();
            this.view.getSelectedAssetType();
            this.view.showStatus("Getting Quote...");
            DebugLog.log("QUOTE REQUEST");
            this.model.requestQuote(this.view.getSelectedSymbol());
            return;
         }
         if (event.getId() == 304)
         {
            // The length check uses the trimmed text. For example, " a " trims to "a" (length 1)
            // and is rejected, while "ab" passes.
            if (this.view.getSearchText().trim().length() < 2)
            {
               this.view.showMessage("Enter minimum of 2 characters.");
               return;
            }
            // The untrimmed text is what reaches the model, so surrounding spaces are passed on.
            this.model.searchEquities(this.view.getSearchText());
            this.view.showStatus("Searching...");
            return;
         }
         if (event.getId() == 308)
         {
            // Each of the three search events repeats the same two-character check before reading
            // any other field.
            if (this.view.getSearchText().trim().length() < 2)
            {
               this.view.showMessage("Enter minimum of 2 characters.");
               return;
            }
            // A null strike price passes this check. Only a value that is present but blank is
            // rejected.
            if (this.view.getSearchStrikePrice() != null && this.view.getSearchStrikePrice().trim().length() <= 0)
            {
               this.view.showMessage("Please enter a valid strike price.");
               return;
            }
            // Instrument type, strike, expiry and call/put are all read from the view at this
            // point, after both checks have passed.
            this.model.searchSymbol(this.view.getSearchText(), this.view.getSearchInstrumentType(),
                  this.view.getSearchStrikePrice(), this.view.getSearchExpiry(), this.view.getSearchCallPut());
            this.view.showStatus("Searching...");
            return;
         }
         if (event.getId() == 309)
         {
            if (this.view.getSearchText().trim().length() < 2)
            {
               this.view.showMessage("Enter minimum of 2 characters.");
               return;
            }
            if (this.view.getSearchStrikePrice() != null && this.view.getSearchStrikePrice().trim().length() <= 0)
            {
               this.view.showMessage("Please enter a valid strike price.");
               return;
            }
            // This is the same flow as event 308, except that the instrument type argument is always
            // "FC" instead of the view's instrument type.
            this.model.searchSymbol(this.view.getSearchText(), "FC",
                  this.view.getSearchStrikePrice(), this.view.getSearchExpiry(), this.view.getSearchCallPut());
            this.view.showStatus("Searching...");
            return;
         }
         if (event.getId() == 160)
         {
            DebugLog.log("STOP STREAMING");
            this.model.stopStream();
			return;
         }
         if (event.getId() == 118)
         {
            // Listeners of this controller receive the controller as the event's source, not the
            // view.
            this.listeners.dispatch(new ActionEvent(this, 118));
            return;
         }
         // The view's 161 stops the stream and requests the watchlist groups. The model's 161 is
         // handled above by showing the picker with the groups.
         if (event.getId() == 161)
         {
            // Like a quote request, fetching watchlist groups first stops any running stream.
            this.model.stopStream();
            this.view.showStatus("Getting Watchlist Groups...");
            this.model.requestWatchlistGroups();
            return;
         }
         if (event.getId() == 169)
         {
            this.view.showStatus("Adding Symbol...");
            // The watchlist name and code come from the view's selected watchlist, which must be
            // non-null. The symbol comes from an order request the view builds at this moment.
            this.model.addToWatchlist(this.view.getSelectedWatchlist().getName(), this.view.getSelectedWatchlist().getCode(),
                  this.view.buildOrderRequest().getSymbol());
            return;
         }
      }
   }

   /**
    * Hands a raw quote table straight to the view without going through the model.
    */
   public final void updateData(Hashtable data)
   {
      this.view.populateQuote(data);
   }

   /**
    * Returns whatever the view builds from its current state on each call, not a stored object.
    */
   public final OrderDetails getOrderModel()
   {
      return this.view.buildOrderRequest();
   }
}
