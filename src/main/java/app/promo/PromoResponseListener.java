/*
 * Parses the promo feed response into PromoApp entries, appends them to the shared
 * AdConfig.adList, and then tells the activity the apps are loaded. The response must be a JSON
 * object whose "data" array holds one object per app, each with string fields. Entries are
 * appended rather than replacing the list, so each response adds to whatever earlier ones left.
 */
package app.promo;

import android.content.Context;

import com.bravalio.agecalculator.More.PlayStoreActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.splash.AdConfig;
import com.android.volley.Response;

public class PromoResponseListener implements Response.Listener {
    public final PlayStoreActivity playStoreActivity;
    public final Context appContext;

    public PromoResponseListener(PlayStoreActivity playStoreActivity, Context context) {
        this.playStoreActivity = playStoreActivity;
        this.appContext = context;
    }

    @Override
    public void onResponse(Object response) {

        // The raw listener type hands over an Object, and the cast relies on the request being a
        // StringRequest.
        String res = (String) response;

        try {
            JSONObject myResponse = new JSONObject(res);

            JSONArray array = myResponse.getJSONArray("data");

            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                PromoApp app = new PromoApp();
                // getString throws JSONException when a key is missing, which ends the loop.
                // Entries added before that point stay in the list, and onAppsLoaded is not
                // called.
                app.packageName = object.getString("package_name");
                app.appLink = object.getString("app_link");
                // native_banner is read but not stored, yet a missing key still aborts parsing.
                object.getString("native_banner");
                app.iconUrl = object.getString("native_icon");
                app.title = object.getString("native_title");
                app.description = object.getString("native_desc");

                // Do not promote this app itself
                if (!appContext.getPackageName().equals(app.packageName)) {
                    AdConfig.adList.add(app);
                }
            }

            // Reached only after every array element has parsed.
            playStoreActivity.onAppsLoaded();

        } catch (JSONException e) {

        }
    }
}
