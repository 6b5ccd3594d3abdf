// Stand-in for Unity Ads: no network. initialize() with a non-empty game id makes the SDK
// initialized and its two placements, "video" and "rewardedVideo", ready; an empty id reports an
// error. show() of a ready placement reports start, then finish; a placement isn't ready while its
// ad plays, and one ad plays at a time, so a show() while another plays, or of a placement that
// isn't ready, reports an error. Every answer comes later, on the main looper, to the listener of
// the last initialize().
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.unity3d.ads.mediation.IUnityAdsExtendedListener;

import java.util.Arrays;
import java.util.List;

public final class UnityAds {
    public enum FinishState { COMPLETED }

    public enum UnityAdsError { INITIALIZE_FAILED, SHOW_ERROR }

    public enum PlacementState { NOT_AVAILABLE, READY }

    private static final List<String> PLACEMENTS = Arrays.asList("video", "rewardedVideo");
    private static IUnityAdsExtendedListener sListener;
    private static boolean sInitialized;
    private static String sShowing;

    public static void initialize(Activity activity, final String gameId,
                                  IUnityAdsExtendedListener listener, boolean testMode) {
        sListener = listener;
        post(() -> {
            if (TextUtils.isEmpty(gameId)) {
                sListener.onUnityAdsError(UnityAdsError.INITIALIZE_FAILED, "empty game id");
            } else if (!sInitialized) {
                sInitialized = true;
                for (String placement : PLACEMENTS) {
                    sListener.onUnityAdsPlacementStateChanged(placement, PlacementState.NOT_AVAILABLE,
                            PlacementState.READY);
                    sListener.onUnityAdsReady(placement);
                }
            }
        });
    }

    public static boolean isInitialized() {
        return sInitialized;
    }

    public static boolean isReady(String placementId) {
        return sInitialized && PLACEMENTS.contains(placementId) && !placementId.equals(sShowing);
    }

    public static void show(Activity activity, final String placementId) {
        if (sShowing != null || !isReady(placementId)) {
            post(() -> sListener.onUnityAdsError(UnityAdsError.SHOW_ERROR, placementId));
            return;
        }
        sShowing = placementId;
        post(() -> {
            sListener.onUnityAdsStart(placementId);
            sShowing = null;
            sListener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
        });
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
