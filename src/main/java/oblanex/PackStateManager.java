package oblanex;

import scheduling.TaskScheduler;

/** The pack state manager: the storage, app version cache and scheduler it was built with. */
public class PackStateManager {
    public final PackStorage packStorage;
    public final AppVersionCache versionCache;
    public final TaskScheduler scheduler;

    /**
     * Stores its parts as given and calls none of them; the scheduler has no behaviour.
     */
    public PackStateManager(PackStorage packStorage, AppVersionCache versionCache, TaskScheduler scheduler) {
        this.packStorage = packStorage;
        this.versionCache = versionCache;
        this.scheduler = scheduler;
    }
}
