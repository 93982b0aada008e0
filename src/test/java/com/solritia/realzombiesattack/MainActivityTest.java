/*
 * Tests MainActivity's two screens through taps and looper runs: the camera permission flow, the
 * store link and the types that open the game or an unlock dialog. It also covers the rewarded
 * video that unlocks type 2 and keeps it across restarts, and the cadence of interstitial and
 * inner ads. The ad classes behave in fixed ways here: loadAd marks an ad loaded and posts
 * onAdLoaded, show posts onAdClosed, and UnityAds.show runs a completed finish at once. The static
 * noFill switches stop any ad from being served. MainActivity's statics and those switches outlive
 * an activity, so resetSharedState runs before every test and CameraActivityTest shares it.
 */
package com.solritia.realzombiesattack;

import android.Manifest;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void setUp() {
        resetSharedState();
    }

    /** MainActivity's static state and the ad switches outlive an activity, so each test starts them anew. */
    static void resetSharedState() {
        MainActivity.actionCounter = 0;
        // A chained assignment sets all three flags to false.
        MainActivity.toGame = MainActivity.fromGame = MainActivity.isInnerAds = false;
        // These switches are static, so a no-fill test would otherwise leave every later test with
        // no ads.
        InterstitialAd.noFill = false;
        UnityAds.noFill = false;
    }

    void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Runs the posted onAdLoaded calls so that the start screen sees its ads loaded.
        idle();
    }

    static void idle() {
        // Runs only the tasks that are due now; delayed tasks wait until a test moves the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void tap(int id) {
        activity.findViewById(id).performClick();
    }

    void toTypes() {
        // With the permission granted first, Start opens the types screen at once without a
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tap(R.id.btn_start);
    }

    boolean visible(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Runs the main looper's tasks until Google's ad shows (its close is not run yet), and tells whether it did. */
    static boolean googleAdShown() {
        // Runs one task at a time so that it stops as soon as the showing flag is set, before the
        // posted onAdClosed runs; an idle looper with no ad ends the loop with false.
        while (!MainActivity.googleAd.isInterstentialShowing && !shadowOf(Looper.getMainLooper()).isIdle()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        boolean shown = MainActivity.googleAd.isInterstentialShowing;
        // Then runs the close and whatever the close starts, so that callers can check the started
        // activity.
        idle();
        return shown;
    }

    String startedActivity() {
        // getNextStartedActivity takes the intent off the queue, so a second call sees the next
        // one or null.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** From the start screen, taps Start then a type, and names the activity that this opens. */
    String openType(int typeButton) {
        toTypes();
        tap(typeButton);
        idle();
        return startedActivity();
    }

    /** Stores type 2 as unlocked where DataKeeper keeps it, as a finished video leaves it. */
    static void unlockType2() {
        // commit writes at once, so an activity started afterwards reads type 2 as unlocked.
        RuntimeEnvironment.getApplication().getSharedPreferences(RuntimeEnvironment.getApplication().getPackageName(),
                Context.MODE_PRIVATE).edit().putString(String.valueOf(R.id.lock), "true").commit();
    }

    int lockImage() {
        return shadowOf(((ImageView) activity.findViewById(R.id.lock)).getDrawable()).getCreatedFromResId();
    }

    Dialog unlockDialog() {
        // A locked type starts nothing and instead adds the dialog fragment tagged "D".
        assertNull(openType(R.id.btn_types_2));
        assertNotNull(activity.getFragmentManager().findFragmentByTag("D"));
        return activity.dialog;
    }

    @Test
    public void startScreenIsSetUp() {
        start();
        Typeface font = ((Button) activity.findViewById(R.id.btn_start)).getTypeface();
        // The start button uses a loaded font, and the "more games" button uses the same one.
        assertNotEquals(Typeface.DEFAULT, font);
        assertEquals(font, ((Button) activity.findViewById(R.id.btn_more)).getTypeface());
        assertTrue(visible(R.id.screen_start));
        assertFalse(visible(R.id.screen_types));
        // All three kinds of ad are loaded or ready by the time setup and idle are done.
        assertTrue(MainActivity.googleAd.interstitial.isLoaded());
        assertTrue(UnityAds.isReady());
        assertTrue(activity.dial.isLoaded());
        assertEquals(R.mipmap.lock, lockImage());
    }

    @Test
    public void startAsksForTheCameraAndOpensTypesWhenGranted() {
        start();
        tap(R.id.btn_start);
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(visible(R.id.screen_types));
        // The permission answer is given by calling the result callback directly with the
        // activity's own request code.
        activity.onRequestPermissionsResult(activity.MY_PERMISSIONS_REQUEST_CAMERA,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(visible(R.id.screen_types));
        assertTrue(visible(R.id.bg_types));
        assertFalse(visible(R.id.screen_start));
        assertTrue(shadowOf(MainActivity.sp).wasResourcePlayed(R.raw.click_2));
    }

    @Test
    public void startStaysWhenTheCameraIsDenied() {
        start();
        tap(R.id.btn_start);
        activity.onRequestPermissionsResult(activity.MY_PERMISSIONS_REQUEST_CAMERA,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(visible(R.id.screen_start));
        assertFalse(visible(R.id.screen_types));
    }

    @Test
    public void startOpensTypesAtOnceWhenTheCameraIsAlreadyGranted() {
        start();
        toTypes();
        // With the permission already granted, Start asks for nothing.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertTrue(visible(R.id.screen_types));
    }

    @Test
    public void moreGamesOpensTheStoreLinkOrElseTheWebLink() {
        start();
        tap(R.id.btn_more);
        // Without activity checking, any intent counts as started, so the first tap records the
        // store link.
        assertEquals(Uri.parse(activity.getString(R.string.market_app)), shadowOf(activity).getNextStartedActivity().getData());

        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.market_web)));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        // With checking on, starting an intent that nothing resolves throws
        // ActivityNotFoundException; only the web intent has a resolver, so the second tap ends on
        // it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(R.id.btn_more);
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void type1OpensTheGameWithThePistol() {
        start();
        assertEquals(CameraActivity.class.getName(), openType(R.id.btn_types_1));
        assertTrue(MainActivity.isPistol);
    }

    @Test
    public void lockedType2OpensTheUnlockDialog() {
        start();
        unlockDialog();
    }

    @Test
    public void unlockedType2OpensTheGameWithTheSecondWeapon() {
        unlockType2();
        start();
        // An unlocked type shows the empty image in place of the lock.
        assertEquals(R.mipmap.empty, lockImage());
        assertEquals(CameraActivity.class.getName(), openType(R.id.btn_types_2));
        assertFalse(MainActivity.isPistol);
    }

    @Test
    public void unlockDialogFirstButtonCloses() {
        start();
        Dialog dialog = unlockDialog();
        // The first button closes the dialog and leaves the type locked.
        dialog.getView().findViewById(R.id.btn_first).performClick();
        idle();
        assertNull(activity.getFragmentManager().findFragmentByTag("D"));
        assertEquals(R.mipmap.lock, lockImage());
    }

    @Test
    public void finishedVideoUnlocksType2AndItIsKeptAfterARestart() {
        start();
        // The second button plays the video, which finishes as completed at once and unlocks type
        // 2.
        unlockDialog().getView().findViewById(R.id.btn_second).performClick();
        idle();
        assertNull(activity.getFragmentManager().findFragmentByTag("D"));
        assertEquals(R.mipmap.empty, lockImage());

        // Full teardown and a new activity; the unlock survives because it is read back from
        // shared preferences.
        controller.pause().stop().destroy();
        start();
        assertEquals(R.mipmap.empty, lockImage());
        assertEquals(CameraActivity.class.getName(), openType(R.id.btn_types_2));
    }

    @Test
    public void skippedVideoLeavesType2Locked() {
        start();
        ((IUnityAdsListener) activity.unityAdsListener).onUnityAdsFinish("rewardedVideo", UnityAds.FinishState.SKIPPED);
        assertEquals(R.mipmap.lock, lockImage());
        unlockDialog();
    }

    @Test
    public void noVideoReadyShowsTheToastAndStaysLocked() {
        // Set before start, so initialize leaves no video ready and show does nothing but the
        // toast.
        UnityAds.noFill = true;
        start();
        unlockDialog().getView().findViewById(R.id.btn_second).performClick();
        idle();
        assertEquals(activity.getString(R.string.not_download), ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.lock, lockImage());
    }

    @Test
    public void backOnTypesReturnsToStartAndBackOnStartLeaves() {
        start();
        toTypes();
        activity.onBackPressed();
        assertTrue(visible(R.id.screen_start));
        assertTrue(visible(R.id.bg_start));
        assertFalse(visible(R.id.screen_types));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void everySecondCountedTapShowsAnAdAndOnBackTheInnerAdTakesItsTurn() {
        start();
        toTypes();
        // Start counts as one action; Back is the second, so it shows an interstitial and zeroes
        // the counter.
        assertEquals(1, MainActivity.actionCounter);
        activity.onBackPressed();
        assertTrue(googleAdShown());
        // After Google's ad, the inner ad takes the next turn.
        assertTrue(MainActivity.isInnerAds);
        assertEquals(0, MainActivity.actionCounter);

        toTypes();
        activity.onBackPressed();
        idle();
        Fragment inner = activity.getFragmentManager().findFragmentByTag("tag");
        // The dialog shown is the activity's own inner ad object, added to the fragment manager.
        assertTrue(inner == activity.dial && inner.isAdded());
        assertFalse(MainActivity.isInnerAds);

        toTypes();
        // The first counted tap of a new pair shows no ad, and the second shows Google's again,
        // because the turn has gone back to it.
        assertFalse(googleAdShown());
        activity.onBackPressed();
        assertTrue(googleAdShown());
        // An ad that Back brought up opens nothing when it closes.
        assertNull(startedActivity());
    }

    @Test
    public void gameOpensWhenItsAdClosesAndNotAfterALaterAd() {
        start();
        toTypes();
        // The type tap is the second counted action, so the game waits for the ad to close.
        tap(R.id.btn_types_1);
        assertTrue(googleAdShown());
        assertEquals(CameraActivity.class.getName(), startedActivity());
        // toGame is cleared once the game has opened, which is why the later ad's close opens
        // nothing.
        assertFalse(MainActivity.toGame);

        activity.onBackPressed();
        tap(R.id.btn_start);
        assertTrue(googleAdShown());
        assertNull(startedActivity());
    }

    @Test
    public void withNoAdLoadedTheGameOpensAtOnceAndOtherTapsOpenNone() {
        // With no interstitial loaded, nothing is shown and no close follows, so a type tap must
        // open the game itself, while Back opens nothing.
        InterstitialAd.noFill = true;
        start();
        toTypes();
        activity.onBackPressed();
        idle();
        assertNull(startedActivity());

        assertEquals(CameraActivity.class.getName(), openType(R.id.btn_types_1));
    }
}
