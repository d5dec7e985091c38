/*
 * Checks an update descriptor for two APK name prefixes, decides whether to offer a download or an
 * install, and then downloads, verifies and launches the installer. A check call stores the
 * activity, then on the UI thread picks an UpdateType from the dto's force and recommend flags and
 * from whether an MD5-matching file already sits in apkDir, and shows a dialog of that type.
 * Confirming an update opens a progress dialog and starts a Retrofit download whose progress
 * listener drives the bar. UpdateResponseCallback and WriteFileTask save the body, prune older
 * files and set installPath, which the progress dialog's OK button installs after re-checking the
 * MD5. All dialog, view and download state sits in fields of the one shared instance.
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

import okhttp3.ResponseBody;

import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import com.ixmefen.hongbaotixingtools.view.dialog.DialogUtils;

public class ApkUpdater {

    /**
     * Dialog for the appName package; while it is showing, a new request is dropped so prompts do
     * not stack.
     */
    public Dialog updateDialog;// 红包
    /**
     * Dialog for the channel-prefixed package, tracked apart from updateDialog so each package's
     * prompt is guarded on its own.
     */
    public Dialog weichatDialog; //微信

    /**
     * Built by showDownloadDialog; while it is showing, confirm clicks start no second download,
     * and UpdateResponseCallback dismisses it when a dialog download fails.
     */
    public Dialog progressDialog;

    public final String logTag = ApkUpdater.class.getSimpleName();
    /**
     * File name prefix for the package handled by checkHongbaoUpdate; saved files are named prefix
     * + versionName + suffix under apkDir.
     */
    public final String appName = "hongbaotixingzhushou";
    /**
     * File name prefix for the package handled by checkWeichatUpdate, used in the same name
     * pattern as appName.
     */
    public final String channel = "weichat";

    /**
     * Overwritten by every check call, even one that returns early on null; the progress dialog's
     * OK button installs through this field.
     */
    public Activity activity;

    /**
     * Set by WriteFileTask only after a successful save of a dialog download; while null, the OK
     * button installs nothing.
     */
    public String installPath;// 需要安装的文件路径

    /**
     * Set by startDownload only for dialog downloads; the OK button compares installPath's MD5
     * against it, and a null value makes that comparison fail.
     */
    private String installMd5;// 需要安装的文件的md5

    /**
     * Reset by each startDownload so the completion branch of the progress listener runs once per
     * download even if done is reported again.
     */
    public boolean downloadFinished = false;// 记录下载完成是否已处理

    /**
     * Last contentLength reported by the progress listener; it is the divisor for the bar
     * percentage and is passed to saveResponse by WriteFileTask.
     */
    public long fileSize;

    /**
     * Chosen by the handle methods: FORCE_ types get no negative listener, and INSTALL types open
     * an already verified file instead of downloading.
     */
    public enum UpdateType {
        Normal_UPDATE, FORCE_UPDATE,INSTALL,FORCE_INSTALL
    }

    /**
     * Callbacks fed from saveResponse; every startDownload call in this class passes null for it.
     */
    public interface DownloadListener {
        public void onDownloadSuccess();

        public void onProgress(int progress);

        public void onDownloadFailed();
    }

    public interface UpdateListener {
        public void onConfirm();
    }

    /**
     * Views taken from the progress dialog layout by showDownloadDialog; updateProgress writes to
     * them only when contentView and progressBar are both set.
     */
    public TextView contentView;
    public TextView titleView;

    public Button okButton;

    public ProgressBar progressBar;

    /**
     * Shared download folder for both prefixes; every path here is built by plain concatenation
     * dir + prefix + versionName + suffix, which relies on the trailing slash.
     */
    public String apkDir = Environment.getExternalStorageDirectory()
            + "/hongbaotixingzhushou/apk/";

    /**
     * Single shared instance; all dialog and download state lives in its fields.
     */
    public static ApkUpdater INSTANCE = new ApkUpdater();

    public static ApkUpdater getInstance() {
        return INSTANCE;
    }

    // 供下载回调类访问
    public static String getLogTag(ApkUpdater updater) {
        return updater.logTag;
    }

    public static long getFileSize(ApkUpdater updater) {
        return updater.fileSize;
    }

    /**
     * Lets WriteFileTask reach the private saveResponse; returns its success flag unchanged.
     */
    public static boolean callSaveResponse(ApkUpdater updater, Response response, File file, long fileSize,
                                           DownloadListener downloadListener) {
        return updater.saveResponse(response, file, fileSize, downloadListener);
    }

    /**
     * Lets WriteFileTask prune older files after a successful save.
     */
    public static void deleteOldApksFor(ApkUpdater updater, String dir, String versionName, String appName) {
        updater.deleteOldApks(dir, versionName, appName);
    }

    /**
     * Stores the path the progress dialog's OK button will install and returns it unchanged.
     */
    public static String setInstallPath(ApkUpdater updater, String path) {
        updater.installPath = path;
        return path;
    }

    /**
     * 检查并处理微信升级相关逻辑
     */
    public void checkWeichatUpdate(final Activity activity, final UpdateDTO dto) {
        // Stored before the null check, so a call that returns early still replaces the activity
        // the OK button later uses.
        this.activity = activity;
        if (this.activity == null || dto == null) {
            return;
        }
        //自动下载，不弹出提示框
        if (!isValidUpdate(dto)) {
            // Silent path: downloads only on Wi-Fi and only when no MD5-matching file for this
            // version exists, showing nothing.
            checkAndDownload(this.activity, dto.getUrl(), dto.getVersionName(), dto
                    .getMd5(), apkDir, channel, ".apk");
            return;
        }
        // Dialogs are built on the UI thread, so the type decision and dialog work are posted
        // there.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handleWeichatUpdate(activity, dto);
            }
        });
    }

    /**
     * 检查并处理更新相关逻辑
     */
    public void checkHongbaoUpdate(final Activity activity, final UpdateDTO dto) {
        // Same flow as checkWeichatUpdate, but with the appName prefix and handleHongbaoUpdate.
        this.activity = activity;
        if (this.activity == null || dto == null) {
            return;
        }
        //自动下载，不弹出提示框
        if (!isValidUpdate(dto)) {
            checkAndDownload(this.activity, dto.getUrl(), dto.getVersionName(), dto
                    .getMd5(), apkDir, appName, ".apk");
            return;
        }
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handleHongbaoUpdate(activity, dto);
            }
        });
    }

    /**
     * Background fetch for the silent and negative-button paths: nothing happens off Wi-Fi or when
     * a verified file exists, and isShowDialog false means progress touches no views and the saved
     * file is not queued for install.
     */
    private void checkAndDownload(Context context, String url, String versionName, String md5,
                                  String dir, String channel, String suffix) {
        if (isWifiConnected(context)) {
            if (!isDownloadedValid(dir, channel, suffix, versionName, md5)) {
                startDownload(context, url, versionName, md5, dir, channel, suffix, false, null);
            }
        }
    }
    /**
     * Maps the dto to an UpdateType: force gives FORCE_INSTALL when a verified file exists and
     * FORCE_UPDATE otherwise; recommend gives INSTALL or Normal_UPDATE the same way; a dto with
     * neither flag shows nothing.
     */
    public void handleHongbaoUpdate(Activity activity, UpdateDTO dto) {
        if (activity == null || activity.isFinishing() || dto == null) {
            return;
        }
        //前置判断是否下载成功。再看看是否强制还是弹出提示
        if (dto.isForce()) {
            // isDownloadedValid deletes a file whose MD5 differs, so a corrupt file leads to
            // FORCE_UPDATE and a fresh download.
            if (isDownloadedValid(apkDir, appName, ".apk", dto.getVersionName(),
                    dto.getMd5())) {
                showUpdateDialog(activity, dto, "", dto.getMemo(),UpdateType.FORCE_INSTALL);    //直接安装
            } else {
                showUpdateDialog(activity, dto, "", dto.getMemo(),UpdateType.FORCE_UPDATE);
            }
        } else if (dto.isRecommend()) {
            if (isDownloadedValid(apkDir, appName, ".apk", dto.getVersionName(),
                    dto.getMd5())) {
                showUpdateDialog(activity, dto, "", dto.getMemo(),UpdateType.INSTALL);    //直接安装
            } else {
                showUpdateDialog(activity, dto, "", dto.getMemo(),UpdateType.Normal_UPDATE);
            }
        }
    }
    /**
     * Reacts only to forced updates and maps them to INSTALL or Normal_UPDATE, the types that pass
     * a negative listener; a dto that is not forced shows nothing.
     */
    public void handleWeichatUpdate(Activity activity, UpdateDTO dto) {
        if (activity == null || activity.isFinishing() || dto == null) {
            return;
        }
        //前置判断是否下载成功。再看看是否强制还是弹出提示
        if (dto.isForce()) {
            if (isDownloadedValid(apkDir, channel, ".apk", dto.getVersionName(),
                    dto.getMd5())) {
                showWeichatUpdateDialog(activity, dto, dto.getMemo(),UpdateType.INSTALL);    //直接安装
            } else {
                showWeichatUpdateDialog(activity, dto, dto.getMemo(),UpdateType.Normal_UPDATE);
            }
        }
    }

    /**
     * The positive action downloads or installs according to type; the negative action acts only
     * for Normal_UPDATE, where it falls back to the Wi-Fi-only background download.
     */
    private void showUpdateDialog(final Activity activity, final UpdateDTO dto,
                                  String memoTitle, String memo, final UpdateType type) {

        if (activity == null || dto == null) {
            return;
        }

        View.OnClickListener positiveListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(type == UpdateType.Normal_UPDATE||type ==UpdateType.FORCE_UPDATE){
                    // Keeps a second click from starting a parallel download while the progress
                    // dialog is up.
                    if (progressDialog == null || !progressDialog.isShowing()) {
                        showDownloadDialog(activity, true);
                        // isShowDialog true makes the listener drive the bar and makes
                        // WriteFileTask record installPath for the OK button.
                        startDownload(activity, dto.getUrl(),
                                dto.getVersionName(), dto.getMd5(), apkDir,
                                appName, ".apk", true, null);
                    }
                }else if(type == UpdateType.INSTALL|| type == UpdateType.FORCE_INSTALL){
                    // 立即安装
                    installApk(activity, apkDir + appName + dto.getVersionName() + ".apk");
                }
            }
        };

        View.OnClickListener negativeListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Declining an optional update still fetches it in the background on Wi-Fi, so a
                // later check can offer INSTALL.
                if(type == UpdateType.Normal_UPDATE){
                    checkAndDownload(activity, dto.getUrl(), dto.getVersionName(),dto.getMd5(), apkDir, appName, ".apk");
                }
            }
        };

        // An already showing dialog is kept and this request is dropped, even if its type differs.
        if (updateDialog != null && updateDialog.isShowing()) {
            return;
        }
        // Optional types pass the negative listener and true as the last argument; forced types
        // pass null and false.
        if (type == UpdateType.Normal_UPDATE) {
            updateDialog = DialogUtils.createTitledUpdateDialog(activity, dto.getVersionName(), memoTitle,
                    memo, "", "", positiveListener, negativeListener, true);
        } else if (type == UpdateType.FORCE_UPDATE) {
            updateDialog = DialogUtils.createTitledUpdateDialog(activity, dto.getVersionName(), memoTitle,
                    memo, "", "", positiveListener, null, false);
        } else if (type == UpdateType.FORCE_INSTALL) {
            updateDialog = DialogUtils.createTitledUpdateDialog(activity, dto.getVersionName(), memoTitle,
                    memo, "", "", positiveListener, null, false);
        } else if (type == UpdateType.INSTALL) {
            updateDialog = DialogUtils.createTitledUpdateDialog(activity, dto.getVersionName(), memoTitle,
                    memo, "", "", positiveListener, negativeListener, true);
        }
        if(!updateDialog.isShowing()){
            updateDialog.show();
        }
    }

    /**
     * Same flow as showUpdateDialog for the channel prefix, using weichatDialog and the untitled
     * DialogUtils.createUpdateDialog.
     */
    private void showWeichatUpdateDialog(final Activity activity, final UpdateDTO dto,
                                         String memo, final UpdateType type) {

        if (activity == null || dto == null) {
            return;
        }

        View.OnClickListener positiveListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(type == UpdateType.Normal_UPDATE||type ==UpdateType.FORCE_UPDATE){
                    if (progressDialog == null || !progressDialog.isShowing()) {
                        showDownloadDialog(activity, true);
                        startDownload(activity, dto.getUrl(),
                                dto.getVersionName(), dto.getMd5(), apkDir,
                                channel, ".apk", true, null);
                    }
                }else if(type == UpdateType.INSTALL|| type == UpdateType.FORCE_INSTALL){
                    // 立即安装
                    installApk(activity, apkDir + channel + dto.getVersionName() + ".apk");
                }
            }
        };

        View.OnClickListener negativeListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(type == UpdateType.Normal_UPDATE){
                    checkAndDownload(activity, dto.getUrl(), dto.getVersionName(),dto.getMd5(), apkDir, channel, ".apk");
                }
            }
        };

        // Each branch returns early while weichatDialog is showing, so only one prompt for this
        // package is shown at a time.
        if (type == UpdateType.FORCE_UPDATE) {
            if (weichatDialog != null && weichatDialog.isShowing()) {
                return;
            }
            weichatDialog= DialogUtils.createUpdateDialog(activity, dto.getVersionName(),
                    dto.getMemo(), "", "", positiveListener, null, false);
        } else if (type == UpdateType.FORCE_INSTALL) {
            if (weichatDialog != null && weichatDialog.isShowing()) {
                return;
            }
            weichatDialog= DialogUtils.createUpdateDialog(activity, dto.getVersionName(),
                    dto.getMemo(), "", "", positiveListener, null, false);
        } else if (type == UpdateType.Normal_UPDATE) {
            if (weichatDialog != null && weichatDialog.isShowing()) {
                return;
            }

            weichatDialog= DialogUtils.createUpdateDialog(activity, dto.getVersionName(),
                    dto.getMemo() , "","", positiveListener, negativeListener, true);
        }else if (type == UpdateType.INSTALL) {
            if (weichatDialog != null && weichatDialog.isShowing()) {
                return;
            }
            weichatDialog= DialogUtils.createUpdateDialog(activity, dto.getVersionName(),
                    dto.getMemo(), "", "", positiveListener, negativeListener, true);
        }
        if(!weichatDialog.isShowing()){
            weichatDialog.show();
        }
    }


    /**
     * Starts one APK download; isShowDialog decides whether progress drives the dialog and whether
     * the saved file becomes installPath. The progress listener is set on ProgressHttpClient
     * before enqueueDownload builds its client from it.
     */
    private void startDownload(Context context, String url, String versionName, String md5,
                               String dir, String channel, String suffix, final boolean isShowDialog,
                               DownloadListener downloadListener) {

        // Cleared so the completion branch runs for this download even after an earlier one
        // finished.
        downloadFinished = false;
        if (isShowDialog) {
            // Background downloads keep the previous expected MD5, since only a dialog download is
            // installed through the OK button.
            installMd5 = md5;
        }

        ProgressHttpClient
                .setProgressListener(new ProgressListener() {
                    @Override
                    public void onProgress(long bytesRead, long contentLength, boolean done) {
                        // Stored on every callback, background downloads included, and read later
                        // by WriteFileTask.
                        fileSize = contentLength;
                        if (!isShowDialog)
                            return;
                        // 没下载完，更新progressbar
                        if (!done) {

                            // Percentage received, e.g. 512000 of 2048000 bytes gives 51200000 /
                            // 2048000 = 25; the multiply happens in long before the cast.
                            int progress = (int) ((bytesRead * 100) / fileSize);
                            updateProgress(progress);

                        } else {
                            // 下载完成，启用确认按钮
                            if (!downloadFinished) {
                                // Completion sets the bar to 100 even if the last intermediate
                                // report was lower.
                                updateProgress(100);

                                if (titleView != null) {
                                    titleView.setText("");
                                }
                                // OK is enabled after a 1000 ms delay; its handler installs only
                                // once WriteFileTask has set installPath and the MD5 matches.
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        okButton.setEnabled(true);
                                    }
                                }, 1000);

                                downloadFinished = true;
                            }
                        }
                    }
                });

        // isShowDialog becomes installAfterDownload, and the file is written under dir as channel
        // + versionName + suffix.
        enqueueDownload(new UpdateResponseCallback(this,dir, channel, versionName, suffix,
                downloadListener, isShowDialog), url);
    }

    /**
     * Splits the URL into a Retrofit base URL and a relative path, builds Retrofit on the
     * progress-reporting client and enqueues the call asynchronously; an empty URL returns without
     * invoking the callback, so nothing is reported.
     */
    private void enqueueDownload(Callback<ResponseBody> callback, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String baseUrl = "";
        if (url.contains("")) {
            baseUrl = url.trim().substring(0, url.indexOf("") + 2);
        } else {
            baseUrl = url.trim().substring(0, url.indexOf("") + 3);
        }

        Retrofit retrofit = new Retrofit.Builder()
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(baseUrl)
                .client(ProgressHttpClient.newClientBuilder(
                        null).build()).build();
        // The relative path is the trimmed URL with the base prefix cut off, so baseUrl + path
        // gives back the trimmed URL.
        DownloadApi downloadApi = retrofit.create(DownloadApi.class);
        downloadApi
                .retrofitDownload(
                        url.trim().substring(baseUrl.length(), url.trim().length()))
                .enqueue(callback);

    }

    /**
     * Streams the body to file in 1024-byte chunks with per-chunk progress and returns true only
     * when the byte count equals contentLength or the length is unknown (-1). A null or
     * unsuccessful response or a null file returns false without calling the listener; a null body
     * or an IOException calls onDownloadFailed.
     */
    private boolean saveResponse(Response<ResponseBody> response, File file, long fileSize,
                                 DownloadListener downloadListener) {
        boolean result = false;
        if (response == null || !response.isSuccessful() || file == null) {
            return result;
        }
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            ResponseBody responseBody = response.body();
            if (responseBody != null) {
                is = responseBody.byteStream();
                fos = new FileOutputStream(file);
                BufferedInputStream bis = new BufferedInputStream(is);
                byte[] buffer = new byte[1024];
                int len;
                long total = 0;
                float percent = 1.0f;
                long fileLength = responseBody.contentLength();
                while ((len = bis.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    fos.flush();
                    total += len;
                    // E.g. 1024 of 4096 bytes gives 25; percent 1.0f turns the arithmetic into
                    // float before the cast.
                    int progress = (int) ((total * percent * 100) / fileLength);
                    if (downloadListener != null) {
                        downloadListener.onProgress(progress);
                    }
                }
                // A short read returns false without calling either listener method, so
                // WriteFileTask leaves old files and installPath alone.
                if (total == fileLength || fileLength == -1) {
                    result = true;
                    if (downloadListener != null) {
                        downloadListener.onDownloadSuccess();
                    }
                }
            } else {
                Log.e(logTag, "download upgrade error");
                if (downloadListener != null) {
                    downloadListener.onDownloadFailed();
                }
            }
        } catch (IOException e) {
            Log.e(logTag, "下载升级文件出现异常：" + e.getLocalizedMessage());
            if (downloadListener != null) {
                downloadListener.onDownloadFailed();
            }
            e.printStackTrace();
        } finally {
            // Both streams are closed here on every path; an exception while closing is only
            // printed.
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
     * Deletes every file in dir whose name lacks appName + versionName, e.g. with weichat and 2.1
     * it keeps weichat2.1.apk and removes weichat2.0.apk. Both prefixes share apkDir, so files
     * saved under the other prefix are removed too; a missing dir makes listFiles return null and
     * the method return.
     */
    private void deleteOldApks(String dir, String versionName, String appName) {
        File apk = new File(dir);
        File[] files = apk.listFiles();
        if (files == null)
            return;

        for (File f : files) {
            if (f == null)
                continue;

            String fileName = f.getName();
            if (fileName == null) {
                f.delete();
                continue;
            }
            if (fileName.indexOf(appName + versionName) == -1) {
                f.delete();
            }
        }

    }

    private void installApk(Context context, String path) {
        if (context == null || path == null)
            return;
        try {
            if (Build.VERSION.SDK_INT >= 24) { //判读版本是否在7.0以上
                File apkFile = new File(path);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri apkUri = FileProvider.getUriForFile(context,
                        context.getPackageName() + ".fileprovider", apkFile);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // NEW_TASK lets a non-activity context start the installer.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                context.startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.parse("file://" + path), "application/vnd.android.package-archive");
                context.startActivity(intent);
            }
        } catch (Exception e) {
            Log.e(logTag, String.valueOf(e.getLocalizedMessage()));
        }
    }

    private boolean isValidUpdate(UpdateDTO dto) {
        return true;
    }

    /**
     * True only when the Wi-Fi network's state is CONNECTED; a null context or no Wi-Fi
     * NetworkInfo gives false.
     */
    private boolean isWifiConnected(Context context) {
        if (context == null)
            return false;
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return info != null && info.getState() == NetworkInfo.State.CONNECTED;
    }

    /**
     * Checks dir + channel + versionName + suffix against the expected MD5. A file that exists but
     * fails, including when md5 is null, is deleted so a later download starts clean; a null
     * versionName gives false.
     */
    private boolean isDownloadedValid(String dir, String channel, String suffix,
                                      String versionName, String md5) {
        if (versionName != null) {
            File file = new File(dir + channel + versionName + suffix);
            if (file.exists()) {
                if (verifyFileMd5(file, md5)) {
                    return true;
                } else {
                    file.delete();
                }
            }
        }
        return false;
    }

    /**
     * Compares FileMd5Util's digest with the expected value by exact, case-sensitive string
     * equality; a null argument, a null digest or an IOException all give false.
     */
    private boolean verifyFileMd5(File file, String currentVersionMd5) {
        boolean result = false;
        if (currentVersionMd5 == null || file == null) {
            Log.e(logTag, "isValideFile method invalide parameter, md5 value is:" + currentVersionMd5
                    + ",file value is:" + file);
            // 其中一个为空，则直接退出
            return false;
        }
        try {
            String fileMd5 = FileMd5Util.getMd5(file);
            if (fileMd5 != null && fileMd5.equals(currentVersionMd5)) {
                result = true;
            } else {
                Log.e(logTag, "文件为破损的文件,fileMd5:" + fileMd5 + ",currentVersionMd5:"
                        + currentVersionMd5 + ",fileName:" + file.getName());
            }
        } catch (IOException e) {
            Log.e(logTag, "检查文件是否被篡改异常，" + e.getLocalizedMessage());
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Builds and shows the progress dialog and stores its views in the fields the progress
     * listener updates. Its OK button closes the dialog and installs installPath only when it is
     * set and its MD5 equals installMd5.
     */
    private void showDownloadDialog(Activity activity, boolean remind) {
        if (activity == null || activity.isFinishing()) {
            Log.e(logTag,
                    "showConfirmDialog is error,activity=" + activity + ",acativiy is finish="
                            + activity.isFinishing());
            return;
        }
        progressDialog = new Dialog(activity, R.style.ActionSheetDialogStyle);

        View view = LayoutInflater.from(activity).inflate(
                R.layout.confirm_dialog_download_progressbar, null);
        progressDialog.setContentView(view);
        // Touching outside does not close it, so progress stays visible until OK or a failed
        // download dismisses it.
        progressDialog.setCanceledOnTouchOutside(false);

        contentView = (TextView) view.findViewById(R.id.dialog_content);
        progressBar = (ProgressBar) view.findViewById(R.id.progressbar_com);
        okButton = (Button) view.findViewById(R.id.dialog_ok);
        titleView = (TextView) view.findViewById(R.id.dialog_title);
        view.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.dismiss();
                if (installPath != null && !TextUtils.isEmpty(installPath)
                        && verifyFileMd5(new File(installPath), installMd5)) {
                    // Installs through the activity field, which the latest check call set.
                    installApk(ApkUpdater.this.activity, installPath);
                }
            }
        });
        // Bottom gravity is set on the window, then lp.gravity CENTER replaces it through
        // setAttributes, centring the wrap-content dialog.
        Window dialogWindow = progressDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        progressDialog.show();

    }

    /**
     * Moves the bar and rewrites the label; a call before showDownloadDialog has set the views
     * does nothing.
     */
    private void updateProgress(int progress) {
        if (contentView != null && progressBar != null) {
            progressBar.setProgress(progress);
            contentView.setText(String.format("", progress) + "%"
            );
        }
    }

    /**
     * Like isDownloadedValid but tests existence only, with no MD5 check and no deletion.
     */
    private boolean isFileExists(String dir, String channel, String suffix, String versionName) {
        boolean result = false;
        if (versionName != null) {
            File file = new File(dir + channel + versionName + suffix);
            if (file.exists()) {
                result = true;
            }
        }
        return result;
    }
}
