/*
 * Fails when the shared MethodCallOrderTracker has recorded any method call before init() for the
 * given integration type. execute reads the type from the extras, asks hasMethodCalledBeforeInit,
 * and reports success only when no call came first. getVerificationOutputTargets asks the same
 * tracker for the offending method names, so the verdict and the message both depend on the
 * tracker's state at the time each is called.
 */
package integration.verifier.tests;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taboola.android.integration_verifier.utility.IVLoggedException;

import integration.verifier.report.IntegrationTypes;
import app.verification.test.VerificationTest;
import app.verification.test.output.OutputTarget;
import app.verification.test.output.OutputTargetList;
import tracker.MethodCallOrderTracker;

/**
 * Checks if any method was called before calling init().
 */
public class InitFirstVerificationTest extends VerificationTest {

    /**
     * Supplied by the caller and only read in this class. Its recorded calls drive both the
     * verdict and the reported method names.
     */
    public MethodCallOrderTracker methodCallTracker;

    public InitFirstVerificationTest(int id, boolean isMandatory, MethodCallOrderTracker methodCallTracker){
        super(id, isMandatory);
        this.methodCallTracker = methodCallTracker;
    }

    public final boolean hasMethodCalledBeforeInit(int integrationType) {
        // Type 0 is treated as unknown and throws IVLoggedException instead of giving a verdict.
        // Bundle.getInt returns 0 for a missing key, so a bundle with no integration type ends up
        // here.
        if(integrationType == 0) {
            throw new IVLoggedException("InitFirstVerificationTest | execute() | integrationType unknown, please use a known integration value from INTEGRATION_TYPE.");
        }
        return methodCallTracker.wasAnyMethodCalledBeforeInit(integrationType);
    }


    @Override
    public void execute(@Nullable Context context, @Nullable Bundle extras, @NonNull Callback2 callback) {
        // The negation turns "no early calls" into success.
        if (!hasMethodCalledBeforeInit(extras.getInt("integration_verifier_key_integrationType"))){
            callback.onSuccess();
        } else {
            callback.onFail(isMandatory());
        }
    }

    @Override
    public OutputTargetList getVerificationOutputTargets(@Nullable Bundle bundle) {
        int integrationType = bundle.getInt("integration_verifier_key_integrationType");

        // The tracker is queried again at output time instead of reusing a saved result, and its
        // list of names is joined in through its string form.
        String errorMessage = "InitFirstVerificationTest | The following methods were executed before init(): " + methodCallTracker.getBeforeInitMethodNames(integrationType);

        OutputTargetList outputTargetList = new OutputTargetList();

        // set bundle
        Bundle consoleBundle = new Bundle();
        consoleBundle.putString("consoleOutput_key_log_error_string", errorMessage);

        // add to output targets list (output types: 2 = console, 3 = Kibana)
        outputTargetList.add(new OutputTarget(2, consoleBundle));

        String integrationName = IntegrationTypes.getNameFor(integrationType);
        outputTargetList.add(new OutputTarget(3, getKibanaBundle(integrationName, "InitFirstVerification", errorMessage)));

        return outputTargetList;
    }
}
