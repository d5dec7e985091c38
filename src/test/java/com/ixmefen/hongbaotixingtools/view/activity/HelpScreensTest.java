/*
 * Robolectric tests that every entry on the help hub and on four guide hubs starts its expected
 * screen. Each guide page opened this way must show a title and numbered steps and close from its
 * back button. One helper walks pairs of view id and screen class: it clicks the id, takes the
 * started Intent, and builds that screen from the same Intent. A last test checks which users get
 * the banner ad view on the help hub.
 */
package com.ixmefen.hongbaotixingtools.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixmefen.hongbaotixingtools.R;
import com.ixmefen.hongbaotixingtools.StubServerRule;
import com.ixmefen.hongbaotixingtools.api.dto.HongbaoUserDTO;

import java.util.Date;

import app.concurrent.UserSession;
import app.concurrent.VipConfigHolder;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HelpScreensTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Before
    public void loadVipConfig() {
        // Every screen here is built after the VIP config holder is filled from StubServer's data.
        VipConfigHolder.getInstance().setConfig(StubServer.data().vipConfig);
    }

    /**
     * Clicks each entry (a view id, then the screen it must open), opens the screen it started;
     * a guide page shows its title, its steps and its back button closes it.
     */
    private static void assertEntriesOpen(Activity hub, Object... entries) {
        // Entries alternate a view id and an activity class, so the loop steps by two and expects
        // an even count.
        for (int i = 0; i < entries.length; i += 2) {
            hub.findViewById((Integer) entries[i]).performClick();
            // getNextStartedActivity removes the Intent it returns, so each click is checked
            // against the Intent that click started. A click that starts nothing yields null and
            // fails at getComponent.
            Intent next = shadowOf(hub).getNextStartedActivity();
            Class<?> screen = (Class<?>) entries[i + 1];
            assertEquals(screen.getName(), next.getComponent().getClassName());
            // Building the screen from the captured Intent gives it any extras the hub put in.
            // asSubclass throws if the class is not an Activity.
            Activity opened = Robolectric.buildActivity(screen.asSubclass(Activity.class), next).setup().get();
            // Only guide pages get their content checked; any other screen only has to build and
            // set up without failing.
            if (opened instanceof GuidePageActivity) {
                String title = ((TextView) opened.findViewById(R.id.guide_title)).getText().toString();
                assertFalse(title.isEmpty());
                // The title shown must match the page's guideTitle field. The body must begin with
                // "1. ", its first numbered step.
                assertEquals(((GuidePageActivity) opened).guideTitle, title);
                assertTrue(text(opened, R.id.guide_body).startsWith("1. "));
                opened.findViewById(R.id.back).performClick();
                assertTrue(opened.isFinishing());
            }
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void eachHelpEntryOpensItsScreenAndTheServiceLineShowsTheWeChatId() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        // Fifteen pairs: every entry on the help hub with the screen it must start.
        assertEntriesOpen(help,
                R.id.open_service, OpenServiceActivity.class,
                R.id.weichat_setting, HelpWeiChatActivity.class,
                R.id.weichat_old_version, OldWeiChatActivity.class,
                R.id.open_suixuan, OpenAllSuiXuanActivity.class,
                R.id.qq_setting, HelpQQActivity.class,
                R.id.screen_reopen, ScreenReopenActivity.class,
                R.id.loubao, LouBaoActivity.class,
                R.id.can_not_update, HuaWeiCloseGreenActivity.class,
                R.id.anquan_shouxian, AnQuanXianZhiActivity.class,
                R.id.can_not_open_service, CanNotOpenServiceActivity.class,
                R.id.service_die, ServiceDieActivity.class,
                R.id.xunhuanjinru, RecyclePickActivity.class,
                R.id.xuanfu_zhedang, ZheDangActivity.class,
                R.id.feed_back, UserOpinionActivity.class,
                R.id.kadun, SpeedUpActivity.class);
        // The customer-service line on the hub shows the WeChat id, and the hub's back button
        // finishes it.
        assertTrue(text(help, R.id.user_guide_desc).contains("客服微信：hongbao_kefu"));
        help.findViewById(R.id.back).performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void eachGuideHubEntryOpensItsPage() {
        OpenServiceActivity openService = Robolectric.buildActivity(OpenServiceActivity.class).setup().get();
        // Some ids lead to the same page on more than one hub. Below, service_huawei and
        // service_huawei_harmony both open the same Huawei page on the SuiXuan and service-died
        // hubs.
        assertEntriesOpen(openService,
                R.id.service_huawei, OpenServiceHuaweiActivity.class,
                R.id.service_huawei_harmony, OpenServiceHuaweiHarmonyActivity.class,
                R.id.service_xiaomi, OpenServiceXiaomiActivity.class,
                R.id.service_oppo, OpenServiceOppoActivity.class,
                R.id.service_vivo, OpenServiceVivoActivity.class,
                R.id.service_samsung, OpenServiceSamsungActivity.class);
        // Each hub also shows the same customer-service WeChat id in its own description text.
        assertTrue(text(openService, R.id.reopen_desc).contains("hongbao_kefu"));

        OpenAllSuiXuanActivity suiXuan = Robolectric.buildActivity(OpenAllSuiXuanActivity.class).setup().get();
        assertEntriesOpen(suiXuan,
                R.id.open_suixuan_video, SuiXuanVideoPlayActivity.class,
                R.id.service_huawei, OpenSuiXuanHuaweiActivity.class,
                R.id.service_huawei_harmony, OpenSuiXuanHuaweiActivity.class,
                R.id.service_xiaomi, OpenSuiXuanXiaomiActivity.class,
                R.id.service_oppo, OpenSuiXuanOppoActivity.class,
                R.id.service_vivo, OpenSuiXuanVivoActivity.class,
                R.id.service_samsung, OpenSuiXuanSanxingActivity.class);
        assertTrue(text(suiXuan, R.id.reopen_suixuan).contains("hongbao_kefu"));

        ScreenReopenActivity reopen = Robolectric.buildActivity(ScreenReopenActivity.class).setup().get();
        assertEntriesOpen(reopen,
                R.id.screen_huawei, ReopenHuaweiActivity.class,
                R.id.screen_xiaomi, ReopenXiaomiActivity.class,
                R.id.screen_oppo, ReopenOPPOActivity.class,
                R.id.screen_vivo, ReopenVIVOActivity.class);
        assertTrue(text(reopen, R.id.screen_reopen).contains("hongbao_kefu"));

        ServiceDieActivity serviceDie = Robolectric.buildActivity(ServiceDieActivity.class).setup().get();
        assertEntriesOpen(serviceDie,
                R.id.service_huawei, ServiceDieHuaweiActivity.class,
                R.id.service_huawei_harmony, ServiceDieHuaweiActivity.class,
                R.id.service_xiaomi, ServiceDieXiaomiActivity.class,
                R.id.service_oppo, ServiceDieOPPOActivity.class,
                R.id.service_vivo, ServiceDieVIVOActivity.class,
                R.id.service_die_introduce, ServiceDieIntrodueActivity.class);
        assertTrue(text(serviceDie, R.id.service_die).contains("hongbao_kefu"));
    }

    @Test
    public void onlyAUserWhoIsNotPaidActiveGetsTheBannerWhichStaysEmptyWithoutAnAd() {
        // With no user in the session the banner view exists but holds no ad, and its container
        // has no children.
        HelpActivity unpaid = Robolectric.buildActivity(HelpActivity.class).setup().get();
        assertNotNull(unpaid.getMHongBaoBannerADView());
        assertNull(unpaid.getMHongBaoBannerADView().ad);
        assertEquals(0, ((ViewGroup) unpaid.findViewById(R.id.express_container)).getChildCount());

        HongbaoUserDTO user = new HongbaoUserDTO();
        user.openId = "openid-paid";
        user.hasPaid = true;
        // expireTime is 60,000 ms, one minute, in the past. A paid user whose time has run out
        // still gets the banner.
        user.expireTime = new Date(System.currentTimeMillis() - 60_000L);
        UserSession.getInstance().setUser(user);
        assertNotNull(Robolectric.buildActivity(HelpActivity.class).setup().get().getMHongBaoBannerADView());

        // Moving expireTime 86,400,000 ms, one day, ahead makes the user paid and active, so no
        // banner view is created.
        user.expireTime = new Date(System.currentTimeMillis() + 86_400_000L);
        UserSession.getInstance().setUser(user);
        assertNull(Robolectric.buildActivity(HelpActivity.class).setup().get().getMHongBaoBannerADView());
    }
}
