/*
 * Runs one of two jobs set by its constructor, with target, payload and extra cast back by kind.
 * Kind 0 submits a flag-0 BundleTask for a bundle; when the dispatcher answers true, it posts a
 * state-notifying PackTask on the service's handler and flushes the loader. Kind 1 passes an
 * intent to an IntentProcessor and then completes a TaskCompletionSource.
 */
package oblanex;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.play.core.assetpacks.AssetPackState;

import java.util.Objects;

import intents.IntentProcessor;

public final class IntentTask
implements Runnable {
    public final int kind;
    public Object target;
    public Object payload;
    public Object extra;

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                PackService packService = (PackService)this.target;
                Bundle bundle = (Bundle)this.payload;
                AssetPackState assetPackState = (AssetPackState)this.extra;
                TaskDispatcher taskDispatcher = packService.dispatcher;
                if ((Boolean)taskDispatcher.submit(new BundleTask(taskDispatcher, bundle, 0))) {
                    packService.handler.post(new PackTask(packService, assetPackState));
                    packService.loaderProvider.get().flush();
                }
                return;
            }
            default: {
                IntentProcessor intentProcessor = (IntentProcessor)this.target;
                Intent intent = (Intent)this.payload;
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource)this.extra;
                Objects.requireNonNull(intentProcessor);
                try {
                    intentProcessor.process(intent);
                }
                finally {
                    // This sits in finally so the completion source gets a null result even when
                    // process throws; the exception still leaves run afterwards.
                    taskCompletionSource.setResult(null);
                }
                return;
            }
        }
    }

    public IntentTask(PackService packService, Bundle bundle, AssetPackState assetPackState) {
        this.kind = 0;
        this.target = packService;
        this.payload = bundle;
        this.extra = assetPackState;
    }

    public IntentTask(IntentProcessor intentProcessor, Intent intent, TaskCompletionSource taskCompletionSource) {
        this.kind = 1;
        this.target = intentProcessor;
        this.payload = intent;
        this.extra = taskCompletionSource;
    }
}
