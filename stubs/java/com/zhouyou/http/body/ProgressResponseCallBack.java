// Replacement for RxEasyHttp (com.zhouyou:rxeasyhttp, not served): upload progress callback.
package com.zhouyou.http.body;

public interface ProgressResponseCallBack {
    void onResponseProgress(long bytesWritten, long contentLength, boolean done);
}
