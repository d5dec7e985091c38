package app.update;

/**
 * Hears how far a download through {@link ProgressHttpClient} has come.
 */
public interface ProgressListener {

    /**
     * @param bytesRead     bytes read so far
     * @param contentLength the body's length, -1 if unknown
     * @param done          whether the body has been read to its end
     */
    void onProgress(long bytesRead, long contentLength, boolean done);
}
