/*
 * Sends a code-800 version check that describes the device and app version 1.0.4, then handles the
 * reply that arrives as event 1001. A code-622 reply tagged for this screen dispatches event 106.
 * A code-802 reply stores the update URL, app id and security codes, then dispatches 108 when its
 * dev_version is higher than 1.0.4, or 104 otherwise.
 */
package unnamed;

import java.util.Hashtable;

public final class VersionCheckScreen extends BasicScreen {
    private String updateUrl;

    public VersionCheckScreen() {
        screenType = 802;
        screenName = "INIT_JME21";
    }

    public final void resubscribe() {
        super.resubscribe();

        RequestMessage bargain = new RequestMessage(800);
        String deviceName = "unknown";
        String os = "symbian";


        // If the platform property is missing, toLowerCase throws NullPointerException and the
        // name falls back to "unknown"; a SecurityException also leaves "unknown".
        try {
            deviceName = System.getProperty("microedition.platform").toLowerCase();
        } catch (NullPointerException e) {
            deviceName = "unknown";
        } catch (SecurityException s) {
        }

        // Matches by substring in order, so the first vendor listed wins; an unmatched platform
        // string is sent lowercased and otherwise unchanged.
        if (deviceName.indexOf("nokia") != -1)
            deviceName = "Nokia";
        else if (deviceName.indexOf("sony") != -1)
            deviceName = "Sony Ericcsson";
        else if (deviceName.indexOf("samsung") != -1)
            deviceName = "Samsung";
        else if (deviceName.indexOf("lg") != -1)
            deviceName = "LG";
        else if (deviceName.indexOf("motorola") != -1)
            deviceName = "Motorola";
        else if (deviceName.indexOf("htc") != -1)
            deviceName = "HTC";
        else if (deviceName.indexOf("benq") != -1)
            deviceName = "BenQ";
        else if (deviceName.indexOf("asus") != -1)
            deviceName = "asus";
        else if (deviceName.indexOf("videocon") != -1)
            deviceName = "videocon";
        else if (deviceName.indexOf("sanyo") != -1)
            deviceName = "sanyo";

        bargain.addParam("os_version=" + os);
        bargain.addParam("MODEL=" + deviceName);
        bargain.addParam("sec_codes=?");
        bargain.addParam("DEVICE=j2me");
        bargain.addParam("app_version=1.0.4");
        bargain.addParam("release_mode=BETA");
        bargain.addParam("app_id=" + sessionState.getAppId());
        // Records the version being sent in PropertyStore under VERSION_UPDATE before the request
        // goes out.
        PropertyStore.getInstance().putProperty((Object) "VERSION_UPDATE", (Object) "1.0.4");
        sendRequest(bargain);
    }

    public final void actionPerformed(ActionEvent event) {
        DebugLog.log("INIT MODEL RECD DATA FROM DATAMANAGER");
        super.actionPerformed(event);

        if (event.getId() == 1001) {
            Answer answer = requestSender.getResponse();
            String code = Integer.toString(answer.getCode());

            // Expects the reply to carry an External Modifier table with a SCREENID entry.
            // Matching is by substring, so any SCREENID containing "INIT_JME21" counts.
            Hashtable table = (Hashtable) answer.getField("External Modifier");
            String taggedScreenId = (String) table.get("SCREENID");

            // Codes are compared as strings, and 622 is checked before this screen's own type 802.
            if (code.equals("622") && taggedScreenId.indexOf(screenName) != -1) {
                event.consume();
                listeners.dispatch(new ActionEvent(this, 106));
            } else if (code.equals(Integer.toString(screenType)) &&
                    taggedScreenId.indexOf(screenName) != -1) {
                event.consume();

                String appId = (String) answer.getField("APP_ID");

                String devVersion = (String) answer.getField("dev_version");
                String[] secCodes = (String[]) answer.getField("SEC_CODES");

                String downloadUrl = (String) answer.getField("update_url");

                // Stored for getUpdateUrl, which returns null until a code-802 reply arrives.
                updateUrl = downloadUrl;
                sessionState.setAppId(appId);

                secureCodes.setValues(secCodes);

                int curVer;
                int devVer;
                boolean newer = false;

                // Without a dev_version, no update is signalled and event 104 follows.
                if (!(devVersion == null)) {
                    String[] tempVer;
                    String tver = "1.0.4";


                    tempVer = splitString(tver, ".");
                    curVer = versionOf(tempVer);

                    tempVer = splitString(devVersion, ".");
                    devVer = versionOf(tempVer);

                    newer = devVer > curVer;
                }
                if (newer) {
                    listeners.dispatch(new ActionEvent(this, 108));
                } else listeners.dispatch(new ActionEvent(this, 104));
            }
        }
    }

    /**
     * Weights the first three parts by 1000, 100 and 10: 1.0.4 gives 1040, and 1.1.0 gives 1100.
     * An array shorter than three parts throws ArrayIndexOutOfBoundsException.
     */
    private static int versionOf(String[] tempVer) {
        return (Integer.parseInt(tempVer[0]) * 1000 +
                Integer.parseInt(tempVer[1]) * 100 +
                Integer.parseInt(tempVer[2]) * 10);
    }

    public final String getUpdateUrl() {
        return updateUrl;
    }
}
