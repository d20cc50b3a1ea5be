/*
 * Receives Volley errors for the promo request and does nothing with them, so a failed load leaves
 * the list unchanged and onAppsLoaded is not called.
 */
package app.promo;

import com.bravalio.agecalculator.More.PlayStoreActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class PromoErrorListener implements Response.ErrorListener {
    public PromoErrorListener(PlayStoreActivity activity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
