/*
 * A provider that builds one of three objects from three other providers, picked by kind: a
 * PackManager for kind 0, a PackStateManager for kind 1, and a PackLoader for any other value. The
 * provider fields hold their declared element types only for kind 0; the other kinds use them for
 * other types and cast the results.
 */
package oblanex;

import android.content.Context;

import java.util.Objects;

import core.Lazy;
import core.Provider;
import core.Providers;
import scheduling.TaskScheduler;

public final class ProviderFactory implements Provider {
    public final int kind;
    public final Provider<Context> contextProvider;
    public final Provider<ProgressTracker> metricsProvider;
    public final Provider<PackStateManager> stateProvider;

    @Override
    public final Object get() {
        switch (kind) {
            case 0: {
                Context context = ((ContextHolder)this.contextProvider).getContext();
                ProgressTracker progressTracker = this.metricsProvider.get();
                PackStateManager packStateManager = this.stateProvider.get();
                return new PackManager(context, progressTracker, packStateManager);
            }
            case 1: {
                // Kind 1 needs providers of PackStorage, AppVersionCache and TaskScheduler in that
                // order, or these casts throw ClassCastException.
                PackStorage packStorage = (PackStorage)(Object)this.contextProvider.get();
                AppVersionCache appVersionCache = (AppVersionCache)(Object)this.metricsProvider.get();
                TaskScheduler taskScheduler = (TaskScheduler)(Object)this.stateProvider.get();
                return new PackStateManager(packStorage, appVersionCache, taskScheduler);
            }
        }
        // contextProvider must be a ContextHolder. When PackageLookup finds nothing for the
        // context, the loader comes from metricsProvider, otherwise from stateProvider, and only
        // the chosen lazy is asked.
        Context context = ((ContextHolder)this.contextProvider).getContext();
        Lazy fallbackLoader = Providers.lazy(this.metricsProvider);
        Lazy storeLoader = Providers.lazy(this.stateProvider);
        PackLoader packLoader = PackageLookup.find(context) == null ? (PackLoader)fallbackLoader.get() : (PackLoader)storeLoader.get();
        Objects.requireNonNull(packLoader, "Cannot return null from a non-@Nullable @Provides method");
        return packLoader;
    }

    /**
     * Every branch assigns the same three fields, so kind only changes what get builds.
     */
    public ProviderFactory(Provider contextProvider, Provider metricsProvider, Provider stateProvider, int kind) {
        this.kind = kind;
        switch (kind) {
            case 0: {
                this.contextProvider = contextProvider;
                this.metricsProvider = metricsProvider;
                this.stateProvider = stateProvider;
                break;
            }
            case 1: {
                this.contextProvider = contextProvider;
                this.metricsProvider = metricsProvider;
                this.stateProvider = stateProvider;
                break;
            }
            default: {
                this.contextProvider = contextProvider;
                this.metricsProvider = metricsProvider;
                this.stateProvider = stateProvider;
            }
        }
    }
}
