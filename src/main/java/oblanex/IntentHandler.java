package oblanex;

import android.content.Intent;

/** Pairs an intent callback with the target it handles intents for (PackTask kind 2). */
public class IntentHandler {
    /**
     * Nothing here checks handler or target for null.
     */
    public final Callback handler;
    public final Object target;

    public IntentHandler(Callback handler, Object target) {
        this.handler = handler;
        this.target = target;
    }

    public interface Callback {
        void handle(Object target, Intent intent);
    }
}
