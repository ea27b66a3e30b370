package task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs {@link #doInBackground()} on a shared worker pool and reports back on the main thread:
 * the result to onSuccess/onResult, a thrown error to onError/onFailure (callers use either name
 * of each pair; both are called), and {@link #publishProgress(int)} values to onProgress.
 * <p>
 * {@link #execute(Runnable)} runs a plain job on the same pool.
 */
public abstract class BackgroundTask<T> {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected abstract T doInBackground() throws Throwable;

    protected void onSuccess(T result) {
    }

    protected void onResult(T result) {
    }

    protected void onError(Throwable error) {
    }

    protected void onFailure(Throwable error) {
    }

    protected void onProgress(int progress) {
    }

    /**
     * Called from doInBackground; onProgress(progress) follows on the main thread.
     */
    protected final void publishProgress(final int progress) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                onProgress(progress);
            }
        });
    }

    public final void execute() {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final T result = doInBackground();
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            onSuccess(result);
                            onResult(result);
                        }
                    });
                } catch (final Throwable error) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            onError(error);
                            onFailure(error);
                        }
                    });
                }
            }
        });
    }

    public static void execute(Runnable job) {
        EXECUTOR.execute(job);
    }
}
