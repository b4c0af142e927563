/*
 * Builds two static keys once, when the class loads: a named context key, and a named config key
 * whose options carry the config data type and its type lookup, or null when unresolved.
 */
package unnamed;

public abstract class ClientConfigs {
   public static final ContextKey callContextKey;
   public static final ConfigKey clientConfig;

   static {
      callContextKey = new ContextKey("call-context");
      TypeRef type = Types.classOf(ClientConfigData.class);
      ConfigLookup lookup = null;

      try {
         lookup = Types.typeOf(ClientConfigData.class, ConfigMode.defaultMode);
      } catch (Throwable ignored) {
         // the lookup stays null when it cannot be resolved
      }

      ConfigOptions options = new ConfigOptions(type, false, lookup);
      clientConfig = new ConfigKey("client-config", options);
   }
}
