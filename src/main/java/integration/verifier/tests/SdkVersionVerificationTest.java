/*
 * Compares the SDK version passed in the extras with the latest published version fetched over the
 * network. execute requires a context with the INTERNET permission, stores localSdkVersion and
 * calls fetchLatestSdkVersion, which resolves the callback asynchronously.
 * compareLocalAndOnlineVersions parses the response JSON, stores onlineSdkVersion and succeeds
 * only on an exact string match. Network errors, empty responses and unparseable JSON report
 * unavailable rather than failure. getVerificationOutputTargets formats both stored versions, so
 * it should run after the comparison has finished.
 */
package integration.verifier.tests;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taboola.android.global_components.network.NetworkManager;

import org.json.JSONException;
import org.json.JSONObject;

import integration.verifier.report.IntegrationTypes;
import integration.verifier.report.IvLogger;
import app.verification.test.VerificationTest;
import app.verification.test.output.OutputTarget;
import app.verification.test.output.OutputTargetList;
import sdk.android.container.network.http.ConfigResponse;
import sdk.android.container.network.http.HttpClient2;
import sdk.android.container.network.http.HttpError;

public class SdkVersionVerificationTest extends VerificationTest {

    public static final String VERSION_VERIFICATION_KEY = "Sdk_version_verification_key";

    public NetworkManager networkManager;
    /**
     * Set by execute and read later by getVerificationOutputTargets. Together with
     * onlineSdkVersion, it holds the state of the last run.
     */
    public String localSdkVersion;
    /**
     * Stays null until a response has been parsed. In that case the output message shows "null"
     * for the online version.
     */
    public String onlineSdkVersion;

    public SdkVersionVerificationTest(int id, boolean mandatory, NetworkManager networkManager) {
        super(id, mandatory);
        this.networkManager = networkManager;
    }

    public final void compareLocalAndOnlineVersions(String localSdkVersion, String networkResponse, Callback2 sdkVersionVerificationCallback) throws JSONException {
        // The empty-string substitute gives the equals call below a non-null receiver. Only this
        // parameter changes; the localSdkVersion field keeps its null value.
        if (localSdkVersion == null) {
            localSdkVersion = "";
        }
        // Throws JSONException when the text is not a JSON object, and getString throws when there
        // is no "name" field. The caller turns both cases into unavailable.
        JSONObject jsonObject = new JSONObject(networkResponse);
        onlineSdkVersion = jsonObject.getString("name");

        IvLogger.log("SdkVersionVerificationTest | isSdkVersionTheLatestPublished | compareLocalAndOnlineVersions | Online version = " + onlineSdkVersion + ", Local version = " + localSdkVersion);

        // This is an exact, case-sensitive match with no ordering. For example, local "3.1.0"
        // against online "3.1.1" fails, and a local version that is newer than the published one
        // fails too.
        if (localSdkVersion.equals(onlineSdkVersion)) {
            sdkVersionVerificationCallback.onSuccess();
        } else {
            sdkVersionVerificationCallback.onFail(isMandatory());
        }

    }

    public final void fetchLatestSdkVersion(String localSdkVersion, Callback2 sdkVersionVerificationCallback) {
        IvLogger.log("SdkVersionVerificationTest | isSdkVersionTheLatestPublished | Starting network call..");
        networkManager.getBintrayHandler().getLatestSdkVersion(new HttpClient2.HttpCallback() {
            @Override
            public void onResponse(ConfigResponse response) {
                IvLogger.log("SdkVersionVerificationTest | isSdkVersionTheLatestPublished | Network response = " + response);
                // An empty body leaves nothing to compare, so it is reported as unavailable rather
                // than as a version mismatch.
                if (TextUtils.isEmpty(response.mMessage)) {
                    sdkVersionVerificationCallback.onUnavailable();
                } else {
                    try {
                        compareLocalAndOnlineVersions(localSdkVersion, response.mMessage, sdkVersionVerificationCallback);
                    } catch (JSONException ex) {
                        IvLogger.log("SdkVersionVerificationTest | isSdkVersionTheLatestPublished | Exception: " + ex.getLocalizedMessage());
                        sdkVersionVerificationCallback.onUnavailable();
                    }
                }
            }

            @Override
            public void onError(HttpError error) {
                IvLogger.log("SdkVersionVerificationTest | isSdkVersionTheLatestPublished | onError = " + error);
                // A transport error says nothing about the version, so it reports unavailable
                // rather than calling onFail.
                sdkVersionVerificationCallback.onUnavailable();
            }
        });
    }

    @Override
    public void execute(@Nullable Context context, @Nullable Bundle extras, @NonNull Callback2 callback) {
        // Without a context or the INTERNET permission the fetch cannot run, so the test reports
        // unavailable and returns before reading the extras.
        if (context == null
                || context.checkPermission(
                Manifest.permission.INTERNET,
                Process.myPid(),
                Process.myUid()
        ) != PackageManager.PERMISSION_GRANTED) {
            IvLogger.log("SdkVersionVerificationTest | execute | context is null");
            callback.onUnavailable();
            return;
        }
        // Stored on the field before the fetch so that the output message can show it later.
        localSdkVersion = extras.getString(VERSION_VERIFICATION_KEY);
        fetchLatestSdkVersion(localSdkVersion,callback);

    }

    @Override
    public OutputTargetList getVerificationOutputTargets(@Nullable Bundle bundle) {
        OutputTargetList outputTargetList = new OutputTargetList();

        // set bundle
        Bundle consoleBundle = new Bundle();
        String errorMessage = String.format("SdkVersionVerificationTest | Local SDK Version (%s) is different from online SDK version (%s). Are you using the latest SDK Version?", localSdkVersion, onlineSdkVersion);
        consoleBundle.putString("consoleOutput_key_log_error_string", errorMessage);

        // add to output targets list (output types: 2 = console, 3 = Kibana)
        outputTargetList.add(new OutputTarget(2, consoleBundle));

        String integrationName = IntegrationTypes.getNameFor(bundle.getInt("integration_verifier_key_integrationType"));
        outputTargetList.add(new OutputTarget(3, getKibanaBundle(integrationName, "SdkVersionVerification", errorMessage)));

        return outputTargetList;
    }

}
