package tasks;

import java.util.concurrent.Executor;

import oblanex.PackTask;

/**
 * One listener with the executor it runs on. A completed task reaches a result or success
 * listener when it succeeded and a failure listener when it failed, through a PackTask; a listener
 * set to null under lock is no longer called.
 */
public class ExecutorListener<T> {
    public final Object lock = new Object();
    public final Executor executor;
    public T listener;

    public ExecutorListener(Executor executor, T listener) {
        this.executor = executor;
        this.listener = listener;
    }

    void onComplete(ReviewTask<?> task) {
        Object current;
        // The listener is read under lock but called outside it, so a slow callback never holds
        // the lock.
        synchronized (lock) {
            current = listener;
        }
        // When both types apply, a result listener takes precedence over a success listener.
        if (task.isSuccessful()) {
            if (current instanceof ResultCallback) {
                executor.execute(new PackTask(this, task, (ResultMarker) null));
            } else if (current instanceof SuccessCallback) {
                executor.execute(new PackTask(this, task));
            }
        } else if (current instanceof FailureCallback) {
            executor.execute(new PackTask(this, task, (FailureMarker) null));
        }
    }
}
