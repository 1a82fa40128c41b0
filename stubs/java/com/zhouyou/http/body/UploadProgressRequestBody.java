// Replacement for RxEasyHttp (com.zhouyou:rxeasyhttp, not served): a request body that reports the
// bytes written to a ProgressResponseCallBack.
package com.zhouyou.http.body;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class UploadProgressRequestBody extends RequestBody {
    protected final RequestBody delegate;
    protected final ProgressResponseCallBack progressCallBack;

    public UploadProgressRequestBody(RequestBody delegate, ProgressResponseCallBack progressCallBack) {
        this.delegate = delegate;
        this.progressCallBack = progressCallBack;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        final long contentLength = contentLength();
        BufferedSink countingSink = Okio.buffer(new ForwardingSink(sink) {
            long bytesWritten = 0L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                bytesWritten += byteCount;
                if (progressCallBack != null) {
                    progressCallBack.onResponseProgress(bytesWritten, contentLength, bytesWritten == contentLength);
                }
            }
        });
        delegate.writeTo(countingSink);
        countingSink.flush();
    }
}
