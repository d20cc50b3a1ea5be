package oblanex;

import android.content.Context;

/** The asset-pack manager: the context, progress tracker and state manager it was built with. */
public class PackManager {
    /**
     * All three are fixed at construction; the context is kept exactly as given.
     */
    public final Context context;
    public final ProgressTracker progressTracker;
    public final PackStateManager stateManager;

    public PackManager(Context context, ProgressTracker progressTracker, PackStateManager stateManager) {
        this.context = context;
        this.progressTracker = progressTracker;
        this.stateManager = stateManager;
    }
}
