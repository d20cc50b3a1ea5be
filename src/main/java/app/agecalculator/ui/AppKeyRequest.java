/*
 * Volley string request that passes its method, URL and both listeners straight to StringRequest
 * and adds two form parameters: the app key and a device value of 0. The activity argument is not
 * kept.
 */
package app.agecalculator.ui;

import com.bravalio.agecalculator.activities.ExitActivity;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Volley request for fetching exit ads data with app key.
 */
public class AppKeyRequest extends StringRequest {
    public AppKeyRequest(ExitActivity activity, int method, String url,
                         Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    /**
     * Volley reads this map as the form-encoded request body, so the parameters go out only with
     * methods that carry a body. A new map is built on each call.
     */
    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appkey", "YOUR_APP_KEY");
        params.put("device", "0");
        return params;
    }
}
