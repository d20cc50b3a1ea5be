package synchronization;

/** Runs work that must not overlap other guarded work. */
public interface Guard {
    /**
     * execute answers the work's result untyped; callers cast it.
     */
    interface CriticalTask {
        Object execute();
    }
}
