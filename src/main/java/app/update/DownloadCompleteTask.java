/*
 * Writes a received download response to its target file through UpdateManager2.saveResponse,
 * passing the callback's listener for progress. Only on success does it prune other files in the
 * save directory and, for downloads started with progress shown, store the file's absolute path in
 * apkPath for the progress dialog's OK button.
 */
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
        UpdateManager2 updateManager = callback.updateManager;
        boolean success = updateManager.saveResponse(response, file, updateManager.totalBytes,
                callback.listener);
        if (success) {
            updateManager.deleteOldFiles(callback.saveDir, callback.versionName, callback.apkPrefix);
            if (callback.installOnComplete) {
                callback.updateManager.apkPath = file.getAbsolutePath();
            }
        }
    }
}
