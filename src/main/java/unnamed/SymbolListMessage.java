/*
 * Builds answer code 494 holding the symbol-list text in its MSG field, then applies the external
 * modifier.
 */
package unnamed;

public final class SymbolListMessage extends Answer {
   private SymbolListMessage(String message) {
      this.code = 494;
      DebugLog.log("Answer4symbol list: \n" + message);
      this.setField("MSG", message);
   }

   public SymbolListMessage(String message, String modifier) {
      this(message);
      this.handleExternalModifier(modifier);
   }
}
