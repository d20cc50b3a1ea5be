package oblanex;

import java.util.HashMap;
import java.util.Map;

/**
 * The extractor's session store: the last status of each pack session, by session id. It runs one
 * task at a time under its lock and returns the task's answer.
 */
public class TaskDispatcher {
    public static final int STATUS_FAILED = 5;
    /**
     * Keyed by session id; the HashMap needs the lock, so touch it only inside submitted tasks.
     */
    final Map<Integer, Integer> statuses = new HashMap<>();

    /**
     * Both overloads share the instance lock, so no two tasks ever overlap.
     */
    public synchronized Object submit(BundleTask task) {
        return task.run();
    }

    public synchronized Object submit(BooleanTask task) {
        return task.run();
    }
}
