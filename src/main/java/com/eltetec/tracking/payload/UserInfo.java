/*
 * Collects device and install details for one tracking event and turns them into flat parameter
 * maps for the execute and inapp requests. Callers fill it through the public setters and
 * updateLocale, then call toExecuteParams or toInappParams. Both maps start from BuildInfo.toMap
 * and add the same keys, and the inapp map also adds evt_data. The private getters replace null or
 * empty values with "" or a fixed placeholder, so the added entries are never null. Both builders
 * return null when the app code is null or empty.
 */
package com.eltetec.tracking.payload;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.Locale;
import java.util.Map;

public class UserInfo implements Serializable {

    private String appCode    = null;
    private String androidId  = null;
    private String advId      = null;
    private String referrer   = null;
    /**
     * Defaults to "execute", so inapp senders have to set their own event type.
     */
    private String evtType    = "execute";
    private String evtData    = null;
    private BuildInfo build = null;
    private String present = null;
    private String plugged = null;
    private String battery = null;

    private String iso3Country = null;
    private String country = null;
    private String displayCountry = null;
    private String language = null;

    /**
     * setAppCode is private, so an instance made here never gets an app code and its param
     * builders always return null.
     */
    public UserInfo() {
        this.setBuild(new BuildInfo());
    }

    public UserInfo(String appCode) {
        this.setAppCode(appCode);
        this.setBuild(new BuildInfo());
    }

    /**
     * Maps the active network to a label. TYPE_MOBILE is always sent as "lte", and unlisted types
     * use getTypeName. A missing connectivity service or no active network gives "unknown
     * network".
     */
    private String getNetworkType(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm != null) {
            NetworkInfo in = cm.getActiveNetworkInfo();
            if (in != null) {
                if (in.getType() == ConnectivityManager.TYPE_WIFI) {
                    return "wifi";
                } else if (in.getType() == ConnectivityManager.TYPE_MOBILE) {
                    return "lte";
                } else if (in.getType() == ConnectivityManager.TYPE_ETHERNET) {
                    return "ethernet";
                } else if (in.getType() == ConnectivityManager.TYPE_BLUETOOTH) {
                    return "bluetooth";
                } else if (in.getType() == ConnectivityManager.TYPE_VPN) {
                    return "vpn";
                } else {
                    return in.getTypeName();
                }
            }
        }

