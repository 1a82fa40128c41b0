/*
 * Checks extra-property pairs. isKeyKnown asks ExtraProperty whether a key is recognized.
 * isValueInAcceptableRange picks the format check for that key's property from the regex and URI
 * helpers.
 */
package params;

import android.text.TextUtils;

import app.view.metrics.ExtraProperty;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParamValidator {

    /**
     * Uses find, so only the ^ and $ anchors in each pattern force a whole-string match. Null or
     * empty values return false before any compiling.
     */
    public final boolean matchesRegex(String pattern, String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        Pattern compiledPattern = Pattern.compile(pattern);
        Matcher matcher = compiledPattern.matcher(value);
        return matcher.find();
    }

    /**
     * Case-insensitive: 'TRUE' and 'False' pass, while '1' and 'yes' fail.
     */
    public final boolean isBooleanValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        return value.toLowerCase().equals("false") || value.toLowerCase().equals("true");
    }

    /**
     * Accepts word-character pairs joined by '&', for example 'a=1&b_c=2'. A trailing '&' fails,
     * while either side of '=' may be empty.
     */
    public final boolean isApiParamsValid(String value) {
        return matchesRegex("^((\\w*)[\\=]{1}(\\w*)){1}(\\&(\\w*)[\\=]{1}(\\w*))*$", value);
    }

    /**
     * Needs at least two dot-separated segments, each starting with a letter: 'com.app_1' passes,
     * while 'app' and '1com.app' fail.
     */
    public final boolean isPackageNameValid(String value) {
        return matchesRegex("^([A-Za-z]{1}[A-Za-z\\d_]*\\.)+[A-Za-z][A-Za-z\\d_]*$", value);
    }

    public final boolean isValidUri(String value) {
        try {
            new URI(value);
            return true;
        } catch (URISyntaxException e) {
            return false;
        }
    }

    public boolean isKeyKnown(String key) {
        return ExtraProperty.getExtraProperty(key) != ExtraProperty.UNRECOGNIZABLE;
    }

    public boolean isValueInAcceptableRange(String key, String valueStr) {
        ExtraProperty extraProperty = ExtraProperty.getExtraProperty(key);

        switch (extraProperty) {
            case OVERRIDE_IMAGE_LOAD:
            case ENABLE_HORIZONTAL_SCROLL_PROP:
            case ENABLE_RAW_PROP_FULL:
            case ENABLE_RAW_DATA_PROP:
            case ALLOW_NON_ORGANIC_OVERRIDE_PROP:
            case USE_HTTP_PROP:
            case KEEP_DEPENDENCIES_PROP:
            case SET_GUEH:
            case FORCE_FIXED_HEIGHT: {
                return isBooleanValue(valueStr);
            }
            case FEATURE_FORCE_CLICK_ON_APP:
                return isPackageNameValid(valueStr);

            case API_PARAMS:
                return isApiParamsValid(valueStr);

            case HOST_NAME:
                return isValidUri(valueStr);

            // Properties with no case above, unrecognized keys included, accept any value.
            default:
                return true;
        }
    }
}
