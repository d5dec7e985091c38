/*
 * Holds the VIP config in one lazily created instance and loads it from JSON in shared preferences
 * when constructed. If nothing is stored, config stays null until setConfig runs, so getConfig can
 * return null. setConfig replaces the object and commits its JSON synchronously, so the next
 * process start reloads it.
 */
package app.concurrent;

import android.text.TextUtils;

import com.ixmefen.hongbaotixingtools.RpApplication;
import com.ixmefen.hongbaotixingtools.api.dto.VIPConfigDTO;

import app.constants.AppConstants;
import app.helpers.JsonUtils;

public class VipConfigHolder {
    public static VipConfigHolder instance;

    public static VipConfigHolder getInstance() {
        if (instance == null) {
            instance = new VipConfigHolder();
        }

        return instance;
    }

    public VIPConfigDTO config;

    public VipConfigHolder() {
        String vipJson =
                RpApplication.sp().getString(AppConstants.vipConfigKey(), "");
        if (!TextUtils.isEmpty(vipJson)) {
            config = JsonUtils.fromJson(vipJson, VIPConfigDTO.class);
        }
    }

    public void setConfig(VIPConfigDTO config) {
        this.config = config;
        RpApplication
                .sp()
                .edit()
                .putString(AppConstants.vipConfigKey(), JsonUtils.toJson(config))
                .commit();
    }


    public VIPConfigDTO getConfig() {
        return config;
    }


}
