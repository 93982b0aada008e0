package com.solritia.realzombiesattack;

import android.Manifest;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solritia.appacheads.AdsDialogOld;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class MainActivity extends AppCompatActivity implements View.OnClickListener{

    private static final String TAG = MainActivity.class.getSimpleName();
    final int MY_PERMISSIONS_REQUEST_CAMERA = 0;
    private static final int CAMERA_RQ = 6969;
    private static final int MAX_STREAMS = 5;
    AdsDialogOld dial;
    private static final int TYPES_DIALOG = R.layout.dialog;
    Dialog dialog;
    static int actionCounter = 0;
    static int screenWidth, screenHeight;
    static GoogleAd googleAd;
    static DataKeeper dataKeeper;
    static SoundPool sp;
    static int idLockCurrent;
    static int soundIdClick, soundIdFirePistol, soundIdFireShotgun, soundIdChavk, soundIdZombie, soundIdScream;
    boolean isFirstRun = true;
    /**
     * toGame marks a game start that is waiting on an interstitial; fromGame, when set, makes
     * onResume run an ad check; isInnerAds picks which ad the next back press shows.
     */
    static boolean isPistol, fromGame, toGame, isInnerAds;
    UnityAdsListener unityAdsListener = new UnityAdsListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before setContentView, so the window setup stays at the
        // top.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // DataKeeper must exist before initLocks reads it, the layout must be set before initAd
        // looks up the banner, and the sound pool must exist before any listener plays a click.
        dataKeeper = new DataKeeper(this);
        initFonts();
        initDialogs();
        initAd();
        initSound();
        initLocks();
        initListeners();
    }

    public void showUnityAd() {
        // Shows only an ad that is ready; otherwise a short toast appears and no unlock can
        // follow.
        if (UnityAds.isReady()) {
            UnityAds.show(MainActivity.this);
        } else {
            Toast.makeText(getApplicationContext(),getString(R.string.not_download),Toast.LENGTH_SHORT).show();
        }
    }


    private void initDialogs() {
        dialog = new  Dialog();
        dialog.initDialog(this, TYPES_DIALOG);
        dialog.setStyle(DialogFragment.STYLE_NO_FRAME, dialog.getTheme());
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, dialog.getTheme());
    }

    private void initFonts() {
        Typeface customTypeface = Typeface.createFromAsset(getAssets(), getString(R.string.font_1));
        applyCustomFont(findViewById(R.id.screen_start), customTypeface);
    }

    /**
     * Walks the view tree depth first and sets the typeface on every TextView, Buttons included;
     * each nested group is fully recursed before the loop moves on.
     */
    public static void applyCustomFont(ViewGroup list, Typeface customTypeface) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i);
            if (view instanceof ViewGroup) {
                MainActivity.applyCustomFont((ViewGroup) view, customTypeface);
            } else if (view instanceof TextView) {
                ((TextView) view).setTypeface(customTypeface);
            }
        }
    }

    @Override
    protected void onResume() {
        // The first resume follows onCreate and shows nothing; later resumes run an ad check only
        // when fromGame is set, then clear it.
        if (isFirstRun) {
            isFirstRun = false;
        } else if (fromGame) {
            showMixInterstitial(true);
            fromGame = false;
        }
        // Registered again on every resume, so Unity finish events reach this activity's listener.
        UnityAds.setListener(unityAdsListener);
        super.onResume();
    }

    void initLocks() {
        // The unlock is stored as the text "true" under the lock view's id; a missing key returns
        // "" and leaves the lock image in place.
        if (dataKeeper.loadText(String.valueOf(R.id.lock)).equals("true")) {
            ((ImageView) findViewById(R.id.lock)).setImageResource(R.mipmap.empty);
        }
    }

    private void initSound() {
        // Up to 5 sounds play at once; load is asynchronous, and each returned id is what play()
        // later takes.
        sp = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
        soundIdClick = sp.load(this, R.raw.click_2, 1);
        soundIdFirePistol = sp.load(this, R.raw.pistol, 1);
        soundIdFireShotgun = sp.load(this, R.raw.shotgun, 1);
        soundIdChavk = sp.load(this, R.raw.chavk, 1);
        soundIdZombie = sp.load(this, R.raw.zombie, 1);
        soundIdScream = sp.load(this, R.raw.scream, 1);
    }

    private void initAd() {
        googleAd = new GoogleAd(this);
        UnityAds.initialize(this, getString(R.string.unity_id), unityAdsListener);
        dial = new AdsDialogOld();
        dial.LoadAd("YOUR_SOLRITIA_ADS_ID", this);
    }

    /**
     * Opens the store listing in a store app; if no app handles that URI, the
     * ActivityNotFoundException path opens the web address instead.
     */
    private void moreGames() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,  Uri.parse(getResources().getString(R.string.market_app))));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.market_web))));
        }
    }
    private void initListeners() {
        findViewById(R.id.btn_start).setOnClickListener(this);
        findViewById(R.id.btn_more).setOnClickListener(this);
        findViewById(R.id.btn_types_1).setOnClickListener(this);
        findViewById(R.id.btn_types_2).setOnClickListener(this);
    }
    @Override
    public void onBackPressed() {
        MainActivity.sp.play(MainActivity.soundIdClick, 1f, 1f, 0, 0, 1f);
        actionCounter++;
        // On the types screen, back returns to the start screen with an ad check that may pick the
        // inner ad; anywhere else the default handling closes the activity.
        if (findViewById(R.id.screen_types).getVisibility() == View.VISIBLE) {
            showMixInterstitial(true);
            switchTypesToStart();
        } else super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    void showMixInterstitial(boolean isOnBack) {
        // Example: a start tap makes the counter 1 and a back press makes it 2, so that back press
        // resets it to 0 and shows one ad.
        if (actionCounter > 1) {
            actionCounter = 0;
            // The inner ad shows only on a back press, only after a Google ad has shown, and only
            // when it has loaded; each shown ad flips isInnerAds, so back-press ads alternate.
            if (isOnBack && isInnerAds && dial.isLoaded()) {
                dial.show(getFragmentManager(), "tag");
                isInnerAds = false;
                Log.e(TAG, "show inner");
            } else {
                googleAd.showInterstitial(0);
                isInnerAds = true;
                Log.e(TAG, "show google");
            }
        }
    }
    /**
     * Both paths end in switchStartToTypes; a denied request leaves the start screen showing.
     */
    public void checkPermissionsAndStart(){
        // Check if the Camera permission has been granted
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA},
                        MY_PERMISSIONS_REQUEST_CAMERA);

        } else {
            // Permission has already been granted
            switchStartToTypes();
        }
    }
    void takePhoto() {
        Intent cameraIntent = new Intent(this, CameraActivity.class);
        startActivityForResult(cameraIntent, CAMERA_RQ);
    }
    void switchStartToTypes() {
        // Only the Google interstitial can show here, because isOnBack is false.
        showMixInterstitial(false);
        findViewById(R.id.bg_start).setVisibility(View.INVISIBLE);
        findViewById(R.id.bg_types).setVisibility(View.VISIBLE);
        findViewById(R.id.screen_types).setVisibility(View.VISIBLE);
        findViewById(R.id.screen_start).setVisibility(View.INVISIBLE);
    }

    void switchTypesToStart() {
        findViewById(R.id.bg_start).setVisibility(View.VISIBLE);
        findViewById(R.id.bg_types).setVisibility(View.INVISIBLE);
        findViewById(R.id.screen_types).setVisibility(View.INVISIBLE);
        findViewById(R.id.screen_start).setVisibility(View.VISIBLE);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case  MY_PERMISSIONS_REQUEST_CAMERA: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Only a grant moves on; an empty result array from a cancelled request does
                    // nothing, and so does a denial.
                    switchStartToTypes();
                }
                break;
            }
        }
    }
    void showGame(int idLock) {
        // Type 0 is always open; any other id needs "true" stored under its own id, or else the
        // dialog offers the Unity ad that unlocks it.
        if (idLock == 0 || dataKeeper.loadText(String.valueOf(idLock)).equals("true")) {
            if (idLock == 0) {
               isPistol = true;
            } else{
               isPistol = false;
            }
            takePhoto();
        } else dialog.show(getFragmentManager(), "D");
    }

    void toGameAd(int idLock) {
        // Stored statically so that GoogleAd can call showGame with it after the ad closes or
        // fails to load.
        idLockCurrent = idLock;
        if (actionCounter > 1) {
            // Set before the ad, so GoogleAd opens the game afterwards: when the ad closes, or at
            // once if nothing is loaded. With a count of 1 or less, the game opens directly.
            toGame = true;
            actionCounter = 0;
            googleAd.showInterstitial(0);
            isInnerAds = true;
            Log.e(TAG, "show google");
        } else {
            showGame(idLock);
        }
    }
    @Override
    public void onClick(View v) {
        // Counted before the switch, so toGameAd already sees this tap: a start tap then a type
        // tap gives 2, which shows an ad before the game.
        actionCounter++;
        switch (v.getId()){
            case R.id.btn_start:
                MainActivity.sp.play(MainActivity.soundIdClick, 1f, 1f, 0, 0, 1f);
                checkPermissionsAndStart();
                break;
            case R.id.btn_more:
                MainActivity.sp.play(MainActivity.soundIdClick, 1f, 1f, 0, 0, 1f);
                moreGames();
                break;
            case R.id.btn_types_1:
                MainActivity.sp.play(MainActivity.soundIdClick, 1f, 1f, 0, 0, 1f);
                toGameAd(0);
                break;
            case R.id.btn_types_2:
                MainActivity.sp.play(MainActivity.soundIdClick, 1f, 1f, 0, 0, 1f);
                toGameAd(R.id.lock);
                break;
        }
    }
    private class UnityAdsListener implements IUnityAdsListener {
        @Override
        public void onUnityAdsReady(String s) {

        }
        @Override
        public void onUnityAdsStart(String s) {

        }

        @Override
        public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
            // Any finish state other than SKIPPED unlocks the second type and updates the lock
            // image at once.
            if (finishState != UnityAds.FinishState.SKIPPED) {
                dataKeeper.saveText(String.valueOf(R.id.lock), "true");
                initLocks();
            }
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {

        }
    }
}
