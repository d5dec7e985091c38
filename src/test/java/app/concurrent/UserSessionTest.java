/*
 * Robolectric tests of UserSession and the config holders. Each test first calls clearStore. The
 * tests cover member states derived from the expiry time and the paid flag, and the daily limit's
 * default, its rollover to today and its additions. They also check that set values are read back
 * after a second clearStore.
 */
package app.concurrent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixmefen.hongbaotixingtools.RpApplication;
import com.ixmefen.hongbaotixingtools.api.dto.HongbaoConfigDTO;
import com.ixmefen.hongbaotixingtools.api.dto.HongbaoUserDTO;
import com.ixmefen.hongbaotixingtools.api.dto.VIPConfigDTO;
import com.ixmefen.hongbaotixingtools.data.DayLimitTime;

import java.util.Calendar;
import java.util.Date;

import app.constants.AppConstants;
import app.helpers.DateUtils;
import app.helpers.JsonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserSessionTest {

    @Before
    public void freshProcess() {
        RpApplication.instance().clearStore();
    }

    /**
     * Builds a user whose expiry is now plus expiresInDays days, with a negative value for a past
     * expiry, and a fixed openid and nick.
     */
    private static HongbaoUserDTO user(int expiresInDays, boolean hasPaid) {
        Calendar expiry = Calendar.getInstance();
        expiry.add(Calendar.DAY_OF_YEAR, expiresInDays);
        HongbaoUserDTO user = new HongbaoUserDTO();
        user.openId = "openid-1";
        user.userNick = "nick";
        user.expireTime = expiry.getTime();
        user.hasPaid = hasPaid;
        return user;
    }

    @Test
    public void vipStatesFollowExpiryAndPaidFlag() {
        UserSession session = UserSession.getInstance();
        assertFalse(session.isActive());

        // An unpaid user with a future expiry reads as a trial, so the trial and paid-active
        // states differ only in hasPaid.
        session.setUser(user(3, false));
        assertTrue(session.isActive() && session.isTrialActive());
        assertFalse(session.isPaidActive() || session.isExpired() || session.isLifetime());

        session.setUser(user(30, true));
        assertTrue(session.isActive() && session.isPaidActive());
        assertFalse(session.isTrialActive() || session.isLifetime());

        // A past expiry counts as expired whatever the paid flag, while expiredPaid additionally
        // needs hasPaid, as the next case shows.
        session.setUser(user(-1, false));
        assertTrue(session.isExpired());
        assertFalse(session.isActive() || session.isExpiredPaid());

        session.setUser(user(-1, true));
        assertTrue(session.isExpired() && session.isExpiredPaid());

        // 365 * 60 is 21900 days, about sixty years ahead, which is far enough for isLifetime.
        // This case does not pin the exact cut-off.
        session.setUser(user(365 * 60, true));
        assertTrue(session.isLifetime() && session.isPaidActive());
    }

    @Test
    public void dayLimitStartsAtDefaultRollsOverAndAddsToToday() {
        UserSession session = UserSession.getInstance();
        assertEquals(AppConstants.defaultDayLimitTimes(), session.getDayLimit().getTimes());
        assertEquals(AppConstants.defaultDayLimitTimes() + 2, session.addTimes(2).getTimes());
        assertEquals(AppConstants.defaultDayLimitTimes() + 2, session.getDayLimit().getTimes());

        // A record with a past date and zero times is written straight into the preferences to
        // stand for an earlier day, and commit writes synchronously so the next read sees it.
        RpApplication.sp().edit().putString(AppConstants.dayLimitKey(),
                JsonUtils.toJson(new DayLimitTime("2000-01-01", 0))).commit();
        // Reading the stale record rolls it over to today's date with the default count, not the
        // stored zero.
        DayLimitTime today = session.getDayLimit();
        assertEquals(DateUtils.todayDateString(), today.getDate());
        assertEquals(AppConstants.defaultDayLimitTimes(), today.getTimes());

        RpApplication.sp().edit().putString(AppConstants.dayLimitKey(),
                JsonUtils.toJson(new DayLimitTime("2000-01-01", 0))).commit();
        // addTimes on a stale record also starts from today's default, so 1 is added to the
        // default rather than to zero.
        assertEquals(AppConstants.defaultDayLimitTimes() + 1, session.addTimes(1).getTimes());
    }

    @Test
    public void holdersKeepWhatTheyAreGivenAcrossARestart() {
        HongbaoConfigDTO defaults = HongbaoConfigHolder.getInstance().getConfig();
        assertFalse(defaults.getIsNowActivity());
        assertFalse(defaults.getAdGromore());
        assertEquals("5", defaults.getNoVipDayFreeNumber());
        assertEquals("16.66", defaults.getNewUserActivityPrice());

        HongbaoConfigDTO config = new HongbaoConfigDTO();
        config.setAdGromore(true);
        config.setNoVipDayFreeNumber("3");
        HongbaoConfigHolder.getInstance().setConfig(config);
        VIPConfigDTO vip = new VIPConfigDTO();
        vip.customerService = "kefu01";
        VipConfigHolder.getInstance().setConfig(vip);
        UserSession.getInstance().setUser(user(10, true));

        // The asserts after this second clearStore expect the given config, VIP config and user
        // back, not the defaults.
        RpApplication.instance().clearStore();
        assertTrue(HongbaoConfigHolder.getInstance().getConfig().getAdGromore());
        assertEquals("3", HongbaoConfigHolder.getInstance().getConfig().getNoVipDayFreeNumber());
        assertEquals("kefu01", VipConfigHolder.getInstance().getConfig().getCustomerService());
        HongbaoUserDTO restored = UserSession.getInstance().getUser();
        assertEquals("openid-1", restored.getOpenId());
        assertTrue(restored.getHasPaid());
        assertTrue(restored.getExpireTime().after(new Date()));
    }
}
