package unnamed;

/**
 * Single shared instance, created on the first getInstance call.
 */
public final class ConfigManager {


    private static ConfigManager instance;

    public ConfigParser settings;

    private String configName;

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        if (instance == null) { //create an instance only if instance is null
            instance = new ConfigManager(); //create an instance
        }
        return instance; //return the instance created.
    }

    public final void load(String filename) {
        this.configName = filename;
        // Load failures are swallowed, so settings keeps its previous value, or null if nothing
        // ever loaded.
        try {
            settings = ConfigParser.load(this.configName);
        } catch (Exception e) {
        }//end catch
    }//end load
}//end class ConfigManager
