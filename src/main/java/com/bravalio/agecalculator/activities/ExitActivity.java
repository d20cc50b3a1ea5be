/*
 * Runs the exit screen. It shows one of two ads: a native ad when AdConfig.rectangleAdId is empty,
 * and a medium-rectangle banner otherwise. It also shows four app tiles drawn from the shared
 * AdConfig.adList, and each tile opens that app's store listing. onCreate finds the views, sets up
 * the ad and attaches the click handlers. Every onResume then shuffles and rebinds the tiles, or
 * starts a fetch that refills the list. The banner, the cached native ad, the tile list and
 * several flags live in static AdConfig fields, so they outlast this screen and are shared with
 * other screens.
 */
package com.bravalio.agecalculator.activities;

import app.agecalculator.ui.AdStatusListener;
import app.agecalculator.ui.AppKeyRequest;
import app.agecalculator.ui.ExitNativeAdsLoader;
import app.agecalculator.ui.NoOpExitResponseListener;
import app.splash.AdConfig;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.bravalio.agecalculator.More.PlayStoreActivity;
import com.bravalio.agecalculator.R;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import base.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;

import com.android.volley.Request;
import com.android.volley.toolbox.Volley;

public class ExitActivity extends BaseActivity {

    public FrameLayout adsContainer;
    /**
     * OR-ing this zero value into an Intent's flags leaves the flags unchanged.
     */
    public static final int NO_FLAGS = 0;
    public CardView adsCard;

    /**
     * These views are null until onCreate looks them up, so no handler or onResume code may run
     * before it.
     */
    public ImageView closeButton, icon1, icon2, icon3, icon4;
    public TextView title1, title2, title3, title4, exitText;
    public LinearLayout moreButton;

    /**
     * This starts StartActivity and does not call super, so back does not finish this screen and
     * it stays in the task below StartActivity.
     */
    @Override
    public void onBackPressed() {

        startActivity(new Intent(this, StartActivity.class));

    }

