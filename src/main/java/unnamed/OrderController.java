/*
 * Routes events between a TradeForm model and a QuoteView view for symbol and option search,
 * quotes, streaming and order placement. actionPerformed first passes every event to the base
 * controller and then branches on the source. Model events are consumed and turned into view
 * updates, while view events are checked and turned into model requests. Some ids are sent again
 * to the controller's own listeners, with the controller as source. showOrderEntry gives the model
 * an order before the view shows either the edit screen or the new-trade screen.
 */
package unnamed;

/**
 *  The Model - View part (Controller)
 *
 */

public final class OrderController
        extends BaseController implements ActionHandler
{

    private TradeForm model;
    private QuoteView view;
    public OrderController(TradeForm model, QuoteView view)
    {
        super(model, view);
        this.model = model;
        this.view = view;
    }

    public final void activate()
    {
        super.activate();
        // The model is resubscribed each time the controller becomes active, after the base
        // activation.
        model.resubscribe();
    }

    public final void actionPerformed(ActionEvent event)
    {
        super.actionPerformed(event);
        if(event.getSource() == model)
        {
            // Every model event is consumed, including ids that none of the branches below handle.
            event.consume();
            if(event.getId() == 155)
            {
              view.showResults(model.getSymbols());
              return;
            }
            if(event.getId() == 136)
            {
                view.onQuoteUpdate(model.getQuoteResult());
                return;
            }
            else if (event.getId() == 185)
            {
                // A null message makes toLowerCase throw. That exception and any other one is
                // caught and only logged, so the view is not updated.
                try
                {
                DebugLog.log("ASKMESSAGE::"+model.getMessage());
                // This is a case-insensitive substring test, so a message such as "Order Success"
                // counts as success.
                if (model.getMessage().toLowerCase().indexOf("success") != -1) {
                   //To write password to session storage:
                    if(view.getPassword() != null && !view.getPassword().equalsIgnoreCase("")){
                         DebugLog.log("WRITING PASSWORD TO THE SESSION");
                          // The password is stored only when the view holds a non-empty one.
                          PropertyStore.getInstance().putProperty("password", view.getPassword());
                    }
                    view.showOrderResult(view.getHeading(),model.getOrderId(),view.getSearchInstrumentType(),view.getExchange());
                }
                else{
                  // An empty message shows no error at all.
                  if(!model.getMessage().equals(""))
                    view.showOrderError(view.getHeading(),model.getMessage(),view.getSearchInstrumentType(),view.getExchange());      
                }
                }catch(Exception e)
                {
                    DebugLog.log("ORDER FAILURE::");

                }
                return;
            }
            if (event.getId() == 172)
            {
                view.showMessage("No order Placed.");
                view.showOrderConfirmation();
                return;
            }
            if (event.getId() == 1003)
            {
              view.showLastValue(model.getModel());
              return;
            }
            if (event.getId() == 148)
            {
                // Sent again with the controller as source, for the controller's own listeners.
                listeners.dispatch(new ActionEvent(this, 148));
                return;
            }
            if(event.getId() == 196)
            {
                view.showMessage(model.getErrorMessage());
                view.showNewTradeFromError();
                return;
            }
        }
        else if(event.getSource() == view)
        {
            if(event.getId() == 304)
            {
            	// The trimmed length must be at least 2. Input "  a " trims to "a" of length 1, so
            	// a message is shown and no search starts.
            	if (view.getSearchText().trim().length()<2)
            	{
            		view.showMessage("Enter minimum of 2 characters");
            		return;
            	}
            	else
            	{
            		model.searchSymbol(view.getSearchText());
            		view.showStatus("Searching...");
            	}
            } else
            
            if(event.getId() == 308)
            {
	            // Option search also rejects a strike price that is blank after trimming. A null
	            // strike price passes the check.
	            if (view.getSearchText().trim().length()<2)
	        	{
	        		view.showMessage("Please enter minimum of 2 characters");
	        		return;
	        	} 
	            else if (view.getSearchStrikePrice() != null && view.getSearchStrikePrice().trim().length()<=0)
	        	  {
	        		 view.showMessage("Please enter a valid strike price");
	        		 return;
	        	} else {
	            	model.searchOption(view.getSearchText(), view.getSearchInstrumentType(), view.getSearchStrikePrice(), view.getSearchExpiry(), view.getSearchCallPut());
	        		view.showStatus("Searching...");
	        	}
            } else
            if (event.getId() == 309)
            {
            	if (view.getSearchText().trim().length()<2)
            	 {
            		view.showMessage("Please enter minimum of three characters");
            		return;
            	 }
            	else
            	{
            	// Searches with the fixed instrument type "FC" and with no strike price or
            	// call/put value.
            	model.searchOption(view.getSearchText(),"FC",null,view.getSearchExpiry(),null);
            	view.showStatus("Searching...");
            	}
            }
            // These checks are separate ifs without return, but every id tested on the view side
            // is distinct, so at most one branch runs.
            if(event.getId() == 153)
            {
                model.requestStream(view.getSymbol());
            }
            if(event.getId() == 135)
            {
                model.stopStream();
                // The stream is stopped before a one-off quote is requested.
                model.requestQuote(view.getSymbol());
            }

            if(event.getId() == 122)
            {
                listeners.dispatch(new ActionEvent(this, 122));
            }

            if (event.getId() == 149)
            {
                // Sends the order parameters built by the view to the model and shows a status in
                // the meantime.
                model.confirmOrder(view.buildOrderParams());
                view.showStatus("Placing order...");
            }
            if(event.getId() == 118)
            {
                model.stopStream();
                view.startNewTrade();
            }
            if(event.getId() == 188)
            {
                view.showEditConfirmation(model.getQuoteData());
                return;
            }
            if(event.getId() == 189)
            {
                view.startEditOrder(model.getQuoteData());
                return;
            }
            if (event.getId() == 195)
            {
              // View id 195 reaches the listeners as id 118, not 195.
              listeners.dispatch(new ActionEvent(this, 118));
              return;
            }
            
            if(event.getId() == 103)
            {
                // No return follows, but this is the last check, so nothing else runs.
                listeners.dispatch(new ActionEvent(this, 103));
            }
        }
    }
    /**
     * With fromWatchlist false the view goes straight to editing the order. Otherwise the order's
     * fields are copied into the view before a new trade starts. In both cases the model keeps the
     * order as its quote data.
     */
    public final void showOrderEntry(OrderDetails order, boolean fromWatchlist)
    {
        model.setQuoteData(order);
        if(!fromWatchlist)
        {
            view.startEditOrder(order);
            return;
        }
        
        view.setAssetType(order.getAssetType());
        view.setHeading(order.getDescription());
        view.setExchange(order.getExchange());
        view.setTradingSymbol(order.getTradingSymbol());
        view.setSymbol(order.getSymbol());
        view.setInstrument(order.getInstrumentType());
        view.setLotSize(order.getLotQty());
        view.setMarketExchange(order.getMarketExchange());
            
        view.startNewTrade();
    }
  
}
