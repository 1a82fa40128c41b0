/*
 * Reports whether the host app is running in debug mode. execute resolves the callback as success
 * when DebugModeChecker reports debug mode, as unavailable when there is no context, and as a
 * failure otherwise. getVerificationOutputTargets always builds the same fixed hint message for
 * the console target and for a getKibanaBundle entry.
 */
package integration.verifier.tests;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.view.metrics.DebugModeChecker;
import integration.verifier.report.IntegrationTypes;
import integration.verifier.report.IvLogger;
import app.verification.test.VerificationTest;
import app.verification.test.output.OutputTarget;
import app.verification.test.output.OutputTargetList;

public class AlertReleaseVerificationTest extends VerificationTest {

    public AlertReleaseVerificationTest(int id, boolean mandatory) {
        super(id, mandatory);
    }

    @Override
    public void execute(@Nullable Context context, @Nullable Bundle bundle, @NonNull Callback2 callback) {
        IvLogger.log("AlertReleaseVerificationTest | isHostAppInDebugMode | Checking if app is in debug mode..");
        // A null context means the debug check cannot run, so the test reports unavailable rather
        // than pass or fail. The return keeps the checker from ever being called with null.
        if (context == null) {
            IvLogger.log("AlertReleaseVerificationTest | execute | context is null");
            callback.onUnavailable();
            return;
        }

        if (DebugModeChecker.isHostAppInDebugMode(context)) {
            callback.onSuccess();
        } else {
            // A non-debug build counts as a failure here, and isMandatory() tells the callback how
            // much weight that failure carries.
            callback.onFail(isMandatory());
        }
    }

    @Override
    public OutputTargetList getVerificationOutputTargets(@Nullable Bundle bundle) {
        OutputTargetList outputTargetList = new OutputTargetList();

        Bundle consoleBundle = new Bundle();
        String errorMessage = "AlertReleaseVerificationTest | If this application instance is built for release you might want to consider turning IntegrationVerifier off.";
        consoleBundle.putString("consoleOutput_key_log_error_string", errorMessage);
        // output types: 2 = console, 3 = Kibana
        outputTargetList.add(new OutputTarget(2, consoleBundle));

        // The integration type is read as an int from the caller's bundle and turned into a name
        // for the target-3 entry, so this step needs a non-null bundle.
        String integrationName = IntegrationTypes.getNameFor(bundle.getInt("integration_verifier_key_integrationType"));
        outputTargetList.add(new OutputTarget(3, getKibanaBundle(integrationName, "AlertReleaseVerification", errorMessage)));

        return outputTargetList;
    }


}
