/*
 * Runs integration verification tests and records how each one ends. A caller first calls
 * verifyIntegration, which turns on the shared static enabled flag, stores this instance's
 * autoDisable choice and asks the session data for a fresh session id. verify then looks up each
 * requested test in the tests manager and runs it with the request's bundle. Each test's callback
 * adds a Success, Fail or Unavailable entry to the tests manager's status report, logs it and
 * passes it to the request's observer when the request is observed. A critical failure can switch
 * the shared flag back off.
 */
package sdk.core.integration;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import com.taboola.android.global_components.network.NetworkManager;
import com.taboola.android.integration_verifier.utility.IVLoggedException;

import app.verification.runner.VerificationExecutor;
import app.verification.request.VerificationRequest;
import integration.verifier.report.IvLogger;
import integration.verifier.report.SessionData;
import app.verification.test.TestsManager;
import app.verification.test.VerificationTest;
import app.view.metrics.Logger2;

public class IntegrationVerifier {

    /**
     * Static, so it applies to every instance; while it is true, a critical failure never clears
     * enabled.
     */
    public static boolean DEBUG_MODE = false;

    /**
     * Static and shared by all instances, unlike autoDisable; it is changed only through
     * setEnabled.
     */
    public static boolean enabled = false;
    public boolean autoDisable = false;

    public SessionData sessionData;
    public TestsManager testsManager;
    public VerificationExecutor statusReporter;


    public IntegrationVerifier(NetworkManager networkManager){
        Logger2.setLogLevel(Log.VERBOSE);

        sessionData = new SessionData();

        testsManager = new TestsManager(networkManager);
        statusReporter = new VerificationExecutor(networkManager);

        resetState();
    }

    /**
     * Returns the value it just stored, so the call can be used as an expression.
     */
    private static boolean setEnabled(boolean value) {
        return enabled = value;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public void clearStatusReport(){
        testsManager.clearStatusReport();
    }

    /**
     * Declared final, so the call from the constructor can never dispatch to a subclass override
     * on a partly built object.
     */
    public final void resetState() {
        setEnabled(false);
        autoDisable = false;
    }

    public SessionData getSessionData() {
        return sessionData;
    }

    public TestsManager getTestsManager() {
        return testsManager;
    }

    public void logStatusReport() {
        testsManager.logStatusReport();
    }

    public void verify(@androidx.annotation.NonNull VerificationRequest verificationRequest){

        // Tests run in the order getTestsIds returns them; outcomes come back only through the
        // callback below, and verify itself returns nothing.
        for (Integer testId : verificationRequest.getTestsIds()) {
            VerificationTest verificationTest = testsManager.getVerificationTest(testId);
            Bundle testParams = verificationRequest.getBundle();

            // A bundle without this key gives 0; the value is captured for this test and passed
            // with every status entry its callback adds.
            int integrationType = testParams.getInt("integration_verifier_key_integrationType", 0);

            verificationTest.execute(verificationRequest.getContext(), testParams, new VerificationTest.Callback2() {
                @Override
                public void onSuccess() {
                    testsManager.addToStatusReport(integrationType, verificationTest, "Success");
                    IvLogger.log("IntegrationVerifier | verify() | " + verificationTest.getClass().getSimpleName() + " | onSuccess()");

                    if (verificationRequest.isObserved()) {
                        verificationRequest.getVerificationRequestObserver().onSuccess(testId);
                    }
                }

                @Override
                public void onFail(boolean isCriticalFail) {
                    testsManager.addToStatusReport(integrationType, verificationTest, "Fail");
                    IvLogger.log("IntegrationVerifier | verify() | " + verificationTest.getClass().getSimpleName() + " | onFail()");

                    // Output targets are run only on failure, and they are built from this test's
                    // parameters.
                    statusReporter.executeOutputs(verificationTest.getVerificationOutputTargets(testParams));

                    if (verificationRequest.isObserved()) {
                        verificationRequest.getVerificationRequestObserver().onFail(testId, isCriticalFail);
                    }

                    // disable only in case app ran in non-debug mode and disable is explicitly stated in start integration method
                    if (!DEBUG_MODE && autoDisable && isCriticalFail) {
                        // Only the shared flag is cleared; autoDisable stays set on the instance
                        // until resetState or the next verifyIntegration call.
                        setEnabled(false);
                    }
                }

                @Override
                public void onUnavailable() {
                    testsManager.addToStatusReport(integrationType, verificationTest, "Unavailable");
                    IvLogger.log("IntegrationVerifier | verify() | " + verificationTest.getClass().getSimpleName() + " | onUnavailable()");

                    if (verificationRequest.isObserved()) {
                        verificationRequest.getVerificationRequestObserver().onUnavailable(testId);
                    }
                }
            });
        }
    }

    /**
     * Start verification session
     * @param applicationContext Must be valid context
     * @param autoDisable If true, a critical test failure disables verification when not in debug mode
     */
    public void verifyIntegration(Context applicationContext, boolean autoDisable){
        Context context = applicationContext;

        // A null context fails here before any state changes, so enabled and autoDisable keep
        // their previous values.
        if (context == null)
            throw new IVLoggedException("verifyIntegration called with null context, a valid context is required.");

        // The flag and autoDisable are stored before the session id request, so they are already
        // in place if that request throws.
        setEnabled(true);

        this.autoDisable = autoDisable;

        sessionData.requestFreshSessionId(context);
    }

}
