/*
 * Runs an Android CountDownTimer that ignores ticks and, once the whole duration has elapsed, sets
 * an atomic finished flag and then calls the listener given at construction. Call start() to
 * begin. cancelTimer() stops the timer before onFinish, so in that case the flag stays false and
 * the listener is not called.
 */
package app.concurrent;

import android.os.CountDownTimer;

import java.util.concurrent.atomic.AtomicBoolean;

public class AdCountDownTimer extends CountDownTimer {

    public static final String TAG = "ADTimeCountDown";

    public OnTimeoutListener listener;
    public AtomicBoolean finished = new AtomicBoolean(false);

    public interface OnTimeoutListener {
        void onTimeout();
    }

    public AdCountDownTimer(long millisInFuture, long countDownInterval, OnTimeoutListener listener) {
        super(millisInFuture, countDownInterval);
        this.listener = listener;
    }

    public void cancelTimer(){
        cancel();
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    public boolean isFinished(){
        return this.finished.get();
    }

    @Override
    public void onFinish() {
        // The flag is set before the listener runs, so a listener that calls isFinished() already
        // sees true. The listener must be non-null by this point, because it is called without a
        // check.
        finished.set(true);
        listener.onTimeout();
    }
}
