/*
 * Factory for the live-quiz requests: each static method returns a new request for one HTTP verb,
 * typed as the general request class so callers chain the usual builder calls, while the subclass
 * behind it changes how responses are parsed.
 */
package ralbezo.newpiki.livekit.network;

import com.zhouyou.http.request.DeleteRequest;
import com.zhouyou.http.request.GetRequest;
import com.zhouyou.http.request.PostRequest;
import com.zhouyou.http.request.PutRequest;

public class LiveQuizHttpManager {

    private static LiveQuizHttpManager instance;

    /**
     * Lazily creates the shared instance and takes the lock only while it is still null; the
     * static factories never use it.
     */
    public static LiveQuizHttpManager getInstance() {
        if (instance == null) {
            synchronized (LiveQuizHttpManager.class) {
                if (instance == null) {
                    instance = new LiveQuizHttpManager();
                }
            }
        }
        return instance;
    }

    /**
     * get请求
     */
    public static GetRequest get(String url) {
        return new LiveQuizGetRequest(url);
    }

    /**
     * post请求
     */
    public static PostRequest post(String url) {
        return new LiveQuizPostRequest(url);
    }

    /**
     * put请求
     */
    public static PutRequest put(String url) {
        return new LiveQuizPutRequest(url);
    }

    /**
     * delete请求
     */
    public static DeleteRequest delete(String url) {
        return new LiveQuizDeleteRequest(url);
    }

    /**
     * patch请求
     */
    public static PatchRequest patch(String url) {
        return new LiveQuizPatchRequest(url);
    }


}
