package oblanex;

import tasks.ReviewTask;
import tasks.SuccessCallback;

/** Logs that the loader took the installed-pack snapshot. */
public final class SuccessLogger implements SuccessCallback {
    /**
     * Stateless, so one shared instance serves every registration.
     */
    public static final SuccessLogger INSTANCE = new SuccessLogger();

    private SuccessLogger() {
    }

    @Override
    public void onSuccess(ReviewTask task) {
        // The task's result is not read; only the success is logged.
        PackStorage.LOG.debug("Installed packs reported");
    }
}
