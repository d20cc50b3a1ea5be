// Stand-in for Play Core's PlayCoreDialogWrapperActivity (Play Core 1.x is not served). The Play
// Store's review dialog can't be shown, so it reports back to the "result_receiver" extra at once
// (RESULT_CANCELED) and finishes.
package com.google.android.play.core.common;

import android.app.Activity;
import android.os.Bundle;
import android.os.ResultReceiver;

public class PlayCoreDialogWrapperActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ResultReceiver receiver = getIntent().getParcelableExtra("result_receiver");
        receiver.send(RESULT_CANCELED, null);
        finish();
    }
}
