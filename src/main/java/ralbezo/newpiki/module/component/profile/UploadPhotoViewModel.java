/*
 * Uploads a photo's raw bytes as a multipart "file" part, tagged with type CONTENTS_PHOTO, to the
 * current server's "/photo" endpoint, and reports the outcome through an UploadListener. A failed
 * request calls onFail. A successful one parses the response body as JSON into BaseResult<Success>
 * and passes its message to onSuccess.
 */
package ralbezo.newpiki.module.component.profile;

import com.google.gson.reflect.TypeToken;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpHeaders;

import okhttp3.MediaType;

import ralbezo.newpiki.livekit.util.GsonUtil;
import ralbezo.newpiki.model.Success;
import ralbezo.newpiki.module.model.retrofit.BaseResult;
import ralbezo.newpiki.service.ServerManager;

public class UploadPhotoViewModel {

    /**
     * The method returns nothing; the caller learns the result only through uploadListener, which
     * is called from inside EasyHttp's callback.
     */
    public static void syncUploadPhoto(byte[] bytes, final UploadListener uploadListener) {

        final HttpHeaders headers = new HttpHeaders();
        headers.put("x-fentano-locale", "KR");
        headers.put("Accept", "application/json");
        headers.put("Content-Type", "application/json");
        headers.put("deviceType", "ANDROID");

        EasyHttp.post(ServerManager.getInstance().getServer().getApiRootUrl() + "/photo")
            .headers(headers)
            .params("type", "CONTENTS_PHOTO")
            .params("file", bytes, "streamfile.jpeg", MediaType.parse("image/*"), (bytesWritten, totalBytes, done) -> {
                // empty
            })
            .execute(new SimpleCallBack<String>() {
                @Override
                public void onError(final ApiException e) {
                    uploadListener.onFail();
                }

                @Override
                public void onSuccess(final String data) {
                    // The anonymous TypeToken subclass keeps the full generic type
                    // BaseResult<Success> available at run time, so Gson can build the nested
                    // result object.
                    final BaseResult<Success> result = GsonUtil.fromJson(data, new TypeToken<BaseResult<Success>>() {
                    }.getType());
                    uploadListener.onSuccess(result.getMsg());
                }
            });
    }

    public interface UploadListener {
        void onSuccess(final String msg);
        void onFail();
    }
}
