/*
 * Runs background work on one shared pool with at most eight threads, fed by a bounded queue of
 * ten, and logs the exception a task ends with. execute() hands each Runnable to submit(), which
 * wraps it in a Future. afterExecute then unwraps that Future to recover a failure the wrapping
 * would otherwise hide. getInstance() creates the single instance on its first call.
 */
package app.concurrent;

import android.util.Log;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {

    public static final String TAG = TaskExecutor.class.getSimpleName();

    public static final int CORE_POOL_SIZE = 8;

    /**
     * 队列容量
     */
    public static final int QUEUE_CAPACITY = 10;

    public ThreadPoolExecutor executor;

    public static TaskExecutor instance;

    public TaskExecutor() {
        // Core and maximum sizes are both eight, so at most eight tasks run and ten more wait. For
        // example, with 8 running and 10 queued, the 19th submit throws RejectedExecutionException
        // under the default abort policy.
        executor = new ThreadPoolExecutor(CORE_POOL_SIZE, CORE_POOL_SIZE, 0, TimeUnit.MINUTES,
                new ArrayBlockingQueue<Runnable>(QUEUE_CAPACITY), Executors.defaultThreadFactory()) {

            @Override
            public void afterExecute(Runnable r, Throwable t) {
                super.afterExecute(r, t);
                logThrowable(r, t);
            }


            private void logThrowable(Runnable rbl, Throwable thr) {
                // submit() stores a task's exception inside its Future, so t arrives here as null.
                // Calling get() on the finished Future rethrows that exception as an
                // ExecutionException whose cause is the real failure.
                if (thr == null && rbl instanceof Future<?>) {
                    try {
                        Future<?> future = (Future<?>) rbl;
                        if (future.isDone()) {
                            future.get();
                        }
                    } catch (CancellationException ce) {
                        // 任务被取消
                        thr = ce;
                    } catch (ExecutionException ee) {
                        // 任务异常
                        thr = ee.getCause();
                    } catch (InterruptedException ie) {
                        // 任务被中断，重置中断标记
                        Thread.currentThread().interrupt();
                    }
                }

                if (thr != null) {
                    if (thr instanceof Exception) {
                        Exception e = (Exception) thr;
                        // String.valueOf turns a null message into the text "null", so Log always
                        // receives a message.
                        Log.e(TAG, String.valueOf(e.getMessage()));
                    } else if (thr instanceof Error) {
                        Error e = (Error) thr;
                        Log.e(TAG, String.valueOf(e.getLocalizedMessage()));
                    }
                }
            }
        };
    }

    public static TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }

        return instance;
    }

    /**
     * 将任务丢进线程池执行
     *
     * @param command Runnable接口实例
     */
    public void execute(Runnable command) {
        try {
            executor.submit(command);
        } catch (Exception e) {
            // A rejection from a full pool lands here and is only logged, so that task never runs.
            Log.e(TAG, e.getMessage());
        }
    }
}
