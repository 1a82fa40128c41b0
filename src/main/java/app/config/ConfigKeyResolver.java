/*
 * Maps three ExtraProperty constants to fixed config key strings; every other constant maps to an
 * empty string.
 */
package app.config;

import app.view.metrics.ExtraProperty;

public final class ConfigKeyResolver {

    public static String resolve(ExtraProperty key) {
        // Switching on a null key throws NullPointerException.
        switch (key) {
            case HOST_NAME:
                return "TBBaseHostOverride";
            case FEATURE_FORCE_CLICK_ON_APP:
                return "shouldOpenClickOnPackage";
            case OVERRIDE_IMAGE_LOAD:
                return "overrideImageLoad";
            default:
                return "";
        }
    }
}
