package com.solritia.realzombiesattack;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class GoogleAd extends Application {
    MainActivity activity;
    public InterstitialAd interstitial;
    boolean isInterstentialShowing;
    /**
     * Must be built after setContentView, because initBanner looks the banner view up in the
     * activity's layout.
     */
    public GoogleAd(MainActivity context) {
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
                // Reloads at once, so the next showInterstitial call can find a loaded ad.
                interstitial.loadAd(adRequest);
                isInterstentialShowing = false;
                if (MainActivity.toGame) {
                    MainActivity.toGame = false;
                    activity.showGame(MainActivity.idLockCurrent);
                }
            }
        });
        interstitial.loadAd(adRequest);
    }

    public void showInterstitial(int delay) {
        // The no-argument Handler binds to the calling thread's looper, so this must be called
        // from a thread that has one, such as the UI thread; delay is in milliseconds.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (interstitial != null && interstitial.isLoaded()) {
                    isInterstentialShowing = true;
                    interstitial.show();
                } else if (MainActivity.toGame) {
                    MainActivity.toGame = false;
                    activity.showGame(MainActivity.idLockCurrent);
                }
            }
        }, delay);
    }
}
