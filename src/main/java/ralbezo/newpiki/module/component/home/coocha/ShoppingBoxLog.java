/*
 * Collects the keys and context for one shopping box log call and turns them into a string
 * parameter map. Builder starts the log with a fixed inflow path code and app version, a session
 * id from AndroidIdUtil and the Android release as browser version. Callers then set or append
 * box, slot, banner and category values, and build hands back that same log. Appended slot and
 * banner keys end up as one comma-joined string. toMapParams drops every field that is null or
 * empty, so unset values never reach the map.
 */
package ralbezo.newpiki.module.component.home.coocha;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import ralbezo.newpiki.utils.AndroidIdUtil;

public class ShoppingBoxLog {

    public static final String TAG = "ShoppingBoxLog";

    private String shopboxkey;
    /**
     * slotkey and bannerkey may each hold several keys joined by commas when they are filled
     * through the Builder's add methods.
     */
    private String slotkey;
    private String bannerkey;

    private String catagoryId;
    private String screenId;
    private String inflowPathCode;
    private String sessionId;
    private String browserVer;
    private String appVer;
    private String ipV4;
    private String ipV6;

    public void setAppVer(final String appVer) {
        this.appVer = appVer;
    }

    public void setBannerkey(final String bannerkey) {
        this.bannerkey = bannerkey;
    }

    public void setBrowserVer(final String browserVer) {
        this.browserVer = browserVer;
    }

    public void setCatagoryId(final String catagoryId) {
        this.catagoryId = catagoryId;
    }

    public void setInflowPathCode(final String inflowPathCode) {
        this.inflowPathCode = inflowPathCode;
    }

    public void setIpV4(final String ipV4) {
        this.ipV4 = ipV4;
    }

    public void setIpV6(final String ipV6) {
        this.ipV6 = ipV6;
    }

    public void setScreenId(final String screenId) {
        this.screenId = screenId;
    }

    public void setSessionId(final String sessionId) {
        this.sessionId = sessionId;
    }

    public void setShopboxkey(final String shopboxkey) {
        this.shopboxkey = shopboxkey;
    }

    public void setSlotkey(final String slotkey) {
        this.slotkey = slotkey;
    }

