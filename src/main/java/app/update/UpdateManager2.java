/*
 * Drives in-app updates. checkUpdate stores the activity and posts showUpdate to the UI thread,
 * which picks one of four dialogs from whether the update is forced or recommended and whether an
 * APK with the expected MD5 is already saved. The confirm listener either opens a progress dialog
 * and starts a Retrofit download, or installs the saved file. Progress arrives through a
 * ProgressListener, while DownloadCallback and DownloadCompleteTask save the body and record
 * apkPath. Declining a normal update downloads in the background, but only on Wi-Fi. Dialogs,
 * totalBytes, apkPath and apkMd5 live in this object and are shared across these steps.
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

import com.ixmefen.hongbaotixingtools.view.dialog.DialogUtils;

import com.ixmefen.hongbaotixingtools.R;
import com.ixmefen.hongbaotixingtools.api.download.DownloadApi;
import com.ixmefen.hongbaotixingtools.api.dto.UpdateDTO;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class UpdateManager2 {
    /**
     * Shared instance returned by getInstance; the constructor is public, so other instances with
     * their own dialog and download state can also be created.
     */
    public static UpdateManager2 INSTANCE = new UpdateManager2();

    public UpdateManager2() {
    }

    public static UpdateManager2 getInstance() {
        return INSTANCE;
    }

    public final String TAG = UpdateManager2.class.getSimpleName();

    /**
     * 文件保存路径起始目录
     */
    public String saveDir = Environment.getExternalStorageDirectory()
            + "/hongbaotixingzhushou/apk/";
    /**
     * 文件名称前缀
     */
    public final String apkName = "leitinghongbaobushou";

    public interface UpdateCallback {
        public void onUpdate();
    }

    /**
     * 显示升级对话框，
     */
    public void showUpdate(final Activity activity, final UpdateDTO updateDTO) {
        if (activity == null || activity.isFinishing() || updateDTO == null) {
            return;
        }
        // Forced takes precedence over recommended; if neither flag is set, no dialog is shown.
        // hasValidApk deletes a saved file whose MD5 does not match, so that case falls through to
        // an update dialog.
        if (updateDTO.isForce()) {
            // 如果存在就提示安装
            if (hasValidApk(saveDir, apkName, ".apk", updateDTO.getVersionName(), updateDTO.getMd5())) {
                showDialog(activity, updateDTO, "", "      【抢红包助手】支持企业微信/钉钉红包助手，抢红包更迅速，不遗漏。公司年会了，没有小的红包，还不使用这个工具帮你抢？", UpdateType.FORCE_INSTALL);
            } else {
                showDialog(activity, updateDTO, "", "      【抢红包助手】支持企业微信/钉钉红包助手，抢红包更迅速，不遗漏。公司年会了，没有小的红包，还不使用这个工具帮你抢？", UpdateType.FORCE_UPDATE);
            }
        } else if (updateDTO.isRecommend()) {
            // 如果存在就提示安装
            if (hasValidApk(saveDir, apkName, ".apk", updateDTO.getVersionName(), updateDTO.getMd5())) {
                showDialog(activity, updateDTO, "", "      【抢红包助手】支持企业微信/钉钉红包助手，抢红包更迅速，不遗漏。公司年会了，没有小的红包，还不使用这个工具帮你抢？", UpdateType.INSTALL);
            } else {
                showDialog(activity, updateDTO, "", "      【抢红包助手】支持企业微信/钉钉红包助手，抢红包更迅速，不遗漏。公司年会了，没有小的红包，还不使用这个工具帮你抢？", UpdateType.Normal_UPDATE);
            }
        }
    }


    /**
     * Activity from the last checkUpdate call; the progress dialog's OK button installs through
     * this field, not through the activity that opened the dialog.
     */
    public Activity activity;

    /**
     * 检查app版本并弹窗提示升级
     */
    public void checkUpdate(final Activity activity, final UpdateDTO updateDTO) {
        this.activity = activity;
        if (this.activity == null || updateDTO == null) {
            return;
        }
        // 如果不满足升级步骤
        if (!shouldShowUpdate(updateDTO)) {
            downloadIfNeeded(this.activity, updateDTO.getUrl(), updateDTO.getVersionName(), updateDTO.getMd5(), saveDir, apkName, ".apk");
            return;
        }
        // showUpdate creates dialogs, so it is posted to the UI thread.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showUpdate(activity, updateDTO);
            }
        });

    }

    /**
     * The _UPDATE types download on confirm and the _INSTALL types install the saved file; the
     * FORCE_ types get no cancel listener and pass false as the last createDialog argument.
     */
    public enum UpdateType {
        Normal_UPDATE,
        FORCE_UPDATE,
        INSTALL,
        FORCE_INSTALL
    }

    /**
     * Last update dialog created; while it is showing, further showDialog calls return without
     * replacing it.
     */
    public Dialog updateDialog;

    private void showDialog(final Activity activity, final UpdateDTO updateDTO, String title, String content, final UpdateType updateType) {
        if (activity == null || updateDTO == null) {
            return;
        }

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap while the progress dialog is still showing is ignored, so it cannot
                // start a duplicate download.
                if (updateType == UpdateType.Normal_UPDATE || updateType == UpdateType.FORCE_UPDATE) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        return;
                    }
                    // The progress dialog is created before the download starts, so contentText,
                    // progressBar and okButton exist when progress events arrive.
                    showConfirmDialog(activity, true);
                    // 下载
                    startDownload(activity, updateDTO.getUrl(), updateDTO.getVersionName(), updateDTO.getMd5(), saveDir, apkName, ".apk", true, null);
                } else if (updateType == UpdateType.INSTALL || updateType == UpdateType.FORCE_INSTALL) {
                    // 安装
                    String path = saveDir + apkName + updateDTO.getVersionName() + ".apk";
                    // The MD5 is checked again at tap time; if it no longer matches, nothing is
                    // installed and no message is shown.
                    if (isFileValid(new File(path), updateDTO.getMd5())) {
                        installApk(activity, path);
                    }
                }
            }
        };

        View.OnClickListener onCancelListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a declined Normal_UPDATE triggers a background download; declining INSTALL
                // does nothing.
                if (updateType == UpdateType.Normal_UPDATE) {
                    // 后台下载
                    downloadIfNeeded(activity, updateDTO.getUrl(), updateDTO.getVersionName(), updateDTO.getMd5(), saveDir, apkName, ".apk");
                }
            }
        };

        if (updateDialog != null && updateDialog.isShowing()) {
            return;
        }

        if (updateType == UpdateType.Normal_UPDATE) {
            updateDialog = DialogUtils.createDialog(activity, title, content, "", "",
                    onClickListener, onCancelListener, true);
        } else if (updateType == UpdateType.FORCE_UPDATE) {
            updateDialog = DialogUtils.createDialog(activity, title, content, "", "",
                    onClickListener, null, false);
        } else if (updateType == UpdateType.FORCE_INSTALL) {
            updateDialog = DialogUtils.createDialog(activity, title, content, "", "",
                    onClickListener, null, false);
        } else if (updateType == UpdateType.INSTALL) {
            updateDialog = DialogUtils.createDialog(activity, title, content, "", "",
                    onClickListener, onCancelListener, true);
        }
        if (!updateDialog.isShowing()) {
            updateDialog.show();
        }
    }

    private boolean shouldShowUpdate(UpdateDTO updateDTO) {
        // TODO: 根据需要修改
        return true;
    }

    /**
     * 如果需要则下载更新
     */
    private void downloadIfNeeded(Context context, String url, String versionName, String md5, String saveDir, String apkPrefix, String apkExt) {
        // Silent path: it needs a connected Wi-Fi network and no valid APK of this version already
        // saved. It passes no listener and shows no progress, so failures are only logged.
        if (isWifiConnected(context) && !hasValidApk(saveDir, apkPrefix, apkExt, versionName, md5)) {
            startDownload(context, url, versionName, md5, saveDir, apkPrefix, apkExt, false, null);
        }
    }

    /**
     * Reset by prepareDownload and set after the first done event, so the completion UI runs once
     * per download.
     */
    public boolean downloadFinished;
    /**
     * Content length from the latest progress event; DownloadCompleteTask passes it on, while
     * saveResponse measures against the body's own contentLength.
     */
    public long totalBytes;

    public interface DownloadListener {
        void onProgress(int progress);

        void onDownloadSuccess();

        void onDownloadFailed();
    }

    private void startDownload(Context context, String url, String versionName, String md5, String saveDir, String apkPrefix, String apkExt, final boolean showProgress, DownloadListener downloadListener) {
        if (showProgress) {
            // apkMd5 is replaced only for visible downloads, because only the progress dialog's OK
            // button validates against it.
            apkMd5 = md5;
        }
        // The progress listener is registered before enqueueDownload builds the HTTP client for
        // this request.
        prepareDownload(context, showProgress);
        enqueueDownload(new DownloadCallback(this,
                saveDir, apkPrefix, versionName, apkExt, downloadListener, showProgress),
                url);
    }

    private void prepareDownload(final Context context, final boolean showProgress) {
        downloadFinished = false;
        ProgressListener downloadProgressListener = new ProgressListener() {

            @Override
            public void onProgress(long bytesRead, long contentLength, boolean done) {
                totalBytes = contentLength;
                if (showProgress) {
                    if (!done) {
                        // Example: 512000 of 2048000 bytes gives 100*512000/2048000 = 25;
                        // multiplying before dividing keeps the integer result from truncating to
                        // 0.
                        final int progress = (int) (100 * bytesRead / totalBytes);
                        updateProgress(progress);
                    } else if (!downloadFinished) {
                        updateProgress(100);
                        if (titleText != null) {
                            titleText.setText("");
                        }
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
        };
        ProgressHttpClient.setProgressListener(downloadProgressListener);
    }

    private void enqueueDownload(retrofit2.Callback<ResponseBody> callback, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String baseUrl;
        if (url.contains("")) {
            baseUrl = url.trim().substring(0, url.indexOf("") + 2);
        } else {
            baseUrl = url.trim().substring(0, url.indexOf("") + 3);
        }

        // The URL is split into a base URL for Retrofit and the remaining path for
        // retrofitDownload. A new Retrofit instance and client are built for each download, and
        // the callback gets the result asynchronously through enqueue.
        new Retrofit.Builder()
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(baseUrl)
                .client(ProgressHttpClient.newClientBuilder(null).build())
                .build()
                .create(DownloadApi.class)
                .retrofitDownload(url.trim().substring(baseUrl.length(), url.trim().length()))
                .enqueue(callback);
    }

    /**
     * 保存下载文件
     */
    boolean saveResponse(Response<ResponseBody> response, File file, long contentLength, DownloadListener downloadListener) {
        // A null, unsuccessful or fileless response returns false without calling the listener;
        // only the null-body and IOException paths report onDownloadFailed.
        boolean result = false;
        if (response == null || !response.isSuccessful() || file == null) {
            return result;
        }

        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            ResponseBody body = response.body();
            if (body == null) {
                Log.e(TAG, "download upgrade error");
                if (downloadListener != null) {
                    downloadListener.onDownloadFailed();
                }
                return result;
            }

            inputStream = body.byteStream();
            outputStream = new FileOutputStream(file);
            BufferedInputStream bis = new BufferedInputStream(inputStream);
            byte[] dataBuffer = new byte[1024];
            int readLength = 0;
            long current = 0;
            long total = body.contentLength();
            // Each chunk of up to 1024 bytes is written and flushed, then the percentage is
            // computed in float: 3072 of 10240 bytes gives 3072*100/10240 = 30.
            while ((readLength = bis.read(dataBuffer)) != -1) {
                outputStream.write(dataBuffer, 0, readLength);
                outputStream.flush();
                current = current + readLength;
                int progress = (int) (1.0f * current * 100 / total);
                if (downloadListener != null) {
                    downloadListener.onProgress(progress);
                }
            }

            // Success needs the byte count to equal the reported length, or a length of -1, which
            // OkHttp reports when the length is unknown. A short stream returns false and calls no
            // listener method.
            if (current == total || total == -1) {
                result = true;
                if (downloadListener != null) {
                    result = true;
                    downloadListener.onDownloadSuccess();
                }
            }

        } catch (IOException e) {
            Log.e(TAG, "下载升级文件出现异常：" + e.getLocalizedMessage());
            if (downloadListener != null) {
                downloadListener.onDownloadFailed();
            }
            e.printStackTrace();
        } finally {
            // Both streams are closed on every path, including the early return for a null body.
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * 删除旧版本文件
     */
    void deleteOldFiles(String dir, String versionName, String apkPrefix) {
        // Deletes every entry whose name does not contain prefix+version. With prefix p and
        // version 2.1, p2.1.apk stays and p2.0.apk is removed; because this is a substring test,
        // p2.10.apk also stays. A missing directory gives a null listing and deletes nothing.
        File file = new File(dir);
        final File[] files = file.listFiles();
        for (int i = 0, len = files == null ? 0 : files.length; i < len; i++) {
            if (files[i] == null) {
                continue;
            }
            final String fileName = files[i].getName();
            if (fileName == null) {
                files[i].delete();
            } else if (fileName.indexOf(apkPrefix + versionName) == -1) {
                files[i].delete();
            }
        }
    }

    /**
     * Set by DownloadCompleteTask after a visible download succeeds; read by the progress dialog's
     * OK button.
     */
    public String apkPath;

    /**
     * Expected MD5 for apkPath, set by startDownload only for visible downloads.
     */
    private String apkMd5;

    private void installApk(Context context, String apkPath) {
        if (context == null || apkPath == null) {
            return;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                File file = new File(apkPath);

                Intent install = new Intent(Intent.ACTION_VIEW);
                Uri uri = FileProvider.getUriForFile(context, context
                        .getPackageName() + ".fileprovider", file);
                install.addCategory(Intent.CATEGORY_DEFAULT);
                // NEW_TASK lets the installer start from a non-activity context.
                install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                install.setDataAndType(uri,
                        "application/vnd.android.package-archive");

                context.startActivity(install);
            } else {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.parse("file://" + apkPath),
                        "application/vnd.android.package-archive");
                context.startActivity(intent);
            }
        } catch (Exception e) {
            // Any failure to build the URI or start the installer is only logged.
            Log.e(TAG, String.valueOf(e.getLocalizedMessage()));
        }
    }


    /**
     * 判断是否是wifi
     */
    private boolean isWifiConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // A device with no Wi-Fi entry counts as not connected.
        NetworkInfo.State wifiState = wifiInfo != null ? wifiInfo.getState() : null;
        return wifiState == NetworkInfo.State.CONNECTED;
    }

    /**
     * 判断版本文件是否有效
     */
    private boolean hasValidApk(String dir, String apkPrefix, String apkExt, String needVersion, String currentVersionMd5) {

        // Checks the file dir + prefix + version + extension. A null version returns false, and an
        // existing file with a wrong MD5 is deleted so the caller downloads it again.
        if (needVersion != null) {
            // 有新版本
            final String fileName = apkPrefix + needVersion + apkExt;
            final File file = new File(dir + fileName);
            if (file.exists()) {
                // 有效文件
                if (isFileValid(file, currentVersionMd5)) {
                    return true;
                }
                // 清理文件
                file.delete();
            }
        }
        return false;
    }

    /**
     * 判断md5值
     */
    private boolean isFileValid(File file, String currentVersionMd5) {
        // Compares the digest from FileMd5Util with the expected string by exact equals, so letter
        // case must match. A null expected value or file, a null digest, or an IOException all
        // return false.
        String fileMd5 = null;
        try {
            if (currentVersionMd5 == null || file == null) {
                Log.e(TAG, "isValideFile method invalide parameter, md5 value is:"
                        + currentVersionMd5 + ",file value is:" + file);
                return false;
            }
            fileMd5 = FileMd5Util.getMd5(file);
            if (fileMd5 != null && fileMd5.equals(currentVersionMd5)) {
                return true;
            } else {
                Log.e(TAG, "文件为破损的文件,fileMd5:" + fileMd5 + ",currentVersionMd5:" +
                        currentVersionMd5 + ",fileName:" + file.getName());
            }
        } catch (IOException e) {
            Log.e(TAG, "检查文件是否被篡改异常，"
                    + e.getLocalizedMessage());
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Views of the progress dialog, shared with the progress listener and updateProgress; replaced
     * on each showConfirmDialog call.
     */
    public Dialog progressDialog;
    public TextView contentText;
    public TextView titleText;
    public ProgressBar progressBar;
    public Button okButton;

    private void showConfirmDialog(final Activity activity, boolean showOk) {
        if (activity == null || activity.isFinishing()) {
            Log.e(TAG, "showConfirmDialog is error,activity=" + activity + ",acativiy is finish=" + activity.isFinishing());
            return;
        }

        // A new dialog is built on each call. Its OK button always dismisses it, but installs only
        // when apkPath is set and matches apkMd5, so a tap before DownloadCompleteTask records the
        // path just closes the dialog.
        progressDialog = new Dialog(activity, R.style.ActionSheetDialogStyle);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View v = inflater.inflate(R.layout.confirm_dialog_download_progressbar, null);

        progressDialog.setContentView(v);
        progressDialog.setCanceledOnTouchOutside(false);
        contentText = (TextView) v.findViewById(R.id.dialog_content);
        progressBar = (ProgressBar) v.findViewById(R.id.progressbar_com);
        okButton = (Button) v.findViewById(R.id.dialog_ok);
        titleText = (TextView) v.findViewById(R.id.dialog_title);
        v.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                progressDialog.dismiss();
                // 安装
                if (apkPath != null && !TextUtils.isEmpty(apkPath)
                        && isFileValid(new File(apkPath), apkMd5)) {
                    installApk(UpdateManager2.this.activity, apkPath);
                }
            }
        });
        Window window = progressDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams attributes = window.getAttributes();
        // These attributes, applied after setGravity, replace the bottom gravity with center and
        // size the window to its content.
        attributes.gravity = Gravity.CENTER;
        attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        progressDialog.show();
    }

    private void updateProgress(final int progress) {
        // Does nothing until showConfirmDialog has created the views; a value of 25, for example,
        // moves the bar to 25 and sets the text from it.
        if (contentText != null && progressBar != null) {
            progressBar.setProgress(progress);
            contentText.setText(String.format("", progress) + "%");
        }
    }
}
