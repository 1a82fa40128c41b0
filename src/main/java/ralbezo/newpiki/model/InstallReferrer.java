/*
 * Gathers install referrer details for one app install: the referrer string, the click and
 * install-begin timestamps in seconds, the Google Play Instant flag and the installed version,
 * plus a device id and device type. The constructor fills the five referrer values; udid and
 * deviceType stay null until their setters run, so a caller must set them separately.
 */
package ralbezo.newpiki.model;

public class InstallReferrer {
    private String udid;
    private String deviceType;
    private String installReferrer; // 앱 설치 리퍼러
    private long referrerClickTimestampSeconds;     // 앱 설치 참고 페이지 클릭 Timestamp (초)
    private long installBeginTimestampSeconds;      // 앱 설치 시작 Timestamp (초)
    /**
     * Primitive boolean, so unlike the String fields it is never null.
     */
    private boolean googlePlayInstant;
    private String installVersion;

    /**
     * Arguments follow the field order; the timestamps are whole seconds, so a millisecond value
     * must be divided by 1000 first, e.g. 5000 ms is passed as 5.
     */
    public InstallReferrer(String installReferrer, long referrerClickTimestampSeconds,
            long installBeginTimestampSeconds, boolean googlePlayInstant, String installVersion) {
        this.installReferrer = installReferrer;
        this.referrerClickTimestampSeconds = referrerClickTimestampSeconds;
        this.installBeginTimestampSeconds = installBeginTimestampSeconds;
        this.googlePlayInstant = googlePlayInstant;
        this.installVersion = installVersion;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public long getInstallBeginTimestampSeconds() {
        return installBeginTimestampSeconds;
    }

    public String getInstallReferrer() {
        return installReferrer;
    }

    public String getInstallVersion() {
        return installVersion;
    }

    public long getReferrerClickTimestampSeconds() {
        return referrerClickTimestampSeconds;
    }

    public String getUdid() {
        return udid;
    }

    public boolean isGooglePlayInstant() {
        return googlePlayInstant;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setGooglePlayInstant(boolean googlePlayInstant) {
        this.googlePlayInstant = googlePlayInstant;
    }

    public void setInstallBeginTimestampSeconds(long installBeginTimestampSeconds) {
        this.installBeginTimestampSeconds = installBeginTimestampSeconds;
    }

    public void setInstallReferrer(String installReferrer) {
        this.installReferrer = installReferrer;
    }

    public void setInstallVersion(String installVersion) {
        this.installVersion = installVersion;
    }

    public void setReferrerClickTimestampSeconds(long referrerClickTimestampSeconds) {
        this.referrerClickTimestampSeconds = referrerClickTimestampSeconds;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    /**
     * Leaves deviceType out; the timestamps print as plain second counts.
     */
    @Override
    public String toString() {
        return "InstallReferrer{" +
                "udid='" + udid + '\'' +
                ", installReferrer='" + installReferrer + '\'' +
                ", referrerClickTimestampSeconds=" + referrerClickTimestampSeconds +
                ", installBeginTimestampSeconds=" + installBeginTimestampSeconds +
                ", googlePlayInstant=" + googlePlayInstant +
                ", installVersion='" + installVersion + '\'' +
                '}';
    }
}
