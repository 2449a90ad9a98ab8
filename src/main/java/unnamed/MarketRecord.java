package unnamed;

public final class MarketRecord extends ValueHolder {
   public String marketCode = "";
   public String exchange = "";
   public String symbol = "";
   public String series = "";
   public String expiryDate = "";
   public String strikePrice = "";
   private String optionType = "";
   public String openPrice = "";
   private String lotSize = "";
   public String tickSize = "";
   public String highPrice = "";
   private String rawRange = "";
   public String lastPrice = "";
   public String quantity = "";
   public String tradeTime = "";
   public String lowerBound = "";
   public String upperBound = "";
   public double priceValue;
   public String formattedPrice = "";
   public String extraA = "";
   public String extraB = "";
   private OrderedHashtable attributes = new OrderedHashtable();

   /**
    * codes needs at least one element; with more than two it needs at least four.
    */
   public MarketRecord(String[] fields, String[] codes) {
      super("");
      this.parseFields(fields);
      MarketRecord record = this;
      this.marketCode = codes[0];
      if(codes.length > 2) {
         record.extraA = codes[2];
         record.extraB = codes[3];
      }

   }

   /**
    * With fewer than two fields the record is disabled and every field keeps its default.
    * Otherwise fields[0] to fields[12] are read, so thirteen are needed.
    */
   private void parseFields(String[] fields) {
      if(fields.length < 2) {
         this.enabled = false;
      } else {
         this.exchange = defaultIfNull(fields[0]);
         this.symbol = defaultIfNull(fields[1]);
         this.series = defaultIfNull(fields[2]);
         this.expiryDate = defaultIfNull(fields[3]);
         this.strikePrice = defaultIfNull(fields[4]);
         this.optionType = defaultIfNull(fields[5]);
         this.openPrice = this.optionType;
         this.lotSize = defaultIfNull(fields[6]);
         this.tickSize = defaultIfNull(fields[7]);
         this.highPrice = defaultIfNull(fields[8]);
         this.rawRange = defaultIfNull(fields[9]);
         this.lastPrice = defaultIfNull(fields[10]);
         this.quantity = defaultIfNull(fields[11]);
         this.tradeTime = defaultIfNull(fields[12]);
         // A range of "-" gives both bounds as "-". Otherwise the range is split on 'X', so
         // "100X120" gives lower "100" and upper "120".
         if(this.rawRange.equals("-")) {
            this.lowerBound = "-";
            this.upperBound = "-";
         } else {
            String[] parts;
            this.lowerBound = (parts = StringUtils.split(this.rawRange, 'X'))[0];
            this.upperBound = parts[1];
         }

         // If parsing fails, formattedPrice becomes "-". priceValue stays 0 unless the first call
         // already succeeded.
         try {
            this.priceValue = ActionEvent.differenceRounded(this.symbol, this.lastPrice);
            this.formattedPrice = ActionEvent.percentChange(this.symbol, this.lastPrice);
         } catch (NumberFormatException e) {
            this.formattedPrice = "-";
         }

      }
   }

   /**
    * Null fields become "-" so later string calls and toString never see null.
    */
   private static String defaultIfNull(String value) {
      return value == null?"-":value;
   }

   /**
    * Joins the thirteen raw fields with " - ". The range appears unsplit.
    */
   public final String toString() {
      return (new StringBuffer()).append(this.exchange).append(" - ").append(this.symbol).append(" - ").append(this.series).append(" - ").append(this.expiryDate).append(" - ").append(this.strikePrice).append(" - ").append(this.optionType).append(" - ").append(this.lotSize).append(" - ").append(this.tickSize).append(" - ").append(this.highPrice).append(" - ").append(this.rawRange).append(" - ").append(this.lastPrice).append(" - ").append(this.quantity).append(" - ").append(this.tradeTime).toString();
   }

   /**
    * Every call is logged, but a null value is not stored and leaves any earlier value for the key
    * in place.
    */
   public final void setAttribute(Object key, Object value) {
      DebugLog.log((new StringBuffer()).append("KEY ::: ").append(key).append(" VALUE ::: ").append(value).toString());
      if(value != null) {
         this.attributes.put(key, value);
      }
   }

   public final Object getAttribute(Object key) {
      return this.attributes.get(key);
   }
}
