/*
 * Drives the app's start sequence against StubServer, which the rule restarts and whose app store
 * it clears before each test, so every test begins as a first start unless it writes the privacy
 * flag itself. Each test launches whatever activity the package manager names as launcher. It then
 * follows the chain by taking the next started intent from the shadow application and building
 * that activity, so next(...) calls must come in the order the app starts them. The tests cover
 * accepting privacy and a repeat start without the dialog, the splash choice from the config
 * holder's gromore flag, and the privacy links and the exit button.
 */
package com.ixmefen.hongbaotixingtools;

import static com.ixmefen.hongbaotixingtools.StubServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.ixmefen.hongbaotixingtools.api.dto.HongbaoConfigDTO;
import com.ixmefen.hongbaotixingtools.view.activity.CSJSplashActivity;
import com.ixmefen.hongbaotixingtools.view.activity.MainActivity;
import com.ixmefen.hongbaotixingtools.view.activity.MediationSplashActivity;
import com.ixmefen.hongbaotixingtools.view.activity.PrivacyPolicyActivity;
import com.ixmefen.hongbaotixingtools.view.activity.SettingActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import app.concurrent.HongbaoConfigHolder;
import app.constants.AppConstants;
import dialogs.PrivacyDialog;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start as a phone does it: the launcher's activity, the privacy dialog, the splash ad screen
 * and the home screen; README's start command runs this class and keeps the screenshots in
 * target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    /**
     * Clears the app store and starts a freshly reset StubServer on the server_url port before
     * each test, then stops it afterwards.
     */
    @Rule
    public final StubServerRule server = new StubServerRule();

    /**
     * Robolectric's application for this test; its shadow records every activity start that next()
     * consumes.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Draws the view into a bitmap of at least 480×800, because a view that was never laid out can
     * report width or height 0, which Bitmap.createBitmap rejects. For example, a 0×0 root gives a
     * 480×800 image. The PNG is written under target/screens, and the folder is created when
     * absent.
     */
    private static void screenshot(View root, String name) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 480), Math.max(root.getHeight(), 800),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Resolves the launcher activity from the manifest instead of naming a class, so the test
     * follows whichever activity is declared. setup() takes it through create, start, resume and
     * visible.
     */
    private Activity launch() throws ClassNotFoundException {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, launcher).setup().get();
    }

    /**
     * Pops the next intent the application was asked to start and fails unless it targets the
     * expected class. It then builds that activity from the same intent so the intent's extras
     * reach it. Each call consumes one intent.
     */
    private <T extends Activity> T next(Class<T> expected) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * Advances the main looper's clock by 600 ms and runs every delayed post that falls due in
     * that span; the splash start has to happen inside this window.
     */
    private void afterSplashDelay() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void firstStartGoesThroughPrivacyAndTheSplashAdToHome() throws Exception {
        // With the store cleared by the rule, this first launch must show PrivacyDialog.
        Activity start = launch();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy instanceof PrivacyDialog && privacy.isShowing());
        screenshot(start.getWindow().getDecorView(), "1-launch");
        screenshot(privacy.getWindow().getDecorView(), "2-privacy");

        // Accepting stores the privacy flag at once, but the notice key only appears after the
        // server's reply is handled on the main looper, hence the await.
        privacy.findViewById(R.id.btn_enter).performClick();
        assertTrue(RpApplication.sp().getBoolean(AppConstants.getPrivacyCheckedKey(), false));
        await(() -> RpApplication.sp().contains(AppConstants.getNoticeKey()));
        // The splash activity is started only after the delay. The main activity follows during
        // the splash activity's own setup, since next finds its intent right away.
        afterSplashDelay();
        screenshot(next(CSJSplashActivity.class).getWindow().getDecorView(), "3-splash-ad");
        screenshot(next(MainActivity.class).getWindow().getDecorView(), "4-main");

        // A second launch with the privacy flag already stored must show no new dialog, so the
        // count of shown dialogs stays the same and the splash follows directly.
        int dialogs = ShadowDialog.getShownDialogs().size();
        launch();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        afterSplashDelay();
        next(CSJSplashActivity.class);
    }

    @Test
    public void gromoreFlagPicksTheMediationSplash() throws Exception {
        // Storing the privacy flag up front makes the launch skip the dialog. The config with the
        // gromore flag set then makes the splash step start MediationSplashActivity instead of
        // CSJSplashActivity.
        RpApplication.sp().edit().putBoolean(AppConstants.getPrivacyCheckedKey(), true).commit();
        HongbaoConfigDTO config = new HongbaoConfigDTO();
        config.setAdGromore(true);
        HongbaoConfigHolder.getInstance().setConfig(config);
        launch();
        afterSplashDelay();
        next(MediationSplashActivity.class);
        next(MainActivity.class);
    }

    @Test
    public void privacyLinksOpenTheAgreementAndThePolicyAndExitQuits() throws Exception {
        launch();
        Dialog privacy = ShadowDialog.getLatestDialog();
        TextView tips = privacy.findViewById(R.id.tv_privacy_tips);
        // The tips text is a Spanned holding clickable links. Index 0 opens the user agreement and
        // index 1 the privacy policy, each in PrivacyPolicyActivity with the matching title.
        ClickableSpan[] links = ((Spanned) tips.getText()).getSpans(0, tips.length(), ClickableSpan.class);
        links[0].onClick(tips);
        assertEquals(app.getString(R.string.user_agreement_title),
                ((TextView) next(PrivacyPolicyActivity.class).findViewById(R.id.title)).getText().toString());
        links[1].onClick(tips);
        assertEquals(app.getString(R.string.privacy_policy_title),
                ((TextView) next(PrivacyPolicyActivity.class).findViewById(R.id.title)).getText().toString());
        // The settings screen opens the same two pages; its controller is destroyed before the
        // exit check.
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity settings = controller.get();
        settings.findViewById(R.id.fanmei_user_agreement).performClick();
        assertEquals(app.getString(R.string.user_agreement_title),
                ((TextView) next(PrivacyPolicyActivity.class).findViewById(R.id.title)).getText().toString());
        settings.findViewById(R.id.fanmei_user_private_agreement).performClick();
        assertEquals(app.getString(R.string.privacy_policy_title),
                ((TextView) next(PrivacyPolicyActivity.class).findViewById(R.id.title)).getText().toString());
        controller.destroy();

        // The exit button's exit call is turned into a SecurityException carrying the status,
        // while every other permission check is allowed so the rest of the test can run. The
        // previous manager is restored in finally even when an assertion fails.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission permission) {
            }
        });
        try {
            privacy.findViewById(R.id.btn_exit).performClick();
            // Reached only when the click returns without calling exit.
            fail("exit did not quit");
        } catch (SecurityException quit) {
            assertEquals("exit 0", quit.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        // Exiting also dismisses the dialog and leaves the privacy flag unset.
        assertFalse(privacy.isShowing());
        assertFalse(RpApplication.sp().getBoolean(AppConstants.getPrivacyCheckedKey(), false));
    }
}
