package app.agecalculator.callbacks;

import tasks.ReviewTaskListener;

/** Listeners shared by several callers. */
public final class SharedCallbacks {
    // Nothing follows the end of the review flow: its result doesn't tell whether a review was
    // written.
    public static final ReviewTaskListener reviewFlowListener = task -> {
    };

    /**
     * Holds only static listeners, so it is never instantiated.
     */
    private SharedCallbacks() {
    }
}
