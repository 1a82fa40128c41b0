/*
 * Holds the publisher settings for a standard integration. It requires only publisher and notes
 * which of mode, placement, pageType and targetType are absent. Unlike the JavaScript holder, it
 * tests with TextUtils.isEmpty alone, so the text 'null' or 'undefined' counts as a supplied
 * value.
 */
package config;

import android.text.TextUtils;

public class StdConfigParams extends PublisherConfigParams {

    private String publisher;
    private String mode;
    private String placement;
    private String pageType;
    private String targetType;

    public StdConfigParams(String publisher, String mode, String placement, String pageType, String targetType) {
        this.publisher = publisher;
        this.mode = mode;
        this.placement = placement;
        this.pageType = pageType;
        this.targetType = targetType;
    }

    /**
     * Returns false only when publisher is null or empty; in that case the name is appended to the
     * inherited invalid list.
     */
    @Override
    public boolean validateMandatoryParams() { // validates Identifier/Publisher
        if (TextUtils.isEmpty(publisher)) {
            appendParam(invalidParams, "publisher");
        }
        return !hasInvalidMandatoryParams();
    }

    /**
     * Names are appended in the order mode, placement, pageType, targetType. For example, the list
     * reads 'mode, targetType' when those two are empty.
     */
    @Override
    public boolean validateMissingOptionalParams() {
        if (TextUtils.isEmpty(mode)) {
            appendParam(optionalParams, "mode");
        }
        if (TextUtils.isEmpty(placement)) {
            appendParam(optionalParams, "placement");
        }
        if (TextUtils.isEmpty(pageType)) {
            appendParam(optionalParams, "pageType");
        }
        if (TextUtils.isEmpty(targetType)) {
            appendParam(optionalParams, "targetType");
        }
        return !hasMissingOptionalParams();
    }

    @Override
    public String toString() {
        return String.format("PublisherConfigParams_STD | publisher = %s, mode = %s, placement = %s, "
                        + "pageType = %s, targetType = %s",
                this.publisher, this.mode, this.placement, this.pageType, this.targetType);
    }
}
