package app.helpers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Fetches a share thumbnail; called off the main thread.
 */
public final class ThumbnailLoader {

    private ThumbnailLoader() {
    }

    /**
     * @return the bytes at the URL, or null when they can't be read
     */
    public static byte[] loadBytes(String url) {
        // Network I/O, so keep this off the main thread. The stream is closed by the
        // try-with-resources.
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } catch (IOException e) {
            // Any read failure gives null, including a malformed URL, since MalformedURLException
            // is an IOException.
            return null;
        }
    }
}
