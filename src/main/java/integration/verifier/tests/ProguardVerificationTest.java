/*
 * Checks that ProguardVerificationStub still works in the built app, leaving the verdict entirely
 * to the stub's own damage check. execute reports success when the stub reports no damage and
 * fails otherwise, without using the context or the bundle. The output is a fixed message, sent to
 * the console target and to a getKibanaBundle entry.
 */
package integration.verifier.tests;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taboola.android.integration_verifier.testing.tests.proguard_stub.ProguardVerificationStub;

import integration.verifier.report.IntegrationTypes;
import app.verification.test.VerificationTest;
import app.verification.test.output.OutputTarget;
import app.verification.test.output.OutputTargetList;

public class ProguardVerificationTest extends VerificationTest {

    public ProguardVerificationTest(int id, boolean mandatory) {
        super(id, mandatory);
    }

    public final boolean isProguardStubDamaged() {
        // A fresh stub is constructed on each call, so no result is cached between runs.
        return new ProguardVerificationStub().wasStubDamagedOnObfuscation();
    }

    @Override
    public void execute(@Nullable Context context, @Nullable Bundle bundle, @NonNull Callback2 callback) {
        // The context and bundle are ignored, so unlike the network-based tests this one never
        // reports unavailable.
        if (!isProguardStubDamaged()) {
            callback.onSuccess();
        } else {
            callback.onFail(isMandatory());
        }
    }

    @Override
    public OutputTargetList getVerificationOutputTargets(@Nullable Bundle bundle) {
        OutputTargetList outputTargetList = new OutputTargetList();

        // set bundle
        Bundle consoleBundle = new Bundle();
        String errorMessage = "ProguardVerificationTest | Class ProguardVerificationStub not found post obfuscation. Did you use the latest Taboola Proguard instructions?";
        consoleBundle.putString("consoleOutput_key_log_error_string", errorMessage);

        // add to output targets list (output types: 2 = console, 3 = Kibana)
        outputTargetList.add(new OutputTarget(2, consoleBundle));

        // Only this step needs the bundle, to name the integration for the second target.
        String integrationName = IntegrationTypes.getNameFor(bundle.getInt("integration_verifier_key_integrationType"));
        outputTargetList.add(new OutputTarget(3, getKibanaBundle(integrationName, "ProguardVerification", errorMessage)));

        return outputTargetList;
    }
}
