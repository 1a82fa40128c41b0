/*
 * Checks that a publisher page URL is present, is not on a blacklist and can be reached over HTTP.
 * execute first requires a context holding the INTERNET permission, then passes the URL from the
 * extras to checkCrawlingUrl. That method fails at once for an empty or blacklisted URL; otherwise
 * it resolves the callback later from the HTTP callback. Each failure path writes failureMessage
 * before calling onFail, and getVerificationOutputTargets reads that field, so output must be
 * built after the test has finished.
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

import integration.verifier.report.IntegrationTypes;
import integration.verifier.report.IvLogger;
import app.verification.test.VerificationTest;
import app.verification.test.output.OutputTarget;
import app.verification.test.output.OutputTargetList;
import url.UrlBlacklistChecker;
import sdk.android.container.network.http.ConfigResponse;
import sdk.android.container.network.http.HttpClient2;
import sdk.android.container.network.http.HttpError;

public class CrawlingUrlVerificationTest extends VerificationTest {

    public static final String KEY_CRAWLING_URL = "crawlingUrlTest_key_crawling_url";
    public static final String KEY_CONFIGURATION_PARAMS_CRAWL_PAGE_URL = "config_pageurl";

    public NetworkManager networkManager;

    /**
     * Shared between the check and the output step. It is set only on failure paths and is never
     * cleared, so after a success it still holds any earlier failure's text, or null.
     */
    public String failureMessage;

    public CrawlingUrlVerificationTest(int id, boolean mandatory, NetworkManager networkManager) {
        super(id, mandatory);
        this.networkManager = networkManager;
    }

    public final void checkCrawlingUrl(Callback2 verificationCallback, String publisherCrawlingUrl) {
        IvLogger.log("CrawlingUrlVerificationTest | execute | isCrawlingUrlValid | crawlingUrl = " + publisherCrawlingUrl);
        // TextUtils.isEmpty treats both null and an empty string as missing, so a URL key that is
        // absent from the extras also ends up here.
        if (TextUtils.isEmpty(publisherCrawlingUrl)) {
            IvLogger.log("CrawlingUrlVerificationTest | execute | isCrawlingUrlValid | Crawling url is empty or null.");
            failureMessage = "No source page url added, did you forget to add it?";
            verificationCallback.onFail(isMandatory());
        } else {
            // A new checker is created for each call, and getFailMessage is read right after the
            // blacklist hit, so the message comes from this same instance.
            UrlBlacklistChecker urlBlacklistChecker = new UrlBlacklistChecker();

            if (urlBlacklistChecker.isUrlInBlackList(publisherCrawlingUrl)) {
                IvLogger.log("CrawlingUrlVerificationTest | execute | isCrawlingUrlValid | Crawling url is blacklisted.");
                failureMessage = urlBlacklistChecker.getFailMessage();
                verificationCallback.onFail(isMandatory());
            } else {
                // The result arrives asynchronously: execute returns before either callback below
                // fires. Whether a response counts as a response or an error is up to the HTTP
                // client; this code only maps onResponse to success and onError to failure.
                networkManager.getHttpManager().get(publisherCrawlingUrl, new HttpClient2.HttpCallback() {
                    @Override
                    public void onResponse(ConfigResponse response) {
                        IvLogger.log("CrawlingUrlVerificationTest | execute | isCrawlingUrlValid | Crawling url is reachable.");
                        verificationCallback.onSuccess();
                    }

                    @Override
                    public void onError(HttpError error) {
                        IvLogger.log("CrawlingUrlVerificationTest | execute | isCrawlingUrlValid | Crawling url is unreachable. error = " + error);
                        // The error's string form is inserted through %s, so the reported reason
                        // matches what was logged just above.
                        failureMessage = String.format("CrawlingUrlVerificationTest | execute | isUrlReachableOk | Taboola failed opening the page url you entered, reason: %s ", error);
                        verificationCallback.onFail(isMandatory());
                    }
                });
            }
        }
    }

    @Override
    public void execute(@Nullable Context context, @Nullable Bundle extras, @NonNull Callback2 verificationCallback) {
        // Without a context, or without the INTERNET permission for this process, no request can
        // be made, so the test reports unavailable and returns before reading the extras.
        if (context == null || context.checkPermission(
                Manifest.permission.INTERNET,
                Process.myPid(),
                Process.myUid()
        ) != PackageManager.PERMISSION_GRANTED) {
            IvLogger.log("CrawlingUrlVerificationTest | execute | context is null");
            verificationCallback.onUnavailable();
            return;
        }
        // A missing key yields null here, which checkCrawlingUrl turns into the empty-URL failure.
        String publisherCrawlingUrl = extras.getString(KEY_CRAWLING_URL);
        checkCrawlingUrl(verificationCallback, publisherCrawlingUrl);
    }

    @Override
    public OutputTargetList getVerificationOutputTargets(@Nullable Bundle bundle) {
        OutputTargetList outputTargetList = new OutputTargetList();

        Bundle consoleBundle = new Bundle();
        // If no failure has been recorded, failureMessage is null, and String.format renders it as
        // the text "null".
        String errorMessage = String.format("CrawlingUrlVerificationTest | Test failed: %s.", failureMessage);
        consoleBundle.putString("consoleOutput_key_log_error_string", errorMessage);
        // output types: 2 = console, 3 = Kibana
        outputTargetList.add(new OutputTarget(2, consoleBundle));

        String integrationName = IntegrationTypes.getNameFor(bundle.getInt("integration_verifier_key_integrationType"));
        outputTargetList.add(new OutputTarget(3, getKibanaBundle(integrationName, "CrawlingUrlVerification", errorMessage)));

        return outputTargetList;
    }
}
