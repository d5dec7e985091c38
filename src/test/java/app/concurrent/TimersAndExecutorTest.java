/*
 * Robolectric tests of three concurrency helpers: a failing task must not stop TaskExecutor from
 * running the next one, and the two countdown timers are driven by idling the main looper's clock.
 */
package app.concurrent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimersAndExecutorTest {

    @Test
    public void executorKeepsRunningAfterAFailingTask() throws Exception {
        CountDownLatch ran = new CountDownLatch(1);
        TaskExecutor executor = new TaskExecutor();
        executor.execute(() -> {
            throw new IllegalStateException("task failed");
        });
        executor.execute(ran::countDown);
        // The latch is released only if the second task runs after the first has thrown, and a
        // stuck executor makes the await fail after five seconds.
        assertTrue(ran.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void adTimerCallsListenerOnceAtExpiry() {
        AtomicInteger timeouts = new AtomicInteger();
        AdCountDownTimer timer = new AdCountDownTimer(3000, 1000, timeouts::incrementAndGet);
        timer.start();
        // Idling advances the looper's clock without real waiting. 2000 ms is still short of the
        // 3000 ms total, so no timeout has fired yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(0, timeouts.get());
        assertFalse(timer.isFinished());
        // A further 5000 ms brings the total to 7000 ms, well past expiry, yet the count stays at
        // one, so the listener fires only once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(1, timeouts.get());
        assertTrue(timer.isFinished());
    }

    @Test
    public void simpleTimerReportsFinished() {
        SimpleCountDownTimer timer = new SimpleCountDownTimer(1000, 500);
        timer.start();
        assertFalse(timer.isFinished());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(timer.isFinished());
    }
}
