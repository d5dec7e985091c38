/*
 * Watches posted notifications from the two chat packages named in AppConstants and, when the
 * settings allow, turns each one's title and text into a message object. When that object reports
 * isClickMessage, it can wake and unlock the screen, then it fires the notification's content
 * intent. onListenerConnected creates the power helpers and registers a screen on/off receiver;
 * onListenerDisconnected releases them and unregisters it. The receiver passes the screen state to
 * PowerUtil, and on screen-on it also queues a delayed message so the handler sets the same state
 * again a second later. Both nested classes reach the service only through weak references.
 */
package com.ixmefen.hongbaotixingtools.accessibility;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.ixmefen.hongbaotixingtools.RpApplication;
import com.ixmefen.hongbaotixingtools.data.ConversationMessage;
import com.ixmefen.hongbaotixingtools.data.QQConversationMessage;
import com.ixmefen.hongbaotixingtools.data.sp.LocalizationHelper;

import app.constants.AppConstants;

import java.lang.ref.WeakReference;

import app.helpers.LogUtils;
import app.helpers.PowerUtil;
import app.helpers.WakeHelper;
import app.helpers.AppVersionHelper;
import app.helpers.ShareIconProvider;

import plugin.RedPacketPluginState;

import wechat.WechatUiState;

public final class WxNotificationListenerService extends NotificationListenerService {

