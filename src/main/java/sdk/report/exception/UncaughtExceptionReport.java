/*
 * Device event report for an uncaught exception: it captures the message and stack trace when it
 * is constructed and adds them to the base fields under its own event type.
 */
package sdk.report.exception;

import android.content.Context;

import app.view.metrics.JsonUtils;
import app.view.metrics.Logger2;

import java.util.Arrays;

import org.json.JSONObject;

public class UncaughtExceptionReport extends DeviceEventReport {

    public final String message;
    public final String stackTrace;

    public UncaughtExceptionReport(Context context, Throwable exception){
        super(context);

        this.message = exception.getMessage();
        // Holds only the top-level frames; frames of causes are not included.
        this.stackTrace = Arrays.toString(exception.getStackTrace());
    }

    @Override
    public JSONObject getJsonBody() {
        try {
            JSONObject reportBodyParams = super.getJsonBody();

            reportBodyParams.put("exceptionMessage", JsonUtils.getJsonNullIfNeeded(message));
            reportBodyParams.put("exceptionStackTrace", JsonUtils.getJsonNullIfNeeded(stackTrace));

            return reportBodyParams;

        } catch (Exception e) {

            // Any failure, including one from the base fields, gives an empty object rather than a
            // partly filled one.
            Logger2.e("GlobalExceptionReport", "GlobalExceptionReport | getJsonBody | Failed to extract Json from object.");
            return new JSONObject();
        }
    }

    @Override
    public String getEventType() {
        return "UncaughtException";
    }
}
