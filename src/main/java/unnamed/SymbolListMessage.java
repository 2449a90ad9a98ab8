package unnamed;

public final class SymbolListMessage extends Answer {
   /**
    * The message is stored under "MSG" before the modifier is applied.
    */
   private SymbolListMessage(String message) {
      this.code = 494;
      StringBuffer buffer = new StringBuffer();
      DebugLog.log(buffer.append("Answer4symbol list: \n").append(message).toString());
      this.setField("MSG", message);
   }

   public SymbolListMessage(String message, String modifier) {
      this(message);
      this.handleExternalModifier(modifier);
   }
}
