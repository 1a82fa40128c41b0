/*
 * Holds the SDK's process-wide services and builds them in internalGlobalInit: one NetworkManager
 * shared by the integration verifier, the global uncaught-exception handler and the config
 * manager. The exception handler starts at once and is later started or stopped through
 * updateGueh, either from the config's "useGUEH" value or from the SET_GUEH extra property.
 * internalGlobalInit must run before verifyIntegration and loadAndGetConfigManager, which use
 * their fields without null checks. getComponent maps an integration type code to a JS, widget or
 * API component.
 */
package sdk.core;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.taboola.android.INTEGRATION_TYPE;
import com.taboola.android.ITaboolaImpl;
import com.taboola.android.TaboolaInterfaceComponent;
import com.taboola.android.TaboolaWidget;
import com.taboola.android.api.TaboolaApi;
import com.taboola.android.global_components.gueh.GlobalUncaughtExceptionHandler;
import com.taboola.android.global_components.gueh.TaboolaExceptionHandler;
import com.taboola.android.global_components.network.NetworkManager;
import com.taboola.android.js.TaboolaJs;

import sdk.android.container.network.http.ConfigResponse;
import app.config.ConfigError;
import app.config.ConfigListener;
import app.config.ConfigManager;
import sdk.core.integration.IntegrationVerifier;
import app.view.metrics.ExtraProperty;
import app.view.metrics.ExtraPropertyVerifier;
import app.view.metrics.Logger2;

import java.util.Map;

public class TaboolaImpl implements ITaboolaImpl {

    public static final String TAG = "d";

    public GlobalUncaughtExceptionHandler mGlobalExceptionHandler;
    public IntegrationVerifier mIntegrationVerifier;
    public Context mApplicationContext;
    public NetworkManager mNetworkManager;
    public ConfigManager mConfigManager;

    /**
     * Called before internalGlobalInit, it logs instead of failing; after init, true starts the
     * handler and false stops it.
     */
    public final void updateGueh(boolean enableGueh) {
        if (mGlobalExceptionHandler == null) {
            Logger2.e(TAG, "Trying to enable/disable GUEH before initialization. mGlobalExceptionHandler = null.");
        } else {
            if (enableGueh) {
                mGlobalExceptionHandler.start();
            } else {
                mGlobalExceptionHandler.stop();
            }
        }
    }


    public TaboolaImpl() {
        Logger2.d(TAG, "TaboolaImpl constructed.");
    }

    @Override
    public TaboolaInterfaceComponent getComponent(@INTEGRATION_TYPE int integrationType) {
        TaboolaInterfaceComponent component;
        // Codes 2 and 3 return shared singletons, while 1 builds a new widget on each call from
        // the stored application context, which is null before internalGlobalInit; any other code
        // throws.
        switch (integrationType) {
            case 2:
                component = TaboolaJs.getInstance();
                break;
            case 1:
                component = new TaboolaWidget(mApplicationContext);
                break;
            case 3:
                component = TaboolaApi.getInstance();
                break;
            default:
                throw new RuntimeException("Must be of type extending TaboolaInterfaceComponent.");
        }
        return component;

    }

    @Override
    public void verifyIntegration(boolean appearInMonitor) {
        mIntegrationVerifier.verifyIntegration(mApplicationContext, appearInMonitor);
    }


    @Override
    public NetworkManager getNetworkManager() {
        return mNetworkManager;
    }

    @Override
    public IntegrationVerifier getIntegrationVerifier() {
        return mIntegrationVerifier;
    }

    @Override
    public void internalGlobalInit(Context context) {
        Log.d(TAG, "TaboolaImpl | init called..");
        this.mApplicationContext = context;


        mNetworkManager = new NetworkManager(context);
        mIntegrationVerifier = new IntegrationVerifier(mNetworkManager);

        // global exception handler listener
        mGlobalExceptionHandler = new GlobalUncaughtExceptionHandler(mNetworkManager, mApplicationContext);
        // Started at once, so crashes are handled before any config arrives; the config callback
        // may stop it later.
        mGlobalExceptionHandler.start();

        // config manager
        mConfigManager = new ConfigManager(mNetworkManager, new ConfigListener() {
            @Override
            public void onSuccess(ConfigResponse response) {
                // The config is reloaded before it is read, and useGUEH defaults to true, so a
                // config without that key leaves the handler running.
                mConfigManager.loadConfig();

                boolean useGueh = mConfigManager.getConfigValue("useGUEH", true);
                Log.d(TAG, "TaboolaImpl | internalGlobalInit | TaboolaConfigResponse | useGueh = " + useGueh);
                updateGueh(useGueh);
            }
            @Override
            public void onFail(ConfigError error) {
                // On failure the handler keeps the state set at init, which is running.
                Logger2.d(TAG, "TaboolaImpl | internalGlobalInit | TaboolaConfigResponse error: " + error);
            }
        });
    }

    @Override
    public boolean isKillSwitchEnabled(String flag) {
        // Before init there is no config manager, so every kill switch reads as off.
        if (mConfigManager != null) {
            return mConfigManager.getConfigValue(flag, "killSwitch", false);
        }
        return false;

    }

    @Override
    public ConfigManager loadAndGetConfigManager() {
        // Reloads the config on each call before returning the shared manager.
        mConfigManager.loadConfig();
        return mConfigManager;
    }


    @Override
    public void registerTaboolaExceptionHandler(TaboolaExceptionHandler taboolaExceptionHandler) {
        if (mGlobalExceptionHandler != null) {
            mGlobalExceptionHandler.registerExceptionHandler(taboolaExceptionHandler);
        } else {
            Logger2.d(TAG, "registerTaboolaExceptionHandler | not registering handler, mGlobalExceptionHandler is null.");
        }
    }

    @Override
    public void setExtraProperties(@NonNull Map<String, String> extraPropertiesMap) {
        // Keys are verified first. Then only SET_GUEH has an effect, parsed with
        // Boolean.parseBoolean, so any value other than "true" in any letter case stops the
        // handler; other keys are ignored.
        ExtraPropertyVerifier.verifyExtraProperties(mIntegrationVerifier, 0, extraPropertiesMap);
        for (String key : extraPropertiesMap.keySet()) {
            String value = extraPropertiesMap.get(key);
            ExtraProperty extraProperty = ExtraProperty.getExtraProperty(key);

            switch (extraProperty) {
                case SET_GUEH:
                    updateGueh(Boolean.parseBoolean(value));
                    break;
                default:
            }
        }
    }

    @Override
    public int getImplementationId() {
        return 0;
    }

}
