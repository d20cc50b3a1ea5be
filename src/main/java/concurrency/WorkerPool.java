package concurrency;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** A pool of a fixed number of worker threads; work beyond them waits in an unbounded queue. */
public final class WorkerPool extends ThreadPoolExecutor {
    public WorkerPool(int workers) {
        // Core and maximum sizes are equal and the queue is unbounded, so no thread beyond workers
        // ever starts.
        super(workers, workers, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
    }
}
