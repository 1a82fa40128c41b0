/*
 * Reads the battery state from a battery-changed broadcast into one comma-separated text and
 * copies it, with the plug type and presence flag, onto the tracking instance's UserInfo.
 * EltetecTracking.init registers it after creating UserInfo. The receiver unregisters itself after
 * handling the first battery-changed intent, so it records the state at that moment only.
 */
package com.eltetec.tracking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.eltetec.tracking.log.Logger2;

/**
 * 배터리 리시버
 */
public class BatteryReceiver extends BroadcastReceiver {

    /**
     * The instance whose UserInfo is filled and whose plug-type mapping is used; its fields are
     * private, so they are reached through the static accessors.
     */
    public final EltetecTracking tracking;

    /**
     * 생성자
     */
    public BatteryReceiver(EltetecTracking tracking) {
        this.tracking = tracking;
    }

    /**
     * 배터리 정보 수신
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents with no action are ignored, and any action other than battery-changed is skipped
        // and leaves the receiver registered.
        if (intent != null && intent.getAction() != null) {
            try {
                if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                    Logger2.info(EltetecTracking.getTag(), "onReceive : battery changed");
                    // Each missing extra falls back to 0, false, or null for the technology
                    // string, so an absent value reads the same as a real zero in the text.
                    int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
                    int icon = intent.getIntExtra(BatteryManager.EXTRA_ICON_SMALL, 0);
                    int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                    int plug = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
                    boolean present = intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false);
                    int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
                    int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
                    String technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
                    int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
                    int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
                    StringBuilder batteryInfo = new StringBuilder();
                    batteryInfo.append("health:").append(health).append(",");
                    batteryInfo.append("icon:").append(icon).append(",");
                    batteryInfo.append("level:").append(level).append(",");
                    // The plug code is turned into "AC", "USB" or "Unknown"; for example,
                    // BATTERY_PLUGGED_USB gives "plugged:USB," here and "USB" in setPlugged below.
                    batteryInfo.append("plugged:").append(EltetecTracking.getPlugType(tracking, plug)).append(",");
                    batteryInfo.append("present:").append(present).append(",");
                    batteryInfo.append("scale:").append(scale).append(",");
                    batteryInfo.append("status:").append(status).append(",");
                    batteryInfo.append("technology:").append(technology).append(",");
                    batteryInfo.append("temperature:").append(temperature).append(",");
                    batteryInfo.append("voltage:").append(voltage);
                    // When no UserInfo is set, the readings are dropped, yet the receiver still
                    // unregisters below.
                    if (EltetecTracking.getUserInfo(tracking) != null) {
                        EltetecTracking.getUserInfo(tracking).setBattery(batteryInfo.toString());
                        EltetecTracking.getUserInfo(tracking).setPlugged(EltetecTracking.getPlugType(tracking, plug));
                        EltetecTracking.getUserInfo(tracking).setPresent(String.valueOf(present));
                    }

                    // Unregistering inside onReceive makes this a one-shot read; a later battery
                    // change is recorded only if the receiver is registered again, as another init
                    // call would do.
                    context.unregisterReceiver(this);
                }
            } catch (Exception e) {
                // Any failure, including unregistering a receiver that is no longer registered, is
                // only printed and never reaches the caller.
                e.printStackTrace();
            }
        }
    }
}
