package app.splash;

import com.android.volley.Response;
import com.bravalio.agecalculator.Splesh.SpleshActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the splash config: with ads on, keeps the splash ad ids and shows the splash ad; any
 * other answer, or one that does not parse, clears the ad flag and moves on.
 */
public class ConfigResponseHandler implements Response.Listener<String> {
    public final SpleshActivity activity;

    public ConfigResponseHandler(SpleshActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jsonResponse = new JSONObject(response);
            // getString throws when "ads_status" is absent, and that falls through to moving on.
            if (jsonResponse.getString("ads_status").equals("on")) {
                JSONObject data = jsonResponse.getJSONObject("data");
                AdConfig.interstitialSplashId = data.optString("google_interstitial_splash");
                AdConfig.appOpenSplashId = data.optString("google_app_open_splash");
                activity.showAd();
                // The flag is left alone on this path, and showAd decides when to move on.
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached when ads are not "on" or the response does not parse.
        AdConfig.adShowing = false;
        activity.openNextScreen();
    }
}
