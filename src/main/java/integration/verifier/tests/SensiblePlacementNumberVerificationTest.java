/*
 * Checks that the number of placements the caller set lies within a fixed inclusive range of 1 to
 * 12. execute reads the count from the bundle and maps the range test onto the callback.
 * getVerificationOutputTargets always reports the range limits, never the actual count.
 */
package integration.verifier.tests;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import integration.verifier.report.IntegrationTypes;
import app.verification.test.VerificationTest;
import app.verification.test.output.OutputTarget;
import app.verification.test.output.OutputTargetList;

public class SensiblePlacementNumberVerificationTest extends VerificationTest {

    /**
     * Both bounds are inclusive, and both appear in the output message.
     */
    public static final int MIN_SENSIBLE_PLACEMENT_NUMBER = 1;
    public static final int MAX_SENSIBLE_PLACEMENT_NUMBER = 12;

    public static final String KEY_NUMBER_OF_SET_PLACEMENTS = "sensiblePlacementNumber_numberOfSetPlacements";


    public SensiblePlacementNumberVerificationTest(int id, boolean mandatory) {
        super(id, mandatory);
    }

    @Override
    public void execute(@Nullable Context context, @Nullable Bundle bundle, @NonNull Callback2 callback) {
        // getInt returns 0 when the key is missing, which is below the minimum and therefore
        // fails.
        int setPlacements = bundle.getInt(KEY_NUMBER_OF_SET_PLACEMENTS);
        // For example, 0 fails, 1 and 12 pass, and 13 fails.
        if(setPlacements>=MIN_SENSIBLE_PLACEMENT_NUMBER && setPlacements<= MAX_SENSIBLE_PLACEMENT_NUMBER) {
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
        String errorMessageFormat = "SensiblePlacementNumberVerificationTest | Please use at least %s placement requests and no more than %s.";
        // With the current bounds, the console text reads "... at least 1 placement requests and
        // no more than 12."
        String errorMessage = String.format(errorMessageFormat, MIN_SENSIBLE_PLACEMENT_NUMBER, MAX_SENSIBLE_PLACEMENT_NUMBER);
        consoleBundle.putString("consoleOutput_key_log_error_string", errorMessage);

        // add to output targets list (output types: 2 = console, 3 = Kibana)
        outputTargetList.add(new OutputTarget(2, consoleBundle));

        // Kibana receives the unformatted message
        String integrationName = IntegrationTypes.getNameFor(bundle.getInt("integration_verifier_key_integrationType"));
        outputTargetList.add(new OutputTarget(3, getKibanaBundle(integrationName, "SensiblePlacementNumberVerification", errorMessageFormat)));

        return outputTargetList;
    }
}
