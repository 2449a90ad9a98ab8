/*
 * Holds one market quote parsed from a positional array of string fields. It derives the ask and
 * bid sizes and the change from the previous close, and keeps a table of extra attributes. The
 * constructor parses the fields first, then takes the display name and the optional reported
 * change values from codes.
 */
package unnamed;

public final class MarketRecord extends ValueHolder {
   public String name = "";
   public String symbol = "";
   public String lastPrice = "";
   public String series = "";
   public String lowPrice = "";
   public String highPrice = "";
   private String open = "";
   public String openPrice = "";
   private String lotSize = "";
   public String askPrice = "";
   public String bidPrice = "";
   private String rawSizes = "";
   public String previousClose = "";
   public String volume = "";
   public String tradeTime = "";
   public String askSize = "";
   public String bidSize = "";
   public double change;
   public String changePercent = "";
   public String reportedChange = "";
   public String reportedChangePercent = "";
   private OrderedHashtable attributes = new OrderedHashtable();

   public MarketRecord(String[] fields, String[] codes) {
      super("");
      this.parseFields(fields);
      this.name = codes[0];
      // Reported change values are read only when codes has more than two entries, from positions
      // 2 and 3.
      if(codes.length > 2) {
         this.reportedChange = codes[2];
         this.reportedChangePercent = codes[3];
      }

   }

   private void parseFields(String[] fields) {
      // With fewer than two fields, the record is marked disabled and the quote strings stay
      // empty.
      if(fields.length < 2) {
         this.enabled = false;
      } else {
         // Positions 0 to 12 map in order to symbol, last price, series, low, high, open, lot
         // size, ask, bid, raw sizes, previous close, volume and trade time. A null entry becomes
         // "-".
         this.symbol = defaultIfNull(fields[0]);
         this.lastPrice = defaultIfNull(fields[1]);
         this.series = defaultIfNull(fields[2]);
         this.lowPrice = defaultIfNull(fields[3]);
         this.highPrice = defaultIfNull(fields[4]);
         this.open = defaultIfNull(fields[5]);
         // openPrice is the public copy of the private open value.
         this.openPrice = this.open;
         this.lotSize = defaultIfNull(fields[6]);
         this.askPrice = defaultIfNull(fields[7]);
         this.bidPrice = defaultIfNull(fields[8]);
         this.rawSizes = defaultIfNull(fields[9]);
         this.previousClose = defaultIfNull(fields[10]);
         this.volume = defaultIfNull(fields[11]);
         this.tradeTime = defaultIfNull(fields[12]);
         // Sizes of "-" give both sizes as "-". Otherwise the sizes are split on 'X', so
         // "100X120" gives ask size "100" and bid size "120".
         if(this.rawSizes.equals("-")) {
            this.askSize = "-";
            this.bidSize = "-";
         } else {
            String[] parts;
            this.askSize = (parts = StringUtils.split(this.rawSizes, 'X'))[0];
            this.bidSize = parts[1];
         }

         // If parsing fails, changePercent becomes "-". change stays 0 unless the first call
         // already succeeded.
         try {
            this.change = ActionEvent.differenceRounded(this.lastPrice, this.previousClose);
            this.changePercent = ActionEvent.percentChange(this.lastPrice, this.previousClose);
         } catch (NumberFormatException e) {
            this.changePercent = "-";
         }

      }
   }

   private static String defaultIfNull(String value) {
      return value == null?"-":value;
   }

   /**
    * Joins the thirteen raw fields with " - ". The sizes appear unsplit.
    */
   public final String toString() {
      return this.symbol + " - " + this.lastPrice + " - " + this.series + " - " + this.lowPrice + " - " + this.highPrice + " - " + this.open + " - " + this.lotSize + " - " + this.askPrice + " - " + this.bidPrice + " - " + this.rawSizes + " - " + this.previousClose + " - " + this.volume + " - " + this.tradeTime;
   }

   /**
    * Every call is logged. A null value is not stored, so any earlier value for that key stays.
    */
   public final void setAttribute(Object key, Object value) {
      DebugLog.log("KEY ::: " + key + " VALUE ::: " + value);
      if(value != null) {
         this.attributes.put(key, value);
      }
   }

   public final Object getAttribute(Object key) {
      return this.attributes.get(key);
   }
}
