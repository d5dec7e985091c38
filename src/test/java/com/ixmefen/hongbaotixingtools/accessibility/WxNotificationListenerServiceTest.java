/*
 * Posts built notifications to WxNotificationListenerService and checks which ones make it start
 * the notification's content intent, reading the shadow application's started-activity record as
 * the sign of an open. Setup creates and connects the service and turns on the open-running-plugin
 * switch, so each test starts with opening enabled. Tests then toggle screen wake, QQ support or
 * that switch. Waking is checked through the PowerManager shadow with the screen marked
 * non-interactive, and screen broadcasts through the service's mPowerUtil.
 */
package com.ixmefen.hongbaotixingtools.accessibility;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.text.SpannableString;

import com.ixmefen.hongbaotixingtools.data.sp.LocalizationHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowPowerManager;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WxNotificationListenerServiceTest {

    private Application app;
    private WxNotificationListenerService service;

    /**
     * onListenerConnected is called by hand because building the service does not connect it. The
     * first test relies on this call having switched notification support on.
     */
    @Before
    public void connect() {
        app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(WxNotificationListenerService.class).create().get();
        service.onListenerConnected();
        LocalizationHelper.supportOpenRunningPlugin(true);
    }

    /**
     * Puts the title and text into the notification extras and attaches a content intent whose
     * action is "open." plus the package. It posts the notification as that package and returns
     * the next started activity, or null when nothing was opened. For example, posting as
     * com.tencent.mm opens action open.com.tencent.mm.
     */
    @SuppressWarnings("deprecation")
    private Intent post(String packageName, CharSequence title, CharSequence text) {
        Notification notification = new Notification();
        notification.extras.putCharSequence(Notification.EXTRA_TITLE, title);
        notification.extras.putCharSequence(Notification.EXTRA_TEXT, text);
        // Creating a PendingIntent needs a mutability flag on API 31 and later.
        notification.contentIntent = PendingIntent.getActivity(app, 0, new Intent("open." + packageName),
                PendingIntent.FLAG_IMMUTABLE);
        service.onNotificationPosted(new StatusBarNotification(packageName, packageName, 1, null,
                Process.myUid(), 0, 0, notification, Process.myUserHandle(), System.currentTimeMillis()));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void wechatRedPacketIsOpenedAndWakesTheScreen() {
        assertTrue(LocalizationHelper.isSupportNotification());
        LocalizationHelper.supportScreenPacket(true);
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);

        // Plain chat text opens nothing and takes no wake lock, even with screen wake switched on.
        assertNull(post("com.tencent.mm", "家人群", "你好"));
        assertNull(ShadowPowerManager.getLatestWakeLock());

        // The packet text opens the content intent and, with the screen non-interactive, leaves a
        // wake lock held.
        Intent opened = post("com.tencent.mm", "家人群", "[微信红包]恭喜发财，大吉大利");
        assertNotNull(opened);
        assertTrue(opened.getAction().equals("open.com.tencent.mm"));
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

        // apps post their texts styled as well as plain
        assertNotNull(post("com.tencent.mm", new SpannableString("家人群"), new SpannableString("[微信红包]恭喜发财，大吉大利")));
    }

    @Test
    public void onAXiaomiPhoneTheServiceWakesTheScreenAndItsTimedOutLockIsLeftAtDisconnect() {
        // With the build brand changed, the lock kept in mReleaseScreenUtil is held after the post
        // and released within 11 seconds of main-looper time.
        ShadowBuild.setBrand("Xiaomi");
        LocalizationHelper.supportScreenPacket(true);
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);

        assertNotNull(post("com.tencent.mm", "家人群", "[微信红包]恭喜发财，大吉大利"));
        PowerManager.WakeLock lock = service.mReleaseScreenUtil.wakeLock;
        assertTrue(lock.isHeld());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertFalse(lock.isHeld());
        // Disconnecting switches notification support off again.
        service.onListenerDisconnected();
        assertFalse(LocalizationHelper.isSupportNotification());
    }

    @Test
    public void qqPacketNeedsQqSupportAndNothingOpensWhileSwitchedOff() {
        // A QQ packet opens nothing until supportQQPacket is on. Turning the open-running-plugin
        // switch off then stops even the com.tencent.mm packet text from opening.
        assertNull(post("com.tencent.mobileqq", "QQ群", "[QQ红包]恭喜发财"));
        LocalizationHelper.supportQQPacket(true);
        assertNotNull(post("com.tencent.mobileqq", "QQ群", "[QQ红包]恭喜发财"));

        LocalizationHelper.supportOpenRunningPlugin(false);
        assertNull(post("com.tencent.mm", "家人群", "[微信红包]恭喜发财，大吉大利"));
    }

    @Test
    public void screenBroadcastsReachPowerUtil() {
        // Broadcasts are delivered on the main looper, so it is idled before screenOff is read; by
        // then the service already has a receiver for both actions.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.mPowerUtil.screenOff);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(service.mPowerUtil.screenOff);
    }
}
