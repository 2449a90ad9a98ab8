/*
 * Builds an Answer with code 802 from a configuration string of '|'-separated key=value entries,
 * storing the app id, the list of security codes and, for an environment key, the environment
 * name, its version and its update URL; the public constructor then applies an external modifier.
 */
package unnamed;

public final class AppConfig extends Answer {
   // parses entries of the form key=value separated by '|'
   private AppConfig(String config) {
      this.code = 802;
      String[] entries = StringUtils.split(config, '|');

      // Entries are handled last to first, so when a key repeats, the earliest entry's setField
      // call runs last. Keys match case-insensitively, and unknown keys are ignored.
      for(int i = entries.length - 1; i >= 0; --i) {
         String[] pair = StringUtils.split(entries[i], '=');
         String key = pair[0];
         String value = pair[1];
         if(key.equalsIgnoreCase("APP_ID")) {
            this.setField("APP_ID", value);
         } else if(key.equalsIgnoreCase("SEC_CODES")) {
            this.setField("SEC_CODES", StringUtils.split(value, ','));
         } else if(key.equalsIgnoreCase("production") || key.equalsIgnoreCase("development") || key.equalsIgnoreCase("rc") || key.equalsIgnoreCase("beta")) {
            // The value holds the version, a comma, then the update URL; environment stores the
            // key as written.
            String[] parts = StringUtils.split(value, ',');
            String version = parts[0];
            String updateUrl = parts[1];
            this.setField("environment", key);
            this.setField("dev_version", version);
            this.setField("update_url", updateUrl);
         }
      }
   }

   public AppConfig(String config, String externalModifier) {
      this(config);
      this.handleExternalModifier(externalModifier);
   }
}
