package app.agecalculator.ui;

import com.bravalio.agecalculator.activities.ExitActivity;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * No-op error listener for the exit ads request.
 */
public class NoOpExitResponseListener implements Response.ErrorListener {
    /**
     * Errors from the exit request are ignored, so a failed request leaves the screen as it is.
     */
    public NoOpExitResponseListener(ExitActivity activity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // No-op
    }
}
