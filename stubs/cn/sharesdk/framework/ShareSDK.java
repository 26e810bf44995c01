/*
 * Stand-in for ShareSDK: hands out the sign-in/share platform of a given name (see Platform). A
 * platform named in missingClients has no client app on this device.
 */
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ShareSDK {

    private static final Map<String, Platform> platforms = new HashMap<>();

    /** Platforms whose client app this device lacks (the device's part: none unless named here). */
    public static final Set<String> missingClients = new HashSet<>();

    public static Platform getPlatform(String name) {
        if (missingClients.contains(name)) {
            return new Platform(name) {
                @Override
                public boolean isClientValid() {
                    return false;
                }
            };
        }
        Platform platform = platforms.get(name);
        if (platform == null) {
            platform = new Platform(name);
            platforms.put(name, platform);
        }
        return platform;
    }
}
