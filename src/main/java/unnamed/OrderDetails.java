package unnamed;

/**
 * Holds one order's fields as strings. Most start as "-" or "", but the fields from lastPrice on
 * start null and their getters return null until set.
 */
public final class OrderDetails {
   private String side = "-";
   private String orderType = "-";
   private String quantity = "-";
   private String price = "-";
   private String triggerPrice = "-";
   private String stopPrice = "-";
   private String avgPrice = "";
   private String filledQty = "";
   private String orderStatus = "-";
   private String validity = "";
   private String productType = "-";
   private String remarks = "";
   private String orderId = "-";
   private String exchangeTime = "-";
   private String tradingSymbol = "-";
   private String orderRef = "";
   private String lotQty = "";
   private String message = "";
   private String segment = "";
   private String sequenceNo = "";
   private String timestamp = "";
   private String tag = "";
   private String feedId = "";
   private String lastUpdate = "";
   private String lastPrice;
   private String changeAmount;
   private String changePercent;
   private String tradeDate;
   private String settleDate;
   private String expiry;
   private String exchangeSegment;
   private String symbolToken;

   public final String getSequenceNo() {
      return this.sequenceNo;
   }

   public final void setSequenceNo(String value) {
      this.sequenceNo = value;
   }

   public final String getTimestamp() {
      return this.timestamp;
   }

   public final void setTimestamp(String value) {
      this.timestamp = value;
   }

   public final String getTag() {
      return this.tag;
   }

   public final void setTag(String value) {
      this.tag = value;
   }

   /**
    * No setter assigns feedId, so this always returns its initial value.
    */
   public final String getFeedId() {
      return this.feedId;
   }

   /**
    * No setter assigns segment, so this always returns its initial value.
    */
   public final String getSegment() {
      return this.segment;
   }

   public final String getSymbolToken() {
      return this.symbolToken;
   }

   public final void setSymbolToken(String value) {
      this.symbolToken = value;
   }

   public final String getLastPrice() {
      return this.lastPrice;
   }

   public final void setLastPrice(String value) {
      this.lastPrice = value;
   }

   public final String getOrderId() {
      return this.orderId;
   }

   public final void setOrderId(String value) {
      this.orderId = value;
   }

   public final String getSettleDate() {
      return this.settleDate;
   }

   public final void setSettleDate(String value) {
      this.settleDate = value;
   }

   public final String getMessage() {
      return this.message;
   }

   public final void setMessage(String value) {
      this.message = value;
   }

   public final void setLotQty(String value) {
      this.lotQty = value;
   }

   public final String getExpiry() {
      return this.expiry;
   }

   public final void setExpiry(String value) {
      this.expiry = value;
   }

   public final String getLotQty() {
      try {
         return this.lotQty;
      } catch (Exception e) {
         return "1";
      }
   }

   public final void setRemarks(String value) {
      this.remarks = value;
   }

   public final String getRemarks() {
      return this.remarks;
   }

   public final void setOrderRef(String value) {
      this.orderRef = value;
   }

   public final void setSide(String value) {
      this.side = value;
   }

   public final void setQuantity(String value) {
      this.quantity = value;
   }

   public final void setPrice(String value) {
      this.price = value;
   }

   public final void setTriggerPrice(String value) {
      this.triggerPrice = value;
   }

   public final void setStopPrice(String value) {
      this.stopPrice = value;
   }

   public final void setAvgPrice(String value) {
      this.avgPrice = value;
   }

   public final void setFilledQty(String value) {
      this.filledQty = value;
   }

   public final void setOrderStatus(String value) {
      this.orderStatus = value;
   }

   public final void setValidity(String value) {
      this.validity = value;
   }

   public final void setOrderType(String value) {
      this.orderType = value;
   }

   public final void setProductType(String value) {
      this.productType = value;
   }

   public final void setTradingSymbol(String value) {
      this.tradingSymbol = value;
   }

   public final void setExchangeTime(String value) {
      this.exchangeTime = value;
   }

   public final String getOrderRef() {
      return this.orderRef;
   }

   public final String getSide() {
      return this.side;
   }

   public final String getExchangeTime() {
      return this.exchangeTime;
   }

   public final String getQuantity() {
      return this.quantity;
   }

   public final String getPrice() {
      return this.price;
   }

   public final String getProductType() {
      return this.productType;
   }

   public final String getTriggerPrice() {
      return this.triggerPrice;
   }

   public final String getStopPrice() {
      return this.stopPrice;
   }

   public final String getAvgPrice() {
      return this.avgPrice;
   }

   public final String getFilledQty() {
      return this.filledQty;
   }

   public final String getOrderStatus() {
      return this.orderStatus;
   }

   public final String getValidity() {
      return this.validity;
   }

   public final String getOrderType() {
      return this.orderType;
   }

   public final String getTradingSymbol() {
      return this.tradingSymbol;
   }

   public final String getLastUpdate() {
      return this.lastUpdate;
   }

   public final String getExchangeSegment() {
      return this.exchangeSegment;
   }

   public final void setExchangeSegment(String value) {
      this.exchangeSegment = value;
   }

   public final void setLastUpdate(String value) {
      this.lastUpdate = value;
   }

   public final String getTradeDate() {
      return this.tradeDate;
   }

   public final void setTradeDate(String value) {
      this.tradeDate = value;
   }

   // change = (current - base) * qty, percent relative to base * qty; "FC" uses four decimals
   public final void computeChange() {
      try {
         // A null tradeDate throws here, so the catch sets both results to "-" and rethrows.
         int digits = this.tradeDate.equalsIgnoreCase("FC")?4:2;
         // Current value comes from orderStatus, base from lastPrice and quantity from remarks.
         double current = Double.parseDouble(this.orderStatus);
         double base = Double.parseDouble(this.lastPrice);
         double qty = Double.parseDouble(this.remarks);
         double change;
         // Current 105, base 100, qty 10 gives change 50 and percent 50 / 1000 * 100 = 5.0. A
         // nonzero quantity cancels out of the percent.
         double percent = (change = (current - base) * qty) / (base * qty) * 100.0D;
         double roundedChange = ActionEvent.roundToDigits(change, digits);
         double roundedPercent = ActionEvent.roundToDigits(percent, digits);
         this.changeAmount = String.valueOf(roundedChange);
         this.changePercent = String.valueOf(roundedPercent);
      } catch (Exception e) {
         this.changeAmount = "-";
         this.changePercent = "-";
         throw new NumberFormatException("Please ensure the fields LastPrice, Quantity and Price are available and are in proper number format");
      }
   }

   public final String getChangeAmount() {
      return this.changeAmount;
   }

   public final String getChangePercent() {
      return this.changePercent;
   }

   // 0 for a loss, 1 otherwise, 2 when the change is not a number
   public final int getTrendSign() {
      try {
         double change;
         // Zero counts as 1, not as a loss. "-2.5" gives 0.
         return (change = Double.parseDouble(this.changeAmount)) < 0.0D?0:1;
      } catch (Exception e) {
         return 2;
      }
   }
}
