/*
 * Retrofit callback for one APK download, carrying the folder, name parts and whether the file
 * should be queued for install. A failure logs, notifies the listener and, for dialog downloads,
 * dismisses the progress dialog. A response makes sure the folder exists and hands the body to a
 * WriteFileTask on TaskExecutor, which saves, prunes and sets installPath.
 */
package app.update;

import android.util.Log;

import app.concurrent.TaskExecutor;

import java.io.File;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateResponseCallback
        implements Callback<ResponseBody> {

    public final ApkUpdater apkUpdater;
    public final String dir;
    public final String channel;
    public final String versionName;
    public final String extension;//后缀名
    public final ApkUpdater.DownloadListener listener;
    /**
     * True only for dialog downloads; decides both the dismissal on failure and whether
     * WriteFileTask sets installPath.
     */
    public final boolean installAfterDownload;

    public UpdateResponseCallback(
            ApkUpdater apkUpdater,
            String dir,
            String channel,
            String versionName,
            String extension,
            ApkUpdater.DownloadListener listener,
            boolean installAfterDownload) {
        this.apkUpdater = apkUpdater;
        this.dir = dir;
        this.channel = channel;
        this.versionName = versionName;
        this.extension = extension;
        this.listener = listener;
        this.installAfterDownload = installAfterDownload;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        Log.e(ApkUpdater.getLogTag(apkUpdater), "", t);
        if (listener != null) {
            listener.onDownloadFailed();
        }
        if (installAfterDownload && apkUpdater.progressDialog != null) {
            apkUpdater.progressDialog.dismiss();
        }
    }

    @Override
    public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
        File fileDir = new File(dir);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        File file = new File(dir, channel + versionName + extension);
        // Unsuccessful responses also go to the task, where saveResponse turns them into false.
        TaskExecutor.getInstance().execute(new WriteFileTask(this, response, file));
    }
}
