/*
 * Validates every key/value entry in the extras bundle with ParamValidator and stops at the first
 * problem. isExtraPropertiesValid skips the integration-type key. It then rejects, in this order,
 * empty keys, empty string values, unknown keys and out-of-range values, recording a message in
 * errorMessage each time. execute maps the resulting boolean onto the callback, and
 * getVerificationOutputTargets reports the recorded message.
 */
package integration.verifier.tests;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Set;

import integration.verifier.report.IntegrationTypes;
import app.verification.test.VerificationTest;
import app.verification.test.output.OutputTarget;
import app.verification.test.output.OutputTargetList;
import params.ParamValidator;

public class ExtraPropertiesVerificationTest extends VerificationTest {
    /**
     * Written only when validation fails and never reset, so it is meaningful only after a failing
     * run.
     */
    public String errorMessage;

    public ExtraPropertiesVerificationTest(int id, boolean mandatory) {
        super(id, mandatory);
    }

    public final boolean isExtraPropertiesValid(Bundle extras) {
        if (extras == null){
            // Critically shouldn't happen from verification interface
            errorMessage = "ExtraProperties Bundle should never null.";
            return false;
        }

        ParamValidator paramValidator = new ParamValidator();

        Set<String> keys = extras.keySet();
        for (String key : keys) {
            // The integration type is stored by the caller as an int and is not a user property,
            // so it is skipped before the string checks run.
            if(key.equals("integration_verifier_key_integrationType")) {
                continue;
            }
            if (TextUtils.isEmpty(key)){
                errorMessage = "Got an empty or null key, should never happen.";
                return false;
            }
            // getString returns null when the stored value is not a String, so a non-string entry
            // fails as an empty value.
            String value = extras.getString(key);
            if (TextUtils.isEmpty(value)) {
                errorMessage = String.format("The key (%s) has an empty value assigned.", key);
                return false;
            }

            // The key must be known before its value can be range-checked against that key's
            // rules.
            if (!paramValidator.isKeyKnown(key)){
                errorMessage = String.format("The key (%s) is unknown.", key);
                return false;
            }

            if (!paramValidator.isValueInAcceptableRange(key, value)) {
                errorMessage = String.format("The key (%s) cannot be assigned with the value (%s).", key, value);
                return false;
            }
        }
        // An empty bundle, or one holding only the integration type, passes.
        return true;
    }

    @Override
    public void execute(@Nullable Context context, @Nullable Bundle bundle, @NonNull Callback2 callback) {
        if (isExtraPropertiesValid(bundle)) {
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
        // After a passing run errorMessage may be null or left over from an earlier failure, so
        // this step relies on a failure having come first.
        consoleBundle.putString("consoleOutput_key_log_error_string", errorMessage);

        // add to output targets list (output types: 2 = console, 3 = Kibana)
        outputTargetList.add(new OutputTarget(2, consoleBundle));

        String integrationName = IntegrationTypes.getNameFor(bundle.getInt("integration_verifier_key_integrationType"));
        outputTargetList.add(new OutputTarget(3, getKibanaBundle(integrationName, "ExtraPropertiesVerification", errorMessage)));

        return outputTargetList;
    }
}
