package integration.verifier.report;

import sdk.core.integration.IntegrationVerifier;
import app.view.metrics.Logger2;

/**
 * Centralized interface for {@link IntegrationVerifier} logging.
 */
public class IvLogger {

    // region Public Methods

    public static void log(String message) {
        if (IntegrationVerifier.DEBUG_MODE) {
            Logger2.debug("JalriRo", message);
        }
    }

    // endregion Public Methods
}
