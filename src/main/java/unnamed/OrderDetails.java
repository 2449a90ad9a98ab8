/*
 * Holder for the string fields of an order or position row, with one computation. computeChange
 * derives the profit or loss and its percentage from lastPrice, price and quantity, and
 * getTrendSign classifies the result. computeChange must run after those three fields and
 * instrumentType are set. Until it runs, getChangeAmount and getChangePercent return null, and
 * after a failed run they return "-".
 */
package unnamed;

/**
 * Holds the fields of one order, quote, index or position row as strings. Most start as "-" or
 * "", but the fields from price on start null and their getters return null until set.
 */
public final class OrderDetails {
   /**
    * The "-" placeholders cannot be parsed as numbers, so lastPrice left at its default makes
    * computeChange fail.
    */
   private String symbol = "-";
   private String tradingSymbol = "-";
   private String description = "-";
   private String exchange = "-";
   private String assetType = "-";
   private String expiry = "-";
   private String avgPrice = "";
   private String filledQty = "";
   private String lastPrice = "-";
   private String validity = "";
   private String productType = "-";
   /**
    * quantity starts empty, which also fails to parse in computeChange.
    */
   private String quantity = "";
   private String side = "-";
   private String stopPrice = "-";
   private String orderId = "-";
   private String positionId = "";
   private String lotQty = "";
   private String disclosedQuantity = "";
   private String segment = "";
   private String multiplier = "";
   private String profitLoss = "";
   private String profitLossPercent = "";
   private String feedId = "";
   private String marketState = "";
   /**
    * price is the base value in computeChange and must be set before it runs.
    */
   private String price;
   private String changeAmount;
   private String changePercent;
   private String instrumentType;
   private String remainingQuantity;
   private String deliveryType;
   private String marketExchange;
   private String marketValue;

   public final String getMultiplier() {
      return this.multiplier;
   }

   public final void setMultiplier(String value) {
      this.multiplier = value;
   }

   public final String getProfitLoss() {
      return this.profitLoss;
   }

   public final void setProfitLoss(String value) {
      this.profitLoss = value;
   }

   public final String getProfitLossPercent() {
      return this.profitLossPercent;
   }

   public final void setProfitLossPercent(String value) {
      this.profitLossPercent = value;
   }

   public final String getFeedId() {
      return this.feedId;
   }

   public final String getSegment() {
      return this.segment;
   }

   public final String getMarketValue() {
      return this.marketValue;
   }

   public final void setMarketValue(String value) {
      this.marketValue = value;
   }

   public final String getPrice() {
      return this.price;
   }

   public final void setPrice(String value) {
      this.price = value;
   }

   public final String getSide() {
      return this.side;
   }

   public final void setSide(String value) {
      this.side = value;
   }

   public final String getRemainingQuantity() {
      return this.remainingQuantity;
   }

   public final void setRemainingQuantity(String value) {
      this.remainingQuantity = value;
   }

   public final String getDisclosedQuantity() {
      return this.disclosedQuantity;
   }

   public final void setDisclosedQuantity(String value) {
      this.disclosedQuantity = value;
   }

   public final void setLotQty(String value) {
      this.lotQty = value;
   }

   public final String getDeliveryType() {
      return this.deliveryType;
   }

   public final void setDeliveryType(String value) {
      this.deliveryType = value;
   }

   public final String getLotQty() {
      try {
         return this.lotQty;
      } catch (Exception e) {
         return "1";
      }
   }

   /**
    * computeChange reads this as the multiplier for both the change and the percentage base.
    */
   public final void setQuantity(String value) {
      this.quantity = value;
   }

   public final String getQuantity() {
      return this.quantity;
   }

   public final void setPositionId(String value) {
      this.positionId = value;
   }

   public final void setSymbol(String value) {
      this.symbol = value;
   }

   public final void setDescription(String value) {
      this.description = value;
   }

   public final void setExchange(String value) {
      this.exchange = value;
   }

   public final void setAssetType(String value) {
      this.assetType = value;
   }

   public final void setExpiry(String value) {
      this.expiry = value;
   }

