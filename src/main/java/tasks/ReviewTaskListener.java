/*
 * Called when a ReviewTask completes, at once if already complete.
 */
package tasks;

public interface ReviewTaskListener {
    void onComplete(ReviewTask task);
}
