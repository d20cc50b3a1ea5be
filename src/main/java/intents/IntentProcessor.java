/*
 * Handles one intent; ReceiverConnection calls it on its executor.
 */
package intents;

import android.content.Intent;

public interface IntentProcessor {
    void process(Intent intent);
}
