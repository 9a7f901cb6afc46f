package app.net;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

public final class UnknownLengthRequestBody extends RequestBody {

    public final RequestBody delegate;

    public UnknownLengthRequestBody(RequestBody requestBody, RequestProgressListener requestProgressListener) {
        delegate = requestBody;
    }

    @Override
    public final long contentLength() {
        try {
            return delegate.contentLength();
        } catch (IOException e) {
            e.printStackTrace();
            // OkHttp reads -1 as an unknown length, so a failing delegate leaves this body
            // unsized.
            return -1L;
        }
    }

    @Override
    public final MediaType contentType() {
        return null;
    }

    @Override
    public final void writeTo(BufferedSink sink) {

    }
}
