/*
 * Plays CameraActivity under Robolectric the way a player reaches it: through MainActivity's Start
 * and type buttons, following the intent that those buttons start. The paused main looper is moved
 * on by hand in multiples of STEP_MS and SCREAM_MS. Each test then checks the zombie's scale, the
 * sounds played, the interstitial's close and the camera's state at known moments. The surface is
 * not made by the fake holder, so openGame calls surfaceCreated itself to open the camera.
 * MainActivity's static state is shared with the other tests, so it is reset before each one.
 */
package com.solritia.realzombiesattack;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowSurfaceView;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {
    ActivityController<MainActivity> main;
    ActivityController<CameraActivity> controller;
    CameraActivity game;

    @Before
    public void setUp() {
        // Without this reset, an actionCounter or fromGame value left by an earlier test would
        // move when ads show and which activity opens.
        MainActivityTest.resetSharedState();
    }

    /** Opens the game from the types screen's type button, as a player does, with its surface made. */
    void openGame(int typeButton) {
        // With the permission already granted, Start opens the types screen at once and no
        // permission request is left waiting.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs the tasks that are due now, such as the ads' posted onAdLoaded, without moving the
        // clock.
        idle(Duration.ZERO);
        main.get().findViewById(R.id.btn_start).performClick();
        main.get().findViewById(typeButton).performClick();
        // A type tap may show an interstitial first, and the game's intent is started only when
        // the ad's posted close runs, so the looper must run before the intent is read.
        idle(Duration.ZERO);
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        // The start screen is paused as it is when the game covers it, so that a later main.resume
        // is a real resume.
        main.pause();
        controller = Robolectric.buildActivity(CameraActivity.class, intent).setup();
        game = controller.get();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) game.findViewById(R.id.camera)).getFakeSurfaceHolder();
        // The fake holder never calls its callbacks by itself, so each registered callback is
        // called here; CameraActivity's callback opens the camera and starts the preview.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
        // Clears the zombie sound from onResume and the earlier click sounds, so the asserts only
        // see sounds played after this point.
        sounds().clearPlayed();
    }

    static void idle(Duration duration) {
        // Moves the paused looper's clock on by `duration` and runs every task that falls due on
        // the way.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    static ShadowSoundPool sounds() {
        return shadowOf(MainActivity.sp);
    }

    float zombieScale() {
        return game.findViewById(R.id.zombie).getScaleX();
    }

    int weaponImage() {
        return shadowOf(((ImageView) game.findViewById(R.id.weapon)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void type1PlaysTheGameWithThePistol() {
        openGame(R.id.btn_types_1);
        assertTrue(shadowOf(game.camera).isPreviewing());
        assertEquals(R.drawable.pistol, weaponImage());
        final int[] adsClosed = {0};
        // setAdListener replaces the ad's only listener, so from here the counter sees every
        // close.
        game.googleAd2.interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                adsClosed[0]++;
            }
        });

        // Five steps are 1000 ms, which leaves the zombie about halfway to a bite and already
        // larger than MIN_SCALE.
        idle(Duration.ofMillis(CameraActivity.STEP_MS * 5));
        float nearer = zombieScale();
        assertTrue(nearer > CameraActivity.MIN_SCALE);
        // A hit calls nextZombie at once, so the scale is back to MIN_SCALE with no idle.
        game.findViewById(R.id.zombie).performClick();
        assertTrue(sounds().wasResourcePlayed(R.raw.pistol));
        assertEquals(CameraActivity.MIN_SCALE, zombieScale(), 0f);
        assertTrue(sounds().wasResourcePlayed(R.raw.zombie));

        // The looper runs each step on the next frame, so a bite comes a little after STEPS steps.
        idle(Duration.ofMillis(CameraActivity.STEP_MS * (CameraActivity.STEPS + 2)));
        // About 4400 ms after the hit the bite's chavk has played, but the scream is still
        // SCREAM_MS away.
        assertTrue(sounds().wasResourcePlayed(R.raw.chavk));
        assertFalse(sounds().wasResourcePlayed(R.raw.scream));
        // The delayed task plays the scream and shows the interstitial, and show posts onAdClosed;
        // this same idle runs that close, so the counter reaches 1.
        idle(Duration.ofMillis(CameraActivity.SCREAM_MS));
        assertTrue(sounds().wasResourcePlayed(R.raw.scream));
        assertEquals(1, adsClosed[0]);
        assertEquals(CameraActivity.MIN_SCALE, zombieScale(), 0f);
        // A bite leaves the player in the game, with no activity started.
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void secondWeaponFiresTheShotgunAndATapBesideTheZombieMisses() {
        // Type 2 is stored as unlocked first, so its button opens the game and not the unlock
        // dialog.
        MainActivityTest.unlockType2();
        openGame(R.id.btn_types_2);
        assertEquals(R.drawable.shotgun, weaponImage());
        idle(Duration.ofMillis(CameraActivity.STEP_MS * 5));
        float nearer = zombieScale();
        // A tap on the camera view fires the shotgun but does not call nextZombie, so there is no
        // zombie sound and the scale stays as it was.
        game.findViewById(R.id.camera).performClick();
        assertTrue(sounds().wasResourcePlayed(R.raw.shotgun));
        assertFalse(sounds().wasResourcePlayed(R.raw.pistol));
        assertFalse(sounds().wasResourcePlayed(R.raw.zombie));
        assertEquals(nearer, zombieScale(), 0f);
    }

    @Test
    public void pauseReleasesTheCameraAndStopsTheZombie() {
        openGame(R.id.btn_types_1);
        // A reference is kept because releaseCamera sets game.camera to null.
        android.hardware.Camera camera = game.camera;
        controller.pause();
        assertTrue(shadowOf(camera).isReleased());
        // 25 steps is well past the 20 that lead to a bite, and no onResume runs to start a new
        // zombie, so the missing chavk shows that onPause dropped the approach.
        idle(Duration.ofMillis(CameraActivity.STEP_MS * (CameraActivity.STEPS + 5)));
        assertFalse(sounds().wasResourcePlayed(R.raw.chavk));
    }

    @Test
    public void backLeavesTheGameAndTheStartScreensResumeTriesAnAd() {
        openGame(R.id.btn_types_1);
        // Back sets fromGame and then lets the default handling finish the activity.
        game.onBackPressed();
        assertTrue(game.isFinishing());
        assertTrue(MainActivity.fromGame);

        MainActivity.actionCounter = 2; // two taps counted before the game, e.g. in the unlock dialog
        // The start screen's resume must use fromGame: it clears the flag, zeroes the counter and
        // adds the inner ad dialog tagged "tag".
        main.resume();
        idle(Duration.ZERO);
        assertFalse(MainActivity.fromGame);
        assertEquals(0, MainActivity.actionCounter);
        assertNotNull(main.get().getFragmentManager().findFragmentByTag("tag"));
    }
}
