/*
 * Runs one of eight jobs chosen by the constructor, with kind selecting the case in run and target
 * and payload cast back to match. The jobs are: running the extraction loop for a bundle, telling
 * state listeners about an AssetPackState, passing an intent to a handler, forwarding a patch or
 * completion task to its handler's delegate, and handing a ReviewTask's success, failure or result
 * to the listener inside an ExecutorListener. Those last three hold the ExecutorListener's lock
 * and do nothing when its listener is null. The extraction loop drains the looper's task source
 * and sends each task to the handler for its type.
 */
package oblanex;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.play.core.assetpacks.AssetPackState;

import java.util.HashSet;
import java.util.Objects;

import listeners.StateListener;
import listeners.StateUpdater;
import tasks.ExecutorListener;
import tasks.FailureCallback;
import tasks.FailureMarker;
import tasks.ResultCallback;
import tasks.ResultMarker;
import tasks.ReviewTask;
import tasks.SuccessCallback;

public final class PackTask
implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;

    /**
     * Kind 7: passes the review task's result to the ResultCallback while holding the listener's
     * lock.
     */
    private void deliverResult() {
        synchronized (((ExecutorListener)this.payload).lock) {
            if (((ExecutorListener)this.payload).listener != null) {
                ResultCallback callback = (ResultCallback)((ExecutorListener)this.payload).listener;
                Object result = ((ReviewTask)this.target).getResult();
                callback.handleResult(result);
            }
            return;
        }
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                PackService packService = (PackService)this.target;
                Bundle bundle = (Bundle)this.payload;
                TaskDispatcher taskDispatcher = packService.dispatcher;
                // A flag-1 BundleTask is submitted first, and the loop runs only when the
                // dispatcher answers true.
                if ((Boolean)taskDispatcher.submit(new BundleTask(taskDispatcher, bundle, 1))) {
                    ExtractionLooper looper = packService.looper;
                    Objects.requireNonNull(looper);
                    ExtractionLooper.LOG.debug("Run extractor loop");
                    // compareAndSet lets one thread run the loop at a time. A second caller logs
                    // an error and returns, and the flag is cleared once the task source yields
                    // null.
                    if (looper.isLooping.compareAndSet(false, true)) {
                        while (true) {
                            ExtractionTask task = null;
                            try {
                                task = looper.taskSource.next();
                            }
                            catch (ExtractionException extractionException) {
                                ExtractionLooper.LOG.warn("Error while getting next extraction task: %s", extractionException.getMessage());
                                // An error from the task source leaves task null, so the loop ends
                                // at the next check; only a non-negative errorCode is treated as a
                                // pack id to mark failed and report.
                                if (extractionException.errorCode >= 0) {
                                    looper.loaderProvider.get().markPackFailed(extractionException.errorCode);
                                    looper.handleExtractionError(extractionException.errorCode, extractionException);
                                }
                            }
                            if (task == null) {
                                break;
                            }
                            try {
                                // Each known type goes to its handler and the loop moves on; a
                                // task of any other type is logged and skipped.
                                if (task instanceof TransferTask) {
                                    looper.transferHandler.handle((TransferTask)task);
                                    continue;
                                }
                                if (task instanceof ExtractionStep) {
                                    looper.extractionHandler.handle((ExtractionStep)task);
                                    continue;
                                }
                                if (task instanceof FileTask) {
                                    looper.fileHandler.handle((FileTask)task);
                                    continue;
                                }
                                if (task instanceof PatchTask) {
                                    looper.patchHandler.handle((PatchTask)task);
                                    continue;
                                }
                                if (task instanceof SliceTask) {
                                    looper.sliceHandler.handle((SliceTask)task);
                                    continue;
                                }
                                if (task instanceof CompletionTask) {
                                    looper.completionHandler.handle((CompletionTask)task);
                                    continue;
                                }
                                ExtractionLooper.LOG.warn("Unknown task type: %s", task.getClass().getName());
                            }
                            catch (Exception exception) {
                                // A handler failure marks the task's pack failed and runs the
                                // error path, then the loop goes on to the next task.
                                ExtractionLooper.LOG.warn("Error during extraction task: %s", exception.getMessage());
                                looper.loaderProvider.get().markPackFailed(task.packId);
                                looper.handleExtractionError(task.packId, exception);
                            }
                        }
                        looper.isLooping.set(false);
                        return;
                    }
                    ExtractionLooper.LOG.error("runLoop already looping; return");
                }
                return;
            }
            case 1: {
                StateUpdater stateUpdater = (PackService)this.target;
                AssetPackState assetPackState = (AssetPackState)this.payload;
                synchronized (stateUpdater) {
                    // Listeners are called on a HashSet copy, so one that registers or unregisters
                    // during onStateChanged does not disturb the iteration; the copy keeps no
                    // order.
                    for (StateListener stateListener : new HashSet<StateListener>(stateUpdater.listeners)) {
                        stateListener.onStateChanged(assetPackState);
                    }
                }
                return;
            }
            case 2: {
                IntentHandler intentHandler = (IntentHandler)this.target;
                intentHandler.handler.handle(intentHandler.target, (Intent)this.payload);
                return;
            }
            case 3: {
                PatchHandler patchHandler = (PatchHandler)this.target;
                PatchTask patchTask = (PatchTask)this.payload;
                // Patch tasks are applied on this runnable's thread by passing the task's three
                // fields to the handler's delegate; kind 4 does the same for completion tasks.
                patchHandler.delegate.apply(patchTask.kind, patchTask.target, patchTask.payload);
                return;
            }
            case 4: {
                CompletionHandler completionHandler = (CompletionHandler)this.target;
                CompletionTask completionTask = (CompletionTask)this.payload;
                completionHandler.delegate.apply(completionTask.kind, completionTask.payload, completionTask.extra);
                return;
            }
            case 5: {
                synchronized (((ExecutorListener)this.payload).lock) {
                    if (((ExecutorListener)this.payload).listener != null) {
                        ((SuccessCallback)((ExecutorListener)this.payload).listener).onSuccess((ReviewTask)this.target);
                    }
                }
                return;
            }
            case 6: {
                synchronized (((ExecutorListener)this.payload).lock) {
                    if (((ExecutorListener)this.payload).listener != null) {
                        FailureCallback failureCallback = (FailureCallback)((ExecutorListener)this.payload).listener;
                        ReviewTask reviewTask = (ReviewTask)this.target;
                        Exception exception;
                        // The stored exception is read under the review task's own lock, then
                        // passed on while only the listener lock is held.
                        synchronized (reviewTask.lock) {
                            exception = reviewTask.exception;
                        }
                        failureCallback.onFailure(exception);
                    }
                }
                return;
            }
            default: {
                this.deliverResult();
                return;
            }
        }
    }

    /**
     * Kind 1 notifies the service's state listeners; IntentTask posts this on the service handler.
     */
    public PackTask(PackService packService, AssetPackState assetPackState) {
        this.kind = 1;
        this.target = packService;
        this.payload = assetPackState;
    }

    public PackTask(ExecutorListener executorListener, ReviewTask reviewTask) {
        this.kind = 5;
        this.payload = executorListener;
        this.target = reviewTask;
    }

    public PackTask(PackService packService, Bundle bundle) {
        this.kind = 0;
        this.target = packService;
        this.payload = bundle;
    }

    public PackTask(CompletionHandler completionHandler, CompletionTask completionTask) {
        this.kind = 4;
        this.target = completionHandler;
        this.payload = completionTask;
    }

    /**
     * The marker argument is not stored. It only selects this overload, giving kind 6 here and
     * kind 7 for the ResultMarker overload below.
     */
    public PackTask(ExecutorListener executorListener, ReviewTask reviewTask, FailureMarker marker) {
        this.kind = 6;
        this.payload = executorListener;
        this.target = reviewTask;
    }

    public PackTask(IntentHandler intentHandler, Intent intent) {
        this.kind = 2;
        this.target = intentHandler;
        this.payload = intent;
    }

    public PackTask(ExecutorListener executorListener, ReviewTask reviewTask, ResultMarker marker) {
        this.kind = 7;
        this.payload = executorListener;
        this.target = reviewTask;
    }

    public PackTask(PatchHandler patchHandler, PatchTask patchTask) {
        this.kind = 3;
        this.target = patchHandler;
        this.payload = patchTask;
    }
}
