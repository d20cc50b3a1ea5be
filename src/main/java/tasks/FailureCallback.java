/*
 * Given a failed task's exception through ExecutorListener's failure path.
 */
package tasks;

public interface FailureCallback {
    void onFailure(Exception exception);
}