    @Override
    public void onDestroy() {
        // A banner made here is released, so the static field does not keep this screen; the next
        // screen makes its own.
        if (AdConfig.bannerAdView != null && AdConfig.bannerAdView.getContext() == this) {
            AdConfig.bannerAdView.destroy();
            AdConfig.bannerAdView = null;
            // With initialized false again, the next onCreate that reaches the banner branch
            // builds a fresh AdView instead of trying to reattach this destroyed one.
            AdConfig.initialized = false;
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        getWindow().setStatusBarColor(ContextCompat.getColor(ExitActivity.this, R.color.app_new_bg));
        setContentView(R.layout.activity_exit);
        exitText = findViewById(R.id.tv_exit);
        adsContainer =findViewById(R.id.ads);
        closeButton = findViewById(R.id.lay_close);
        adsCard = findViewById(R.id.ads_card);

        icon1 = findViewById(R.id.img_1);
        icon2 = findViewById(R.id.img_2);
        icon3 = findViewById(R.id.img_3);
        icon4 = findViewById(R.id.img_4);
        title1 = findViewById(R.id.txt_1);
        title2 = findViewById(R.id.txt_2);
        title3 = findViewById(R.id.txt_3);
        title4 = findViewById(R.id.txt_4);
        moreButton = findViewById(R.id.moreclick);

        // Selection is what lets a marquee-ellipsized TextView scroll, so this has an effect only
        // if the layout gives these titles that ellipsize mode.
        title1.setSelected(true);
        title2.setSelected(true);
        title3.setSelected(true);
        title4.setSelected(true);

        // The rectangle unit id picks the ad type. An empty id loads a native ad into
        // adsContainer, and any other id shows a banner inside the mediumractad layout.
        if ("".equals(AdConfig.rectangleAdId)) {
            loadNativeAd(this,adsContainer);
        } else {
        RelativeLayout ads_lay = findViewById(R.id.mediumractad);
        // When initialized is false, a new banner is built and loaded. When it is true, the banner
        // already in AdConfig is moved here. If it is true but no banner exists, no ad is shown.
        if (!AdConfig.initialized) {
            AdConfig.bannerAdView = new AdView(ExitActivity.this);
            AdConfig.bannerAdView.setAdUnitId(AdConfig.rectangleAdId);
            AdRequest adRequest = new AdRequest.Builder().build();
            // The unit id and the size are both set before loadAd, which the ads SDK requires of
            // an AdView.
            AdConfig.bannerAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            ads_lay.addView(AdConfig.bannerAdView);
            AdConfig.bannerAdView.loadAd(adRequest);
            AdConfig.bannerAdView.setAdListener(new AdStatusListener(this));
        } else if (AdConfig.bannerAdView != null) {
            if (AdConfig.bannerAdView.getParent() != null) {
                ViewGroup parent = (ViewGroup) AdConfig.bannerAdView.getParent();
                parent.removeView(AdConfig.bannerAdView);
            }
            ads_lay.addView(AdConfig.bannerAdView);
        }
    }


        exitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitText.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.click_effect));
                // finishAffinity closes this activity and the activities below it in the task that
                // share its affinity, which ends the app's visible screens.
                finishAffinity();
            }
        });

        icon1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                icon1.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.click_effect));
                // The list may have been emptied for a new fetch since the tiles were bound.
                if (AdConfig.adList.size() < 4) return;

                if (AdConfig.isNetworkAvailable(ExitActivity.this)) {
                    // Index 0 matches icon1 because onResume binds tile n to list element n-1
                    // after shuffling, and the list is not shuffled again until the next onResume.
                    Uri uri = Uri.parse("market://details?id=" + AdConfig.adList.get(0).packageName);
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    // NO_HISTORY keeps the store screen out of the back stack once the user leaves
                    // it. NEW_DOCUMENT together with MULTIPLE_TASK launches it in a separate task
                    // on each tap.
                    goToMarket.addFlags(NO_FLAGS | Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    try {

                        startActivity(goToMarket);

                    } catch (ActivityNotFoundException unused) {
                        // Without a store app for the market link, the web page opens instead.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + AdConfig.adList.get(0).packageName)));
                    }
                } else {
                    // With no network, only this message appears, and no store link is tried.
                    Toast.makeText(ExitActivity.this, "No Internet Conection Available", Toast.LENGTH_SHORT).show();
                }


            }
        });

        icon2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                icon2.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.click_effect));
                // This has the same size guard as icon1. Each of the four handlers differs only in
                // the list index it reads, 0 to 3.
                if (AdConfig.adList.size() < 4) return;
                if (AdConfig.isNetworkAvailable(ExitActivity.this)) {
                    Uri uri = Uri.parse("market://details?id=" + AdConfig.adList.get(1).packageName);
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    goToMarket.addFlags(NO_FLAGS | Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    try {

                        startActivity(goToMarket);

                    } catch (ActivityNotFoundException unused) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + AdConfig.adList.get(1).packageName)));
                    }
                } else {
                    Toast.makeText(ExitActivity.this, "No Internet Conection Available", Toast.LENGTH_SHORT).show();
                }
            }
        });

        icon3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                icon3.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.click_effect));
                if (AdConfig.adList.size() < 4) return;
                if (AdConfig.isNetworkAvailable(ExitActivity.this)) {
                    Uri uri = Uri.parse("market://details?id=" + AdConfig.adList.get(2).packageName);
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    goToMarket.addFlags(NO_FLAGS | Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    try {
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException unused) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + AdConfig.adList.get(2).packageName)));
                    }
                } else {
                    Toast.makeText(ExitActivity.this, "No Internet Conection Available", Toast.LENGTH_SHORT).show();
                }
            }
        });

        icon4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                icon4.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.click_effect));
                if (AdConfig.adList.size() < 4) return;
                if (AdConfig.isNetworkAvailable(ExitActivity.this)) {
                    Uri uri = Uri.parse("market://details?id=" + AdConfig.adList.get(3).packageName);
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    goToMarket.addFlags(NO_FLAGS | Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    try {

                        startActivity(goToMarket);

                    } catch (ActivityNotFoundException unused) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + AdConfig.adList.get(3).packageName)));
                    }
                } else {
                    Toast.makeText(ExitActivity.this, "No Internet Conection Available", Toast.LENGTH_SHORT).show();
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeButton.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.click_effect));

                // Because adsEnabled is static and onResume hides the card whenever it is true,
                // one tap keeps the card hidden on later resumes for the rest of the process.
                AdConfig.adsEnabled = true;
                adsCard.setVisibility(View.GONE);
            }
        });

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moreButton.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.click_effect));

                // Each tap adds one to the shared counter before opening the app-list screen.
                AdConfig.adClickLimit++;
                startActivity(new Intent(ExitActivity.this, PlayStoreActivity.class));
            }
        });

    }

    /**
     * There are three outcomes, depending on the shared list. With four or more entries, the tiles
     * are bound and the card's visibility is decided. With fewer entries and an empty moreAppsUrl,
     * the card is hidden. Otherwise a fetch starts. If adList is null, nothing here runs, and the
     * card keeps its current visibility.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (AdConfig.adList != null) {
            if (AdConfig.adList.size() >= 4) {
                // The shuffle reorders the shared list in place, so other code reading
                // AdConfig.adList sees the new order, and each return to this screen can show
                // different apps in the tiles.
                Collections.shuffle(AdConfig.adList);
                // Only the first four entries are shown; any entries beyond index 3 are ignored
                // until a later shuffle moves them forward.
                Glide.with(this).load(AdConfig.adList.get(0).iconUrl).into(icon1);
                Glide.with(this).load(AdConfig.adList.get(1).iconUrl).into(icon2);
                Glide.with(this).load(AdConfig.adList.get(2).iconUrl).into(icon3);
                Glide.with(this).load(AdConfig.adList.get(3).iconUrl).into(icon4);

                title1.setText(AdConfig.adList.get(0).title);
                title2.setText(AdConfig.adList.get(1).title);
                title3.setText(AdConfig.adList.get(2).title);
                title4.setText(AdConfig.adList.get(3).title);

                float scale = this.getApplicationContext().getResources().getDisplayMetrics().density;
                // This compares 660 dp, converted to pixels, against screenHeightPixels. At density
                // 2.0 the threshold is 1320, so the card can appear only when screenHeightPixels is
                // above 1320.
                float dpAsPixels = 660 * scale;
                // The card becomes visible only when three things hold: the screen height is
                // above the threshold, adsEnabled is still false, and moreAppsUrl is non-empty.
                // Every other path hides it.
                if (dpAsPixels < AdConfig.screenHeightPixels) {
                    if (AdConfig.adsEnabled) {
                        adsCard.setVisibility(View.GONE);
                    } else {

                        if ("".equals(AdConfig.moreAppsUrl)) {
                            adsCard.setVisibility(View.GONE);
                        } else {

                            adsCard.setVisibility(View.VISIBLE);
                        }
                    }

                } else {
                    adsCard.setVisibility(View.GONE);
                }
            }
            else if ("".equals(AdConfig.moreAppsUrl)) {
                adsCard.setVisibility(View.GONE);
            } else  {
                // With two entries and a non-empty URL, the card is hidden and the list is swapped
                // for an empty one. Because of that swap, the tile handlers' size guard makes taps
                // do nothing until a later onResume finds four or more entries. Each resume that
                // still sees fewer than four entries sends another POST request.
                adsCard.setVisibility(View.GONE);
                AdConfig.adList = new ArrayList<>();
                Volley.newRequestQueue(this).add(new AppKeyRequest(this, Request.Method.POST,
                        AdConfig.moreAppsUrl,
                        new ExitNativeAdsLoader(this),
                        new NoOpExitResponseListener(this)));
            }
        }
    }
    /**
     * A cached AdConfig.nativeAd is shown at once. Without one, an ad is requested and shown when
     * it loads. The context parameter is only passed on to the reload after a click, while the
     * loader itself is built with this activity.
     */
    public final void loadNativeAd(final Activity context, final FrameLayout adsContainer) {
        // Clearing the container first means a reload triggered by a click removes the clicked
        // ad's view right away.
        adsContainer.removeAllViews();

        if (AdConfig.nativeAd == null) {
            AdLoader.Builder builder = new AdLoader.Builder(this, AdConfig.nativeAdId);

            builder.forNativeAd(
                    new NativeAd.OnNativeAdLoadedListener() {
                        // OnLoadedListener implementation.
                        @Override
                        public void onNativeAdLoaded(NativeAd nativeAd) {
                            // Caching the ad before drawing it means later calls, from this screen
                            // or a new one, take the reuse branch instead of loading again.
                            AdConfig.nativeAd = nativeAd;
                            NativeAdView adView = (NativeAdView) getLayoutInflater()
                                    .inflate(R.layout.google_native_exit, null);
                            populateNativeAdView(AdConfig.nativeAd, adView);
                            // The load finishes later than the clear at the top, so the container
                            // is cleared again and keeps only this one ad view.
                            adsContainer.removeAllViews();
                            adsContainer.addView(adView);
                        }
                    });

            AdLoader adLoader =
                    builder
                            .withAdListener(
                                    new AdListener() {
                                        @Override
                                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                                            super.onAdFailedToLoad(loadAdError);
                                            // With the cache cleared, the next call requests a new
                                            // ad. Nothing is drawn on failure, so the container
                                            // stays empty.
                                            AdConfig.nativeAd = null;
                                        }

                                        @Override
                                        public void onAdClicked() {
                                            super.onAdClicked();
                                            // A clicked ad is dropped and a fresh one is loaded
                                            if (AdConfig.nativeAd != null) AdConfig.nativeAd.destroy();
                                            AdConfig.nativeAd = null;
                                            // This reload calls back into this method with the
                                            // same container. The cache is now null, so it takes
                                            // the loading branch.
                                            loadNativeAd(context, adsContainer);
                                        }
                                    })
                            .build();

            adLoader.loadAd(new AdRequest.Builder().build());
        }else{
            // A fresh NativeAdView is inflated on each call, because the cached ad is shown in a
            // new view whenever a screen is created.
            NativeAdView adView = (NativeAdView) getLayoutInflater()
                    .inflate(R.layout.google_native_exit, null);
            populateNativeAdView(AdConfig.nativeAd, adView);
            adsContainer.removeAllViews();
            adsContainer.addView(adView);
        }
    }
    /**
     * Each asset view is registered with adView before it is filled. setNativeAd comes last so the
     * ads SDK binds the ad to views that are already in place, which click tracking relies on.
     */
    public void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {

        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);
        if (adView.getMediaView() != null) {
            // The media content is attached only when a MediaView was registered from the layout.
            mediaView.setMediaContent(nativeAd.getMediaContent());
        }
        mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);

        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStoreView(adView.findViewById(R.id.ad_store));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());

        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // A missing icon uses GONE, which frees its space. A missing price or store uses
        // INVISIBLE, which keeps its space, so the row around them does not shift.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        // This ties the NativeAd to the view; it must follow the view registration above it.
        adView.setNativeAd(nativeAd);

    }

}
