/*
 * Verification step that checks the widget height passed in a Bundle. execute runs the check,
 * reports to the callback and stores any failure text in errorMessage.
 * getVerificationOutputTargets later packs that text into two output targets. The check must
 * therefore run before the targets are built; otherwise the message is still null.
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
import app.view.metrics.LayoutSpecUtils;

public class WidgetLayoutParamsVerification extends VerificationTest {

    public static final String HEIGHT_PARAM = "WidgetLayoutParamsVerif.heightParam";

    public String errorMessage;

    public WidgetLayoutParamsVerification(int priority, boolean isMandatory) {
        super(priority, isMandatory);
    }

    /**
     * A missing height key reads as 0 through Bundle.getInt and passes. Only negative values fail:
     * for example, -1 sets the message with its sizeToString form and returns false.
     */
    public final boolean validateHeightParam(Bundle bundle) {
        if (bundle == null) {
            errorMessage = "WidgetLayoutParamsVerification Bundle should never null.";
            return false;
        }
        int height = bundle.getInt(HEIGHT_PARAM);
        if(height < 0){
            errorMessage = String.format("WidgetLayoutParamsVerificationTest | Height param was set to %s, please use fixed size (1-2 screen size) in case you have feed or big widget", LayoutSpecUtils.sizeToString(height));
            return false;
        }

        return true;
    }

    @Override
    public void execute(@Nullable Context context, @Nullable Bundle paramsBundle, @NonNull Callback2 callback) {
        boolean success = validateHeightParam(paramsBundle);
        if (success) {
            callback.onSuccess();
        } else {
            callback.onFail(isMandatory());
        }
    }

    /**
     * Builds a console target and a reporting target from the same errorMessage. The integration
     * type name comes from the integer stored under 'integration_verifier_key_integrationType' in
     * paramsBundle.
     */
    @Override
    public OutputTargetList getVerificationOutputTargets(@Nullable Bundle paramsBundle) {
        OutputTargetList targetList = new OutputTargetList();

        Bundle consoleBundle = new Bundle();
        consoleBundle.putString("consoleOutput_key_log_error_string", errorMessage);
        targetList.add(new OutputTarget(2, consoleBundle));
        targetList.add(new OutputTarget(
                3,
                getKibanaBundle(IntegrationTypes.getNameFor(paramsBundle.getInt("integration_verifier_key_integrationType")),
                        "WidgetLayoutParamsVerification", errorMessage)
                ));

        return targetList;
    }
}
