package review;

import android.os.Handler;
import android.os.Looper;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

import tasks.ReviewTask;

/**
 * The app's review manager. The Play Store's review service can't be had, so every request is
 * answered at once with a ReviewInfo that needs no dialog. Dialog results arrive on handler.
 */
public final class InAppReviewManager implements ReviewManager {
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public ReviewTask<ReviewInfo> requestReviewFlow() {
        // Each call gets a new task that is already complete and never fails.
        ReviewTask<ReviewInfo> task = new ReviewTask<>();
        // The fixed answer has no confirmation intent, and true marks that no dialog is needed.
        task.setResult(new ReviewInfo(null, true));
        return task;
    }
}
