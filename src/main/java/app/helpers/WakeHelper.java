package app.helpers;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;

import com.ixmefen.hongbaotixingtools.RpApplication;

public class WakeHelper {
    public PowerManager.WakeLock wakeLock;
    public KeyguardManager keyguardManager;
    public KeyguardManager.KeyguardLock keyguardLock;

    /**
     * Lights the screen only if it is off. The wake lock times out after 10000 ms even if
     * releaseWakeLock is never called. The keyguard is then disabled whether or not the screen was
     * already on.
     */
    public void wakeScreenAndUnlock() {
        //获取电源管理器对象
        PowerManager powerManager = (PowerManager) RpApplication.instance().getSystemService(Context.POWER_SERVICE);
        if (!powerManager.isScreenOn()) {
            //获取PowerManager.WakeLock对象 后面的参数|表示同时传入两个值，最后的是调试用的Tag
            wakeLock = powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP |
                    PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "bright");
            //点亮屏幕
            wakeLock.acquire(10000);
        }

        //得到键盘锁管理器对象
        keyguardManager = (KeyguardManager) RpApplication.instance().getSystemService(Context.KEYGUARD_SERVICE);
        //参数是LogCat里用的Tag
        keyguardLock = keyguardManager.newKeyguardLock("unLock");
        keyguardLock.disableKeyguard();

    }

    /**
     * Re-enables through the KeyguardLock that wakeScreenAndUnlock disabled, as only that lock can.
     */
    public void reenableKeyguard() {
        //得到键盘锁管理器对象
        KeyguardManager km = (KeyguardManager) RpApplication.instance().getSystemService(Context.KEYGUARD_SERVICE);
        //参数是LogCat里用的Tag
        KeyguardManager.KeyguardLock kl = keyguardLock != null ? keyguardLock : km.newKeyguardLock("unLock");
        kl.reenableKeyguard();
    }

    /**
     * Safe to call before any wake lock exists, after its timeout and more than once; it does
     * nothing when the screen was already on.
     */
    public void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();

        }
    }
}
