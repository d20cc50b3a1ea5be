package oblanex;

import java.util.concurrent.Executor;

/** Has each completion task's work done by its delegate on its executor (PackTask kind 4). */
public class CompletionHandler {
    public final Executor executor;
    public final TaskDelegate delegate;

    public CompletionHandler(Executor executor, TaskDelegate delegate) {
        this.executor = executor;
        this.delegate = delegate;
    }

    public void handle(CompletionTask task) {
        // Returns once the task is queued. The delegate's work runs later on an executor thread.
        executor.execute(new PackTask(this, task));
    }
}
