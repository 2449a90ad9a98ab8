/*
 * A quote detail item named OrderStatusDetailItem whose label uses text position 3.
 */
package unnamed;

public final class OrderStatusDetailItem extends QuoteDetailItem {
   public OrderStatusDetailItem() {
      this.setName("OrderStatusDetailItem");
      this.label.setTextPosition(3);
   }

   protected final void refresh() {
      super.refresh();
   }
}
