package com.solritia.realzombiesattack;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class GoogleAd2 extends Application {
    CameraActivity activity;
    public InterstitialAd interstitial;
    boolean isInterstentialShowing;
    public GoogleAd2(CameraActivity context) {
        this.activity = context;
        initInterstitial(context);
        initBanner(context);
    }

    private void initBanner(Context context) {
        //banner
        final AdView mAdView = activity.findViewById(R.id.adVi);
        AdRequest.Builder adRequestBannerBuilder = new AdRequest.Builder();
        adRequestBannerBuilder.addTestDevice(context.getString(R.string.tester_id));
        mAdView.loadAd(adRequestBannerBuilder.build());
    }

    private void initInterstitial(Context context) {
        //interstential
        interstitial = new InterstitialAd(context);
        interstitial.setAdUnitId(context.getString(R.string.banner_inter));
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.addTestDevice(context.getString(R.string.tester_id));
        final AdRequest adRequest = adRequestBuilder.build();
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                interstitial.loadAd(adRequest);
                isInterstentialShowing = false;
            }
        });
        interstitial.loadAd(adRequest);
    }

    /**
     * Shows the interstitial after delay milliseconds if it has loaded. Otherwise it clears
     * MainActivity.toGame, so a pending game start cannot be fired later by GoogleAd's close
     * handler.
     */
    public void showInterstitial(int delay) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (interstitial != null && interstitial.isLoaded()) {
                    isInterstentialShowing = true;
                    interstitial.show();
                } else {
                    // Unlike GoogleAd, this clears the flag without checking it and without
                    // opening the game.
                    MainActivity.toGame = false;
                }
            }
        }, delay);
    }
}
