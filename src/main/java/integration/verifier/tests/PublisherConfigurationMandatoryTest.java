/*
 * Checks a PublisherConfigParams object carried in the extras for its mandatory fields. execute
 * deserializes it under KEY_CONFIGURATION_PARAMS and delegates the check to
 * validateMandatoryParams. getVerificationOutputTargets reads the same object from its own bundle
 * and adds console and getKibanaBundle entries only when hasInvalidMandatoryParams is true;
 * otherwise it returns an empty list. A missing object throws IVLoggedException instead of failing
 * the test.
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
 * Verifies that the publisher has passed in all mandatory configuration values.
 */
public class PublisherConfigurationMandatoryTest extends VerificationTest {

    /**
     * This is the same string as PublisherConfigurationOptionalTest's key, so one bundle entry can
     * serve both tests.
     */
    public static final String KEY_CONFIGURATION_PARAMS = "publisherConfigurationTest_key_configuration_params";

    public PublisherConfigurationMandatoryTest(int id, boolean mandatory) {
        super(id, mandatory);
    }

    public final boolean isMandatoryConfigurationValid(PublisherConfigParams configParams) {
        if (configParams == null){
            // A null config is treated as a caller error, not as a test failure: the exception
            // leaves execute and no callback is invoked.
            throw new IVLoggedException("PublisherConfigurationVerificationMandatoryTest | isPublisherConfigurationValid | PublisherConfigParams object is null.");
        } else {
            IvLogger.log("PublisherConfigurationVerificationMandatoryTest | isPublisherConfigurationValid | PublisherConfigParams received | " + configParams.toString());
            return configParams.validateMandatoryParams();
        }
    }

    @Override
    public void execute(@Nullable Context context, @Nullable Bundle extras, @NonNull Callback2 callback) {
        // The cast expects the stored Serializable to be a PublisherConfigParams. A missing key
        // yields null, which leads to the exception above.
        PublisherConfigParams configParams = (PublisherConfigParams) extras.getSerializable(KEY_CONFIGURATION_PARAMS);

        if (isMandatoryConfigurationValid(configParams)) {
            callback.onSuccess();
        } else {
            callback.onFail(isMandatory());
        }
    }

    @Override
    public OutputTargetList getVerificationOutputTargets(@Nullable Bundle bundle) {
        PublisherConfigParams configParams = (PublisherConfigParams) bundle.getSerializable(KEY_CONFIGURATION_PARAMS);

        OutputTargetList outputTargetList = new OutputTargetList();

        // set bundle
        Bundle consoleBundle = new Bundle();
        // Output depends on the object's state, not on the result of execute, so a valid config
        // produces an empty list.
        if (configParams.hasInvalidMandatoryParams()) {
            // The list of invalid fields is appended through its string form.
            String errorMessage = "PublisherConfigurationVerificationMandatoryTest | The following configuration fields are mandatory and were not detected: " + configParams.getInvalidParams();
            consoleBundle.putString("consoleOutput_key_log_error_string", errorMessage);

            // add to output targets list (output types: 2 = console, 3 = Kibana)
            outputTargetList.add(new OutputTarget(2, consoleBundle));

            String integrationName = IntegrationTypes.getNameFor(bundle.getInt("integration_verifier_key_integrationType"));
            outputTargetList.add(new OutputTarget(3, getKibanaBundle(integrationName, "PublisherConfigurationVerificationMandatory", errorMessage)));
        }

        return outputTargetList;
    }
}
