/*
 * Robolectric tests for the home screen. On open it must load the VIP config, the hongbao config
 * and the proxy fee config from the server. Each entry starts its screen, and the running switch
 * toggles both a stored setting and its own selected state. A second test shows that a stored
 * proxy code unlocks the rewards entry.
 */
package com.ixmefen.hongbaotixingtools.view.activity;

import static com.ixmefen.hongbaotixingtools.StubServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;

import com.ixmefen.hongbaotixingtools.R;
import com.ixmefen.hongbaotixingtools.RpApplication;
import com.ixmefen.hongbaotixingtools.StubServerRule;
import com.ixmefen.hongbaotixingtools.api.dto.HongbaoProxyInfoDTO;
import com.ixmefen.hongbaotixingtools.data.sp.LocalizationHelper;

import app.concurrent.HongbaoConfigHolder;
import app.concurrent.VipConfigHolder;
import app.constants.AppConstants;
import app.helpers.JsonUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void loadsTheConfigsOpensEachEntryAndSwitchesHandlingOnAndOff() {
        // The server's free number is changed to 9 first. Seeing "9" in the holder then proves the
        // config came from this screen's request, not from anything set earlier.
        StubServer.data().hongbaoConfig.setNoVipDayFreeNumber("9");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // All three loads are asynchronous. The proxy config counts as loaded once its key exists
        // in SharedPreferences.
        await(() -> VipConfigHolder.getInstance().getConfig() != null
                && "9".equals(HongbaoConfigHolder.getInstance().getConfig().getNoVipDayFreeNumber())
                && RpApplication.sp().contains(AppConstants.proxyConfigKey()));
        assertEquals(StubServer.data().vipConfig.customerService, VipConfigHolder.getInstance().getConfig().getCustomerService());
        // No proxy info is stored, so the rewards entry stays hidden.
        assertEquals(View.GONE, main.findViewById(R.id.to_proxy_reward).getVisibility());

        Application app = RuntimeEnvironment.getApplication();
        // The two arrays are parallel: the entry at index i must start the screen at index i.
        int[] entries = {R.id.to_setting, R.id.to_help, R.id.to_packet_list, R.id.to_pay};
        Class<?>[] screens = {SettingActivity.class, HelpActivity.class, PackageListActivity.class, PayActivity.class};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }

        View running = main.findViewById(R.id.running_switch);
        // The first click turns on both the stored running-plugin setting and the switch's
        // selected state; the second click turns both off.
        running.performClick();
        assertTrue(LocalizationHelper.isSupportOpenRunningPlugin() && running.isSelected());
        running.performClick();
        assertFalse(LocalizationHelper.isSupportOpenRunningPlugin() || running.isSelected());
    }

    @Test
    public void anAgentGetsTheRewardsEntry() {
        HongbaoProxyInfoDTO agent = new HongbaoProxyInfoDTO();
        agent.setProxyCode("P00001");
        // Proxy info with a code is stored before the screen is built, since the screen decides on
        // the rewards entry while it sets up.
        RpApplication.sp().edit().putString(AppConstants.proxyInfoKey(), JsonUtils.toJson(agent)).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.to_proxy_reward).performClick();
        assertEquals(MyProxyRewardActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
