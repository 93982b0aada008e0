package com.unity3d.ads;

import android.app.Activity;

/**
 * Stand-in for Unity Ads (the ad service is not rebuilt): initialize keeps the listener and makes
 * a video ready; show plays it at once, from start to a completed finish.
 */
public class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { }

    /** Set only by a test's own call: no video is served (no fill). */
    public static boolean noFill;
    private static final String PLACEMENT = "rewardedVideo";
    private static IUnityAdsListener listener;
    private static boolean ready;

    public static void initialize(Activity activity, String gameId, IUnityAdsListener unityAdsListener) {
        listener = unityAdsListener;
        ready = !noFill;
        if (ready) listener.onUnityAdsReady(PLACEMENT);
    }

    public static void setListener(IUnityAdsListener unityAdsListener) {
        listener = unityAdsListener;
    }

    public static boolean isReady() {
        return ready;
    }

    public static void show(Activity activity) {
        if (!ready) return;
        listener.onUnityAdsStart(PLACEMENT);
        listener.onUnityAdsFinish(PLACEMENT, FinishState.COMPLETED);
    }
}
