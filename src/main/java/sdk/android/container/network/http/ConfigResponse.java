package sdk.android.container.network.http;

/**
 * A successful answer of HttpClient2: its status code and body.
 */
public class ConfigResponse {
    public final int mCode;
    public final String mMessage;

    public ConfigResponse(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    @Override
    public String toString() {
        return "ConfigResponse{code=" + mCode + ", message=" + mMessage + '}';
    }
}
