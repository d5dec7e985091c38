package app.helpers;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;

/**
 * Keeps track of whether the screen is off and, when asked, lights it and lifts the keyguard until
 * released.
 */
public class PowerUtil {

    public final PowerManager powerManager;
    public final KeyguardManager.KeyguardLock keyguardLock;
    public PowerManager.WakeLock wakeLock;
    public boolean screenOff;

    public PowerUtil(Context context) {
        powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        keyguardLock = keyguardManager.newKeyguardLock("PowerUtil");
        // Starts from the real screen state; updateScreenState keeps it current afterwards.
        screenOff = !powerManager.isInteractive();
    }

    public void updateScreenState(boolean screenOff) {
        this.screenOff = screenOff;
    }

    /**
     * Lights the screen for 10 s when it is off.
     *
     * @param disableKeyguard whether the keyguard is lifted too
     */
    public void unlock(boolean disableKeyguard) {
        // Acts when either the tracked flag or the live check says the screen is off. When the
        // screen is on, nothing is acquired.
        if (screenOff || !powerManager.isInteractive()) {
            // One wake lock is created and reused across calls.
            if (wakeLock == null) {
                wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                        | PowerManager.ACQUIRE_CAUSES_WAKEUP, "hongbao:unlock");
            }
            // The timed acquire ends by itself after 10 s, even if release() is never called.
            wakeLock.acquire(10000);
            if (disableKeyguard) {
                keyguardLock.disableKeyguard();
            }
        }
    }

    public void release() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        // The keyguard is re-enabled even when unlock did not disable it.
        keyguardLock.reenableKeyguard();
    }
}
