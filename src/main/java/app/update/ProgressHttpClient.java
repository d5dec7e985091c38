package app.update;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * The download client: response bodies read through it report their progress to the listener set
 * last (the download started last), on the main thread, as the listeners change views.
 */
public final class ProgressHttpClient {

    /**
     * volatile, so the network thread sees a listener set from another thread.
     */
    private static volatile ProgressListener progressListener;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ProgressHttpClient() {
    }

    public static void setProgressListener(ProgressListener listener) {
        progressListener = listener;
    }

    /**
     * The given builder (a new one if null) with the progress reporting added.
     */
    public static OkHttpClient.Builder newClientBuilder(OkHttpClient.Builder builder) {
        if (builder == null) {
            builder = new OkHttpClient.Builder();
        }
        // A network interceptor sees each response as it comes off the wire.
        return builder.addNetworkInterceptor(chain -> {
            Response response = chain.proceed(chain.request());
            // Read once, so this response keeps its listener even if another is set meanwhile.
            ProgressListener listener = progressListener;
            if (listener == null || response.body() == null) {
                return response;
            }
            // Only the body is replaced; status and headers stay as received.
            return response.newBuilder().body(new ProgressBody(response.body(), listener)).build();
        });
    }

    private static final class ProgressBody extends ResponseBody {
        private final ResponseBody body;
        private final ProgressListener listener;
        private BufferedSource source;

        ProgressBody(ResponseBody body, ProgressListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            // One source per body, so bytes are counted once however often source() is called.
            if (source == null) {
                source = Okio.buffer(new ForwardingSource(body.source()) {
                    private long bytesRead;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long read = super.read(sink, byteCount);
                        // End of stream (-1) adds nothing, so the final report repeats the total
                        // with done true.
                        bytesRead += read == -1 ? 0 : read;
                        // Copied to a local for the posted lambda, because the field keeps
                        // changing.
                        long soFar = bytesRead;
                        // One message is posted to the main thread per read. contentLength may be
                        // -1 when unknown.
                        MAIN.post(() -> listener.onProgress(soFar, body.contentLength(), read == -1));
                        return read;
                    }
                });
            }
            return source;
        }
    }
}
