package sdk.android.container.network.http;

/**
 * A failed request of HttpClient2: the status code (-1 when no answer came) and the message.
 */
public class HttpError {
    public final int mCode;
    public final String mMessage;

    public HttpError(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    @Override
    public String toString() {
        return "HttpError{code=" + mCode + ", message=" + mMessage + '}';
    }
}
