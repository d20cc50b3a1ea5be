/*
 * Tests how ReviewTask calls the listeners in its listenerQueue, where each ExecutorListener hands
 * its call to an executor instead of running it inline. The executor here only collects runnables
 * in queued, and runQueued runs and then clears them. A test can therefore check that nothing was
 * called before the executor runs.
 */
package tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.Test;

import callbacks.PackStatusListener;

public class AssetPackListenerTest {
    private final List<Runnable> queued = new ArrayList<>();
    private final Executor executor = queued::add;
    private final List<Object> got = new ArrayList<>();

    private void runQueued() {
        for (Runnable runnable : queued) {
            runnable.run();
        }
        queued.clear();
    }

    @Test
    public void successResultAndFailureReachTheirListenersOnTheExecutor() {
        ReviewTask<List<String>> succeeded = new ReviewTask<>();
        // The success callback receives the task itself and the result callback the list, in queue
        // order, so got becomes [succeeded, result]; the failure callback is not called.
        succeeded.listenerQueue.add(new ExecutorListener<SuccessCallback>(executor, got::add));
        succeeded.listenerQueue.add(new ExecutorListener<ResultCallback>(executor, new PackStatusListener(null) {
            @Override
            public void handleResult(Object result) {
                got.add(result);
            }
        }));
        succeeded.listenerQueue.add(new ExecutorListener<FailureCallback>(executor, got::add));
        List<String> result = Collections.singletonList("maps");
        succeeded.setResult(result);
        assertTrue(got.isEmpty());
        runQueued();
        assertEquals(Arrays.asList(succeeded, result), got);

        ReviewTask<Object> failed = new ReviewTask<>();
        failed.listenerQueue.add(new ExecutorListener<SuccessCallback>(executor, got::add));
        failed.listenerQueue.add(new ExecutorListener<FailureCallback>(executor, got::add));
        Exception exception = new Exception("no space");
        // After a failure only the failure callback runs: it adds the exception, and the success
        // callback adds nothing.
        failed.setException(exception);
        runQueued();
        assertEquals(Arrays.asList(succeeded, result, exception), got);
    }

    @Test
    public void clearedListenerIsNotCalled() {
        ReviewTask<String> task = new ReviewTask<>();
        ExecutorListener<SuccessCallback> listener = new ExecutorListener<>(executor, got::add);
        task.listenerQueue.add(listener);
        task.setResult("done");
        // Clearing the wrapped listener under its lock after setResult leaves the runnable queued,
        // yet running it calls nothing, because the field is read when the runnable runs, not when
        // it is queued.
        synchronized (listener.lock) {
            listener.listener = null;
        }
        assertEquals(1, queued.size());
        runQueued();
        assertTrue(got.isEmpty());
    }
}
