/*
 * Given the succeeded task itself, when no ResultCallback is used.
 */
package tasks;

public interface SuccessCallback {
    void onSuccess(ReviewTask task);
}
