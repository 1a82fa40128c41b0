/*
 * Forwards the integration type and a filtered property map to an IntegrationVerifier as a single
 * verification request. It does nothing while verification is disabled.
 */
package app.view.metrics;

import android.os.Bundle;

import sdk.core.integration.IntegrationVerifier;
import app.verification.request.VerificationRequest;
import app.verification.test.TestIdList;
import com.taboola.android.INTEGRATION_TYPE;

import java.util.Map;

public class ExtraPropertyVerifier {

    public static void verifyExtraProperties(IntegrationVerifier verifier, @INTEGRATION_TYPE int integrationType, Map<String, String> filteredProperties) {
        if (IntegrationVerifier.isEnabled()) {
            Bundle bundle = new Bundle();
            bundle.putInt("integration_verifier_key_integrationType", integrationType);
            // A null map is accepted, and the request then carries only the integration type. Each
            // entry is copied as a string under its own key, so a property with the same key as
            // the type entry would overwrite it.
            if(filteredProperties!=null) {
                for (Map.Entry<String,String> entry : filteredProperties.entrySet()) {
                    bundle.putString(entry.getKey(), entry.getValue());
                }
            }
            VerificationRequest request = new VerificationRequest(bundle, new TestIdList(11));
            verifier.verify(request);
        }
    }

}
