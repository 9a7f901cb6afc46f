/*
 * Wraps another RequestBody so that sending it reports upload progress. Length and type come from
 * the delegate. writeTo streams the delegate through a counting sink that calls
 * RequestProgressListener.onRequestProgress after each chunk.
 */
package app.net;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public final class UnknownLengthRequestBody extends RequestBody {

    public final RequestBody delegate;
    public final RequestProgressListener listener;

    public UnknownLengthRequestBody(RequestBody requestBody, RequestProgressListener requestProgressListener) {
        delegate = requestBody;
        listener = requestProgressListener;
    }

    @Override
    public final long contentLength() {
        try {
            return delegate.contentLength();
        } catch (IOException e) {
            e.printStackTrace();
            // An IOException becomes -1, OkHttp's value for an unknown length, and that -1 is also
            // passed to the listener as the total.
            return -1L;
        }
    }

    @Override
    public final MediaType contentType() {
        return delegate.contentType();
    }

    /**
     * Writes the delegate's bytes, telling the listener of each chunk written.
     */
    @Override
    public final void writeTo(BufferedSink sink) throws IOException {
        final long length = contentLength();
        // Each write adds to a running total and reports it. A 10000-byte body sent as 8192 then
        // 1808 bytes reports (8192, 10000) and then (10000, 10000).
        BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
            long written;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                listener.onRequestProgress(written, length);
            }
        });
        delegate.writeTo(counting);
        // The buffered wrapper holds bytes until flushed; without this flush the tail would not
        // reach the real sink and the last progress call would be missing.
        counting.flush();
    }
}
