/*
 * Holds the publisher settings passed in from a JavaScript integration and validates them. Only
 * publisher is required; mode, container, placement, targetType and pageType are optional. Every
 * check goes through isValueMissing, so the text 'undefined' or 'null' from a script counts the
 * same as an absent value. Failing names are added to the inherited comma-separated lists.
 */
package config;

import android.text.TextUtils;

public class JsConfigParams extends PublisherConfigParams {

    public static final String KEY_CONFIGURATION_PARAMS_CONTAINER = "config_container";
    public static final String KEY_CONFIGURATION_PARAMS_PUBLISHER = "config_publisher";
    public static final String KEY_CONFIGURATION_PARAMS_TARGET_TYPE = "config_target_type";
    public static final String KEY_CONFIGURATION_PARAMS_PAGE_TYPE = "config_page_type";
    public static final String KEY_CONFIGURATION_PARAMS_MODE = "config_mode";
    public static final String KEY_CONFIGURATION_PARAMS_PLACEMENT =  "config_placement";
    public static final String KEY_CONFIGURATION_PARAMS_PLACEMENTS_ARRAY = "placements";

    private String mode;
    private String container;
    private String placement;
    private String targetType;
    private String publisher;
    private String pageType;

    public JsConfigParams(String mode, String container, String placement, String targetType, String publisher, String pageType) {
        this.mode = mode;
        this.container = container;
        this.placement = placement;
        this.targetType = targetType;
        this.publisher = publisher;
        this.pageType = pageType;
    }

    /**
     * The inherited list is never cleared, so each call appends again. With publisher set to
     * 'undefined', one call gives 'publisher' and two calls give 'publisher, publisher'.
     */
    @Override
    public boolean validateMandatoryParams() { // validates Identifier/Publisher
        if (isValueMissing(this.publisher)) {
            appendParam(invalidParams, "publisher");
        }
        return !hasInvalidMandatoryParams();
    }

    /**
     * Names are appended in the order mode, container, placement, targetType, pageType. For
     * example, if only container and pageType are 'null', the list reads 'container, pageType' and
     * the method returns false.
     */
    @Override
    public boolean validateMissingOptionalParams() {
        if (isValueMissing(this.mode)) {
            appendParam(optionalParams, "mode");
        }
        if (isValueMissing(this.container)) {
            appendParam(optionalParams, "container");
        }
        if (isValueMissing(this.placement)) {
            appendParam(optionalParams, "placement");
        }
        if (isValueMissing(this.targetType)) {
            appendParam(optionalParams, "targetType");
        }
        if (isValueMissing(this.pageType)) {
            appendParam(optionalParams, "pageType");
        }
        return !hasMissingOptionalParams();
    }

    /**
     * Matches are exact and case-sensitive, so 'Null' or ' undefined' count as present values. A
     * null reference is caught by TextUtils.isEmpty before equals is reached.
     */
    public final boolean isValueMissing(String value) {
        return TextUtils.isEmpty(value)
                || value.equals("undefined")
                || value.equals("null");
    }

    @Override
    public String toString() {
        return String.format("PublisherConfigParams_JS | mode = %s, container = %s, placement = %s, "
                        + "targetType = %s, publisher = %s, pageType = %s",
                this.mode, this.container, this.placement, this.targetType, this.publisher, this.pageType);
    }
}
