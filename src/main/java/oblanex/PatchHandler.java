package oblanex;

import java.util.concurrent.Executor;

/** Has each patch task's work done by its delegate on its executor (PackTask kind 3). */
public class PatchHandler {
    public final Executor executor;
    public final TaskDelegate delegate;

    public PatchHandler(Executor executor, TaskDelegate delegate) {
        this.executor = executor;
        this.delegate = delegate;
    }

    public void handle(PatchTask task) {
        // Returns once the executor has the PackTask; whether the work runs at once depends on the
        // executor.
        executor.execute(new PackTask(this, task));
    }
}
