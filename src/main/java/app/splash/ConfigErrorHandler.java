package app.splash;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravalio.agecalculator.Splesh.SpleshActivity;

/**
 * A failed splash config request clears the ad flag and moves on to the next screen.
 */
public class ConfigErrorHandler implements Response.ErrorListener {
    public final SpleshActivity activity;

    public ConfigErrorHandler(SpleshActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Any request failure takes the same path as an answer with ads off.
        AdConfig.adShowing = false;
        activity.openNextScreen();
    }
}
