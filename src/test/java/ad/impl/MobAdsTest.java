/*
 * Robolectric tests for the ad wrappers MobInterstitialAd and MobRewardedVideoAd, run against SDK
 * classes that answer on the main looper without any network, plus a test of AdInfo's type
 * parsing. Each test starts from an activity passed to Config.init and attaches an observer that
 * appends one word per callback to the shared events list. It then runs the main looper forward so
 * the posted answers arrive, and asserts on the ordered words.
 */
package ad.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import ad.Config;
import ad.activity.AppListActivity;
import ad.adapter.UnityAdsListener;
import ad.def.AdInfo;
import ad.def.MobRewardItem;
import ad.def.MobRewardedVideoAdObserver;

import android.app.Activity;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MobAdsTest {
    private Activity activity;
    /**
     * JUnit makes a new test instance for every test method, so this list starts empty in each
     * test, and the loops clear it for each platform.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so ad calls that need an
        // Activity get a live one.
        activity = Robolectric.buildActivity(AppListActivity.class).setup().get();
        Config.init(activity);
    }

    private static void idle() {
        // Runs every task posted within the next minute, delayed ones included; the AdMob rewarded
        // video finishes 30 s after show(), so a shorter idle would miss its completion and close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
    }

    private String last() {
        // Throws IndexOutOfBoundsException when nothing has been recorded, so call it only where a
        // callback is expected.
        return events.get(events.size() - 1);
    }

    private MobRewardedVideoAdObserver recorder() {
        return new MobRewardedVideoAdObserver() {
            @Override
            public void onLoad() {
                events.add("load");
            }

            @Override
            public void onClose() {
                events.add("close");
            }

            @Override
            public void onFailedLoad(int errorCode) {
                events.add("failed");
            }

            @Override
            public void onImpression() {
                events.add("impression");
            }

            @Override
            public void onRewarded(MobRewardItem rewardItem) {
                // Records the reward as amount and type, e.g. "10 coins" for the AdMob video's
                // reward of 10 "coins".
                events.add(rewardItem.getAmount() + " " + rewardItem.getType());
            }

            @Override
            public void onRewardCompleted() {
                events.add("completed");
            }
        };
    }

    @Test
    public void interstitialLoadsShowsAndClosesOnEachPlatform() {
        for (String platform : new String[]{"admob", "facebook", "unity"}) {
            events.clear();
            MobInterstitialAd ad = new MobInterstitialAd(activity, platform, "splash");
            ad.setObserver(recorder());
            ad.load();
            // Unity reports readiness only, never isLoading.
            assertEquals(platform, !"unity".equals(platform), ad.isLoading());
            idle();
            assertTrue(platform, ad.isLoaded() && !ad.isLoading() && events.contains("load"));
            ad.show();
            idle();
            assertEquals(platform, "close", last());
            // Only AdMob and Facebook report an impression on show; the Unity listener has no
            // impression event.
            assertEquals(platform, !"unity".equals(platform), events.contains("impression"));

            // A show before the load has finished shows once it loads.
            ad.destroy();
            // Cleared after destroy so that last() reads only what the following show produces.
            events.clear();
            ad.show();
            idle();
            assertEquals(platform, "close", last());
        }
    }

    @Test
    public void interstitialFailsWithoutIdAndTakesItsPlatformLate() {
        // The test expects this placement name to give no usable id, so each load attempt fails.
        MobInterstitialAd ad = new MobInterstitialAd(activity, "unknown name");
        ad.setObserver(recorder());
        // The platform is set after construction and before load, and load then goes to that
        // platform.
        ad.setPlatform("facebook");
        ad.load();
        idle();
        assertEquals("[failed]", events.toString());
        assertFalse(ad.isLoaded());

        ad.setPlatform("admob");
        // A show with nothing loaded, after switching to admob, is expected to report a second
        // failure rather than stay silent.
        ad.show();
        idle();
        assertEquals("[failed, failed]", events.toString());
    }

    @Test
    public void rewardedVideoCompletesThenClosesAndAWaitingLoadHearsOnlyItsOwnPlacement() {
        for (String platform : new String[]{"admob", "unity"}) {
            events.clear();
            MobRewardedVideoAd ad = new MobRewardedVideoAd(activity, platform, "splash");
            ad.setObserver(recorder());
            // A show before the load loads the video and shows it then.
            ad.show();
            idle();
            if ("admob".equals(platform)) {
                // Opened and started aren't recorded because the observer has no such callbacks;
                // completed comes before the reward because the SDK reports it first.
                assertEquals("[load, completed, 10 coins, close]", events.toString());
            } else {
                // For Unity only the ending is asserted.
                assertTrue(events.toString(), events.toString().endsWith("completed, close]"));
                // While the video plays its placement isn't ready, so a load for the next one
                // waits through the readiness of Unity's other placement.
                events.clear();
                ad.show();
                ad.load();
                // The readiness of "video" comes straight through the shared listener; the
                // expected list holds no "load", so the waiting load must ignore that placement.
                UnityAdsListener.getInstance().onUnityAdsReady("video");
                idle();
                assertEquals("[completed, close]", events.toString());
            }
        }
    }

    @Test
    public void adTypesReadCaseInsensitivelyAsTheConstants() {
        AdInfo info = new AdInfo();
        info.typeFromString("Reward");
        assertSame(AdInfo.REWARDS, info.type);
        info.typeFromString("INTERSTITIAL");
        assertSame(AdInfo.INTERSTITIAL, info.type);
        // An empty string is expected to give BANNER rather than throw.
        info.typeFromString("");
        assertSame(AdInfo.BANNER, info.type);
        try {
            // An unknown name must throw IllegalArgumentException; fail() runs only if it doesn't.
            info.typeFromString("video");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
