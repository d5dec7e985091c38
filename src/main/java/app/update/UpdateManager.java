/*
 * Downloads an update APK, checks it against an expected MD5 and hands it to the system package
 * installer, with prompt and progress dialogs on top. Callers enter through the shared instance:
 * startUpdate posts showUpdateDialog to the UI thread, which picks an UpdateType from the force
 * and recommend flags and from whether a verified APK is already on disk. showPromptDialog's
 * buttons either install that file or start a download through downloadWithCallback,
 * enqueueDownload and DownloadCallback, which writes the body on a TaskExecutor thread,
 * re-verifies the MD5, deletes APKs of other versions and records apkPath for the progress
 * dialog's OK button. The instance holds the state shared across these steps: dialog views,
 * totalBytes, apkMd5 and apkPath. apkMd5 must be set before a DownloadCallback is built, because
 * the callback copies it when it is constructed.
 */
package app.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.ixmefen.hongbaotixingtools.R;
import com.ixmefen.hongbaotixingtools.api.download.DownloadApi;
import com.ixmefen.hongbaotixingtools.api.dto.UpdateDTO;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import app.concurrent.TaskExecutor;
import com.ixmefen.hongbaotixingtools.view.dialog.DialogUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class UpdateManager {

    private final String tag;
    private final String apkNamePrefix;
    /**
     * Written by the progress listener from each chunk's content length and read when working out
     * the percentage.
     */
    private long totalBytes;
    /**
     * Target folder under the external storage root. It ends with a separator because file paths
     * are built by plain string concatenation.
     */
    private String apkDir;
    private Activity activity;
    private Dialog updateDialog;
    private Dialog downloadDialog;
    /**
     * Makes the "done" branch of the progress listener run once per download.
     * startProgressListening resets it.
     */
    private boolean downloadFinished;
    /**
     * The view fields below are filled in by showConfirmDialog and stay null until a progress
     * dialog has been built.
     */
    private TextView contentText;
    private ProgressBar progressBar;
    private Button okButton;
    private TextView titleText;
    /**
     * Set only after a visible download has passed its MD5 check. The progress dialog's OK button
     * installs from it.
     */
    private String apkPath;
    /**
     * Expected MD5 of the current download. DownloadCallback copies it at construction, and the OK
     * button checks against it.
     */
    private String apkMd5;

    /**
     * Created eagerly, and this shared instance is the one callers are meant to reach through
     * getInstance.
     */
    private static UpdateManager instance = new UpdateManager();


    public UpdateManager() {
        tag = UpdateManager.class.getSimpleName();
        apkDir = Environment.getExternalStorageDirectory() + "/hongbaotixingzhushou/apk/";
        apkNamePrefix =  "shoujiguanjia";
        downloadFinished = false;
    }

    public static UpdateManager getInstance() {
        return instance;
    }

    /**
     * Stores the activity for later install calls. A null activity or dto does nothing.
     * shouldPrompt returns true, so the dialog branch is the one taken, and it runs on the UI
     * thread.
     */
    public void startUpdate(Activity activity, final UpdateDTO dto) {
        this.activity = activity;
        if (this.activity != null && dto != null) {
            if (! shouldPrompt(dto)) {
                downloadApk(this.activity,dto.getUrl(),dto.getVersionName(),dto.getMd5(),apkDir, apkNamePrefix,".apk");
            } else {
                this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showUpdateDialog(activity,dto);
                    }
                });

            }
        }
    }

    private boolean shouldPrompt(UpdateDTO dto) {
        return true;
    }

    /**
     * Chooses one of four dialog types. Forced updates give FORCE_INSTALL or FORCE_UPDATE,
     * recommended ones give INSTALL or Normal_UPDATE, and the install variant is picked when a
     * correctly named file with a matching MD5 already exists. If neither flag is set, no dialog
     * is shown.
     */
    public void showUpdateDialog(Activity activity, UpdateDTO dto) {
        if ( activity == null  || activity.isFinishing()  || dto == null) {
            return;
        }
        if (dto.isForce()) {
            if (isLocalApkValid(apkDir,apkNamePrefix,".apk",dto.getVersionName(),dto.getMd5())) {
                showPromptDialog(activity,dto,"\u624b\u673a\u7ba1\u5bb6\u5b89\u88c5\u63d0\u793a","      \u624b\u673a\u7ba1\u5bb6\u53ef\u4ee5\u663e\u8457\u63d0\u5347\u62a2\u7ea2\u5305\u901f\u5ea6\uff0c\u5b89\u88c5\u4e4b\u540e\u8bf7\u5148\u6e05\u7406\u4e00\u4e0b\u5783\u573e\uff0c\u7136\u540e\u6839\u636e\u9700\u8981\u51b3\u5b9a\u662f\u5426\u9700\u8981\u4f18\u5316\u6ca1\u5185\u5b58",UpdateType.FORCE_INSTALL);
            } else {
                showPromptDialog(activity,dto,"\u624b\u673a\u7ba1\u5bb6\u5b89\u88c5\u63d0\u793a","      \u624b\u673a\u7ba1\u5bb6\u53ef\u4ee5\u663e\u8457\u63d0\u5347\u62a2\u7ea2\u5305\u901f\u5ea6\uff0c\u5b89\u88c5\u4e4b\u540e\u8bf7\u5148\u6e05\u7406\u4e00\u4e0b\u5783\u573e\uff0c\u7136\u540e\u6839\u636e\u9700\u8981\u51b3\u5b9a\u662f\u5426\u9700\u8981\u4f18\u5316\u6ca1\u5185\u5b58",UpdateType.FORCE_UPDATE);
            }
        } else if (dto.isRecommend()) {
            if (isLocalApkValid(apkDir,apkNamePrefix,".apk",dto.getVersionName(),dto.getMd5())) {
                showPromptDialog(activity,dto,"\u624b\u673a\u7ba1\u5bb6\u5b89\u88c5\u63d0\u793a","      \u624b\u673a\u7ba1\u5bb6\u53ef\u4ee5\u663e\u8457\u63d0\u5347\u62a2\u7ea2\u5305\u901f\u5ea6\uff0c\u5b89\u88c5\u4e4b\u540e\u8bf7\u5148\u6e05\u7406\u4e00\u4e0b\u5783\u573e\uff0c\u7136\u540e\u6839\u636e\u9700\u8981\u51b3\u5b9a\u662f\u5426\u9700\u8981\u4f18\u5316\u6ca1\u5185\u5b58",UpdateType.INSTALL);
            } else {
                showPromptDialog(activity,dto,"\u624b\u673a\u7ba1\u5bb6\u5b89\u88c5\u63d0\u793a","      \u624b\u673a\u7ba1\u5bb6\u53ef\u4ee5\u663e\u8457\u63d0\u5347\u62a2\u7ea2\u5305\u901f\u5ea6\uff0c\u5b89\u88c5\u4e4b\u540e\u8bf7\u5148\u6e05\u7406\u4e00\u4e0b\u5783\u573e\uff0c\u7136\u540e\u6839\u636e\u9700\u8981\u51b3\u5b9a\u662f\u5426\u9700\u8981\u4f18\u5316\u6ca1\u5185\u5b58",UpdateType.Normal_UPDATE);
            }
        }
    }

    /**
     * A blank url returns early, so the callback is never invoked and no failure is reported. A
     * new Retrofit instance is built on every call, using a client from ProgressHttpClient, the
     * same class the progress listener is registered on.
     */
    private void enqueueDownload(retrofit2.Callback<ResponseBody> callback, String url) {
        if ( TextUtils.isEmpty(url)) {
            return;
        }
        // split the URL into the Retrofit base URL and the relative download path
        String baseUrl;
        if (url.contains("")) {
            baseUrl = url.trim().substring(0, url.indexOf("") + 2);
        } else {
            baseUrl = url.trim().substring(0, url.indexOf("") + 3);
        }
        Retrofit.Builder builder = new Retrofit.Builder()
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(baseUrl)
                .client(ProgressHttpClient.newClientBuilder(null).build());
        // The relative path is the trimmed url with its first baseUrl.length() characters removed,
        // so the base and the path joined together give the original address.
        Call<ResponseBody> call = builder.build().create(DownloadApi.class).retrofitDownload(url.trim().substring(baseUrl.length(), url.trim().length()));
        call.enqueue(callback);
    }

    /**
     * Background download that shows no progress. It runs only on a connected Wi-Fi network and
     * skips the download when a verified APK for this version is already present.
     */
    private void downloadApk(Context context, String url, String versionName, String md5, String apkDir, String apkNamePrefix,String apkExtraName) {
        if (! isWifiConnected(context) ) {
            return;
        }

        if (!isLocalApkValid(apkDir, apkNamePrefix, apkExtraName, versionName, md5)) {
            downloadWithCallback(context, url, versionName, md5, apkDir, apkNamePrefix, apkExtraName, false, null);
        }
    }

    /**
     * Order matters here: apkMd5 must be assigned before the DownloadCallback is constructed,
     * because the callback's md5 field copies it at that moment.
     */
    private void downloadWithCallback(final Context context, String url, final String versionName, final String md5,
                                      final String apkDir, final String apkNamePrefix, final String apkExtraName, final boolean showProgress, final DownloadListener listener) {
        startProgressListening(context, showProgress);
        apkMd5 = md5;
        DownloadCallback callback = new DownloadCallback(apkDir, apkNamePrefix, versionName, apkExtraName, listener, showProgress);
        enqueueDownload(callback, url);
    }

    /**
     * Registers a listener that drives the progress bar only when showProgress is true. For a
     * background download it still records totalBytes.
     */
    private void startProgressListening(Context context, final boolean showProgress) {
        downloadFinished = false;
        ProgressHttpClient.setProgressListener(new ProgressListener() {
            @Override
            public void onProgress(long bytesRead, long contentLength, boolean done) {
                UpdateManager.this.totalBytes = contentLength;
                if (showProgress) {
                    if (!done) {
                        // Integer percentage. For example, 512 bytes read of 2048 gives
                        // 100*512/2048 = 25.
                        int progress = (int) (100 * bytesRead / totalBytes);
                        updateProgress(progress);
                    } else if (!downloadFinished) {
                        updateProgress(100);
                        if (titleText != null) {
                            titleText.setText("");
                        }
                        // Enables OK only after a one-second delay. The finishing step then runs
                        // on the TaskExecutor thread, where the MD5 check sets apkPath.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                okButton.setEnabled(true);
                            }
                        }, 1000);
                        downloadFinished = true;
                    }

                }
            }
        });
    }

    /**
     * The contentLength argument is replaced by the body's own length before the loop. Returns
     * true only when the byte count matches that length, or when the length is unknown (-1).
     */
    private boolean writeResponseToFile(Response<ResponseBody> response, File file, long contentLength,DownloadListener listener) {
        if (response == null || !response.isSuccessful() || file == null) {
            return false;
        }

        long fileSize = contentLength;
        long total = 0;
        int progress = 0;
        FileOutputStream fos = null;
        InputStream is = null;
        boolean result = false;

        try{
            ResponseBody body = response.body();
            if (body == null) {
                Log.e(tag, "download upgrade error");
                if (listener != null) {
                    listener.onDownloadFailed();
                }
                return false;
            }
            is = body.byteStream();
            fos = new FileOutputStream(file);
            BufferedInputStream bis = new BufferedInputStream(is);
            byte[] buffer = new byte[1024];
            int len;
            fileSize = body.contentLength();
            while ((len = bis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                fos.flush();
                total += len;
                // Computed in float. For example, a 2048-byte body read in 1024-byte chunks
                // reports 50 and then 100.
                progress = (int) ((total * 1.0f * 100) / fileSize);
                if (listener != null ) {
                    listener.onDownloadProgress(progress);
                }
            }
            // A short read leaves result false with no failure callback, so DownloadCallback
            // neither keeps nor verifies the file.
            if (total == fileSize || fileSize == -1) {
                result = true;
                if (listener != null ) {
                    listener.onDownloadComplete();
                }
            }
        } catch (IOException e) {
            Log.e(tag, "\u4e0b\u8f7d\u5347\u7ea7\u6587\u4ef6\u51fa\u73b0\u5f02\u5e38\uff1a" + e.getLocalizedMessage());
            if (listener != null ) {
                listener.onDownloadFailed();
            }
            e.printStackTrace();
        } finally {
            // Both streams are closed whatever the outcome. A failure while closing is printed and
            // does not change the result.
            try {
                if (fos != null) {
                    fos.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Deletes every file in the folder whose name does not contain prefix+versionName. With prefix
     * "p" and version "1.2", for example, "p1.2.apk" is kept and "p1.1.apk" is deleted. A missing
     * folder gives a null listing, which is treated as empty.
     */
    private void deleteOldApks(String apkDir, String versionName, String apkNamePrefix) {
        File parentDir = new File(apkDir);
        File[] apkFiles = parentDir.listFiles();
        int len = 0;
        if (apkFiles != null) {
            len = apkFiles.length;
        }
        String realName = "";
        for (int i = 0; i < len; i++) {
            if (apkFiles[i] == null) {
                continue;
            }
            realName = apkFiles[i].getName();
            if (realName == null) {
                apkFiles[i].delete();
                continue;
            }

            if (realName.indexOf(apkNamePrefix + versionName) == -1) {
                apkFiles[i].delete();
            }
        }
    }

    /**
     * Launches the installer without waiting for it. Any exception, such as an authority that does
     * not match the manifest, is logged and not rethrown.
     */
    private void installApk(Context context, String apkPath) {
        if (context == null || apkPath == null) {
            return;
        }
        try {
            if( Build.VERSION.SDK_INT >= 24) { //判读版本是否在7.0以上
                File file = new File(apkPath);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致，参数3  共享的文件
                Uri apkUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
                intent.addCategory(intent.CATEGORY_DEFAULT);
                intent.setFlags(intent.FLAG_ACTIVITY_NEW_TASK);
                // Lets the installer read the content URI, which it could not open otherwise.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                context.startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.parse("file://" + apkPath), "application/vnd.android.package-archive");
                context.startActivity(intent);
            }
        } catch ( Exception e) {
            Log.e(tag,String.valueOf(e.getLocalizedMessage()));
        }
    }

    /**
     * Counts only the TYPE_WIFI network in the CONNECTED state. Mobile data or a null context
     * gives false.
     */
    private boolean isWifiConnected(Context context) {
        if ( context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if ( wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * The path is apkDir + prefix + versionName + extension. A file that exists but fails the MD5
     * check is deleted, so the next call finds nothing and a new download can be started.
     */
    private boolean isLocalApkValid(String apkDir,String apkNamePrefix,String apkExtraName, String versionName, String md5) {
        if (versionName != null) {
            File apkFile = new File(apkDir + apkNamePrefix + versionName + apkExtraName);
            if (apkFile.exists()) {
                if ( checkFileMd5(apkFile, md5)) {
                    return true;
                } else {
                    apkFile.delete();
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Confirm behaviour depends on the type. The update types start a visible download unless a
     * progress dialog is already showing, and the install types re-verify the local file before
     * installing it. Cancel starts a silent Wi-Fi download only for Normal_UPDATE.
     */
    private void showPromptDialog(Activity activity, UpdateDTO dto,String title, String content, UpdateType type) {
        if (activity == null || dto == null) {
            return;
        }
        View.OnClickListener mConfirmListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == UpdateType.Normal_UPDATE || type == UpdateType.FORCE_UPDATE) {
                    if (downloadDialog != null && downloadDialog.isShowing()) {

                    } else {
                        showConfirmDialog(activity,true);
                        downloadWithCallback(activity,dto.getUrl(),dto.getVersionName(),dto.getMd5(),apkDir,apkNamePrefix,".apk",true,null);
                    }
                } else if (type == UpdateType.INSTALL || type == UpdateType.FORCE_INSTALL) {
                    if (isLocalApkValid(apkDir, apkNamePrefix, ".apk", dto.getVersionName(), dto.getMd5())) {
                        installApk(activity, apkDir + apkNamePrefix + dto.getVersionName() + ".apk");
                    }
                }
            }
        };

        View.OnClickListener mCancelListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == UpdateType.Normal_UPDATE) {
                    downloadApk(activity,dto.getUrl(),dto.getVersionName(),dto.getMd5(),apkDir,apkNamePrefix,".apk");
                }
            }
        };
        // Returns early while a prompt is still showing, so repeated update checks do not stack
        // dialogs.
        if ( updateDialog!= null &&  updateDialog.isShowing()) {
            return;
        }
        if ( type == UpdateType.Normal_UPDATE ) {
            // The forced types get no cancel listener and pass false as the last argument, while
            // Normal_UPDATE and INSTALL pass true.
            updateDialog = DialogUtils.createDialog(activity,title,content,"","",mConfirmListener,mCancelListener,true);
        } else if ( type == UpdateType.FORCE_UPDATE ){
            updateDialog = DialogUtils.createDialog(activity,title,content,"","",mConfirmListener,null,false);
        } else if ( type == UpdateType.FORCE_INSTALL) {
            updateDialog = DialogUtils.createDialog(activity,title,content,"","",mConfirmListener,null,false);
        } else if (type == UpdateType.INSTALL) {
            updateDialog = DialogUtils.createDialog(activity,title,content,"","",mConfirmListener,mCancelListener,true);
        }

        if (updateDialog.isShowing()) {

        } else {
            updateDialog.show();
        }
    }

    /**
     * Returns false for a null md5 or file, for a digest mismatch, and when reading the file
     * throws. The comparison is an exact, case-sensitive string match.
     */
    private boolean checkFileMd5( File file, String md5) {
        try {
            if ( md5 == null || file == null) {
                Log.e(tag,"isValideFile method invalide parameter, md5 value is:" + md5 + ",file value is:" + file );
                return false;
            }
            boolean isValide = true;
            String fileMd5 = FileMd5Util.getMd5(file);
            if ( fileMd5 != null && fileMd5.equals(md5)) {
                isValide = true;
            } else {
                isValide = false;
                Log.e(tag,"\u6587\u4ef6\u4e3a\u7834\u635f\u7684\u6587\u4ef6,fileMd5:" + fileMd5 +",currentVersionMd5:" + md5 + ",fileName:" + file.getName());
            }
            return isValide;
        } catch (IOException e) {
            Log.e(tag,"\u68c0\u67e5\u6587\u4ef6\u662f\u5426\u88ab\u7be1\u6539\u5f02\u5e38\uff0c" + e.getLocalizedMessage());
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Builds the progress dialog and caches its views for updateProgress and the progress
     * listener. It has to be called before the download starts, or early progress callbacks find
     * null views and are dropped.
     */
    private void showConfirmDialog(Activity activity, boolean isInstall) {
        if (activity == null ||activity.isFinishing()) {
            Log.e(tag,"showConfirmDialog is error,activity=" + activity +",acativiy is finish=" + activity.isFinishing());
            return;
        }
        downloadDialog = new Dialog(activity, R.style.ActionSheetDialogStyle);
        View v = LayoutInflater.from(activity).inflate(R.layout.confirm_dialog_download_progressbar, null);
        downloadDialog.setContentView(v);
        downloadDialog.setCanceledOnTouchOutside(false);
        contentText = (TextView)v.findViewById(R.id.dialog_content);
        progressBar = (ProgressBar)v.findViewById(R.id.progressbar_com);
        okButton = (Button)v.findViewById(R.id.dialog_ok);
        titleText = (TextView)v.findViewById(R.id.dialog_title);
        v.findViewById(R.id.dialog_ok).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadDialog.dismiss();
                // Installs only when a download has recorded apkPath and the file still matches
                // apkMd5. If not, OK just closes the dialog.
                if (apkPath != null && !TextUtils.isEmpty(apkPath) && checkFileMd5(new File(apkPath), apkMd5)) {
                    installApk(UpdateManager.this.activity, apkPath);
                }
            }
        });
        // Window gravity is set to bottom, but the layout parameters then set center, and those
        // are applied last.
        Window window = downloadDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;
        wl.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
        downloadDialog.show();
    }

    /**
     * Does nothing until showConfirmDialog has filled in the view fields, which makes it harmless
     * for background downloads.
     */
    private void updateProgress(int progress) {
        if (contentText != null && progressBar != null) {
            progressBar.setProgress(progress);
            contentText.setText(String.format("",progress) + "%");
        }
    }

    /**
     * Optional hooks called from writeResponseToFile and onFailure. Callers pass null here, so
     * every use is null-checked.
     */
    public interface DownloadListener {
        public void onDownloadComplete();
        public void onDownloadProgress(int progress);
        public void onDownloadFailed();
    }

    public interface DialogCallback {
        public void onConfirmed();
    }

    /**
     * Inner class, so it reads and writes the manager's fields, such as apkPath and
     * downloadDialog. autoInstall is the showProgress flag: it decides whether a verified file is
     * recorded for the OK button and whether the dialog is closed on failure.
     */
    public class DownloadCallback implements Callback<ResponseBody> {
        private final String apkDir;
        private final String namePrefix;
        private final String versionName;
        private final String suffix;
        private final DownloadListener listener;
        private final boolean autoInstall;
        /**
         * Copies the manager's apkMd5 when the callback is constructed, so a later download that
         * changes apkMd5 does not affect this one.
         */
        private final String md5 = apkMd5;

        public DownloadCallback(String apkDir,String namePrefix, String versionName, String suffix, DownloadListener listener,boolean autoInstall) {
            this.apkDir = apkDir;
            this.namePrefix = namePrefix;
            this.versionName = versionName;
            this.suffix = suffix;
            this.listener = listener;
            this.autoInstall = autoInstall;
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            // Network or transport failure. Only a visible download has a dialog to close here.
            Log.e(tag, "", t);
            if (listener != null) {
                listener.onDownloadFailed();
            }
            if (autoInstall && downloadDialog != null) {
                downloadDialog.dismiss();
            }
        }

        /**
         * Writing is moved off the callback thread onto TaskExecutor, so the whole body is
         * streamed to disk in the background.
         */
        @Override
        public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {

            File dir = new File(apkDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The name must match the one isLocalApkValid builds, so that a later check finds this
            // file.
            final File apkFile = new File(apkDir, namePrefix + versionName + suffix);
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    if (writeResponseToFile(response, apkFile, totalBytes, listener)) {
                        // A file that fails the MD5 check is deleted before the old versions are
                        // removed, so a bad download never causes a verified older APK to be lost.
                        if (!checkFileMd5(apkFile, md5)) {
                            apkFile.delete();
                            return;
                        }
                        deleteOldApks(apkDir, versionName, namePrefix);
                        if (autoInstall) {
                            apkPath = apkFile.getAbsolutePath();
                        }
                    }
                }
            });
        }
    }
    /**
     * The UPDATE types download before installing, and the INSTALL types mean a verified APK is
     * already on disk. The FORCE variants get a dialog with no cancel action.
     */
    public enum UpdateType {
        Normal_UPDATE,
        FORCE_UPDATE,
        INSTALL,
        FORCE_INSTALL
    }

}
