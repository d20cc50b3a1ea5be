package scheduling;

import runtime.DeliveryContext;

/** Schedules delivery again for every context the store still holds events for. */
public final class ContextRescheduler {
    /**
     * Holds only a store and a scheduler; the rescheduling is done by whatever reads these fields.
     */
    public final Store store;

    public final Scheduler scheduler;

    public ContextRescheduler(Store store, Scheduler scheduler) {
        this.store = store;
        this.scheduler = scheduler;
    }

    public interface Store {
        Iterable<DeliveryContext> loadActiveContexts();
    }

    public interface Scheduler {
        void schedule(DeliveryContext context, int attempt);
    }
}
