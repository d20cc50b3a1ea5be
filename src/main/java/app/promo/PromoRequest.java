/*
 * Builds the Volley string request that fetches the promo list and attaches fixed form parameters
 * to it. The activity argument is accepted but not stored.
 */
package app.promo;

import com.bravalio.agecalculator.More.PlayStoreActivity;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.Response;

public class PromoRequest extends StringRequest {

    public PromoRequest(PlayStoreActivity playStoreActivity, int method, String promoUrl, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, promoUrl, listener, errorListener);
    }

    @Override
    public Map<String, String> getParams() {
        // Volley sends these parameters as the form-encoded body, which it builds only for methods
        // that carry a body, such as POST; a GET request does not send them.
        Map<String, String> params = new HashMap<>();
        params.put("appkey", "YOUR_APP_KEY");
        params.put("device", "0");
        return params;
    }

}
