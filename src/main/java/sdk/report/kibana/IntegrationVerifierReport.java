/*
 * Kibana report for one integration verifier test result. It carries the SDK type, the test name,
 * whether the test is mandatory, the test output, the publisher id and the session id, plus the
 * inherited version and timestamp. getJsonBody writes these under the key constants declared here
 * and logs the finished body through IvLogger.
 */
package sdk.report.kibana;

import com.taboola.android.integration_verifier.utility.IVLoggedException;

import integration.verifier.report.IvLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegrationVerifierReport extends KibanaReport {

    /**
     * These names become the JSON field names, so changing one changes the field the receiving
     * side reads.
     */
    public static final String KIBANA_KEY_VERIFIER_SDK_TYPE = "sdk_type";
    public static final String KIBANA_KEY_VERIFIER_TEST_NAME = "test_name";
    public static final String KIBANA_KEY_VERIFIER_IS_MANDATORY = "is_mandatory";
    public static final String KIBANA_KEY_VERIFIER_TEST_OUTPUT = "test_output";
    public static final String KIBANA_KEY_VERIFIER_PUBLISHER_ID = "publisher_id";
    public static final String KIBANA_KEY_VERIFIER_SESSION_ID = "session_id";

    public final String sdkType;
    public final String testName;
    public final boolean mandatory;
    public final String testOutput;
    public final String publisherId;
    public final String sessionId;

    public IntegrationVerifierReport(String sdkVersion, String timestamp, String sdkType, String testName, boolean mandatory, String testOutput, String publisherId, String sessionId) {
        super(sdkVersion, timestamp);
        this.sdkType = sdkType;
        this.testName = testName;
        this.mandatory = mandatory;
        this.testOutput = testOutput;
        this.publisherId = publisherId;
        this.sessionId = sessionId;
    }

    public JSONObject getJsonBody() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put(KibanaReport.KIBANA_KEY_VERIFIER_TIMESTAMP, timestamp);
            jsonObject.put(KibanaReport.KIBANA_KEY_VERIFIER_SDK_VERSION, sdkVersion);
            jsonObject.put(KIBANA_KEY_VERIFIER_SDK_TYPE, sdkType);
            jsonObject.put(KIBANA_KEY_VERIFIER_TEST_NAME, testName);
            // Stored as a JSON boolean, not as a string.
            jsonObject.put(KIBANA_KEY_VERIFIER_IS_MANDATORY, mandatory);
            jsonObject.put(KIBANA_KEY_VERIFIER_TEST_OUTPUT, testOutput);
            jsonObject.put(KIBANA_KEY_VERIFIER_PUBLISHER_ID, publisherId);
            jsonObject.put(KIBANA_KEY_VERIFIER_SESSION_ID, sessionId);

        } catch (JSONException e){
            // Unlike GlobalExceptionReport, a JSON failure is rethrown instead of returning a
            // partial body, so callers get either the finished object or an exception.
            throw new IVLoggedException("KibanaHandler | sendReport() | KibanaHandler | getReportJson | " +
                    e.getLocalizedMessage());
        }

        // Reached only when every put succeeded, so only complete bodies are logged.
        IvLogger.log("KibanaHandler | sendReport() | KibanaHandler | getReportJson | jsonReportBody: " + jsonObject.toString());

        return jsonObject;
    }

}
