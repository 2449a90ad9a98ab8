/*
 * Requests the balance of the session's first account and turns the matching reply into an ordered
 * table of balance fields. resubscribe leads to requestBalance, and the reply comes back as event
 * 1001 in actionPerformed. Listeners then get 137 when the data is ready to read through
 * getBalanceData, or 106 when the reply code is 622 for this screen.
 */
package unnamed;

import java.util.Hashtable;

public final class BalanceController extends BasicScreen {

    private Hashtable modifiers;
    private OrderedHashtable balanceData;
    private String responseCode;

    public BalanceController() {
        // This is the reply code the screen accepts as its balance answer; actionPerformed
        // compares it as text, so it matches a reply code of "456".
        screenType = 456;
        screenName = "Balance_JME21";
    }
    public final void resubscribe() {
        super.resubscribe();
        // After registering again, the balance request (454) is sent.
        requestBalance();
    }
    public final void actionPerformed(ActionEvent actionevent) {
        super.actionPerformed(actionevent);
        if(actionevent.getId() == 1001) {
            Answer answer = requestSender.getResponse();
            responseCode = Integer.toString(answer.getCode());
            modifiers = (Hashtable)answer.getField("External Modifier");
            // SCREENID in the reply's external modifiers tells which screen a reply belongs to,
            // and both branches below test it against screenName.
            String screenId = (String)modifiers.get("SCREENID");
            DebugLog.log("RESPONSE OUTPUT" + answer);
            // Code 622 matches when the screen id merely contains screenName, while the balance
            // branch needs an exact match.
            if(responseCode.equals("622") && screenId.indexOf(screenName) != -1) {
                actionevent.consume();
                listeners.dispatch(new ActionEvent(this, 106));
            } else
            if(responseCode.equals(Integer.toString(screenType)) && screenId.equals(screenName)) {
                actionevent.consume();
                // A fresh table replaces any earlier one, so getBalanceData returns only the
                // latest reply. Entries follow the BalanceHeaders order: headers {"A","B"} give
                // entry A, then B.
                balanceData = new OrderedHashtable();
                String headers[] = (String[]) answer.getField("BalanceHeaders");
                for(int i = 0; i < headers.length; i++)
                    balanceData.put(headers[i], answer.getField(headers[i]));

                listeners.dispatch(new ActionEvent(this, 137));
            }
        }

        // Every event is consumed here, matched or not, after the base screen has handled it.
        actionevent.consume();
    }

    public final void requestBalance() {
        // Only the first account in the session's account set is queried, so that array must hold
        // at least one entry.
        ResultData account = sessionState.getSession().accounts.accounts[0];
        RequestMessage requestmessage = new RequestMessage(454);// 454: balance request
        requestmessage.addParam("ACCOUNTID=" + account.accountId);
        sendRequest(requestmessage);
    }

    public final Hashtable getBalanceData() {
        // Null until the first matching 456 reply arrives.
        return balanceData;
    }
}
