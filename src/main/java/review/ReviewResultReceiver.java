package review;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import tasks.ReviewTaskSource;

/** Completes the review flow's task when the review dialog reports back. */
public final class ReviewResultReceiver extends ResultReceiver {
    /**
     * The task completes once; a second report makes setResult throw IllegalStateException.
     */
    private final ReviewTaskSource<?> taskSource;

    public ReviewResultReceiver(Handler handler, ReviewTaskSource<?> taskSource) {
        // handler picks the thread onReceiveResult runs on; with null it runs on the sending
        // thread.
        super(handler);
        this.taskSource = taskSource;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        // The flow ends the same way whatever the user did: the result doesn't tell whether a
        // review was written.
        taskSource.task.setResult(null);
    }
}
