package com.solritia.realzombiesattack;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SplashScreen extends AppCompatActivity {
    InterstitialAd mInterstitialAd;
    /**
     * Set by whichever happens first, the ad load, the 5 s timeout or leaving this screen, so at
     * most one of them acts.
     */
    boolean started;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        // Portrait here, while MainActivity forces landscape after this screen.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.addTestDevice(getString(R.string.tester_id));
        AdRequest adRequest = adRequestBuilder.build();
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.banner_inter));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // A load arriving after the timeout already moved on is ignored.
                if (!started) {
                    started = true;
                    mInterstitialAd.show();
                }
            }

            @Override
            public void onAdClosed() {
                SplashScreen.this.startActivity(new Intent(SplashScreen.this, MainActivity.class));
                SplashScreen.this.finish();

            }
        });
        mInterstitialAd.loadAd(adRequest);
        // Fall back to the main screen if no ad has been shown within 5 seconds
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the ad already showed, started is true and leaving is left to onAdClosed.
                if (!started) {
                    started = true;
                    SplashScreen.this.startActivity(new Intent(SplashScreen.this, MainActivity.class));
                    SplashScreen.this.finish();
                }
            }
        }, 5000);
    }

    @Override
    protected void onDestroy() {
        // A splash left or recreated before the timeout or the ad load must not open the main
        // screen later: both check started.
        started = true;
        super.onDestroy();
    }
}
