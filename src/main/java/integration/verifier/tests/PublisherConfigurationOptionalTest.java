/*
 * Checks the shared PublisherConfigParams entry for optional fields that were left unset, and
 * reports them as a warning rather than an error. execute deserializes the object under
 * KEY_CONFIGURATION_PARAMS and delegates to validateMissingOptionalParams; a missing object throws
 * IVLoggedException. getVerificationOutputTargets reads the object from its own bundle and adds
 * console and getKibanaBundle entries only when hasMissingOptionalParams is true.
 */
package integration.verifier.tests;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taboola.android.integration_verifier.utility.IVLoggedException;

import integration.verifier.report.IntegrationTypes;
import integration.verifier.report.IvLogger;
import app.verification.test.VerificationTest;
import app.verification.test.output.OutputTarget;
import app.verification.test.output.OutputTargetList;
import config.PublisherConfigParams;

/**
 * Verifies that the publisher has passed in all optional configuration values.
 * */
public class PublisherConfigurationOptionalTest extends VerificationTest {

    /**
     * Identical to PublisherConfigurationMandatoryTest's key, so both tests read the same bundle
     * entry.
     */
    public static final String KEY_CONFIGURATION_PARAMS = "publisherConfigurationTest_key_configuration_params";

    public PublisherConfigurationOptionalTest(int id, boolean mandatory) {
        super(id, mandatory);
    }

    public final boolean isOptionalConfigurationValid(PublisherConfigParams configParams) {
        if (configParams == null){
            // A null config throws instead of calling onFail, so the callback is never resolved
            // for this run.
            throw new IVLoggedException("PublisherConfigurationVerificationOptionalTest | isPublisherConfigurationValid | PublisherConfigParams object is null.");
        } else {
            IvLogger.log("PublisherConfigurationVerificationOptionalTest | isPublisherConfigurationValid | PublisherConfigParams received | " + configParams.toString());
            return configParams.validateMissingOptionalParams();
        }
    }

    @Override
    public void execute(@Nullable Context context, @Nullable Bundle extras, @NonNull Callback2 callback) {
        PublisherConfigParams configParams = (PublisherConfigParams) extras.getSerializable(KEY_CONFIGURATION_PARAMS);

        // Missing optional fields still call onFail; isMandatory() tells the callback how much
        // that failure counts.
        if (isOptionalConfigurationValid(configParams)) {
            callback.onSuccess();
        } else {
            callback.onFail(isMandatory());
        }
    }

    @Override
    public OutputTargetList getVerificationOutputTargets(@Nullable Bundle bundle) {
        PublisherConfigParams configParams = (PublisherConfigParams) bundle.getSerializable(KEY_CONFIGURATION_PARAMS);

        OutputTargetList outputTargetList = new OutputTargetList();

        // When no optional fields are missing, the list stays empty and nothing is reported.
        if (configParams.hasMissingOptionalParams()) {
            //set bundle
            Bundle consoleBundle = new Bundle();
            String warningMessage = "PublisherConfigurationVerificationOptionalTest | The following configuration fields were not detected but you might want to set them: " + configParams.getMissingOptionalParams();
            // Stored under the warning key, not under the error key that the other tests use.
            consoleBundle.putString("consoleOutput_key_log_warning_string", warningMessage);

            // add to output targets list (output types: 2 = console, 3 = Kibana)
            outputTargetList.add(new OutputTarget(2, consoleBundle));

            String integrationName = IntegrationTypes.getNameFor(bundle.getInt("integration_verifier_key_integrationType"));
            outputTargetList.add(new OutputTarget(3, getKibanaBundle(integrationName, "PublisherConfigurationVerificationOptional", warningMessage)));
        }
        return outputTargetList;
    }

}