    public final String TAG = WxNotificationListenerService.class.getSimpleName();
    /**
     * Null until onListenerConnected runs, which is why the posting and disconnect paths check it
     * before use.
     */
    public PowerUtil mPowerUtil;
    /**
     * The no-argument Handler constructor binds to the looper of the thread that constructs the
     * service, so delayed messages run on that thread.
     */
    public final NotificationServiceHandler mHandler = new NotificationServiceHandler(this);
    public final NotificationBroadcastReceiver mReceiver = new NotificationBroadcastReceiver(this);
    public WakeHelper mReleaseScreenUtil;

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        // The helpers are rebuilt on every connect, so a reconnect replaces the ones released on
        // the previous disconnect.
        mPowerUtil = new PowerUtil(this);
        mReleaseScreenUtil = new WakeHelper();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        // Registration must stay paired with the unregisterReceiver in onListenerDisconnected,
        // because unregistering a receiver that was never registered throws
        // IllegalArgumentException.
        registerReceiver(mReceiver, intentFilter);
        // 更新状态
        LocalizationHelper.supportNotification(true);
    }

    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
        if (mPowerUtil != null) {
            mPowerUtil.release();
        }
        if (mReleaseScreenUtil != null) {
            mReleaseScreenUtil.releaseWakeLock();
        }
        unregisterReceiver(mReceiver);
        // Clears the flag that onNotificationPosted checks, so matching notifications are ignored
        // while disconnected.
        LocalizationHelper.supportNotification(false);
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        super.onNotificationPosted(sbn);
        LogUtils.infoTagged(TAG, "onNotificationPosted");

        // Version state is refreshed lazily on each post until it reports ready, and this runs
        // before the plugin switch check below, so it happens even while the service is switched
        // off.
        RedPacketPluginState redPacketGlobal = RedPacketPluginState.INSTANCE;
        if (!redPacketGlobal.isEnabled()) {
            LogUtils.infoTagged(TAG, "onNotificationPosted - " + AppConstants.getDeviceInfo());
            redPacketGlobal.update(AppVersionHelper.INSTANCE.versionCode(AppVersionHelper.INSTANCE.fetch(RpApplication.instance())));
        }
        WechatUiState wechatUiGlobal = WechatUiState.INSTANCE;
        if (!wechatUiGlobal.isReady()) {
            LogUtils.infoTagged(TAG, "onNotificationPosted - " + AppConstants.getDeviceInfo());
            wechatUiGlobal.update(
                    AppVersionHelper.INSTANCE.wechatVersionName(AppVersionHelper.INSTANCE.fetchWechatUi(RpApplication.instance()))
            );
        }

        if (!LocalizationHelper.isSupportOpenRunningPlugin()) {
            LogUtils.infoTagged(TAG, "红包服务关闭中");
            return;
        }

        // sbn may be null; isWxNotification then returns false, so nothing below dereferences it.
        Notification notification = sbn != null ? sbn.getNotification() : null;
        if (isWxNotification(sbn)) {
            if (!LocalizationHelper.isSupportNotification()) {
                return;
            }
            if (notification != null && notification.extras != null) {
                ConversationMessage message = null;
                QQConversationMessage qqMessage = null;
                // Missing title or text becomes an empty string, so the message classes never
                // receive null; styled text is read as its plain characters.
                String title = String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE, ""));
                String content = String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT, ""));
                // 微信消息
                if (sbn.getPackageName().contains(AppConstants.getWechatPackageName())) {
                    message = new ConversationMessage(title, content);
                } else if (sbn.getPackageName().contains(AppConstants.getQqPackageName())) {
                    // The second package needs its own extra switch on top of the general
                    // notification switch.
                    if (!LocalizationHelper.isSupportQQPacket()) {
                        return;
                    }
                    qqMessage = new QQConversationMessage(title, content);
                }
                // At most one of the two messages is non-null here, so only one isClickMessage
                // check decides the action.
                if ((message != null && message.isClickMessage())
                        || (qqMessage != null && qqMessage.isClickMessage())) {
                    // Waking the screen depends on this option, but the content intent below is
                    // sent whether or not it is set.
                    if (LocalizationHelper.isSupportScreenOnOffPacket()) {
                        // 华为的特殊处理
                        if ("huawei".equalsIgnoreCase(ShareIconProvider.getBrand())) {
                            if (mReleaseScreenUtil != null) {
                                mReleaseScreenUtil.wakeScreenAndUnlock();
                            }
                        } else if ("xiaomi".equalsIgnoreCase(ShareIconProvider.getBrand())) {
                            if (mReleaseScreenUtil != null) {
                                mReleaseScreenUtil.wakeScreenAndUnlock();
                            }
                        } else if ("oppo".equalsIgnoreCase(ShareIconProvider.getBrand())) {
                            if (mReleaseScreenUtil != null) {
                                mReleaseScreenUtil.wakeScreenAndUnlock();
                            }
                        } else if ("vivo".equalsIgnoreCase(ShareIconProvider.getBrand())) {
                            if (mReleaseScreenUtil != null) {
                                mReleaseScreenUtil.wakeScreenAndUnlock();
                            }
                        } else {
                            if (mPowerUtil != null) {
                                mPowerUtil.unlock(true);
                            }
                        }
                    }
                    // Sending opens whatever the posting app attached to the notification; a
                    // cancelled intent is only printed, and the method ends normally.
                    if (notification.contentIntent != null) {
                        try {
                            notification.contentIntent.send();
                        } catch (PendingIntent.CanceledException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        super.onNotificationRemoved(sbn);
        LogUtils.infoTagged(TAG, "onNotificationRemoved");
    }

    /**
     * Uses substring matching rather than equality, so any package name that contains either
     * configured name counts.
     */
    private boolean isWxNotification(StatusBarNotification statusBarNotification) {
        boolean result = false;
        if (statusBarNotification != null) {
            result = statusBarNotification.getPackageName().contains(AppConstants.getWechatPackageName())
                    || statusBarNotification.getPackageName().contains(AppConstants.getQqPackageName());
        }
        return result;
    }

    // 亮屏后延时再次更新屏幕状态
    public static final class NotificationServiceHandler extends Handler {

        /**
         * The weak reference keeps a pending delayed message from holding the service in memory
         * after it is destroyed.
         */
        public final WeakReference<WxNotificationListenerService> mRef;

        public NotificationServiceHandler(WxNotificationListenerService service) {
            super();
            mRef = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            // Only the delayed screen-on message is handled here. Screen on at t sets the state
            // false at t and again at t + 1000 ms.
            if (msg.what == AppConstants.getDelayedMessageWhat()) {
                mRef.get().mPowerUtil.updateScreenState(false);
            } else {
                super.handleMessage(msg);
            }
        }
    }

    public static final class NotificationBroadcastReceiver extends BroadcastReceiver {

        public final WeakReference<WxNotificationListenerService> mRef;

        public NotificationBroadcastReceiver(WxNotificationListenerService service) {
            super();
            mRef = new WeakReference<>(service);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action != null) {
                switch (action) {
                    case Intent.ACTION_SCREEN_OFF:
                        // Screen off reports true to updateScreenState and screen on reports
                        // false; any other action is ignored.
                        mRef.get().mPowerUtil.updateScreenState(true);
                        break;
                    case Intent.ACTION_SCREEN_ON:
                        mRef.get().mPowerUtil.updateScreenState(false);
                        // The second, delayed update repeats the screen-on state after the system
                        // has finished switching the screen on.
                        mRef.get().mHandler.sendEmptyMessageDelayed(AppConstants.getDelayedMessageWhat(), 1000L);
                        break;
                }
            }
        }
    }
}
