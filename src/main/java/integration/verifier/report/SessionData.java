package integration.verifier.report;

import android.content.Context;

import com.taboola.android.integration_verifier.utility.IVLoggedException;

/**
 * Contains user session information about the SDK integration.
 */
public class SessionData {
    // region Members

    /**
     * Publisher ID.<br/>
     * Default = "NotSet".
     */
    private String publisherId = "NotSet";

    private String sessionId = "NotSet";

    // endregion Members

    // region public Methods

    /**
     * @return Publisher ID.
     */
    public String getPublisherId() {
        return publisherId;
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * Updates sessionId parameter by format: {@code application_package}_-_{@code current system time}
     *
     * @param context Accessible and valid application's context.
     */
    public void requestFreshSessionId(Context context) {
        if (context == null) {
            throw new IVLoggedException("SessionData | requestFreshSessionId | Attempted to set sessionId with null context.");
        }

        this.sessionId = String.format("%s_-_%s", context.getPackageName(), System.currentTimeMillis());
    }

    /**
     * Sets the publisher ID.
     *
     * @param publisherId SDK's publisher ID.
     */
    public void setPublisherId(String publisherId) {
        this.publisherId = publisherId;
    }

    // endregion public Methods
}
