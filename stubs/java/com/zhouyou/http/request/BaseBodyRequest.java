// Replacement for RxEasyHttp (com.zhouyou:rxeasyhttp, not served): a request with a body (a
// RequestBody, JSON, an object, a string or bytes) or else its params, as a form or, with files,
// as multipart parts; sent as POST (PutRequest and the app's PatchRequest send their own method).
package com.zhouyou.http.request;

import com.zhouyou.http.body.ProgressResponseCallBack;
import com.zhouyou.http.body.UploadProgressRequestBody;
import com.zhouyou.http.model.HttpParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class BaseBodyRequest<R extends BaseBodyRequest> extends BaseRequest<R> {
    protected String string;
    protected MediaType mediaType;
    protected String json;
    protected byte[] bs;
    protected Object object;
    protected RequestBody requestBody;

    public BaseBodyRequest(String url) {
        super(url);
    }

    public R requestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
        return (R) this;
    }

    public R upString(String string) {
        this.string = string;
        this.mediaType = MediaType.parse("text/plain");
        return (R) this;
    }

    public R upString(String string, String mediaType) {
        this.string = string;
        this.mediaType = MediaType.parse(mediaType);
        return (R) this;
    }

    public R upJson(String json) {
        this.json = json;
        return (R) this;
    }

    public R upBytes(byte[] bs) {
        this.bs = bs;
        return (R) this;
    }

    public R upObject(Object object) {
        this.object = object;
        return (R) this;
    }

    public <T> R params(String key, T file, String fileName, MediaType contentType, ProgressResponseCallBack responseCallBack) {
        params.put(key, file, fileName, contentType, responseCallBack);
        return (R) this;
    }

    @Override
    protected Observable<ResponseBody> generateRequest() {
        if (requestBody != null) {
            return apiManager.postBody(url, requestBody);
        } else if (json != null) {
            return apiManager.postJson(url, RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json));
        } else if (object != null) {
            return apiManager.postBody(url, object);
        } else if (string != null) {
            return apiManager.postBody(url, RequestBody.create(mediaType, string));
        } else if (bs != null) {
            return apiManager.postBody(url, RequestBody.create(MediaType.parse("application/octet-stream"), bs));
        }
        if (params.fileParamsMap.isEmpty()) {
            return apiManager.post(url, params.urlParamsMap);
        }
        // Files always go as multipart parts. RxEasyHttp also has a BODY upload type that sends
        // each file as its own body, and that type has no counterpart in this stub.
        return apiManager.uploadFiles(url, multipartParts());
    }

    /** The params as multipart parts: each value as a form field, each file as a file part. */
    protected List<MultipartBody.Part> multipartParts() {
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (Map.Entry<String, String> entry : params.urlParamsMap.entrySet()) {
            parts.add(MultipartBody.Part.createFormData(entry.getKey(), entry.getValue()));
        }
        for (Map.Entry<String, List<HttpParams.FileWrapper>> entry : params.fileParamsMap.entrySet()) {
            for (HttpParams.FileWrapper fileWrapper : entry.getValue()) {
                RequestBody body = fileBody(fileWrapper);
                if (fileWrapper.responseCallBack != null) {
                    body = new UploadProgressRequestBody(body, fileWrapper.responseCallBack);
                }
                parts.add(MultipartBody.Part.createFormData(entry.getKey(), fileWrapper.fileName, body));
            }
        }
        return parts;
    }

    private static RequestBody fileBody(HttpParams.FileWrapper fileWrapper) {
        Object file = fileWrapper.file;
        if (file instanceof File) {
            return RequestBody.create(fileWrapper.contentType, (File) file);
        } else if (file instanceof byte[]) {
            return RequestBody.create(fileWrapper.contentType, (byte[]) file);
        } else if (file instanceof InputStream) {
            // The stream is read fully into memory while the parts are built and is never closed
            // here. RxEasyHttp instead wraps an InputStream in a body that streams it as the
            // request is written.
            try {
                InputStream in = (InputStream) file;
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return RequestBody.create(fileWrapper.contentType, out.toByteArray());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("unsupported file type: " + file);
    }
}
