// Stand-in for the Taboola Android SDK (not served here): what the SDK's core implementation offers.
// Its integration verifier and config manager are classes this tree holds as
// sdk.core.integration.IntegrationVerifier and app.config.ConfigManager.
package com.taboola.android;

import android.content.Context;

import com.taboola.android.global_components.gueh.TaboolaExceptionHandler;
import com.taboola.android.global_components.network.NetworkManager;

import java.util.Map;

import app.config.ConfigManager;
import sdk.core.integration.IntegrationVerifier;

public interface ITaboolaImpl {
    TaboolaInterfaceComponent getComponent(@INTEGRATION_TYPE int integrationType);

    void verifyIntegration(boolean appearInMonitor);

    NetworkManager getNetworkManager();

    IntegrationVerifier getIntegrationVerifier();

    void internalGlobalInit(Context context);

    boolean isKillSwitchEnabled(String flag);

    ConfigManager loadAndGetConfigManager();

    void registerTaboolaExceptionHandler(TaboolaExceptionHandler taboolaExceptionHandler);

    void setExtraProperties(Map<String, String> extraPropertiesMap);

    int getImplementationId();
}
