/*
 * Carries an event's source object, an integer id and a consumed flag that a handler sets to mark
 * the event handled. It also holds static rounding helpers: roundNearest snaps a value to a whole
 * number, and the others scale by powers of ten around it to keep a fixed count of decimals.
 */
package unnamed;

public class ActionEvent {
   private Object source;
   private int id;
   private boolean consumed;

   public ActionEvent(Object source) {
      this.id = -1;
      this.source = source;
   }

   public ActionEvent(Object source, int id) {
      this.id = -1;
      this.source = source;
      this.id = id;
   }

   public final Object getSource() {
      return this.source;
   }

   public final int getId() {
      return this.id;
   }

   public final ActionButton2 getSourceButton() {
      return this.source instanceof ActionButton2 ? (ActionButton2)this.source : null;
   }

   public final void consume() {
      this.consumed = true;
   }

   public final boolean isConsumed() {
      return this.consumed;
   }

   /**
    * Leaves source null and id 0, unlike the one-argument constructor, which sets id to -1.
    */
   public ActionEvent() {
   }

   /**
    * Scales up by ten to the power of digits, rounds, then scales back: 3.14159 with 2 digits
    * becomes 314.159, then 314.0, then 3.14.
    */
   public static double roundToDigits(double value, int digits) {
      DebugLog.log("N:: D::" + value + "::" + digits);
      int factor = 1;

      for (int i = 0; i < digits; ++i) {
         factor *= 10;
      }

      return roundNearest(value * factor) / factor;
   }

   /**
    * Ties round down: 2.5 has fraction 0.5 and gives 2.0, while 2.6 gives 3.0.
    */
   public static double roundNearest(double value) {
      double fraction;
      if ((fraction = value - Math.floor(value)) <= 0.5D) {
         return value - fraction;
      } else {
         return value + (1.0D - fraction);
      }
   }

   public static double differenceRounded(String last, String previous) {
      return roundNearest((Double.parseDouble(last) - Double.parseDouble(previous)) * 100.0D) / 100.0D;
   }

   public static String percentChange(String last, String previousClose) {
      DebugLog.log("last" + last + "    previousClose" + previousClose);
      double difference = differenceRounded(last, previousClose);
      // The rounded difference is divided by the previous close and shown as a percent with two
      // decimals: last 105 and previous 100 give 5.0, then 0.05, then "5.0%".
      double ratio = difference / Double.parseDouble(previousClose);
      double percent = roundNearest(ratio * 100.0D * 100.0D) / 100.0D;
      return Double.toString(percent) + "%";
   }
}
