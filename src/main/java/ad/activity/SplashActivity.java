/*
 * Shows a full-screen splash image and then plays configured ads one after another before moving
 * on to the welcome pages or the app list. onCreate may first send the user to PrivacyActivity;
 * onActivityResult then resumes the same initView and nextAd path. onCreate may also jump straight
 * to the home activity once a stored show counter reaches a configured limit. nextAd asks Config
 * for ad entries by an increasing index. Each ad's load, close or failure, or a 10 second timeout,
 * leads back to nextAd. When no entry is returned, tryWelcome picks WelcomeActivity or
 * AppListActivity.
 */
package ad.activity;

import ad.Config;
import ad.Util;
import ad.def.AdInfo;
import ad.def.MobAdObserver;
import ad.def.MobRewardedVideoAdObserver;
import ad.impl.MobInterstitialAd;
import ad.impl.MobRewardedVideoAd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import org.json.JSONObject;

/**
 * 启动界面
 */

public class SplashActivity extends Activity {
	/**
	 * Request code passed to startActivityForResult in onCreate and matched in onActivityResult.
	 */
	public static final int REQUEST_FROM_PRIVACY = 1;
	private final static String TAG = "SplashActivity";
	/**
	 * Index of the next ad entry to ask Config for; it starts at 0 and is post-incremented by
	 * nextAd, so each call moves to the following entry.
	 */
	private int mAdIndex;
	/**
	 * Handler returned by Util.setTimeout for the ad now loading; each nextAd call that finds an
	 * ad replaces it.
	 */
	private Handler mTimeoutHandler;
	/**
	 * Set once nextAd has run, so later calls cancel the pending timeout. The first call skips
	 * removeMessages because mTimeoutHandler is still null then.
	 */
	private boolean mTimeoutPending = false;

	/**
	 * 欢迎页显示次数
	 */
	private final static String CONFIG_WELCOME_SHOW_TIMES = "wel_times";

	// welcome 首次启动欢迎页
	private final static String WELCOME_ACTIVITY = "ad.compat.activity.WelcomeActivity";

	private final static String NAME = "splash";

	/**
	 * The window feature and flags are set before initView calls setContentView, because
	 * requestWindowFeature has no effect after content is set. Config.init runs before any Config
	 * read.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Config.init(this);
		// 如果配置说要求先显示隐私政策界面
		final boolean showPrivacy = Config
				.getBoolean("show_privacy");
		if (showPrivacy) {
			// A stored value of 0 means the user has not yet agreed; onActivityResult stores 1 on
			// agreement, so the privacy screen appears only until then.
			int privacy = Config.getLocalInt("privacy", 0);
			if (privacy == 0) {
				Intent i = new Intent();
				i.setClass(this, PrivacyActivity.class);
				startActivityForResult(i, REQUEST_FROM_PRIVACY);
				// Returning here skips initView and nextAd; onActivityResult runs them once the
				// user agrees.
				return;
			}
		}
		JSONObject splash = Config.getJSONObject(NAME);
		final int maxShowTimes = splash.optInt("maxShowTimes");
		// A missing or zero maxShowTimes (optInt gives 0) turns the limit and counter off. With
		// maxShowTimes 3, the first three launches store 1, 2 and 3 and show ads; the fourth sees
		// 3 >= 3 and opens the home activity.
		if (maxShowTimes > 0) {
			int showTimes = Config.getLocalInt("splash.showTimes", 0);

			// 已显示到上限次数则直接启动主界面
			if (showTimes >= maxShowTimes) {
				Intent intent = new Intent();
				try {
					intent.setClass(getApplicationContext(), Class.forName(Config.getHomeActivity()));
					finish();
					startActivity(intent);
					return;
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
			Config.setLocalCfg("splash.showTimes", showTimes + 1);
		}

		initView();

		nextAd();
	}

	/**
	 * The image at the path from Config.getSdkFilePath is stretched with FIT_XY to fill the whole
	 * screen.
	 */
	private void initView() {
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		RelativeLayout bg = new RelativeLayout(this);
		ImageView iv = new ImageView(this);
		String imagefile = Config.getSdkFilePath("splash.png");
		Util.setImageViewDrawableFromAsset(this, iv, imagefile);
		iv.setScaleType(ScaleType.FIT_XY);
		bg.addView(iv, params);
		setContentView(bg, params);
	}

