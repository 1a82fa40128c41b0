/*
 * Maps free-form property name strings to known enum constants without storing the names
 * themselves. Each constant holds an MD5 hex digest. A lookup hashes the incoming name with
 * Md5Utils and compares the digests case-insensitively. A name whose digest matches no constant
 * resolves to UNRECOGNIZABLE.
 */
package app.view.metrics;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * This enum contains all possible extra properties we recognize.
 */
public enum ExtraProperty {
    ENABLE_RAW_PROP_FULL("0c3e538ab65bab24cc1abb09e4e40370"),

    ALLOW_NON_ORGANIC_OVERRIDE_PROP("b18f6a812a51478281506648e0e6b4c8"),

    ENABLE_RAW_DATA_PROP("77560813c6a1cf1842f2c3615581024f"),

    USE_HTTP_PROP("ea42d4645bc3bdefb8a8cf85b1c27c5f"),

    IS_USED_IN_TABOOLA_WIDGET_PROP("0952b1ea712ba55945e8447174b94842"),

    MEDIATED_VIA_PROP("ab7b15ff4a697f3cfa38decf90cefba7"),

    API_PARAMS("b3e9872b189d2feaec89b21d2493eb66"),

    KEEP_DEPENDENCIES_PROP("0435c6b587ddf57804ee764b92a60de0"),

    OVERRIDE_IMAGE_LOAD("dc62a72a1585c8118174b5d0783564c2"),

    FEATURE_PASSWORD("111a6000ba2e72b2f0a83272910ef9f1"),

    FEATURE_FORCE_CLICK_ON_APP("9c978c01eb2af8871edcfe32d9f37388"),

    HOST_NAME("cdcdfc176b4ab4b3873ca2c3f8907c65"),

    SET_GUEH("22d6552571189ef9575a3fef2aa9b244"),

    USE_ONLINE_TEMPLATE("6397e73a7f5461665f599a71cdbe54eb"),

    ENABLE_HORIZONTAL_SCROLL_PROP("5889408cff661122bd1109d5bc8b1e54"),

    FORCE_FIXED_HEIGHT("551ffe4786307e96bd6aa79f31eba986"),

    INIT_ACTIONS("3886f8e0eb7d0cdda082f5bd060b2408"),

    UNIFIED_ID("2a1fee647ac95af6d8174cb0bd8db5ed"),

    /**
     * Returned when the property is not recognized.
     */
    UNRECOGNIZABLE("0");

    /**
     * MD5 hash of the property name.
     */
    private String mMd5Value;

    ExtraProperty(@NonNull String md5Value) {
        mMd5Value = md5Value;
    }

    @NonNull
    public static ExtraProperty getExtraProperty(String extraProperty) {
        // UNRECOGNIZABLE is the starting answer, so a failed hash or a scan with no match both
        // return it.
        ExtraProperty resultEnum = UNRECOGNIZABLE;
        String md5Value = Md5Utils.md5(extraProperty);
        // Md5Utils returns an empty string when MD5 is unavailable, and then matching is skipped
        // entirely.
        if (!TextUtils.isEmpty(md5Value)) {
            // The scan also visits UNRECOGNIZABLE, but its stored "0" can never equal a
            // 32-character digest, so that constant is reached only through the default.
            for( ExtraProperty property: ExtraProperty.values()){
                if(property.mMd5Value.toLowerCase().equals(md5Value.toLowerCase())){
                    resultEnum = property;
                    break;
                }
            }
        }
        return resultEnum;
    }

    /**
     * Builds a new mutable list in declaration order, so callers can add or remove items without
     * touching the enum.
     */
    public static ArrayList<ExtraProperty> getValues(){
        return new ArrayList<>(Arrays.asList(ExtraProperty.values()));
    }

}
