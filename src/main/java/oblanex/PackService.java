package oblanex;

import android.os.Handler;

import core.Lazy;
import listeners.StateUpdater;

/**
 * The asset-pack service as its tasks see it: the session store, the handler that states are
 * posted on, the loader and the extractor loop. Its listeners get every state posted.
 */
public class PackService extends StateUpdater {
    public final TaskDispatcher dispatcher;
    public final Handler handler;
    public final Lazy<PackLoader> loaderProvider;
    public final ExtractionLooper looper;

    /**
     * The four parts are fixed at construction; listener handling comes from StateUpdater, not
     * from this class.
     */
    public PackService(TaskDispatcher dispatcher, Handler handler, Lazy<PackLoader> loaderProvider, ExtractionLooper looper) {
        this.dispatcher = dispatcher;
        this.handler = handler;
        this.loaderProvider = loaderProvider;
        this.looper = looper;
    }
}
