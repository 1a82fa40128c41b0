/*
 * Builds the JSON fields shared by device event reports: advertising id, the subclass's event
 * type, the local time, app version and id, a fixed SDK version, app and device names, and OS name
 * and version. Subclasses call getJsonBody and add their own fields to the object it returns.
 */
package sdk.report.exception;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.taboola.android.utils.AdvertisingIdClient;
import com.taboola.android.utils.SdkDetailsHelper;

import app.view.metrics.JsonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DeviceEventReport {
    public final Context context;

    public DeviceEventReport(Context context) {
        this.context = context;
    }

    public JSONObject getJsonBody() throws JSONException, PackageManager.NameNotFoundException {
        JSONObject jsonBody = new JSONObject();

        jsonBody.put("device_id", JsonUtils.getJsonNullIfNeeded(AdvertisingIdClient.getCachedAdvertisingId(context)));
        jsonBody.put("event_type", getEventType());

        // Pattern Z writes the numeric zone offset, so the time ends with milliseconds followed by
        // something like +0200.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
        String currentDate = sdf.format(new Date(System.currentTimeMillis()));
        jsonBody.put("time", currentDate);

        PackageInfo packageInfo = SdkDetailsHelper.getPackageInfo(context);
        jsonBody.put("app_version", JsonUtils.getJsonNullIfNeeded(packageInfo.versionName));
        jsonBody.put("appid", JsonUtils.getJsonNullIfNeeded(packageInfo.packageName));
        jsonBody.put("sdk_version", "2.3.0");
        // HTML-encoded, so characters such as & or < in the app or device name arrive as entities.
        jsonBody.put("app", TextUtils.htmlEncode(SdkDetailsHelper.getApplicationName(context)));
        jsonBody.put("model", TextUtils.htmlEncode(SdkDetailsHelper.getDeviceName()));
        jsonBody.put("os_name", "Android");
        jsonBody.put("os_version", Build.VERSION.RELEASE);

        return jsonBody;
    }

    /**
     * Supplies the event_type value; it is called while getJsonBody builds the body.
     */
    public abstract String getEventType();
}