    /**
     * A new HashMap is built on each call, and the keys match the field names, including the
     * catagoryId spelling. An empty string is skipped just like null: a log with only shopboxkey
     * "b1" plus the Builder defaults yields shopboxkey, inflowPathCode, appVer, browserVer and, if
     * present, sessionId.
     */
    public Map<String, String> toMapParams() {
        Map<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(this.shopboxkey)) {
            params.put("shopboxkey", this.shopboxkey);
        }
        if (!TextUtils.isEmpty(this.slotkey)) {
            params.put("slotkey", this.slotkey);
        }
        if (!TextUtils.isEmpty(this.bannerkey)) {
            params.put("bannerkey", this.bannerkey);
        }
        if (!TextUtils.isEmpty(this.catagoryId)) {
            params.put("catagoryId", this.catagoryId);
        }
        if (!TextUtils.isEmpty(this.screenId)) {
            params.put("screenId", this.screenId);
        }
        if (!TextUtils.isEmpty(this.inflowPathCode)) {
            params.put("inflowPathCode", this.inflowPathCode);
        }
        if (!TextUtils.isEmpty(this.sessionId)) {
            params.put("sessionId", this.sessionId);
        }
        if (!TextUtils.isEmpty(this.browserVer)) {
            params.put("browserVer", this.browserVer);
        }
        if (!TextUtils.isEmpty(this.appVer)) {
            params.put("appVer", this.appVer);
        }
        if (!TextUtils.isEmpty(this.ipV4)) {
            params.put("ipV4", this.ipV4);
        }
        if (!TextUtils.isEmpty(this.ipV6)) {
            params.put("ipV6", this.ipV6);
        }
        return params;
    }

    public static class Builder {

        /**
         * build returns this same object rather than a copy, so Builder calls made after build
         * still change a log already handed out.
         */
        public ShoppingBoxLog log;

        public Builder(Context context) {
            this.log = new ShoppingBoxLog();
            this.log.setInflowPathCode("1715");
            this.log.setAppVer("4.2.2");
            this.log.setSessionId(AndroidIdUtil.getAdnroidId(context));
            this.log.setBrowserVer(Build.VERSION.RELEASE);
        }

        /**
         * Sets the key when none is stored yet, otherwise appends it after a comma, so an existing
         * "a" plus "b" gives "a,b". A one-argument call resolves to this overload, not the varargs
         * one.
         */
        public Builder addBannerkey(String bannerkey) {
            if (TextUtils.isEmpty(this.log.bannerkey)) {
                setBannerkey(bannerkey);
            } else {
                setBannerkey(String.format("%s,%s", this.log.bannerkey, bannerkey));
            }
            return this;
        }

        /**
         * Builds ",k1,k2" first; with no stored key, substring(1) drops the leading comma,
         * otherwise the whole string is appended. For example, an existing "a" plus ("b","c")
         * gives "a,b,c".
         */
        public Builder addBannerkey(String... bannerKeys) {
            StringBuilder sb = new StringBuilder();
            for (String bannerKey : bannerKeys) {
                sb.append(",").append(bannerKey);
            }
            if (TextUtils.isEmpty(this.log.bannerkey)) {
                setBannerkey(sb.toString().substring(1));
            } else {
                setBannerkey(String.format("%s%s", this.log.bannerkey, sb.toString()));
            }
            return this;
        }

        /**
         * Appends rather than replaces, so calling it for several items collects their slot and
         * banner keys in item order.
         */
        public Builder addByShoppingItem(ShoppingItem item) {
            addSlotkey(item.getSlotkey());
            addBannerkey(item.getBannerkey());
            return this;
        }

        public Builder addByShoppingItems(ShoppingItem... items) {
            for (ShoppingItem item : items) {
                addByShoppingItem(item);
            }
            return this;
        }

        /**
         * Works like addBannerkey: an empty slot key is set, and a non-empty one gets ",key"
         * added, e.g. "s1" becomes "s1,s2".
         */
        public Builder addSlotkey(String slotkey) {
            if (TextUtils.isEmpty(this.log.slotkey)) {
                setSlotkey(slotkey);
            } else {
                setSlotkey(String.format("%s,%s", this.log.slotkey, slotkey));
            }
            return this;
        }

        /**
         * Same leading-comma scheme as the varargs addBannerkey, so no key ends up with a stray
         * comma.
         */
        public Builder addSlotkey(String... slotKeys) {
            StringBuilder sb = new StringBuilder();
            for (String slotKey : slotKeys) {
                sb.append(",").append(slotKey);
            }
            if (TextUtils.isEmpty(this.log.slotkey)) {
                setSlotkey(sb.toString().substring(1));
            } else {
                setSlotkey(String.format("%s%s", this.log.slotkey, sb.toString()));
            }
            return this;
        }

        public ShoppingBoxLog build() {
            return this.log;
        }

        /**
         * Replaces the whole banner key string; the add methods also store their result through
         * here.
         */
        public Builder setBannerkey(String bannerkey) {
            this.log.setBannerkey(bannerkey);
            return this;
        }

        public Builder setByCategoryId(String id) {
            this.log.setCatagoryId(id);
            return this;
        }

        /**
         * Copies only shopboxkey and screenId from the box; the box's items are not added.
         */
        public Builder setByShoppingBox(ShoppingBox box) {
            setShopboxkey(box.getShopboxkey());
            setScreenId(box.getScreenId());
            return this;
        }

        /**
         * Unlike addByShoppingItem, this overwrites any slot and banner keys collected so far with
         * this item's keys.
         */
        public Builder setByShoppingItem(ShoppingItem item) {
            setSlotkey(item.getSlotkey());
            setBannerkey(item.getBannerkey());
            return this;
        }

        public Builder setIpV4(final String ipV4) {
          this.log.setIpV4(ipV4);
          return this;
        }

        public Builder setIpV6(final String ipV6) {
          this.log.setIpV6(ipV6);
          return this;
        }

        public Builder setScreenId(String screenId) {
            this.log.setScreenId(screenId);
            return this;
        }

        public Builder setShopboxkey(String shopboxkey) {
            this.log.setShopboxkey(shopboxkey);
            return this;
        }

        public Builder setSlotkey(String slotkey) {
            this.log.setSlotkey(slotkey);
            return this;
        }
    }
}
