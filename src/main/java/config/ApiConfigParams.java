/*
 * Holds the publisher settings for an API-based integration and checks them. Each validator
 * appends the name of every bad or absent field to one of the inherited name lists. It then
 * reports whether that list stayed empty.
 */
package config;

import android.text.TextUtils;

public class ApiConfigParams extends PublisherConfigParams {

    private String publisherId;
    private String apiKey;
    private String placementName;
    private int recommendationCount;
    private String sourceType;

    public ApiConfigParams(String publisherId, String apiKey, String placementName,
                           int recommendationCount, String sourceType) {
        this.publisherId = publisherId;
        this.apiKey = apiKey;
        this.placementName = placementName;
        this.recommendationCount = recommendationCount;
        this.sourceType = sourceType;
    }

    /**
     * publisherId and apiKey must be non-empty and recommendationCount must be positive. With an
     * empty apiKey and a count of 0, the invalid list reads 'apiKey, recommendationCount' and the
     * result is false.
     */
    @Override
    public boolean validateMandatoryParams() {
        if (TextUtils.isEmpty(publisherId)) {
            appendParam(invalidParams, "publisherId");
        }
        if (TextUtils.isEmpty(apiKey)) {
            appendParam(invalidParams, "apiKey");
        }
        if (recommendationCount <= 0) {
            appendParam(invalidParams,"recommendationCount");
        }
        return !hasInvalidMandatoryParams();
    }

    /**
     * Names are appended in the order placementName, sourceType. The result is false when either
     * is null or empty.
     */
    @Override
    public boolean validateMissingOptionalParams() {
        if (TextUtils.isEmpty(placementName)) {
            appendParam(optionalParams, "placementName");
        }
        if (TextUtils.isEmpty(sourceType)) {
            appendParam(optionalParams, "sourceType");
        }
        return !hasMissingOptionalParams();
    }

    @Override
    public String toString() {
        return String.format("PublisherConfigParams_API | publisherId = %s, apiKey = %s, placementName = %s, "
                        + "recommendationCount = %s, sourceType = %s",
                this.publisherId, this.apiKey, this.placementName, this.recommendationCount, this.sourceType);
    }
}
