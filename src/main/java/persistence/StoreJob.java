package persistence;

/** Work run inside the store's guard. */
public interface StoreJob {
    /**
     * The result comes back untyped; callers cast it to what the job returns.
     */
    Object runJob();
}
