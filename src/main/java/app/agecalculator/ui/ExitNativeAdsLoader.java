/*
 * Parses the exit-ads JSON response into PromoApp entries and appends them to the static
 * AdConfig.adList. It then fills the exit screen's four icon and title slots from the first four
 * list entries. The ads card is shown or hidden from the list size, the screen height and the
 * AdConfig flags. A JSONException stops the work silently and keeps any entries already added.
 */
package app.agecalculator.ui;

import android.view.View;

import app.splash.AdConfig;
import app.promo.PromoApp;

import com.bravalio.agecalculator.activities.ExitActivity;
import com.android.volley.Response;
import com.bumptech.glide.Glide;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response listener for loading exit native ads.
 */
public class ExitNativeAdsLoader implements Response.Listener {

    public final ExitActivity activity;

    public ExitNativeAdsLoader(ExitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        // Volley passes the body as Object, and the cast assumes the request that produced it was
        // a StringRequest.
        String strRes = (String) response;
        try {
            JSONObject jsonObject = new JSONObject(strRes);
            JSONArray jsonArray = jsonObject.getJSONArray("data");

            // Each element must have every key read below. A missing key throws JSONException,
            // which skips the remaining elements and the whole visibility step.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                PromoApp app = new PromoApp();
                app.packageName = object.getString("package_name");
                app.appLink = object.getString("app_link");

                object.getString("native_banner");
                app.iconUrl = object.getString("native_icon");
                app.title = object.getString("native_title");
                app.description = object.getString("native_desc");

                // Entries that promote this same app are skipped, so the list can grow by fewer
                // items than the array holds.
                if(!activity.getPackageName().equals(app.packageName)) {
                    // Nothing here clears adList, so a second response appends after the earlier
                    // entries, and the slots keep showing the first four.
                    AdConfig.adList.add(app);
                }
            }

            // When the activity is finishing, Glide and the views are left alone.
            if(!activity.isFinishing()) {
                if(AdConfig.adList.size() >= 4) {
                    Glide.with(activity).load(AdConfig.adList.get(0).iconUrl).into(activity.icon1);
                    Glide.with(activity).load(AdConfig.adList.get(1).iconUrl).into(activity.icon2);
                    Glide.with(activity).load(AdConfig.adList.get(2).iconUrl).into(activity.icon3);
                    Glide.with(activity).load(AdConfig.adList.get(3).iconUrl).into(activity.icon4);

                    activity.title1.setText(AdConfig.adList.get(0).title);
                    activity.title2.setText(AdConfig.adList.get(1).title);
                    activity.title3.setText(AdConfig.adList.get(2).title);
                    activity.title4.setText(AdConfig.adList.get(3).title);
                }

                // The card can show only when the four slots were filled and screenHeightPixels exceeds
                // 660 times the screen density, for example 1980 at density 3.
                if(AdConfig.adList.size() >= 4 && activity.getApplicationContext().getResources().getDisplayMetrics().density*660.0F
                        < AdConfig.screenHeightPixels) {

                    // Once the size and height checks pass, the card is visible only when
                    // adsEnabled is false and moreAppsUrl is not the empty string. A null
                    // moreAppsUrl also counts as not empty.
                    if(AdConfig.adsEnabled) {
                        activity.adsCard.setVisibility(View.GONE);
                    }
                    else if("".equals(AdConfig.moreAppsUrl)) {
                        activity.adsCard.setVisibility(View.GONE);
                    }
                    else {
                        activity.adsCard.setVisibility(View.VISIBLE);
                    }
                }
                else {
                    activity.adsCard.setVisibility(View.GONE);
                }
            }
        } catch (JSONException e) {
            // Ignore
        }
    }
}
