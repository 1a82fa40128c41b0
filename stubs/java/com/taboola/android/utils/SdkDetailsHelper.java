// Stand-in for the Taboola Android SDK (not served here): details of the app and device for the
// SDK's reports.
package com.taboola.android.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkDetailsHelper {
    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getApplicationName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static JSONObject createSdkDetailsJSON(Context context, String mediatedVia, String sdkName) {
        JSONObject json = new JSONObject();
        try {
            json.put("sdkType", sdkName);
            json.put("mediatedVia", mediatedVia);
            json.put("device", getDeviceName());
            json.put("app", getApplicationName(context));
        } catch (JSONException ignored) {
        }
        return json;
    }
}
