/*
 * BaseItem named QuoteDetailItem whose refresh only defers to the base class.
 */
package unnamed;

public class QuoteDetailItem extends BaseItem {
	public QuoteDetailItem(){
		this.setName("QuoteDetailItem");
	}
	protected void refresh(){
		super.refresh();
	}
}