	private void tryWelcome() {
		try {
			int maxShowTimes = Config.getJSONObject("welcome").optInt(
					"maxShowTimes");
			// Welcome pages open in debug builds, when no limit is set, or while the stored count
			// is below the limit. Any Throwable while reading this config falls through to
			// nextActivity.
			if (Util.DEBUG || maxShowTimes == 0
					|| Config.getLocalInt(CONFIG_WELCOME_SHOW_TIMES, 0) < maxShowTimes) {
				Intent intent = new Intent();
				intent.setClass(this.getApplicationContext(),
						WelcomeActivity.class);
				startActivity(intent);
				Config.setLocalCfg(CONFIG_WELCOME_SHOW_TIMES,
						Config.getLocalInt(CONFIG_WELCOME_SHOW_TIMES, 0) + 1);
				finish();
				return;
			}
		} catch (Throwable t) {
			if (Util.DEBUG) {
				Log.d(TAG, "无欢迎页.");
			}
		}
		nextActivity();
	}

	private void nextActivity() {
		Intent intent = new Intent();
		intent.setClass(this.getApplicationContext(), AppListActivity.class);
		startActivity(intent);
		finish();
	}

	private void nextAd() {
		AdInfo ad = Config.getModuleAdInfo(NAME, mAdIndex++);
		// Cancels the previous ad's timeout so it cannot fire later and skip an ad.
		if (mTimeoutPending) {
			mTimeoutHandler.removeMessages(0);
		}
		mTimeoutPending = true;

		if (ad == null) {
			tryWelcome();
			return;
		}

		if (Util.DEBUG) {
			Log.d(TAG, "显示第" + mAdIndex + "个广告.");
		}
		// If the ad neither loads nor moves things on within 10 seconds, the next ad is tried.
		// removeMessages(0) cancels this.
		mTimeoutHandler = Util.setTimeout(10 * 1000, new Runnable() {
			@Override
			public void run() {
				nextAd();
			}
		});
		// Only INTERSTITIAL and REWARDS are handled; any other type throws.
		if (ad.type == AdInfo.INTERSTITIAL) {
			final MobInterstitialAd interstitialAd = new MobInterstitialAd(
					this, ad.platform, ad.platformAdName);
			interstitialAd.setObserver(new MobAdObserver() {
				@Override
				public void onLoad() {
					// Once loaded, the timeout is cancelled so the ad can stay on screen; the next
					// ad follows only from onClose.
					mTimeoutHandler.removeMessages(0);
					mTimeoutPending = false;
					interstitialAd.show();
				}

				@Override
				public void onClose() {
					nextAd();
				}

				@Override
				public void onFailedLoad(int errorCode) {
					nextAd();
				}
			});
			interstitialAd.load();
		} else if (ad.type == AdInfo.REWARDS) {
			final MobRewardedVideoAd rewardedAd = new MobRewardedVideoAd(this,
					ad.platform, ad.platformAdName);
			rewardedAd.setObserver(new MobRewardedVideoAdObserver() {
				@Override
				public void onLoad() {
					mTimeoutHandler.removeMessages(0);
					mTimeoutPending = false;
					rewardedAd.show();
				}

				@Override
				public void onClose() {
					nextAd();
				}

				@Override
				public void onFailedLoad(int errorCode) {
					nextAd();
				}
			});
			rewardedAd.load();
		} else {
			throw new IllegalArgumentException(ad.type);
		}
	}

	/**
	 * Back is swallowed so the user cannot leave while the ad chain runs.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult:" + requestCode + "," + resultCode);
		switch (requestCode) {
		case REQUEST_FROM_PRIVACY:
			// 用户同意了隐私政策，初始化页面和数据
			if (resultCode == PrivacyActivity.RESULT_AGREE) {
				// Storing 1 keeps the privacy screen from opening on later launches. This path
				// goes straight to initView and nextAd without the splash show-count check.
				Config.setLocalCfg("privacy", 1);
				initView();
				nextAd();
			} else {
				// 用户选择不同意，只能退出
				this.finish();
			}
			break;
		}
	}
}
