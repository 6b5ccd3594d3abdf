/*
 * Drives the app's start under Robolectric, moving the main looper's clock forward instead of
 * waiting, and checks where each path leads: the privacy page, the splash ads in turn, the welcome
 * pages and the app list. Robolectric records activities started for result without launching
 * them, so the tests read the recorded intent, build the target themselves when needed and hand
 * its result back with receiveResult. Preferences written by one start stay for the next within a
 * test, which the later-start assertions depend on.
 */
package ad.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ad.Config;
import ad.Screens;
import ad.adapter.UnityAdsListener;
import ad.adapter.UnityRewardedVideoAd;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.time.Duration;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    /** Starts the splash and lets its ads play, a minute long. */
    private static SplashActivity start() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // idleFor runs every task due within the next simulated minute, long enough for a 10 s
        // timeout and a 30 s video.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        return splash;
    }

    /** Answers the privacy page that the splash opened; returns what the splash starts then. */
    private static Intent answerPrivacy(SplashActivity splash, String button) {
        // Reading the request removes it, so next() later sees only what the splash starts after
        // the answer.
        IntentForResult request = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(PrivacyActivity.class.getName(), request.intent.getComponent().getClassName());
        PrivacyActivity page = Robolectric.buildActivity(PrivacyActivity.class, request.intent).setup().get();
        assertTrue(Screens.tap(page, button));
        assertTrue(page.isFinishing());
        // No result intent is passed; only the code from the tapped button matters.
        shadowOf(splash).receiveResult(request.intent, shadowOf(page).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        return next(splash);
    }

    private static Intent next(Activity activity) {
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        return started == null ? null : started.intent;
    }

    private static String className(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void agreedFirstStartShowsEveryAdThenWelcomeAndLaterStartsSkipBoth() {
        SplashActivity splash = start();
        // Back is consumed and does not finish the splash while the privacy answer is pending.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(splash.isFinishing());
        Intent next = answerPrivacy(splash, "Agree");
        View content = ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertNotNull(((ImageView) ((ViewGroup) content).getChildAt(0)).getDrawable());
        // Every ad answered and none failed. The last, AdMob's rewarded video, plays 30 s after it
        // loads; had the 10 s timeout cut in, the splash would have gone on twice, the second time
        // to the app list.
        assertEquals(WelcomeActivity.class.getName(), className(next));
        assertNull(next(splash));
        assertTrue(ShadowLog.getLogsForTag("MobInterstitialAd").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("MobRewardedVideoAd").isEmpty());
        assertTrue(splash.isFinishing());

        // The same preferences now hold the agreement, so this start opens the app list as its
        // first activity, with no privacy page or welcome.
        SplashActivity later = start();
        assertEquals(AppListActivity.class.getName(), className(next(later)));
    }

    @Test
    public void disagreeClosesTheApp() {
        SplashActivity splash = start();
        // Null: after Disagree the splash starts nothing and finishes.
        assertNull(answerPrivacy(splash, "Disagree"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashShowsUpToMaxShowTimesThenGoesHome() {
        Config.init(RuntimeEnvironment.getApplication());
        // Example with max 3: a saved count of 2 allows one more splash, which raises it to 3, and
        // the next start goes to the app list and leaves 3.
        int max = Config.getJSONObject("splash").optInt("maxShowTimes");
        // Saving privacy as 1 means no privacy page, so the first activity started is the target.
        Config.setLocalCfg("privacy", 1);
        Config.setLocalCfg("splash.showTimes", max - 1);
        SplashActivity last = start();
        assertEquals(WelcomeActivity.class.getName(), className(next(last)));
        assertEquals(max, Config.getLocalInt("splash.showTimes", 0));

        SplashActivity skipped = start();
        assertEquals(AppListActivity.class.getName(), className(next(skipped)));
        assertEquals(max, Config.getLocalInt("splash.showTimes", 0));
    }

    @Test
    public void failedAdMovesOnToTheNext() throws Exception {
        SplashActivity splash = start();
        // The live config section is changed after the splash starts and before the answer, so the
        // ad run the answer sets off uses this list; org.json accepts the unquoted names and
        // values.
        Config.getJSONObject("splash").put("ads", new JSONArray(
                "[{type: interstitial, platform: admob, name: none}, {type: reward, platform: admob, name: splash}]"));
        assertEquals(WelcomeActivity.class.getName(), className(answerPrivacy(splash, "Agree")));
        // One log line under MobInterstitialAd records the failed interstitial, and the rewarded
        // ad after it still leads to the welcome page.
        assertEquals(1, ShadowLog.getLogsForTag("MobInterstitialAd").size());
        assertTrue(ShadowLog.getLogsForTag("MobRewardedVideoAd").isEmpty());
    }

    @Test
    public void unansweredAdTimesOutAfterTenSeconds() throws Exception {
        // Another Unity video plays, so the splash's rewarded placement isn't ready when it loads.
        SplashActivity splash = start();
        // Initialization is allowed to finish on the looper before the other video is shown.
        UnityRewardedVideoAd.initialize(splash);
        shadowOf(Looper.getMainLooper()).idle();
        new UnityRewardedVideoAd(splash).show();
        Config.getJSONObject("splash").put("ads", new JSONArray("[{type: reward, platform: unity, name: splash}]"));
        IntentForResult request = shadowOf(splash).getNextStartedActivityForResult();
        // Answering with RESULT_AGREE directly skips building the privacy page.
        shadowOf(splash).receiveResult(request.intent, PrivacyActivity.RESULT_AGREE, null);
        // Unity's events now reach no adapter, so the ad never answers.
        UnityAdsListener.getInstance().setObserver(null);
        // 9999 ms start nothing and the next 1 ms starts the welcome page, so the timeout fires
        // exactly 10 000 ms after the answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9999));
        assertNull(next(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(WelcomeActivity.class.getName(), className(next(splash)));
    }

    @Test
    public void welcomePagesSwapBannersAndEndInTheAppList() {
        Config.init(RuntimeEnvironment.getApplication());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ViewGroup main = (ViewGroup) ((ViewGroup) welcome.findViewById(android.R.id.content)).getChildAt(0);
        // Children 0 and 3 of the page layout are the frames that hold the top and bottom banners.
        FrameLayout top = (FrameLayout) main.getChildAt(0);
        FrameLayout bottom = (FrameLayout) main.getChildAt(3);
        View firstTop = top.getChildAt(0);
        View firstBottom = bottom.getChildAt(0);
        assertEquals("[Welcome, All your apps in one place, >>]", texts(welcome));

        assertTrue(Screens.tap(welcome, ">>"));
        assertEquals("[Pick, Tick the apps you want on your home screen, >>]", texts(welcome));
        // Each page change puts new banner views in both frames: a Facebook one on top and an
        // AdMob one below.
        assertTrue(top.getChildAt(0) instanceof com.facebook.ads.AdView && top.getChildAt(0) != firstTop);
        assertTrue(bottom.getChildAt(0) instanceof com.google.android.gms.ads.AdView && bottom.getChildAt(0) != firstBottom);

        // Back is consumed and moves to the next page, as >> does.
        assertTrue(welcome.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("[Open, Tap an app to open it; we count for you, Go]", texts(welcome));
        assertTrue(Screens.tap(welcome, "Go"));
        assertEquals(AppListActivity.class.getName(), className(next(welcome)));
        assertTrue(welcome.isFinishing());
    }

    private static String texts(WelcomeActivity welcome) {
        StringBuilder out = new StringBuilder();
        // Starting from the content view leaves out anything the window adds outside the
        // activity's layout.
        for (android.widget.TextView view : Screens.texts(welcome.findViewById(android.R.id.content))) {
            out.append(out.length() == 0 ? "" : ", ").append(view.getText());
        }
        return "[" + out + "]";
    }
}
