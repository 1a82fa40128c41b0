package sdk.report.kibana;

/**
 * Holds the SDK version and timestamp common to Kibana reports, and the JSON key names both
 * subclasses use for them.
 */
public abstract class KibanaReport {
    public static final String KIBANA_KEY_VERIFIER_SDK_VERSION = "sdk_version";
    public static final String KIBANA_KEY_VERIFIER_TIMESTAMP = "timestamp";

    public String sdkVersion;
    public String timestamp;

    public KibanaReport(String sdkVersion, String timestamp) {
        this.sdkVersion = sdkVersion;
        this.timestamp = timestamp;
    }

}
