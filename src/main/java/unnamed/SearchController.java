/*
 * Routes events between a ChartsForm, which sends requests and holds the responses, and a
 * ChartsView, which shows results and supplies user input. Events from the form become view
 * updates. Events from the view are checked and turned into form requests, with a status message
 * while a search runs. activate resubscribes the form each time the controller becomes active.
 */
package unnamed;

import java.util.Hashtable;

public final class SearchController extends BaseController implements ActionHandler
{
	private ChartsForm form;
	private ChartsView view;

	public SearchController(ChartsForm form, ChartsView view)
	{
		super(form, view);
		this.form = form;
		this.view = view;
	}

	public final void activate()
	{
		super.activate();
		form.resubscribe();
	}

	public final void displayResults(Hashtable quotes)
	{
		view.populateQuotes(quotes);
	}

	public final void actionPerformed(final ActionEvent ae)
	{
		// Event 179 means different things by source: from the form it reports an added chart,
		// from the view it asks for intraday data.
		super.actionPerformed(ae);

		if(ae.getSource() == form)
	    {
			if(ae.getId() == 155) 
			{
				view.showSearchResults(form.getSymbols());	
			}
			else if(ae.getId() == 179)
			{
				view.onChartAdded(form.getResponse());
			}
			else if (ae.getId() == 136)
			{
				view.onAddQuote(form.getQuote());
			}
			else if (ae.getId() == 1003)
			{
				view.setQuote(form.getModel());
			}
	    }
		else if(ae.getSource() == view)
	    {
			if(ae.getId() == 304)
			{
				// The length is checked after trimming: "  a " trims to "a", one character, so a
				// message shows and no search is sent.
				if (view.getSearchText().trim().length() < 2)
				{
					view.showMessage("Enter minimum of 2 characters");
					return ;
				}
				form.searchSymbol(view.getSearchText());
				view.showStatus("Searching...");
			}
			else if(ae.getId() == 308)
			{
				if (view.getSearchText().trim().length() < 2)
				{
					view.showMessage("Please enter minimum of 2 characters");
					return ;
				}
				// A null strike price skips this check, while an empty or blank one stops the
				// search.
				if ((view.getSearchStrikePrice() != null) && view.getSearchStrikePrice().trim().length() <= 0)
				{
					view.showMessage("Please enter a valid strike price");
					return ;
				}
				form.searchOption(view.getSearchText(), view.getSearchInstrumentType(), view.getSearchStrikePrice(), view.getSearchExpiry(), view.getSearchOptionType());
				view.showStatus("Searching...");
			}
			else if(ae.getId() == 309)
			{
				if (view.getSearchText().trim().length() < 2)
				{
					view.showMessage("Please enter minimum of 2 characters");
					return ;
				}
				// A currency search reuses searchOption with the fixed type "FC" and a null strike
				// price and option type.
				form.searchOption(view.getSearchText(), "FC", null, view.getSearchExpiry(), null);
				view.showStatus("Searching...");
			}
			else if(ae.getId() == 179)
			{	
				view.showStatus("Getting Intraday data...");
				form.requestIntraday(view.getCurrentChartTitle());
			}
			else if(ae.getId() == 135)
			{
				form.requestQuote(view.getCurrentChartTitle());
			}
			else if(ae.getId() == 153)
			{
				form.requestStream(view.getCurrentChartTitle());
			}	
	    }    
	}
}
