/*
 * Callbacks through which ConfigManager reports the outcome of a configuration fetch.
 */
package app.config;

import sdk.android.container.network.http.ConfigResponse;

public interface ConfigListener {
    void onSuccess(ConfigResponse configResponse);
    void onFail(ConfigError configError);
}
