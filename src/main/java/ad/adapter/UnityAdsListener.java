package ad.adapter;

import ad.Util;
import ad.def.MobAdObserver;
import ad.def.MobRewardedVideoAdObserver;

import android.util.Log;

import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;

/**
 * Unityの広告リスナー
 *
 */
public class UnityAdsListener implements IUnityAdsExtendedListener {
    /**
     * One listener for the whole process, handed to UnityAds.initialize. It holds a single
     * observer, so the Unity interstitial and rewarded adapters take turns by swapping their own
     * observer in.
     */
    private static UnityAdsListener sInstance;
    private MobAdObserver mObserver;


    public static UnityAdsListener getInstance() {
        if (sInstance == null) {
            sInstance = new UnityAdsListener();
        }

        return sInstance;
    }

    public void setObserver(MobAdObserver observer) {
        mObserver = observer;
    }

    public MobAdObserver getObserver() {
        return mObserver;
    }

    /**
     * The placement ID is not checked here, so the observer hears readiness of any placement;
     * each adapter passes it on only when its own placement is ready.
     */
    @Override
    public void onUnityAdsReady(String placementId) {
        if (mObserver != null) {
            mObserver.onLoad();
        }
    }

    @Override
    public void onUnityAdsStart(String placementId) {

    }

    @Override
    public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
        // Every finish state, including skipped and error, is reported as a close; a completed
        // one first tells a rewarded observer that the video was watched to the end.
        if (mObserver != null) {
            if (finishState == UnityAds.FinishState.COMPLETED && mObserver instanceof MobRewardedVideoAdObserver) {
                ((MobRewardedVideoAdObserver) mObserver).onRewardCompleted();
            }
            mObserver.onClose();
        }
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {
        if (mObserver != null) {
            if (Util.DEBUG) {
                Log.d("UnityAds", "加载广告失败：" + message);
            }
            // The enum ordinal is used as the error code, so reordering that enum changes the
            // reported codes.
            mObserver.onFailedLoad(unityAdsError.ordinal());
        }
    }

    @Override
    public void onUnityAdsClick(String placementId) {
        if (mObserver != null) {
            mObserver.onClicked();
        }
    }

    @Override
    public void onUnityAdsPlacementStateChanged(String placementId, UnityAds.PlacementState oldState, UnityAds.PlacementState newState) {
        if (Util.DEBUG) {
            Log.d("UnityAds", "状态变更：" + placementId + "," + oldState + "," + newState);
        }
    }
}
