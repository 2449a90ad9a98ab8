package unnamed;

/**
 *  The Model - View part (Controller)
 *
 */

public final class OrderController
        extends BaseController implements ActionHandler
{

    private TradeForm model;
    private QuoteView view4;
    public OrderController(TradeForm model, QuoteView view)
    {
        super(model, view);
        this.model = model;
        this.view4 = view;
    }

    public final void activate()
    {
        super.activate();
        model.resubscribe();
    }

    public final void actionPerformed(ActionEvent appevent)
    {
        super.actionPerformed(appevent);
        if(appevent.getSource() == model)
        {
            appevent.consume();
            if(appevent.getId() == 155)
            {
              view4.showResults(model.getSymbols());
              return;
            }
            if(appevent.getId() == 136)
            {
                view4.onQuoteUpdate(model.unsubscribe());
                return;
            }
            else if (appevent.getId() == 185)
            {
                try
                {
                DebugLog.log("ASKMESSAGE::"+model.getMessage());
                if (model.getMessage().toLowerCase().indexOf("success") != -1) {
                   //To write password to session storage:
                    if(view4.getPassword() != null && !view4.getPassword().equalsIgnoreCase("")){
                         DebugLog.log("WRITING PASSWORD TO THE SESSION");
                          PropertyStore.getInstance().putProperty("password", view4.getPassword());
                    }
                    view4.showOrderResult(view4.getHeading(),model.getOrderId(),view4.getSearchInstrumentType(),view4.getExchange());
                }
                else{
                  if(!model.getMessage().equals(""))
                    view4.showOrderError(view4.getHeading(),model.getMessage(),view4.getSearchInstrumentType(),view4.getExchange());      
                }
                }catch(Exception e)
                {
                    DebugLog.log("ORDER FAILURE::");

                }
                return;
            }
            if (appevent.getId() == 172)
            {
                view4.showMessage("No order Placed.");
                view4.showOrderConfirmation();
                return;
            }
            if (appevent.getId() == 1003)
            {
              view4.showLastValue(model.getModel());
              return;
            }
            if (appevent.getId() == 148)
            {
                listeners.fire(new ActionEvent(this, 148));
                return;
            }
            if(appevent.getId() == 196)
            {
                view4.showMessage(model.getUrl());
                view4.showNewTradeFromError();
                return;
            }
        }
        else if(appevent.getSource() == view4)
        {
            if(appevent.getId() == 304)
            {
            	if (view4.getSearchText().trim().length()<2)
            	{
            		view4.showMessage("Enter minimum of 2 characters");
            		return;
            	}
            	else
            	{
            		model.searchSymbol(view4.getSearchText());
            		view4.showStatus("Searching...");
            	}
            } else
            
            if(appevent.getId() == 308)
            {
	            if (view4.getSearchText().trim().length()<2)
	        	{
	        		view4.showMessage("Please enter minimum of 2 characters");
	        		return;
	        	} 
	            else if (view4.getSearchStrikePrice() != null && view4.getSearchStrikePrice().trim().length()<=0)
	        	  {
	        		 view4.showMessage("Please enter a valid strike price");
	        		 return;
	        	} else {
	            	model.searchOption(view4.getSearchText(), view4.getSearchInstrumentType(), view4.getSearchStrikePrice(), view4.getSearchExpiry(), view4.getSearchCallPut());
	        		view4.showStatus("Searching...");
	        	}
            } else
            if (appevent.getId() == 309)
            {
            	if (view4.getSearchText().trim().length()<2)
            	 {
            		view4.showMessage("Please enter minimum of three characters");
            		return;
            	 }
            	else
            	{
            	model.searchOption(view4.getSearchText(),"FC",null,view4.getSearchExpiry(),null);
            	view4.showStatus("Searching...");
            	}
            }
            if(appevent.getId() == 153)
            {
                model.requestStream(view4.getSymbol());
            }
            if(appevent.getId() == 135)
            {
                model.stopStream();
                model.requestQuote(view4.getSymbol());
            }

            if(appevent.getId() == 122)
            {
                listeners.fire(new ActionEvent(this, 122));
            }

            if (appevent.getId() == 149)
            {
                model.confirmOrder(view4.buildOrderParams());
                view4.showStatus("Placing order...");
            }
            if(appevent.getId() == 118)
            {
                model.stopStream();
                view4.startNewTrade();
            }
            if(appevent.getId() == 188)
            {
                view4.showEditConfirmation(model.getQuoteData());
                return;
            }
            if(appevent.getId() == 189)
            {
                view4.startEditOrder(model.getQuoteData());
                return;
            }
            if (appevent.getId() == 195)
            {
              listeners.fire(new ActionEvent(this, 118));
              return;
            }
            
            if(appevent.getId() == 103)
            {
                listeners.fire(new ActionEvent(this, 103));
            }
        }
    }
    public final void showQuote(OrderDetails orderdetails, boolean flag)
    {
        model.setQuoteData(orderdetails);
        if(!flag)
        {
            view4.startEditOrder(orderdetails);
            return;
        }
        
        view4.setAssetType(orderdetails.getAssetType());
        view4.setHeading(orderdetails.getDescription());
        view4.setExchange(orderdetails.getExchange());
        view4.setTradingSymbol(orderdetails.getTradingSymbol());
        view4.setSymbol(orderdetails.getSymbol());
        view4.setInstrument(orderdetails.getInstrumentType());
        view4.setLotSize(orderdetails.getLotQty());
        view4.setMarketExchange(orderdetails.getMarketExchange());
            
        view4.startNewTrade();
    }
  
}
