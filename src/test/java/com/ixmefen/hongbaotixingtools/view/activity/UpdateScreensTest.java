/*
 * Checks screens that offer an app to download or install from a server update record:
 * SpeedUpActivity, WeWorkDIngTalkActivity, OldWeiChatActivity and OpenAllSuiXuanActivity. A test
 * builds a screen and taps its button, waiting where the record comes from the stub server. It
 * then checks the dialog text, whether an APK already in the updater's folder is installed or
 * deleted, and which intent starts. Setup points both updater singletons at this test's external
 * storage and clears FileProvider's cache of resolved folders.
 */
package com.ixmefen.hongbaotixingtools.view.activity;

import static com.ixmefen.hongbaotixingtools.StubServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.ixmefen.hongbaotixingtools.R;
import com.ixmefen.hongbaotixingtools.StubServerRule;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;

import app.concurrent.VipConfigHolder;
import app.update.ApkUpdater;
import app.update.UpdateManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateScreensTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Before
    public void loadVipConfigAndPointTheUpdaterAtThisTestsStorage() {
        // The VIP config is loaded into its holder before any screen is built.
        VipConfigHolder.getInstance().setConfig(StubServer.data().vipConfig);
        // the updaters are made once per JVM, but each test has its own external storage
        ApkUpdater.getInstance().apkDir = Environment.getExternalStorageDirectory() + "/hongbaotixingzhushou/apk/";
        // UpdateManager's private apkDir is set by reflection to the same path, so both updaters
        // use one folder.
        ReflectionHelpers.setField(UpdateManager.getInstance(), "apkDir", ApkUpdater.getInstance().apkDir);
        // and FileProvider keeps the folder it resolved first
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /** The updaters are singletons that show no dialog while their last one still shows. */
    @After
    public void dismissDialogs() {
        // Iterates over a copy, because dismissing may change the list of shown dialogs while it
        // is being walked.
        for (Dialog dialog : new ArrayList<>(ShadowDialog.getShownDialogs())) {
            dialog.dismiss();
        }
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Creates the updater's folder if it is missing and writes content as UTF-8 bytes under name,
     * so the file's md5 follows from the content.
     */
    private static File apkInFolder(String name, String content) throws IOException {
        File dir = new File(ApkUpdater.getInstance().apkDir);
        dir.mkdirs();
        File apk = new File(dir, name);
        Files.write(apk.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return apk;
    }

    @Test
    public void speedUpShowsItsTextForTheRecordAndConfirmingStopsAtTheHiddenUrlSplit() {
        SpeedUpActivity screen = Robolectric.buildActivity(SpeedUpActivity.class).setup().get();
        screen.findViewById(R.id.clean_button).performClick();
        // The record arrives asynchronously; the wait ends when the first dialog appears.
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("手机管家安装提示", text(update, R.id.dialog_title));
        assertTrue(text(update, R.id.dialog_content).contains("手机管家可以显著提升抢红包速度"));

        // the download's base URL is cut from the record's URL with the hidden (blank) strings
        assertThrows(IllegalArgumentException.class, () -> update.findViewById(R.id.dialog_ok).performClick());
        // The click threw, yet the progress dialog is already showing with its OK button disabled,
        // so it appears before the download URL is built.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertNotNull(progress.findViewById(R.id.progressbar_com));
        assertFalse(progress.findViewById(R.id.dialog_ok).isEnabled());
    }

    @Test
    public void weWorkDingTalkShowsItsTextForTheRecord() {
        WeWorkDIngTalkActivity screen = Robolectric.buildActivity(WeWorkDIngTalkActivity.class).setup().get();
        screen.findViewById(R.id.dingding_qiwei_button).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);
        // The dialog text comes from this screen's record.
        assertTrue(text(ShadowDialog.getLatestDialog(), R.id.dialog_content).contains("支持企业微信/钉钉红包助手"));
        // the server marks this record forced
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
    }

    @Test
    public void speedUpInstallsAnApkWithTheRecordsMd5InsteadOfDownloadingItAgain() throws IOException {
        // The folder already holds an APK under the file name this screen's record uses.
        apkInFolder("shoujiguanjia1.2.0.apk", "old wechat");
        // Record "5" on the server gets this md5 before the screen asks for it.
        StubServer.data().updates.get("5").md5 = "6d4638b7815e91890565d69f1c7205a6";
        SpeedUpActivity screen = Robolectric.buildActivity(SpeedUpActivity.class).setup().get();
        screen.findViewById(R.id.clean_button).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();

        // The existing file is installed: the started intent points at it instead of a download.
        assertTrue(shadowOf(screen).getNextStartedActivity().getData().getPath().endsWith("/shoujiguanjia1.2.0.apk"));
    }

    @Test
    public void aServerErrorIsOnlyLogged() {
        // Without record "5" the server answers with an error. The screen writes a log entry under
        // its own tag, which ends the wait, and shows no dialog.
        StubServer.data().updates.remove("5");
        SpeedUpActivity screen = Robolectric.buildActivity(SpeedUpActivity.class).setup().get();
        screen.findViewById(R.id.clean_button).performClick();
        await(() -> !ShadowLog.getLogsForTag("SpeedUpActivity").isEmpty());
        // No dialog at all was shown.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void anApkWhoseMd5DiffersFromTheScreensRecordIsDeletedAndTheRecordsDialogShows() throws IOException {
        // The content written here gives the file an md5 that differs from the screen's record.
        File oldWeChatApk = apkInFolder("weichat8.0.58.apk", "stale");
        OldWeiChatActivity oldWeChat = Robolectric.buildActivity(OldWeiChatActivity.class).setup().get();
        assertTrue(((TextView) oldWeChat.findViewById(R.id.old_url)).getText().toString().startsWith("https://"));
        oldWeChat.findViewById(R.id.copy_me).performClick();
        // The tap deletes the mismatched file and shows the record's dialog with its version in
        // the title and its memo as content. No install starts.
        assertFalse(oldWeChatApk.exists());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(text(dialog, R.id.dialog_title).contains("8.0.58"));
        assertEquals(oldWeChat.getUpdateDTO().getMemo(), text(dialog, R.id.dialog_content));
        assertNull(shadowOf(oldWeChat).getNextStartedActivity());
        dialog.dismiss();

        // The same rule holds for OpenAllSuiXuanActivity, using its own file name and version.
        File readAloudApk = apkInFolder("weichat2.1.0.apk", "stale");
        OpenAllSuiXuanActivity readAloud = Robolectric.buildActivity(OpenAllSuiXuanActivity.class).setup().get();
        readAloud.findViewById(R.id.copy_me).performClick();
        assertFalse(readAloudApk.exists());
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(text(dialog, R.id.dialog_title).contains("2.1.0"));
        assertTrue(text(dialog, R.id.dialog_content).startsWith("一键安装随选朗读服务"));
        assertNull(shadowOf(readAloud).getNextStartedActivity());
    }

    @Test
    public void anApkWithTheRecordsMd5IsInstalledThroughTheFileProvider() throws IOException {
        File apk = apkInFolder("weichat8.0.58.apk", "old wechat");
        OldWeiChatActivity screen = Robolectric.buildActivity(OldWeiChatActivity.class).setup().get();
        // The md5 is set on the record the screen already holds, after it was built, not on the
        // server.
        screen.getUpdateDTO().setMd5("6d4638b7815e91890565d69f1c7205a6");
        screen.findViewById(R.id.copy_me).performClick();
        // Confirming the record's dialog installs the file found in the folder.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();

        Intent install = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        Uri uri = install.getData();
        // The install goes through a content URI from the app's FileProvider authority, and the
        // file is kept in place.
        assertEquals("content", uri.getScheme());
        assertEquals("com.ixmefen.hongbaotixingtools.fileprovider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/weichat8.0.58.apk"));
        assertTrue(apk.exists());
    }
}
