package intents;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.Executor;

import oblanex.BackgroundTask;

/**
 * Hands each broadcast it receives to its processor on the executor, as a BackgroundTask (kind 3),
 * so the receiver returns at once.
 */
public class ReceiverConnection extends BroadcastReceiver {
    public final Executor executor;
    public final IntentProcessor processor;

    public ReceiverConnection(Executor executor, IntentProcessor processor) {
        this.executor = executor;
        this.processor = processor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // onReceive returns before the intent is processed. The broadcast no longer keeps the
        // process alive for that work.
        executor.execute(new BackgroundTask(new ReceiverTask(intent)));
    }

    /** One received intent, waiting for its turn on the executor. */
    public final class ReceiverTask {
        public final Intent intent;

        public ReceiverTask(Intent intent) {
            this.intent = intent;
        }

        public void dispatch() {
            processor.process(intent);
        }
    }
}
