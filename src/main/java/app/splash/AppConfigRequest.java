/*
 * Builds the splash screen's Volley string request; its form fields are fixed apart from the
 * package name, which comes from the calling activity, and Volley passes the answer or error to
 * the two given handlers.
 */
package app.splash;

import com.android.volley.toolbox.StringRequest;
import com.bravalio.agecalculator.Splesh.SpleshActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The splash screen's config request, sent with the same form parameters as
 * StartActivity.fetchAdConfig.
 */
public class AppConfigRequest extends StringRequest {
    /**
     * Kept so getParams can read the package name when Volley builds the body.
     */
    public final SpleshActivity activity;

    public AppConfigRequest(SpleshActivity activity, int method, String url,
                            ConfigResponseHandler listener, ConfigErrorHandler errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    /**
     * Volley reads these fields only for requests with a body, such as POST; with GET they are not
     * sent.
     */
    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("appkey", "YOUR_APP_KEY");
        params.put("os", "android");
        params.put("ver", "7.6");
        params.put("pkg_name", activity.getPackageName());
        params.put("device", "htc");
        return params;
    }
}
