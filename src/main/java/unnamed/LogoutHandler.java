/*
 * Screen model that, on event 1001, inspects the last server response and turns certain response
 * codes aimed at this screen into its own events.
 */
package unnamed;

import java.util.Hashtable;

public final class LogoutHandler extends BasicScreen {
   public LogoutHandler() {
      this.screenType = 446;
      this.screenName = "HOME_JME21";
   }

   public final void resubscribe() {
      super.resubscribe();
   }

   public final void actionPerformed(ActionEvent event) {
      super.actionPerformed(event);
      System.out.println("LOGOUT EVENT DISPATCH FROM MODEL");
      // Response code 622 with a SCREENID containing this screen's name becomes event 106, and
      // code 656 becomes event 132; both consume the original event. Codes are compared as
      // strings, and a missing last response leaves the event untouched.
      if(event.getId() == 1001) {
         Answer response;
         if((response = this.requestSender.getLastResponse()) == null) {
            return;
         }

         String code = Integer.toString(response.getCode());
         String screenId = (String)((Hashtable)response.getField("External Modifier")).get("SCREENID");
         if(code.equals("622") && screenId.indexOf(this.screenName) != -1) {
            event.consume();
            this.listeners.dispatch(new ActionEvent(this, 106));
         } else if(code.equals(Integer.toString(656)) && screenId.indexOf(this.screenName) != -1) {
            event.consume();
            this.listeners.dispatch(new ActionEvent(this, 132));
         }
      }

   }
}
