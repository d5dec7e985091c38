package com.ixmefen.hongbaotixingtools.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.ixmefen.hongbaotixingtools.R;
import com.ixmefen.hongbaotixingtools.RpApplication;
import com.ixmefen.hongbaotixingtools.api.callbacklistener.ErrorCode;
import com.ixmefen.hongbaotixingtools.api.callbacklistener.PKBaseCallBackListener;
import com.ixmefen.hongbaotixingtools.api.dto.HongbaoConfigDTO;
import com.ixmefen.hongbaotixingtools.api.dto.HongbaoUserDTO;
import com.ixmefen.hongbaotixingtools.api.dto.ProxyConfigDTO;
import com.ixmefen.hongbaotixingtools.api.dto.ProxyInfoDTO;
import com.ixmefen.hongbaotixingtools.api.dto.VIPConfigDTO;
import com.ixmefen.hongbaotixingtools.api.user.UserModule;
import com.ixmefen.hongbaotixingtools.data.sp.LocalizationHelper;

import app.concurrent.HongbaoConfigHolder;
import app.concurrent.UserSession;
import app.concurrent.VipConfigHolder;
import app.constants.AppConstants;
import app.helpers.JsonUtils;

/**
 * The home screen: the red-packet running switch, the entries to the app's screens, and loading
 * the configs, the user and the agent info from the server.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    public View runningSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        runningSwitch = findViewById(R.id.running_switch);
        runningSwitch.setSelected(LocalizationHelper.isSupportOpenRunningPlugin());
        runningSwitch.setOnClickListener(this);
        findViewById(R.id.to_setting).setOnClickListener(this);
        findViewById(R.id.to_help).setOnClickListener(this);
        findViewById(R.id.to_packet_list).setOnClickListener(this);
        findViewById(R.id.to_pay).setOnClickListener(this);
        findViewById(R.id.to_proxy_reward).setOnClickListener(this);
        showProxyEntry();
        loadFromServer();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.running_switch) {
            LocalizationHelper.supportOpenRunningPlugin(!v.isSelected());
            v.setSelected(LocalizationHelper.isSupportOpenRunningPlugin());
        } else if (id == R.id.to_setting) {
            startActivity(new Intent(this, SettingActivity.class));
        } else if (id == R.id.to_help) {
            startActivity(new Intent(this, HelpActivity.class));
        } else if (id == R.id.to_packet_list) {
            startActivity(new Intent(this, PackageListActivity.class));
        } else if (id == R.id.to_pay) {
            startActivity(new Intent(this, PayActivity.class));
        } else if (id == R.id.to_proxy_reward) {
            startActivity(new Intent(this, MyProxyRewardActivity.class));
        }
    }

    /**
     * The rewards entry is for agents only.
     */
    public void showProxyEntry() {
        ProxyInfoDTO proxyInfo = JsonUtils.fromJson(RpApplication.sp().getString(AppConstants.proxyInfoKey(), ""),
                ProxyInfoDTO.class);
        findViewById(R.id.to_proxy_reward).setVisibility(
                proxyInfo != null && !TextUtils.isEmpty(proxyInfo.getProxyCode()) ? View.VISIBLE : View.GONE);
    }

    public void loadFromServer() {
        UserModule.getInstance().getHongBaoConfig(new Loaded<HongbaoConfigDTO>() {
            @Override
            public void onOKResponse(HongbaoConfigDTO config) {
                if (config != null) {
                    HongbaoConfigHolder.getInstance().setConfig(config);
                }
            }
        });
        UserModule.getInstance().getVIPConfig(new Loaded<VIPConfigDTO>() {
            @Override
            public void onOKResponse(VIPConfigDTO config) {
                if (config != null) {
                    VipConfigHolder.getInstance().setConfig(config);
                }
            }
        });
        UserModule.getInstance().getProxyFeeConfig(new Loaded<ProxyConfigDTO>() {
            @Override
            public void onOKResponse(ProxyConfigDTO config) {
                if (config != null) {
                    RpApplication.sp().edit().putString(AppConstants.proxyConfigKey(), JsonUtils.toJson(config)).commit();
                }
            }
        });
        HongbaoUserDTO user = UserSession.getInstance().getUser();
        if (user == null || TextUtils.isEmpty(user.getOpenId())) {
            return;
        }
        UserModule.getInstance().getUserInfo(new Loaded<HongbaoUserDTO>() {
            @Override
            public void onOKResponse(HongbaoUserDTO userInfo) {
                if (userInfo != null) {
                    UserSession.getInstance().setUser(userInfo);
                }
            }
        }, user.getOpenId());
        UserModule.getInstance().getYourProxyInfo(new Loaded<ProxyInfoDTO>() {
            @Override
            public void onOKResponse(ProxyInfoDTO proxyInfo) {
                if (proxyInfo != null) {
                    RpApplication.sp().edit().putString(AppConstants.proxyInfoKey(), JsonUtils.toJson(proxyInfo)).commit();
                    showProxyEntry();
                }
            }
        }, user.getOpenId());
    }

    /**
     * A load whose failure leaves what is stored as it is.
     */
    public abstract static class Loaded<T> extends PKBaseCallBackListener<T> {
        @Override
        public void onServerErrorResponse(ErrorCode errorCode) {
        }
    }
}
