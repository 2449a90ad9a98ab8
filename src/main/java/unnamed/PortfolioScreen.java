/*
 * Requests the first account's positions and turns server replies into events for listeners.
 * resubscribe sends request 478 with the account id. actionPerformed then reads the response kept
 * by requestSender and stores it in reply. It dispatches 106, 172 or 131 depending on the reply
 * code and on whether positions are empty. The page, key and position getters read fields of that
 * stored reply, so they need a reply to have arrived first.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public final class PortfolioScreen extends BasicScreen {
   private Answer reply;

   public PortfolioScreen() {
      super();
      this.screenType = 480;
      this.screenName = "PORTFOLIO_JME21";
   }

   public final void resubscribe() {
      super.resubscribe();
      this.requestPositions((String)null);
   }
   
   public final void actionPerformed(ActionEvent event) {
      super.actionPerformed(event);
      event.consume();
      Hashtable modifier;
      String code;
      if(event.getId() == 1001) {
         this.reply = this.requestSender.getResponse();
         code = Integer.toString(this.reply.getCode());
         String screenId = (String)(modifier = (Hashtable)this.reply.getField("External Modifier")).get("SCREENID");
         // A reply is handled only when its SCREENID contains this screen's name; code 622 for
         // this screen leads to event 106.
         if(code.equals("622") && screenId.indexOf(this.screenName) != -1) {
            this.listeners.dispatch(new ActionEvent(this, 106));
            return;
         }

         // A code equal to screenType, 480, is the positions reply: an empty POSITIONS table gives
         // event 172, otherwise 131.
         if(code.equals(Integer.toString(this.screenType)) && screenId.indexOf(this.screenName) != -1) {
            DebugLog.log("EMPTY" + this.getPositions().size());
            if(0 == this.getPositions().size()) {
               this.listeners.dispatch(new ActionEvent(this, 172));
               return;
            }

            this.listeners.dispatch(new ActionEvent(this, 131));
            return;
         }
      } else {
         String screenId;
         // For event 1002 a chart model is built from the last response's quote array plus its
         // NAME, ASSET-TYPE, CHANGE and CHANGE_PERCENT entries; listeners get 1003 only if that
         // model is enabled.
         if(event.getId() == 1002 && (screenId = (String)(modifier = (Hashtable)this.requestSender.getLastResponse().getField("External Modifier")).get("SCREENID")).indexOf(this.screenName) != -1) {
            String[] quotes = (String[])this.requestSender.getLastResponse().getField("Qoutes");
            this.model = VolumeChartRenderer.createModel(quotes, new String[]{(String)modifier.get("NAME"), (String)modifier.get("ASSET-TYPE"), (String)modifier.get("CHANGE"), (String)modifier.get("CHANGE_PERCENT")});
            if(this.model.enabled) {
               this.listeners.dispatch(new ActionEvent(this, 1003));
            }
         }
      }

   }

   public final void requestPositions(String param) {
      ResultData entry = this.sessionState.getSession().accounts.accounts[0];
      RequestMessage message = new RequestMessage(478);
      DebugLog.log(entry.accountId);
      message.addParam(entry.accountId);
      // With a null param the request carries the account id alone.
      if(param != null) {
         message.addParam(param);
      }

      this.sendRequest(message);
   }

   public final Vector getPageIds(String page) {
      return (Vector)this.reply.getField(page);
   }

   public final Vector getPageKeys() {
      return (Vector)this.reply.getField("PAGEKEYS");
   }

   public final Hashtable getPositions() {
      return (Hashtable)this.reply.getField("POSITIONS");
   }
}
