package unnamed;

public final class DebugLog {
   private static boolean enabled = true;

   // turns logging off whatever the argument is
   public static void disable(boolean flag) {
      enabled = false;
   }

   /**
    * Prints to standard output until disable is called; logging can never be switched back on.
    */
   public static void log(String message) {
      if(enabled) {
         System.out.println(message);
      }

   }
}
