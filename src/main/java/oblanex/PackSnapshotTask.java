package oblanex;

import java.util.concurrent.Executor;

import core.Provider;

/**
 * What the installed-pack snapshot (BackgroundTask kind 1) works with: the loader it reports to,
 * the storage it scans and the executor the loader's answer is handled on.
 */
public class PackSnapshotTask {
    public final Provider<PackLoader> loaderProvider;
    public final PackStorage packStorage;
    public final Provider<Executor> executorProvider;

    /**
     * Stores the three as given; no provider is called while it is built.
     */
    public PackSnapshotTask(Provider<PackLoader> loaderProvider, PackStorage packStorage, Provider<Executor> executorProvider) {
        this.loaderProvider = loaderProvider;
        this.packStorage = packStorage;
        this.executorProvider = executorProvider;
    }
}
