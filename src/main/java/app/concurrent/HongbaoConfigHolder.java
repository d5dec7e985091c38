/*
 * Keeps one shared config object, created on the first getInstance() call by parsing JSON read
 * from shared preferences. If nothing is stored, the constructor builds built-in defaults but does
 * not save them, so they are rebuilt on each process start until setConfig runs. setConfig swaps
 * the in-memory object and persists it.
 */
package app.concurrent;

import android.text.TextUtils;

import com.ixmefen.hongbaotixingtools.RpApplication;
import com.ixmefen.hongbaotixingtools.api.dto.HongbaoConfigDTO;

import app.constants.AppConstants;
import app.helpers.JsonUtils;

public class HongbaoConfigHolder {
    public static HongbaoConfigHolder instance;

    public static HongbaoConfigHolder getInstance() {
        if (instance == null) {
            instance = new HongbaoConfigHolder();
        }

        return instance;
    }

    public HongbaoConfigDTO mConfig;

    public HongbaoConfigHolder() {
        String config = RpApplication.sp().getString(AppConstants.hongbaoConfigKey(), "");
        if (!TextUtils.isEmpty(config)) {
            mConfig = JsonUtils.fromJson(config, HongbaoConfigDTO.class);
        } else {
            mConfig = new HongbaoConfigDTO();
            mConfig.setIsNowActivity(false);
            mConfig.setAdGromore(false);
            mConfig.setNoVipDayFreeNumber("5");
            mConfig.setNewUserActivityPrice("16.66");
        }
    }

    public void setConfig(HongbaoConfigDTO config) {
        mConfig = config;
        // commit() writes synchronously on the calling thread, so the stored JSON already matches
        // mConfig when this method returns.
        RpApplication.sp().edit().putString(AppConstants.hongbaoConfigKey(), JsonUtils.toJson(mConfig)).commit();
    }


    public HongbaoConfigDTO getConfig() {
        return mConfig;
    }


}
