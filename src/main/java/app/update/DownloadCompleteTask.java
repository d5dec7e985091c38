package app.update;

import java.io.File;

import retrofit2.Response;

public class DownloadCompleteTask implements Runnable {

    public final DownloadCallback callback;
    public final Response response;
    public final File file;

    public DownloadCompleteTask(DownloadCallback downloadCallback,
                                Response response, File file) {
        this.callback = downloadCallback;
        this.response = response;
        this.file = file;
    }


    @Override
    public void run() {
        UpdateManager2 outer = callback.outer;
        boolean success = outer.saveResponse(response, file, outer.totalBytes,
                callback.listener);
        if (success) {
            outer.deleteOldFiles(callback.saveDir, callback.versionName, callback.apkPrefix);
            if (callback.installOnComplete) {
                callback.outer.apkPath = file.getAbsolutePath();
            }
        }
    }
}
