/*
 * Kibana report for an exception, carrying the package name, exception text, device id and stack
 * trace along with the inherited SDK version and timestamp.
 */
package sdk.report.kibana;

import app.view.metrics.JsonUtils;
import app.view.metrics.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

public class GlobalExceptionReport extends KibanaReport {
    public static final String TAG = "a";

    public final String packageName;
    public final String exception;
    public final String deviceId;
    public final String stackTrace;

    public GlobalExceptionReport(String packageName, String exception, String sdkVersion, String timestamp, String deviceId, String stackTrace) {
        super(sdkVersion, timestamp);
        this.packageName = packageName;
        this.exception = exception;
        this.deviceId = deviceId;
        this.stackTrace = stackTrace;
    }

    public JSONObject getJsonBody() {
        JSONObject jsonBody = new JSONObject();

        try {
            // packageName, sdkVersion and timestamp are put without conversion, and JSONObject.put
            // removes the key when the value is null.
            jsonBody.put("packageName", packageName);
            jsonBody.put("exception", JsonUtils.getJsonNullIfNeeded(exception));
            jsonBody.put(KibanaReport.KIBANA_KEY_VERIFIER_SDK_VERSION, sdkVersion); //SDK_VERSION
            jsonBody.put(KibanaReport.KIBANA_KEY_VERIFIER_TIMESTAMP, timestamp);
            jsonBody.put("deviceId", JsonUtils.getJsonNullIfNeeded(deviceId));
            jsonBody.put("stackTrace", JsonUtils.getJsonNullIfNeeded(stackTrace));

        } catch (JSONException e) {
            // The fields put before the failure stay in jsonBody, so that partial object is what
            // gets returned.
            Logger2.e(TAG, "GlobalExceptionReport | getJsonBody | Failed to extract Json from object.");
        }

        return jsonBody;
    }
}
