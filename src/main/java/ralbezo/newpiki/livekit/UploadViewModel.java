/*
 * Uploads an image's raw bytes to the channel photo endpoint as a multipart file and reports the
 * outcome through UploadListener. syncUploadFile returns at once, and the result arrives later in
 * the callback, either as the response's data string or as onFail.
 */
package ralbezo.newpiki.livekit;

import com.google.gson.reflect.TypeToken;
import com.zhouyou.http.exception.ApiException;

import com.zhouyou.http.callback.SimpleCallBack;

import okhttp3.MediaType;

import ralbezo.newpiki.livekit.model.BaseLiveBean;
import ralbezo.newpiki.livekit.network.LiveQuizHttpManager;
import ralbezo.newpiki.livekit.util.GsonUtil;

public class UploadViewModel {

    public static void syncUploadFile(byte[] data, UploadListener uploadListener) {
        LiveQuizHttpManager
                .post("/manage/channel/photo")
                .params("file", data, "streamfile.png", MediaType.parse("image/*"), (bytesRead, contentLength, done) -> {
                })
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        uploadListener.onFail();
                    }

                    @Override
                    public void onSuccess(String response) {
                        // An anonymous TypeToken subclass keeps the generic argument at runtime,
                        // so Gson builds a BaseLiveBean<String> rather than a raw map.
                        BaseLiveBean<String> body = GsonUtil.fromJson(response,
                                new TypeToken<BaseLiveBean<String>>() {}.getType());
                        uploadListener.onSuccess(body.getData());
                    }
                });

    }

    public interface UploadListener {
        void onProgress(int progress);

        void onSuccess(String data);

        void onFail();
    }
}
