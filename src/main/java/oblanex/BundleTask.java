package oblanex;

import android.os.Bundle;

/**
 * Weighs a pack-state bundle (ints "session_id" and "status") against the session store. Flag 0
 * records the status and accepts the bundle when the status changed; flag 1 accepts it for
 * extraction unless its session is marked failed.
 */
public class BundleTask {
    public final TaskDispatcher dispatcher;
    public final Bundle bundle;
    public final int flag;

    public BundleTask(TaskDispatcher dispatcher, Bundle bundle, int flag) {
        this.dispatcher = dispatcher;
        this.bundle = bundle;
        this.flag = flag;
    }

    Boolean run() {
        // getInt reads a missing "session_id" or "status" as 0.
        Integer stored = dispatcher.statuses.get(bundle.getInt("session_id"));
        if (flag == 1) {
            // A session the store does not know is accepted for extraction.
            return stored == null || stored != TaskDispatcher.STATUS_FAILED;
        }
        int status = bundle.getInt("status");
        // The stored status is read before it is overwritten, so a repeat of the same status
        // answers false.
        dispatcher.statuses.put(bundle.getInt("session_id"), status);
        return stored == null || stored != status;
    }
}
