/*
 * Given a succeeded task's result; ExecutorListener checks it before SuccessCallback.
 */
package tasks;

public interface ResultCallback {
    void handleResult(Object result);
}