        return "unknown network";
    }

    public Map toExecuteParams(Context context) {
        if(this.getAppCode() != null && !this.getAppCode().equals("")) {
            if (this.getBuild() == null) this.setBuild(new BuildInfo());
            // Keys put below overwrite any same keys coming from BuildInfo.toMap. Example: with
            // app code "abc" and nothing else set, the map gets app_code=abc, evt_type=execute,
            // and_id="", plugged="Unknown", present="Unknown Present", and network set to
            // something like "wifi".
            Map map = this.getBuild().toMap();
            map.put("app_code", this.getAppCode());
            map.put("evt_type", this.getEvtType());
            map.put("and_id",   this.getAndroidId());
            map.put("adv_id",   this.getAdvId());
            map.put("referrer", this.getReferrer());
            map.put("version", "1.6");
            map.put("network", this.getNetworkType(context));
            map.put("battery", this.getBattery());
            map.put("plugged", this.getPlugged());
            map.put("present", this.getPresent());
            map.put("isoCountry", this.getIso3Country());
            map.put("country", this.getCountry());
            map.put("displayCountry", this.getDisplayCountry());
            map.put("language", this.getLanguage());
            return map;
        } else {
            return null;
        }
    }

    /**
     * Identical to toExecuteParams apart from the extra evt_data entry, which is "" when unset.
     */
    public Map toInappParams(Context context) {
        if(this.getAppCode() != null && !this.getAppCode().equals("")) {
            if (this.getBuild() == null) this.setBuild(new BuildInfo());
            Map map = this.getBuild().toMap();
            map.put("app_code", this.getAppCode());
            map.put("evt_data", this.getEvtData());
            map.put("evt_type", this.getEvtType());
            map.put("and_id",   this.getAndroidId());
            map.put("adv_id",   this.getAdvId());
            map.put("referrer", this.getReferrer());
            map.put("version", "1.6");
            map.put("network", this.getNetworkType(context));
            map.put("battery", this.getBattery());
            map.put("plugged", this.getPlugged());
            map.put("present", this.getPresent());
            map.put("isoCountry", this.getIso3Country());
            map.put("country", this.getCountry());
            map.put("displayCountry", this.getDisplayCountry());
            map.put("language", this.getLanguage());
            return map;
        } else {
            return null;
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // An exception partway through is printed, and the text built so far is still returned.
        try {
            sb.append("===== User Info : ").append("\n");
            sb.append("app : ").append(this.getAppCode()).append("\n");
            sb.append("data : ").append(this.getEvtData()).append("\n");
            sb.append("event : ").append(this.getEvtType()).append("\n");
            sb.append("android : ").append(this.getAndroidId()).append("\n");
            sb.append("adv : ").append(this.getAdvId()).append("\n");
            sb.append("referrer : ").append(this.getReferrer()).append("\n");
            sb.append("battery : ").append(this.getBattery()).append("\n");
            sb.append("present : ").append(this.getPresent()).append("\n");
            sb.append("plugged : ").append(this.getPlugged()).append("\n");
            sb.append("iso3country : ").append(this.getIso3Country()).append("\n");
            sb.append("country : ").append(this.getCountry()).append("\n");
            sb.append("displayCountry : ").append(this.getDisplayCountry()).append("\n");
            sb.append("language : ").append(this.getLanguage()).append("\n");
            sb.append("build : ").append(this.getBuild().toString());
        } catch(Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /***********************************************************************
     * getter, setter
     ***********************************************************************/
    private        String getAppCode()   { return appCode; }
    private        String getEvtData()   { return (!TextUtils.isEmpty(evtData))   ? evtData   : "";               }
    private        String getEvtType()   { return (!TextUtils.isEmpty(evtType))   ? evtType   : "";               }
    private        String getAndroidId() { return (!TextUtils.isEmpty(androidId)) ? androidId : "";               }
    private        String getAdvId()     { return (!TextUtils.isEmpty(advId))     ? advId     : "";               }
    private        String getReferrer()  { return (!TextUtils.isEmpty(referrer))  ? referrer  : "";               }
    private        String getBattery()   { return (!TextUtils.isEmpty(battery))   ? battery   : "";               }
    /**
     * Unlike the other getters, plugged and present fall back to non-empty placeholders.
     */
    private        String getPlugged()   { return (!TextUtils.isEmpty(plugged))   ? plugged   : "Unknown";        }
    private        String getPresent()   { return (!TextUtils.isEmpty(present))   ? present   : "Unknown Present"; }
    public   void setEvtData(String evtData) { this.evtData = evtData; }
    private  void setAppCode(String appCode)  { this.appCode = appCode;   }
    public   void setEvtType(String evtType)  { this.evtType = evtType;   }
    public   void setAndroidId(String androidId) { this.androidId = androidId; }
    public   void setAdvId(String advId)     { this.advId = advId;     }
    public   void setReferrer(String referrer) { this.referrer = referrer;        }
    public   void setBattery(String battery) { this.battery = battery; }
    public   void setPlugged(String plugged)  { this.plugged = plugged; }
    public   void setPresent(String present)  { this.present = present; }

    /**
     * Reads the current configuration locale. For en_US this gives iso3Country "USA", country
     * "US", displayCountry "United States" (in the default locale's language) and language "en". A
     * null locale leaves all four fields unchanged.
     */
    public void updateLocale(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        if(locale != null) {
            this.iso3Country = locale.getISO3Country();
            this.country = locale.getCountry();
            this.displayCountry = locale.getDisplayCountry();
            this.language = locale.getLanguage();
        }
    }

    private String getIso3Country()   { return (!TextUtils.isEmpty(iso3Country))   ? iso3Country   : ""; }
    private String getCountry()   { return (!TextUtils.isEmpty(country))   ? country   : ""; }
    private String getDisplayCountry()   { return (!TextUtils.isEmpty(displayCountry))   ? displayCountry   : ""; }
    private String getLanguage()   { return (!TextUtils.isEmpty(language))   ? language   : ""; }

    /**
     * Rebuilds a BuildInfo if it was cleared, so callers never receive null.
     */
    private BuildInfo getBuild() {
        if(this.build == null) this.build = new BuildInfo();
        return this.build;
    }
    private void setBuild(BuildInfo build)  { this.build = build; }
}
