/*
 * Fetches a JSON configuration for the publisher id kept in PrefsStorage and caches the raw body
 * there; typed lookups are then served from an in-memory map. The constructor reads the
 * application context from AppContextHolder and starts a fetch at once, so that context must
 * already be set. loadConfig parses the cached string into configMap, keeping only its
 * "taboolaConfig" object, and getConfigValue reads from that map. set writes into the same map,
 * and getConfigurationAsJsonString serializes it back to JSON.
 */
package app.config;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.taboola.android.global_components.network.NetworkManager;

import app.context.AppContextHolder;
import app.view.metrics.Logger2;
import app.view.metrics.PrefsStorage;
import sdk.android.container.network.http.ConfigResponse;
import sdk.android.container.network.http.HttpClient2;
import sdk.android.container.network.http.HttpError;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigManager {

    public static final String PUBLISHER = "publisher";
    public static final String TABOOLA_CONFIG = "taboolaConfig";

    public static final String KILL_SWITCH_KEY = "killSwitch";
    public static final String KILL_SWITCH_ERROR_MESSAGE = "INTERNAL_1";

    public Context context;
    public NetworkManager networkManager;

    /**
     * Placement name to a map of key to value, from the cached "taboolaConfig" object or from set;
     * null until one of those fills it.
     */
    public LinkedTreeMap configMap;

    /**
     * The fetch starts inside the constructor, so the listener may be called back before or after
     * the constructor returns, depending on the HTTP client.
     */
    public ConfigManager(NetworkManager networkManager, ConfigListener listener) {
        this.context = AppContextHolder.getInstance().getApplicationContext();
        this.networkManager = networkManager;
        fetchConfigFromRemote(listener);
    }

    /**
     * Joins the CDN base, which already ends in a slash, the publisher, "confV1_0" and
     * "taboolaConfig.json" with slashes; a null or empty publisher throws.
     */
    public final String buildConfigUrl(String publisher) throws Exception {
        try {
            if (TextUtils.isEmpty(publisher)) throw new Exception("Unable to create configuration URL");
            return String.format("%s%s/%s/%s",
                    "https://cdn.taboola.com/mobile-config/",
                    publisher,
                    "confV1_0",
                    "taboolaConfig.json");
        } catch (Exception e) {
            // Every failure, including the empty-publisher one, is rethrown with this same
            // message.
            throw new Exception("Unable to create configuration URL");
        }
    }

    /**
     * Fetches with no listener, so the outcome shows only in the cached config.
     */
    public final void fetchConfig() {
        fetchConfigFromRemote(null);
    }

    /**
     * Returns without any callback when no publisher id is stored, so a caller's listener may
     * never be called.
     */
    public final void fetchConfigFromRemote(final ConfigListener listener) {
        String publisher = PrefsStorage.getConfigPublisherId(context);
        if (TextUtils.isEmpty(publisher)) {
            Logger2.d("ConfigManager", "getConfigFromRemote | publisher is N/A. Will not fetch configuration.");
            return;
        }
        HttpClient2 httpClient = networkManager.getHttpManager();

        Log.d("ConfigManager", "getConfigFromRemote | publisher = " + publisher);

        String url;
        try {
            url = buildConfigUrl(publisher);
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(new ConfigError(e.getMessage()));
            }
            return;
        }

        Log.d("ConfigManager", "getConfigFromRemote: " + url);

        httpClient.get(
                url,
                new HttpClient2.HttpCallback() {
                    @Override
                    public void onResponse(ConfigResponse response) {
                        try {
                            // Builds a JSONObject only to check that the body is a JSON object;
                            // the parsed result is discarded.
                            new JSONObject(response.mMessage);
                        } catch (JSONException e) {
                            // An invalid body clears the cache before failure is reported, so a
                            // later loadConfig finds an empty string.
                            saveConfig("");
                            if (listener != null) {
                                listener.onFail(new ConfigError(e.getMessage()));
                            }
                            return;
                        }

                        // Only the raw body is cached here; configMap is not rebuilt, and
                        // loadConfig reads the cache only while configMap is null.
                        saveConfig(response.mMessage);

                        if (listener != null) {
                            listener.onSuccess(response);
                        }
                    }

                    @Override
                    public void onError(HttpError error) {
                        // HTTP errors leave the cached configuration untouched.
                        if (listener != null) {
                            listener.onFail(new ConfigError(error.mMessage));
                        }
                    }
                }
        );
    }

    /**
     * Gson turns nested JSON objects into LinkedTreeMap, so the cast holds when "taboolaConfig" is
     * an object. A missing member, malformed JSON or a non-object member gives null, because the
     * exception is caught.
     */
    public final LinkedTreeMap parseConfig(String json) {
        try {
            Map<String, Object> configMap = new Gson().fromJson(json, new TypeToken<Map<String, Object>>() {
            }.getType());
            return (LinkedTreeMap) configMap.get(TABOOLA_CONFIG);
        } catch (Exception e) {
            return null;
        }
    }

    public final void saveConfig(String message) {
        Logger2.d("ConfigManager", message);
        PrefsStorage.saveConfig(context, message);
    }

    public boolean getConfigValue(String key, boolean defaultValue) {
        return getConfigValue(null, key, defaultValue);
    }

    public boolean getConfigValue(String placement, String key, boolean defaultValue) {
        // Parses case-insensitively, so a stored "TRUE" gives true and "yes" gives false; a
        // missing key parses the stringified default, so a default of true returns true.
        return Boolean.parseBoolean(getConfigValue(placement, key, String.valueOf(defaultValue)));
    }

    public String getConfigValue(String key, String defaultValue) {
        return getConfigValue(null, key, defaultValue);
    }

    /**
     * Looks in the placement's section, then in "placementDefault", then falls back to
     * defaultValue. Only String values count; Gson reads JSON numbers and booleans as Double and
     * Boolean, which are skipped. Example: if p1 has no "a" and placementDefault has "a" = "y",
     * the result is "y".
     */
    public String getConfigValue(String placement, String key, String defaultValue) {

        if (configMap != null) {
            LinkedTreeMap placementMap = null;
            if (placement != null) {
                // A placement entry that is not a JSON object throws ClassCastException here.
                placementMap = (LinkedTreeMap) configMap.get(placement);
            }
            if (placementMap != null) {
                Object value = placementMap.get(key);
                if (value instanceof String) {
                    return (String) value;
                }
            }
            placementMap = (LinkedTreeMap) configMap.get("placementDefault");
            if (placementMap != null) {
                Object value = placementMap.get(key);
                if (value instanceof String) {
                    return (String) value;
                }
            }
        }
        return defaultValue;
    }

    public void set(String key, String value) {
        set(null, key, value);
    }

    public void set(String placement, String key, boolean value) {
        set(placement, key, String.valueOf(value));
    }

    public void set(String key, boolean value) {
        set(key, String.valueOf(value));
    }

    /**
     * Creates the map on first use. A null or empty placement writes into "placementUnknown", a
     * section that getConfigValue never reads.
     */
    public void set(String placement, String key, String value) {
        if (null == configMap) {
            configMap = new LinkedTreeMap();
        }
        if (!TextUtils.isEmpty(placement)) {

            // The existing section map is updated in place, and the put below re-stores it.
            LinkedTreeMap obj = (LinkedTreeMap) configMap.get(placement);

            if (null == obj) {
                obj = new LinkedTreeMap();
            }
            obj.put(key, value);

            configMap.put(placement, obj);
        } else {

            LinkedTreeMap obj = (LinkedTreeMap) configMap.get("placementUnknown");

            if (null == obj) {
                obj = new LinkedTreeMap();
            }
            obj.put(key, value);
            configMap.put("placementUnknown", obj);
        }
    }

    /**
     * Returns null when nothing is loaded, "" when serialization fails, and otherwise the map as
     * JSON text.
     */
    public String getConfigurationAsJsonString() {
        if (configMap == null) {
            return null;
        }

        try {
            Gson gson = new Gson();
            JsonElement element = gson.toJsonTree(configMap);
            return String.valueOf(element.getAsJsonObject());
        } catch (Exception e) {
            Logger2.e("ConfigManager", "getConfigurationAsJsonString | " + e.getMessage());
            return "";
        }
    }

    /**
     * Reads the cache only when configMap is still null. It returns whether a map exists
     * afterwards, so a map built only by set also counts as loaded.
     */
    public boolean loadConfig() {
        boolean hasConfig = false;
        if (configMap == null) {
            String configString = PrefsStorage.getConfig(context);
            if (!TextUtils.isEmpty(configString)) {
                // Can leave configMap null if the cached text lacks a usable "taboolaConfig"
                // object.
                configMap = parseConfig(configString);
            } else {
                Logger2.e("ConfigManager", "Cached configuration is empty");
            }
        }
        if (configMap != null) {
            hasConfig = true;
        }

        return hasConfig;
    }

    public void setConfigDataFromRemoteWithPublisher(String newPublisherWithPrefix) {
        String oldPublisherId = PrefsStorage.getConfigPublisherId(context);
        if (TextUtils.isEmpty(oldPublisherId)) {
            // Turns a missing stored id into "" so that the comparison below never sees null.
            oldPublisherId = "";
        }
        // Stores the id and refetches only for a non-empty id that differs from the stored one, so
        // repeating the same id does nothing.
        if (!TextUtils.isEmpty(newPublisherWithPrefix) && !newPublisherWithPrefix.equals(oldPublisherId)) {
            PrefsStorage.setConfigPublisherId(context, newPublisherWithPrefix);
            fetchConfig();
        }
    }
}
