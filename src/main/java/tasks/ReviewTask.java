package tasks;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

/**
 * A task that completes once, with a result or an exception. Complete-listeners run when the task
 * completes (at once if it already has); executor listeners wait in listenerQueue until notifyListeners
 * hands them on.
 */
public class ReviewTask<T> {
    public final Object lock = new Object();
    public final ListenerQueue listenerQueue = new ListenerQueue();
    /**
     * Null both before completion and on success; check isSuccessful to tell the two apart.
     */
    public Exception exception;
    private boolean complete;
    private T result;
    private final List<ReviewTaskListener> completeListeners = new ArrayList<>();

    public void setResult(T result) {
        synchronized (lock) {
            // Marked complete before the result is stored, so a second call throws and the first
            // outcome stays.
            markComplete();
            this.result = result;
        }
        // Listeners run outside the lock, so they may call back into the task.
        notifyComplete();
    }

    /**
     * A null exception leaves the task complete and counted as successful.
     */
    public void setException(Exception exception) {
        synchronized (lock) {
            markComplete();
            this.exception = exception;
        }
        notifyComplete();
    }

    private boolean isComplete() {
        synchronized (lock) {
            return complete;
        }
    }

    public boolean isSuccessful() {
        synchronized (lock) {
            // A null exception alone doesn't mean success: the task must also be complete.
            return complete && exception == null;
        }
    }

    /**
     * Null before completion, after a failure, and for a null result.
     */
    public T getResult() {
        synchronized (lock) {
            return result;
        }
    }

    public ReviewTask<T> addOnCompleteListener(ReviewTaskListener listener) {
        synchronized (lock) {
            // The check and the add happen under one lock, so a listener can't miss completion.
            if (!complete) {
                completeListeners.add(listener);
                return this;
            }
        }
        // The task is already complete, so the listener runs at once on the calling thread.
        listener.onComplete(this);
        return this;
    }

    /** Hands every queued executor listener this task, if it has completed. */
    public void notifyListeners() {
        if (isComplete()) {
            listenerQueue.flush(this);
        }
    }

    /** Called under lock: a task completes once, so a second result or exception is refused. */
    private void markComplete() {
        if (complete) {
            throw new IllegalStateException("Task is already complete");
        }
        complete = true;
    }

    private void notifyComplete() {
        List<ReviewTaskListener> listeners;
        synchronized (lock) {
            // Copied and cleared under the lock, so each listener runs only once.
            listeners = new ArrayList<>(completeListeners);
            completeListeners.clear();
        }
        for (ReviewTaskListener listener : listeners) {
            listener.onComplete(this);
        }
        // Executor listeners are handed on only after every complete-listener has run.
        notifyListeners();
    }

    /** The executor listeners that wait for the task. */
    public static final class ListenerQueue {
        private final Queue<ExecutorListener<?>> queue = new ArrayDeque<>();

        public void add(ExecutorListener<?> listener) {
            synchronized (queue) {
                queue.add(listener);
            }
        }

        void flush(ReviewTask<?> task) {
            while (true) {
                ExecutorListener<?> listener;
                synchronized (queue) {
                    // Polled one at a time, so listeners added during the flush are handed on as
                    // well.
                    listener = queue.poll();
                }
                if (listener == null) {
                    return;
                }
                listener.onComplete(task);
            }
        }
    }
}
