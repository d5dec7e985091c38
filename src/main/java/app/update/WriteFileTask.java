/*
 * Saves one download response to its file through ApkUpdater and, only after a successful save,
 * prunes older files in the folder and, for dialog downloads, records the file as the one to
 * install.
 */
package app.update;

import java.io.File;

import retrofit2.Response;

public class WriteFileTask implements Runnable {

    public final UpdateResponseCallback owner;
    public final Response response;
    public final File file;

    public WriteFileTask(UpdateResponseCallback owner, Response response, File file) {
        this.owner = owner;
        this.response = response;
        this.file = file;
    }

    @Override
    public void run() {
        // fileSize comes from the last progress callback of the download.
        if (ApkUpdater.callSaveResponse(owner.apkUpdater, response, file,
                ApkUpdater.getFileSize(owner.apkUpdater), owner.listener)) {
            ApkUpdater.deleteOldApksFor(owner.apkUpdater, owner.dir, owner.versionName, owner.channel);
            if (owner.installAfterDownload) {
                ApkUpdater.setInstallPath(owner.apkUpdater, file.getAbsolutePath());
            }
        }
    }
}
