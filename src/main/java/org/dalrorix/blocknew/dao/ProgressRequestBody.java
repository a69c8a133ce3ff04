/*
 * Wraps an OkHttp RequestBody so that an upload can report progress. writeTo sends the wrapped
 * body's bytes through a ForwardingSink, which counts each chunk before passing it on to the real
 * sink. Content type and length come straight from the wrapped body, so the request looks the same
 * to OkHttp.
 */
package org.dalrorix.blocknew.dao;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Sends the wrapped body unchanged and tells the listener, after each chunk written, how many
 * bytes there are in all and how many are still to go.
 */
public class ProgressRequestBody extends RequestBody {

    private final RequestBody mRequestBody;
    private final ProgressListener mProgressListener;

    public ProgressRequestBody(RequestBody requestBody, ProgressListener progressListener) {
        mRequestBody = requestBody;
        mProgressListener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return mRequestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return mRequestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Read once, before any byte is sent, so every callback of this write reports the same
        // total.
        final long totalBytes = contentLength();
        BufferedSink progressSink = Okio.buffer(new ForwardingSink(sink) {
            long written = 0L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                // The count is raised only after the chunk reaches the real sink, so an
                // IOException there leaves written unchanged and sends no callback. Example: a
                // total of 1000 sent in chunks of 400, 400 and 200 reports 600, 200 and then 0
                // remaining, and only the last call has the done flag true.
                super.write(source, byteCount);
                written += byteCount;
                if (mProgressListener != null) {
                    mProgressListener.onProgress(totalBytes, totalBytes - written, written == totalBytes);
                }
            }
        });
        mRequestBody.writeTo(progressSink);
        // Okio.buffer holds bytes until it is flushed, so without this call the tail of the body
        // would never reach the real sink or be counted.
        progressSink.flush();
    }
}
