package integration.verifier.report;

/**
 * Names of the SDK's integration types (com.taboola.android.INTEGRATION_TYPE) for the verifier's
 * logs and reports.
 */
public final class IntegrationTypes {
    private IntegrationTypes() {
    }

    public static String getNameFor(int integrationType) {
        switch (integrationType) {
            case 1:
                return "Standard";
            case 2:
                return "JS";
            case 3:
                return "API";
            case -1:
                return "Unspecified";
            default:
                return "Unknown (" + integrationType + ")";
        }
    }
}
