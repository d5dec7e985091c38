/*
 * Handles the result of one Retrofit download call for an update package. A failure is logged,
 * reported to the listener, and closes the manager's progress dialog when the download was started
 * with progress shown. A response is passed, together with a target file built from directory,
 * prefix, version and extension, to a DownloadCompleteTask run through TaskExecutor.
 */
package app.update;

import android.util.Log;

import app.concurrent.TaskExecutor;

import java.io.File;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DownloadCallback implements Callback<ResponseBody> {

    public final UpdateManager2 updateManager;
    public final String saveDir;
    public final String apkPrefix;
    public final String versionName;
    public final String apkExt;
    public final UpdateManager2.DownloadListener listener;
    /**
     * Receives the showProgress argument of startDownload; when true, failure dismisses the
     * progress dialog and success records apkPath.
     */
    public final boolean installOnComplete;

    public DownloadCallback(UpdateManager2 updateManager, String saveDir,
                            String apkPrefix, String versionName, String apkExt,
                            UpdateManager2.DownloadListener downloadListener,
                            boolean showProgress) {
        this.updateManager = updateManager;
        this.saveDir = saveDir;
        this.apkPrefix = apkPrefix;
        this.versionName = versionName;
        this.apkExt = apkExt;
        this.listener = downloadListener;
        this.installOnComplete = showProgress;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        Log.e(updateManager.TAG, "", t);
        if (listener != null) {
            listener.onDownloadFailed();
        }
        if (installOnComplete && updateManager.progressDialog != null) {
            updateManager.progressDialog.dismiss();
        }

    }

    @Override
    public void onResponse(final Call<ResponseBody> call, Response<ResponseBody> body) {
        // If creating the directory fails, opening the file later in saveResponse throws, which is
        // caught there and reported as a failed download.
        File dir = new File(saveDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // Example: prefix p, version 2.1 and extension .apk give saveDir/p2.1.apk, the name
        // hasValidApk and the install path look for.
        final File file = new File(saveDir, apkPrefix + versionName + apkExt);
        TaskExecutor.getInstance().execute(new DownloadCompleteTask(this, body, file));
    }

}
