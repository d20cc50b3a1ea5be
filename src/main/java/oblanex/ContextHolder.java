/*
 * Holds one Context and returns it from both getContext and the Provider's get.
 */
package oblanex;

import android.content.Context;

import core.Provider;

/** Provides the context it was made with. */
public class ContextHolder implements Provider<Context> {
    public final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * get and getContext return the same field.
     */
    @Override
    public Context get() {
        return context;
    }
}
