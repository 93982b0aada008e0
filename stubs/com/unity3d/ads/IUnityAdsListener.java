package com.unity3d.ads;

/**
 * Stand-in for Unity Ads' listener (the ad service is not rebuilt): what the UnityAds stand-in
 * tells.
 */
public interface IUnityAdsListener {
    void onUnityAdsReady(String placementId);

    void onUnityAdsStart(String placementId);

    void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState);

    void onUnityAdsError(UnityAds.UnityAdsError error, String message);
}
