/*
 * Runs the game itself: a zombie image grows in timed steps over the live camera preview until it
 * bites, and a tap on it resets it. The approach Runnable reposts itself on the handler, and each
 * run raises `step` and the zombie's scale. At the last step it hands over to bite, which plays
 * two sounds, shows an interstitial and restarts through nextZombie. onResume starts the first
 * zombie and onPause removes every pending task. The camera is opened when the surface is created
 * and released when it is destroyed or the activity pauses. Sounds and the weapon choice come from
 * MainActivity's static fields.
 */
package com.solritia.realzombiesattack;

import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * The game: zombies come at the player over the live camera picture; a tap fires the weapon
 * chosen on the types screen (MainActivity.isPistol), with MainActivity's sounds.
 */
public class CameraActivity extends AppCompatActivity implements View.OnClickListener, SurfaceHolder.Callback {
    /** A zombie grows every STEP_MS and bites once it has taken STEPS steps. */
    static final int STEP_MS = 200, STEPS = 20, SCREAM_MS = 500;
    /**
     * Scale of a fresh zombie; the steps raise it in a straight line toward 1, which is never
     * reached.
     */
    static final float MIN_SCALE = 0.2f;
    GoogleAd2 googleAd2;
    Camera camera;
    ImageView zombie;
    Handler handler = new Handler();
    int step;
    /**
     * Step s gives scale 0.2 + 0.8*s/20; for example step 10 gives 0.6 and step 19 gives 0.96.
     * Step 20 bites instead of growing, so a zombie bites 20 × 200 = 4000 ms after nextZombie.
     */
    Runnable approach = new Runnable() {
        @Override
        public void run() {
            step++;
            if (step < STEPS) {
                // Multiplying by the float first keeps the division in floats; step / STEPS alone
                // would be integer division and give 0 for every step below 20.
                float scale = MIN_SCALE + (1f - MIN_SCALE) * step / STEPS;
                zombie.setScaleX(scale);
                zombie.setScaleY(scale);
                // The chain ends only at bite or when removeCallbacks or
                // removeCallbacksAndMessages drops it.
                handler.postDelayed(this, STEP_MS);
            } else bite();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature and the window flags are set before super.onCreate and setContentView,
        // because a window feature must be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        googleAd2 = new GoogleAd2(this);
        SurfaceView cameraView = findViewById(R.id.camera);
        // The surface callbacks below open and release the camera, so there is no preview until
        // the surface exists.
        cameraView.getHolder().addCallback(this);
        // Both views share one listener, and onClick tells them apart by id.
        cameraView.setOnClickListener(this);
        zombie = findViewById(R.id.zombie);
        zombie.setOnClickListener(this);
        ((ImageView) findViewById(R.id.weapon)).setImageResource(MainActivity.isPistol ? R.drawable.pistol : R.drawable.shotgun);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume starts a new zombie at the smallest scale, because onPause dropped the old
        // one.
        nextZombie();
    }

    void nextZombie() {
        // Drops any approach still queued, so a hit in mid-approach cannot leave two chains
        // running and growing the zombie twice as fast.
        handler.removeCallbacks(approach);
        step = 0;
        zombie.setScaleX(MIN_SCALE);
        zombie.setScaleY(MIN_SCALE);
        MainActivity.sp.play(MainActivity.soundIdZombie, 1f, 1f, 0, 0, 1f);
        handler.postDelayed(approach, STEP_MS);
    }

    /**
     * The approach chain has stopped when this runs, so the zombie stays at its last scale for the
     * SCREAM_MS before the next one comes.
     */
    void bite() {
        MainActivity.sp.play(MainActivity.soundIdChavk, 1f, 1f, 0, 0, 1f);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MainActivity.sp.play(MainActivity.soundIdScream, 1f, 1f, 0, 0, 1f);
                googleAd2.showInterstitial(0);
                nextZombie();
            }
        }, SCREAM_MS);
    }

    @Override
    public void onClick(View v) {
        // The fire sound plays for every tap, hit or miss.
        MainActivity.sp.play(MainActivity.isPistol ? MainActivity.soundIdFirePistol : MainActivity.soundIdFireShotgun, 1f, 1f, 0, 0, 1f);
        // A tap on the zombie kills it; a tap on the picture beside it misses.
        if (v.getId() == R.id.zombie) nextZombie();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // If opening or starting the preview throws, the catch releases whatever was opened
            // and the game goes on with no preview.
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            releaseCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    /**
     * The null check lets this run twice, from surfaceDestroyed and from onPause, without
     * releasing the camera twice.
     */
    void releaseCamera() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onPause() {
        // The zombie waits while the game is away; a new one comes on resume.
        handler.removeCallbacksAndMessages(null);
        // The camera is released on every pause so that it is free while the game is away, and a
        // new one opens when the surface is created again.
        releaseCamera();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // The start screen's next resume tries an ad.
        MainActivity.fromGame = true;
        super.onBackPressed();
    }
}
