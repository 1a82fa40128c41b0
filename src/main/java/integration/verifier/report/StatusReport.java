package integration.verifier.report;

import android.text.TextUtils;

import com.taboola.android.integration_verifier.utility.IVLoggedException;

/**
 * Holds the information regarding {@link IntegrationVerifier} observed status/ status change.
 */
public class StatusReport {

    // region Members

    /**
     * Holds the entire status report.
     */
    private StringBuilder report;

    /**
     * String format to be used in a line in the report.
     */
    public static final String STATUS_LINE = "IntegrationType: %s | Name: %s | Result: %s.";

    // endregion Members

    // region Constructor

    public StatusReport() {
        reset();
    }

    /**
     * Fully resets this instance.
     */
    private void reset() {
        report = new StringBuilder();
        report.append("Integration Status Report:");
        report.append(System.getProperty("line.separator"));
    }

    // endregion Constructor

    // region Public Methods

    /**
     * Adds a line to the {@link StatusReport}.<br/>
     * Inserts the line in a new line always.
     *
     * @param appendLine Line to insert to {@link StatusReport}.
     */
    public void appendStatus(String appendLine) {
        if (TextUtils.isEmpty(appendLine)) {
            throw new IVLoggedException("StatusReport | appendStatus | appendLine is empty or null!");
        }

        report.append(appendLine);
        report.append(System.getProperty("line.separator"));
    }

    /**
     * Clears the status report.
     */
    public void clearStatusReport() {
        reset();
    }

    /**
     * Logs the current status report.
     */
    public void logStatusReport() {
        // Log if there's a status.
        if (report.length() > 0) {
            IvLogger.log(report.toString());
        } else {
            IvLogger.log("StatusReport | logStatusReport | Status: Empty.");
        }
    }

    // endregion Public Methods
}
