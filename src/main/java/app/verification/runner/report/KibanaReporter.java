/*
 * Sends verification-failed data through the Kibana handler of the NetworkManager it was given,
 * and logs the result of each send through IvLogger.
 */
package app.verification.runner.report;

import android.os.Bundle;

import integration.verifier.report.IvLogger;
import sdk.android.container.network.http.ConfigResponse;
import sdk.android.container.network.http.HttpClient2;
import sdk.android.container.network.http.HttpError;

import com.taboola.android.global_components.network.NetworkManager;

public class KibanaReporter
{
    public NetworkManager manager;

    public KibanaReporter(NetworkManager networkManager)
    {
        this.manager = networkManager;
    }

    public void sendVerificationFailedEvent(Bundle data)
    {
        // The handler is fetched from the manager on every send rather than stored. The callback
        // only logs the error or the response: nothing is retried, and nothing goes back to the
        // caller.
        manager.getKibanaHandler().sendVerificationFailedKibanaReport(data, new HttpClient2.HttpCallback()
        {
            @Override
            public void onError(HttpError error)
            {
                IvLogger.log("KibanaHandler | sendReport | onError: " + error);
            }

            @Override
            public void onResponse(ConfigResponse response)
            {
                IvLogger.log("KibanaHandler | sendReport | onResponse: " + response);
            }
        });
    }
}
