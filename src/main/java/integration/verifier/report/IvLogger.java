package jalriro.report;

import sdk.core.integration.JalriRo;
import app.view.metrics.Logger2;

/**
 * Centralized interface for {@link JalriRo} logging.
 */
public class IvLogger {

    // region Public Methods

    public static void log(String message) {
        if (JalriRo.DEBUG_MODE) {
            Logger2.debug("JalriRo", message);
        }
    }

    // endregion Public Methods
}
