/*
 * Checks that the manifest launches SplashScreen and that SplashScreen hands over to MainActivity
 * exactly once, finishing itself. With an ad served, the looper's posted load and close are enough
 * for the hand-over. With no fill, only a five-second wait opens the start screen, and that still
 * holds after the activity is recreated. The static noFill switch is reset before each test.
 */
package com.solritia.realzombiesattack;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
    @Before
    public void setUp() {
        // noFill is static, so the no-fill test would otherwise leave later tests with no ad.
        InterstitialAd.noFill = false;
    }

    private ActivityController<SplashScreen> launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher in the manifest must be SplashScreen for these tests to cover how the app
        // starts.
        assertEquals(SplashScreen.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(SplashScreen.class, launcher).setup();
    }

    private static void assertOpensMain(Activity splash) {
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void launcherShowsItsAdThenOpensTheStartScreen() {
        SplashScreen splash = launch().get();
        // Runs the posted onAdLoaded and the onAdClosed that follows the show.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.started);
        assertOpensMain(splash);
    }

    @Test
    public void withNoAdTheStartScreenOpensOnceAfterFiveSecondsEvenWhenRecreated() {
        InterstitialAd.noFill = true;
        // recreate destroys the first instance and builds a new one; get returns the new one.
        Activity splash = launch().recreate().get();
        // 4900 ms is just short of five seconds, so nothing may have started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        // 200 ms more brings the clock to 5100 ms, past the five-second mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertOpensMain(splash);
        // A second null means only one start of MainActivity was recorded.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
