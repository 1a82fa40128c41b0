// Replacement for RxEasyHttp (com.zhouyou:rxeasyhttp, not served): request parameters, plain
// values and file parts (File, byte[] or InputStream) for multipart uploads.
package com.zhouyou.http.model;

import com.zhouyou.http.body.ProgressResponseCallBack;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.MediaType;

public class HttpParams {
    public LinkedHashMap<String, String> urlParamsMap = new LinkedHashMap<>();
    public LinkedHashMap<String, List<FileWrapper>> fileParamsMap = new LinkedHashMap<>();

    public void put(HttpParams params) {
        if (params != null) {
            urlParamsMap.putAll(params.urlParamsMap);
            fileParamsMap.putAll(params.fileParamsMap);
        }
    }

    public void put(String key, String value) {
        urlParamsMap.put(key, value);
    }

    public <T> void put(String key, T file, String fileName, MediaType contentType, ProgressResponseCallBack responseCallBack) {
        if (key != null) {
            List<FileWrapper> fileWrappers = fileParamsMap.get(key);
            if (fileWrappers == null) {
                fileWrappers = new ArrayList<>();
                fileParamsMap.put(key, fileWrappers);
            }
            fileWrappers.add(new FileWrapper<>(file, fileName, contentType, responseCallBack));
        }
    }

    public boolean isEmpty() {
        return urlParamsMap.isEmpty() && fileParamsMap.isEmpty();
    }

    public static class FileWrapper<T> {
        public T file;
        public String fileName;
        public MediaType contentType;
        public long fileSize;
        public ProgressResponseCallBack responseCallBack;

        public FileWrapper(T file, String fileName, MediaType contentType, ProgressResponseCallBack responseCallBack) {
            this.file = file;
            this.fileName = fileName;
            this.contentType = contentType;
            if (file instanceof java.io.File) {
                this.fileSize = ((java.io.File) file).length();
            } else if (file instanceof byte[]) {
                this.fileSize = ((byte[]) file).length;
            }
            this.responseCallBack = responseCallBack;
        }
    }
}
