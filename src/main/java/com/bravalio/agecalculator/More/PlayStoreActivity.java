package com.bravalio.agecalculator.More;

import android.os.Bundle;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.toolbox.Volley;
import com.bravalio.agecalculator.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

import app.promo.PromoAppAdapter;
import app.promo.PromoErrorListener;
import app.promo.PromoPagerAdapter;
import app.promo.PromoRequest;
import app.promo.PromoResponseListener;
import app.promo.ScaledScroller;
import app.splash.AdConfig;
import base.BaseActivity;

/**
 * The more-apps screen. It asks the more-apps address for the promo list, then shows it as a list
 * and as a pager of the four promo pages.
 */
public class PlayStoreActivity extends BaseActivity {

    public RecyclerView appList;
    public ViewPager pager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_store);
        appList = findViewById(R.id.rv_apps);
        pager = findViewById(R.id.vp_promo);
        appList.setLayoutManager(new LinearLayoutManager(this));

        // The response appends to the list, so it starts empty for this load.
        AdConfig.adList = new ArrayList<>();
        // The promo list comes from AdConfig.moreAppsUrl, so that address has to be set before
        // this screen opens.
        Volley.newRequestQueue(this).add(new PromoRequest(this, Request.Method.POST, AdConfig.moreAppsUrl,
                new PromoResponseListener(this, getApplicationContext()), new PromoErrorListener(this)));
    }

    /**
     * Both adapters are built from AdConfig.adList as it is when this runs.
     */
    public void onAppsLoaded() {
        appList.setAdapter(new PromoAppAdapter(this, AdConfig.adList));
        pager.setAdapter(new PromoPagerAdapter(getSupportFragmentManager()));
        // ViewPager has no setter for its scroller: the slower one goes into its private field.
        try {
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            ScaledScroller scroller = new ScaledScroller(this, new DecelerateInterpolator());
            scroller.scaleFactor = 2;
            scrollerField.set(pager, scroller);
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
    }
}