   public final void setAvgPrice(String value) {
      this.avgPrice = value;
   }

   public final void setFilledQty(String value) {
      this.filledQty = value;
   }

   /**
    * computeChange reads this as the current value.
    */
   public final void setLastPrice(String value) {
      this.lastPrice = value;
   }

   public final void setValidity(String value) {
      this.validity = value;
   }

   public final void setTradingSymbol(String value) {
      this.tradingSymbol = value;
   }

   public final void setProductType(String value) {
      this.productType = value;
   }

   public final void setOrderId(String value) {
      this.orderId = value;
   }

   public final void setStopPrice(String value) {
      this.stopPrice = value;
   }

   public final String getPositionId() {
      return this.positionId;
   }

   public final String getSymbol() {
      return this.symbol;
   }

   public final String getStopPrice() {
      return this.stopPrice;
   }

   public final String getDescription() {
      return this.description;
   }

   public final String getExchange() {
      return this.exchange;
   }

   public final String getProductType() {
      return this.productType;
   }

   public final String getAssetType() {
      return this.assetType;
   }

   public final String getExpiry() {
      return this.expiry;
   }

   public final String getAvgPrice() {
      return this.avgPrice;
   }

   public final String getFilledQty() {
      return this.filledQty;
   }

   public final String getLastPrice() {
      return this.lastPrice;
   }

   public final String getValidity() {
      return this.validity;
   }

   public final String getTradingSymbol() {
      return this.tradingSymbol;
   }

   public final String getOrderId() {
      return this.orderId;
   }

   public final String getMarketState() {
      return this.marketState;
   }

   public final String getMarketExchange() {
      return this.marketExchange;
   }

   public final void setMarketExchange(String value) {
      this.marketExchange = value;
   }

   public final void setMarketState(String value) {
      this.marketState = value;
   }

   public final String getInstrumentType() {
      return this.instrumentType;
   }

   /**
    * "FC" in any case makes computeChange round to four decimals; if this is left null,
    * computeChange fails.
    */
   public final void setInstrumentType(String value) {
      this.instrumentType = value;
   }

   // change = (current - base) * qty, percent relative to base * qty; "FC" uses four decimals
   public final void computeChange() {
      try {
         // A null instrumentType throws here, so the catch sets both results to "-" and rethrows.
         int digits = this.instrumentType.equalsIgnoreCase("FC")?4:2;
         // Current value comes from lastPrice and base from price.
         double current = Double.parseDouble(this.lastPrice);
         double base = Double.parseDouble(this.price);
         double qty = Double.parseDouble(this.quantity);
         // Example: lastPrice 110, price 100, quantity 5 gives change = (110 - 100) * 5 = 50 and
         // percent = 50 / (100 * 5) * 100 = 10, both then rounded to two decimals.
         double change = (current - base) * qty;
         double percent = change / (base * qty) * 100.0D;
         double roundedChange = ActionEvent.roundToDigits(change, digits);
         double roundedPercent = ActionEvent.roundToDigits(percent, digits);
         this.changeAmount = String.valueOf(roundedChange);
         this.changePercent = String.valueOf(roundedPercent);
      } catch (Exception e) {
         this.changeAmount = "-";
         this.changePercent = "-";
         // Every failure, including a NullPointerException from a missing field, reaches the
         // caller as this NumberFormatException, and the original exception is not attached.
         throw new NumberFormatException("Please ensure the fields LastPrice, Quantity and Price are available and are in proper number format");
      }
   }

   /**
    * null before computeChange has run, "-" after it failed.
    */
   public final String getChangeAmount() {
      return this.changeAmount;
   }

   public final String getChangePercent() {
      return this.changePercent;
   }

   // 0 for a loss, 1 otherwise, 2 when the change is not a number
   public final int getTrendSign() {
      try {
         // A change of exactly 0 gives 1. Before computeChange the amount is null and parseDouble
         // throws, and after a failure it is "-", so both cases give 2.
         return Double.parseDouble(this.changeAmount) < 0.0D?0:1;
      } catch (Exception e) {
         return 2;
      }
   }
}
