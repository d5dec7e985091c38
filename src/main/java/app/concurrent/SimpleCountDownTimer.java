/*
 * Runs an Android CountDownTimer that ignores ticks and only records, in an atomic flag, that the
 * full duration elapsed. After cancel(), onFinish does not run, so isFinished() stays false.
 */
package app.concurrent;

import android.os.CountDownTimer;

import java.util.concurrent.atomic.AtomicBoolean;

public class SimpleCountDownTimer extends CountDownTimer {

    public static final String TAG = "TimeCountDown";
    public AtomicBoolean finished = new AtomicBoolean(false);

    public SimpleCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    public boolean isFinished(){
        return this.finished.get();
    }

    @Override
    public void onFinish() {
        finished.set(true);
    }
}
