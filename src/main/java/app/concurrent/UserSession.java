/*
 * Holds the signed-in user and the latest update info in one lazily created instance. The user is
 * mirrored as JSON in shared preferences: the constructor reloads it and setUser writes it back.
 * The VIP checks compare the user's expiry time and paid flag with the current clock. addTimes and
 * getDayLimit keep a per-day counter in preferences and reset it to the default when the stored
 * date is not today. update lives only in memory.
 */
package app.concurrent;

import android.text.TextUtils;

import com.ixmefen.hongbaotixingtools.RpApplication;
import com.ixmefen.hongbaotixingtools.api.dto.HongbaoUserDTO;
import com.ixmefen.hongbaotixingtools.api.dto.UpdateDTO;
import com.ixmefen.hongbaotixingtools.data.DayLimitTime;

import java.util.Calendar;

import app.constants.AppConstants;
import app.helpers.DateUtils;
import app.helpers.JsonUtils;

public class UserSession {

    public static UserSession instance;

    public static UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
        }

        return instance;
    }

    public HongbaoUserDTO user;

    public UpdateDTO update;


    public UserSession() {
        String userJson = RpApplication.sp().getString(AppConstants.userKey(), "");
        if (!TextUtils.isEmpty(userJson)) {
            user = JsonUtils.fromJson(userJson, HongbaoUserDTO.class);
        }
    }

    public void setUser(HongbaoUserDTO user) {
        this.user = user;
        RpApplication.sp().edit().putString(AppConstants.userKey()
                , JsonUtils.toJson(user))
                .commit();
    }


    /**
     * 是否处于VIP有效期内
     *
     * @return VIP有效期内，返回TRUE，否则返回FALSE
     */
    public boolean isActive() {
        // A null user or a null expiry counts as inactive. An expiry exactly equal to now is
        // neither active nor expired, because after() and before() both return false for it.
        return user != null && user.getExpireTime() != null &&
                user.getExpireTime().after(Calendar.getInstance().getTime());
    }

    public boolean isPaidActive() {
        // The expiry is read only when getHasPaid() is true, so an unpaid user returns false
        // without touching it.
        return user != null && user.getHasPaid() && user.getExpireTime().after(Calendar.getInstance().getTime());
    }

    public boolean hasPaid() {
        return user != null && user.getHasPaid();
    }

    public boolean isExpired() {
        return user != null && user.getExpireTime() != null &&
                user.getExpireTime().before(Calendar.getInstance().getTime());
    }

    public boolean isExpiredPaid() {
        return user != null && user.getExpireTime() != null &&
                user.getExpireTime().before(Calendar.getInstance().getTime()) && user.getHasPaid();
    }

    /**
     * isTrialActive and isPaidActive split the users that isActive accepts by the paid flag.
     */
    public boolean isTrialActive() {
        return user != null && user.getExpireTime() != null &&
                user.getExpireTime().after(Calendar.getInstance().getTime()) && !user.getHasPaid();
    }

    /**
     * 是否终身VIP
     *
     * @return 终身VIP，返回TRUE，否则返回FALSE
     */
    public boolean isLifetime() {
        Calendar lifetime = Calendar.getInstance();
        // Only an expiry more than fifty years after the current time counts as lifetime. Checked
        // now, an expiry 60 years out qualifies and one 40 years out does not.
        lifetime.add(Calendar.YEAR, 50);
        return user != null && user.getExpireTime() != null &&
                user.getExpireTime().after(lifetime.getTime());
    }

    /**
     *
     * @return 用户昵称
     */
    public String getUserNick() {
        if (user != null) {
            return user.getUserNick();
        } else {
            return "";
        }
    }

    public void clear() {
        // Clears every key in these preferences, not just the user, so the day-limit record
        // written below is removed too.
        RpApplication.sp().edit().clear().commit();
        user = null;
    }

    public HongbaoUserDTO getUser() {
        return user;
    }


    /**
     * @param times 新增加的次数
     */
    public DayLimitTime addTimes(int times) {
        DayLimitTime prefs = null;
        if (RpApplication.sp().contains(AppConstants.dayLimitKey())) {
            String limitJson = RpApplication.sp().getString(AppConstants.dayLimitKey(), "");
            prefs = JsonUtils.fromJson(limitJson, DayLimitTime.class);
            // A record from an earlier day is discarded and restarted at the default count before
            // the increment. With default D, addTimes(2) on a new day stores D+2, while on the
            // same day a stored 4 becomes 6.
            if (!prefs.getDate().equals(DateUtils.todayDateString())) {
                RpApplication.sp().edit().remove(AppConstants.dayLimitKey()).commit();
                prefs = new DayLimitTime(DateUtils.todayDateString(), AppConstants.defaultDayLimitTimes());
            }
        } else {
            prefs = new DayLimitTime(DateUtils.todayDateString(), AppConstants.defaultDayLimitTimes());
        }

        // No bound is applied, so a negative times can take the count below zero.
        prefs.setTimes(prefs.getTimes() + times);

        // The result is saved on every call, and the same object is returned so the caller sees
        // the new count.
        RpApplication.sp().edit().putString(AppConstants.dayLimitKey(), JsonUtils.toJson(prefs)).commit();

        return prefs;
    }

    public DayLimitTime getDayLimit() {
        DayLimitTime prefs = null;
        // This read also writes: a missing or stale record is replaced by a fresh one at the
        // default count and saved, so the stored date is always today after the call.
        if (RpApplication.sp().contains(AppConstants.dayLimitKey())) {
            String limitJson = RpApplication.sp().getString(AppConstants.dayLimitKey(), "");
            prefs = JsonUtils.fromJson(limitJson, DayLimitTime.class);
            if (!prefs.getDate().equals(DateUtils.todayDateString())) {
                RpApplication.sp().edit().remove(AppConstants.dayLimitKey()).commit();
                prefs = new DayLimitTime(DateUtils.todayDateString(), AppConstants.defaultDayLimitTimes());
                RpApplication.sp().edit().putString(AppConstants.dayLimitKey(), JsonUtils.toJson(prefs)).commit();
            }

        } else {
            prefs = new DayLimitTime(DateUtils.todayDateString(), AppConstants.defaultDayLimitTimes());
            RpApplication.sp().edit().putString(AppConstants.dayLimitKey(), JsonUtils.toJson(prefs)).commit();
        }
        return prefs;
    }

    public void setUpdate(UpdateDTO update) {
        this.update = update;
    }

    public UpdateDTO getUpdate() {
        return update;
    }
}
