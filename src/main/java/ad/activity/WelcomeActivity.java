/*
 * Builds a paged welcome screen in code from the "pagers" array of the "welcome" config, with a
 * Facebook banner above the text and an AdMob banner below it. onCreate reads the page texts
 * first, because initAdmob, initFacebook and createTabView size their lists from
 * mWeclcomeTextList. One banner view per page and per platform is created and loaded up front,
 * with ids taken round-robin from the "ads" config. mWelcomeNumber and mLastPage track the current
 * page. The button, and the back key through callOnClick, advances the page and swaps text and
 * banners; on the last page it starts AppListActivity and finishes.
 */
package ad.activity;

import ad.Config;
import ad.Util;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WelcomeActivity extends Activity {
	public static final String NAME = "welcome";
	/**
	 * Used only to give the spacer frame a weight of OFFSET + 1 = 2.
	 */
	private static final int OFFSET = 1;// 仅仅是数组个数的值，与index无关

	private TextView mCaptionView;
	private TextView mDescriptionView;
	/**
	 * 跳转下一页或者Welcom结束
	 */
	private TextView mButtonView;
	private FrameLayout mFacebookBannerFrame;
	private FrameLayout mAdmobBannerFrame;
	private FrameLayout mSpacerFrame;
	private LinearLayout mMainLayout;
	/**
	 * Also indexes the banner view lists, so the text and banners of a page share one number.
	 */
	private int mWelcomeNumber = 0;// 当前页的index
	/**
	 * When true, the button reads "Go" and the next click leaves the activity.
	 */
	private Boolean mLastPage = false;
	/**
	 * 欢迎页文本列表，text1为标题，text2为描述
	 */
	private ArrayList<WeclcomeTextEntity> mWeclcomeTextList;
	/**
	 * 放Facebook-banner的ArrayList定义
	 */
	private ArrayList<String> mFacebookBannerList;
	/**
	 * 放Admob-Banner的Arraylist 定义
	 */
	private ArrayList<String> mAdmobBannerList;

	/**
	 * admob的Banner集合
	 */
	private ArrayList<com.google.android.gms.ads.AdView> mAdViewList;

	/**
	 * facebook的Banner集合
	 */
	private ArrayList<AdView> mAdFaceViewList;

	/**
	 * Page texts must be loaded before createMainLayout, since every list built there has one
	 * entry per page.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getJsonforPagers();
		createMainLayout();
	}

	/**
	 * The window setup comes before setContentView at the end, which requestWindowFeature
	 * requires.
	 */
	private void createMainLayout() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 去除标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mMainLayout = new LinearLayout(this);
		LinearLayout.LayoutParams layoutparam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		mMainLayout.setLayoutParams(layoutparam);

		mMainLayout.setOrientation(LinearLayout.VERTICAL);
		// 开始初始Admob的Banner
		initAdmob();
		// 开始初始化Facebook的Banner
		initFacebook();
		// Vertical weights are Facebook frame 1, tab view 3, spacer 2 (OFFSET + 1) and AdMob frame 1,
		// for a total of 7. On a 1400 px tall screen that gives 200, 600, 400 and 200 px.
		mFacebookBannerFrame = new FrameLayout(this);
		mAdmobBannerFrame = new FrameLayout(this);
		mSpacerFrame = new FrameLayout(this);
		//第一个Facebook
		createWeightedFrameLayout(mMainLayout, mFacebookBannerFrame, 1);
		//第一个facebook广告
		if (Util.DEBUG) {
			Log.e("第" + mWelcomeNumber + "个facebook-banner", "===ID===" + mFacebookBannerList.get(mWelcomeNumber % mFacebookBannerList.size()));
		}
		// mWelcomeNumber is 0 here, so the first page's view is used. If pagers is empty, the view
		// list is empty and get(0) throws IndexOutOfBoundsException.
		mFacebookBannerFrame.addView(mAdFaceViewList.get(mWelcomeNumber));

		//创建Tab View
		createTabView(mMainLayout);
		//空白占位
		createWeightedFrameLayout(mMainLayout, mSpacerFrame, OFFSET+1);
		//admob
		createWeightedFrameLayout(mMainLayout, mAdmobBannerFrame, 1);
		if (Util.DEBUG) {
			Log.e("第" + mWelcomeNumber + "个admob-banner", "===ID===" + mAdmobBannerList.get(mWelcomeNumber % mAdmobBannerList.size()));
		}
		mAdmobBannerFrame.addView(mAdViewList.get(mWelcomeNumber));



		this.setContentView(mMainLayout);
	}

	/**
	 * 初始化Admob广告平台
	 */
	private void initAdmob() {
		mAdmobBannerList = new ArrayList<>();
		getJsonforADbanner(mAdmobBannerList, "admob");
		mAdViewList = new ArrayList<>();
		for (int index = 0; index < mWeclcomeTextList.size(); index++) {
			com.google.android.gms.ads.AdView admobAdView = new com.google.android.gms.ads.AdView(this);
			admobAdView.setAdSize(AdSize.SMART_BANNER);
			admobAdView.setAdUnitId(mAdmobBannerList.get(index % mAdmobBannerList.size()));
			admobAdView.loadAd(new AdRequest.Builder().build());
			mAdViewList.add(admobAdView);
		}
	}

	/**
	 * 初始化Facebook的广告平台
	 */
	private void initFacebook() {
		mFacebookBannerList = new ArrayList<>();
		getJsonforADbanner(mFacebookBannerList, "facebook");
		mAdFaceViewList = new ArrayList<>();
		for (int index = 0; index < mWeclcomeTextList.size(); index++) {
			AdView facebookAdView = new AdView(this, mFacebookBannerList.
					get(index % mFacebookBannerList.size()),
					com.facebook.ads.AdSize.BANNER_HEIGHT_90);
			facebookAdView.loadAd();
			facebookAdView.setAdListener(new AdListener() {
				@Override
				public void onError(Ad ad, AdError adError) {
					if (Util.DEBUG) {
						Log.d("loadFrameFacebook", "加载广告失败,错误码:" + adError.getErrorCode() + "," + adError.getErrorMessage());
					}
				}

				@Override
				public void onAdLoaded(Ad ad) {
					Log.e("loadFrameFacebook", "onAdLoaded");

				}

				@Override
				public void onAdClicked(Ad ad) {
					Log.e("loadFrameFacebook", "onAdClicked");
				}

				@Override
				public void onLoggingImpression(Ad ad) {
					Log.e("loadFrameFacebook", "onLoggingImpression");
				}
			});
			mAdFaceViewList.add(facebookAdView);
		}


	}

	/**
	 * 添加一个按权重分配高度的FrameLayout
	 *
	 * @param weight            当前格的大小
	 */
	private void createWeightedFrameLayout(ViewGroup parent, FrameLayout frameLayout, int weight) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				0,
				weight
		);
		frameLayout.setLayoutParams(params);
		parent.addView(frameLayout);
	}

	/**
	 * 创建Layout  按钮  图标等等
	 */
	private void createTabView(ViewGroup iParent) {
		//======总盒子
		LinearLayout layout = new LinearLayout(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				0,
				3.0f);
		layout.setLayoutParams(layoutParams);
		layout.setOrientation(LinearLayout.VERTICAL);
		//======盒子1=======图标
		LinearLayout iconBar = new LinearLayout(this);
		LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				0,
				4.0f);
		// setPadding takes raw pixels, so the 20 px top gap is not scaled by screen density.
		iconBar.setPadding(0, 20, 0, 0);
		iconBar.setLayoutParams(iconParams);
		//容器内容居中对齐
		iconBar.setGravity(Gravity.CENTER);
		//Image
		ImageView iv = new ImageView(this);
		iv.setImageDrawable(getImgDrawable("icon.png"));
		iconBar.addView(iv);
		layout.addView(iconBar);
		//======盒子2=======标题 Caption setCaption
		LinearLayout captionBar = new LinearLayout(this);
		LinearLayout.LayoutParams captionParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				0,
				3.0f);
		captionBar.setLayoutParams(captionParams);
		captionBar.setGravity(Gravity.CENTER);
		mCaptionView = new TextView(this);
		mCaptionView.setPadding(6, 0, 6, 0);
		mCaptionView.setTextSize(30);
		captionBar.addView(mCaptionView);
		layout.addView(captionBar);
		//======盒子3=======文本内容 text
		LinearLayout descriptionBar = new LinearLayout(this);
		LinearLayout.LayoutParams descriptionParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				0,
				2.0f);
		descriptionBar.setLayoutParams(descriptionParams);
		descriptionBar.setGravity(Gravity.CENTER);
		mDescriptionView = new TextView(this);
		mDescriptionView.setGravity(Gravity.CENTER);
		mDescriptionView.setPadding(6, 0, 6, 0);
		mDescriptionView.setTextSize(20);
		descriptionBar.addView(mDescriptionView);
		layout.addView(descriptionBar);
		//======盒子4=======按钮 buttonHeaderWrapping setStartButton
		LinearLayout buttonBar = new LinearLayout(this);
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				0,
				1.0f
		);
		buttonBar.setLayoutParams(buttonParams);
		buttonBar.setGravity(Gravity.CENTER);
		mButtonView = new TextView(this);
		mButtonView.setPadding(6, 0, 6, 0);
		mButtonView.setTextSize(20);
		buttonBar.addView(mButtonView);
		layout.addView(buttonBar);

		//======盒子5=======底部留白
		LinearLayout blankBar = new LinearLayout(this);
		LinearLayout.LayoutParams blankParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				0,
				1.0f
		);
		blankBar.setLayoutParams(blankParams);
		layout.addView(blankBar);
		// 只有一页时第一页即最后一页
		mLastPage = mWeclcomeTextList.size() == 1;
		// 设置第一页的内容
		setTabView(mWeclcomeTextList.get(mWelcomeNumber).getText1(), mWeclcomeTextList.get(mWelcomeNumber).getText2(), mLastPage);
		iParent.addView(layout);

		// 跳转下一页或者Activity
		mButtonView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The index is raised before the check. With 3 pages: start at 0 with ">>"; the
				// first click shows page 1; the second reaches 2 == size - 1, sets the last-page
				// flag and shows "Go"; the third finds the flag set and leaves.
				mWelcomeNumber++;
				if (!mLastPage) {
					if (mWelcomeNumber == mWeclcomeTextList.size() - 1) {
						mLastPage = true;
					}
					setTabView(mWeclcomeTextList.get(mWelcomeNumber).getText1(), mWeclcomeTextList.get(mWelcomeNumber).getText2(), mLastPage);
					// 换index
					mFacebookBannerFrame.removeAllViews();
					mAdmobBannerFrame.removeAllViews();
					if (Util.DEBUG) {
						Log.e("第" + mWelcomeNumber + "个facebook-banner", "===ID===" + mFacebookBannerList.get(mWelcomeNumber % mFacebookBannerList.size()));
					}
					mFacebookBannerFrame.addView(mAdFaceViewList.get(mWelcomeNumber % mAdFaceViewList.size()));
					if (Util.DEBUG) {
						Log.e("第" + mWelcomeNumber + "个admob-banner", "===ID===" + mAdmobBannerList.get(mWelcomeNumber % mAdmobBannerList.size()));
					}
					mAdmobBannerFrame.addView(mAdViewList.get(mWelcomeNumber % mAdViewList.size()));

				} else {
					// 跳转Activity
					nextActity();
				}
			}
		});
	}

	/**
	 * Opens the named file through Config.getSdkFilePath from assets. On IOException the stack
	 * trace is printed and null is returned, so the ImageView shows nothing.
	 */
	private Drawable getImgDrawable(String fileName) {
	    AssetManager manager = getAssets();
        Drawable d = null;
        try {
            InputStream is = manager.open(Config.getSdkFilePath(fileName));
            //从assets中文件描述一个Drawable
            d = Drawable.createFromStream(is, "null");
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return d;
    }
	/**
	 * 修改第一个，第二个文本内容
	 *
	 * @param message1
	 * @param message2
	 * @param isLast
	 */
	private void setTabView(String message1, String message2, boolean isLast) {
		mCaptionView.setText(message1);
		mDescriptionView.setText(message2);
		if (isLast) {
			mButtonView.setText("Go");
		} else {
			mButtonView.setText(">>");
		}
	}

	/**
	 * 跳转下一个Activity
	 */
	private void nextActity() {
		if (Util.DEBUG) {
			Log.d(this.getClass().getName(), "欢迎页结束,启动主界面.===AppListActivity");
		}
		Intent intent = new Intent(this, AppListActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Adds one entry per element of "pagers", in order. optString gives "" for a missing text1 or
	 * text2, so such a page shows an empty caption or description.
	 */
	private void getJsonforPagers() {
		JSONObject welcomeJsonObject = Config.getJSONObject("welcome");
		JSONArray pagerJsonArray = welcomeJsonObject.optJSONArray("pagers");
		int pagerlength = pagerJsonArray.length();
		mWeclcomeTextList = new ArrayList<>();
		for (int index = 0; index < pagerlength; index++) {
			JSONObject pagerJsonObject = pagerJsonArray.optJSONObject(index);
			mWeclcomeTextList.add(new WeclcomeTextEntity(pagerJsonObject.optString("text1"), pagerJsonObject.optString("text2")));
		}
	}

	/**
	 * Holds one page's caption (text1) and description (text2). This activity uses only the
	 * two-argument constructor and the getters.
	 */
	class WeclcomeTextEntity {
		private String text1;
		private String text2;

		public WeclcomeTextEntity() {
		}

		public WeclcomeTextEntity(String text1, String text2) {
			this.text1 = text1;
			this.text2 = text2;
		}

		public String getText1() {
			return text1;
		}

		public void setText1(String text1) {
			this.text1 = text1;
		}

		public String getText2() {
			return text2;
		}

		public void setText2(String text2) {
			this.text2 = text2;
		}

		@Override
		public String toString() {
			return "WeclcomeTextEntity{" +
					"text1='" + text1 + '\'' +
					", text2='" + text2 + '\'' +
					'}';
		}
	}

	/**
	 * 从配置ads中读取指定平台的banner id，放入列表
	 */
	private void getJsonforADbanner(ArrayList<String> bannerIds, String platform) {

		// Appends, in config order, the "id" of each element of ads.<platform>.banner to the list
		// passed in. A missing id is added as "".
		JSONObject adsJsonObject = Config.getJSONObject("ads");
		JSONObject platformJsonObject = adsJsonObject.optJSONObject(platform);
		JSONArray bannerJsonArray = platformJsonObject.optJSONArray("banner");
		int bannerLength = bannerJsonArray.length();

		for (int index = 0; index < bannerLength; index++) {
			JSONObject bannerJsonObject = bannerJsonArray.optJSONObject(index);
			bannerIds.add(bannerJsonObject.optString("id"));

		}

	}

	/**
	 * Back acts like the button: it advances a page, or on the last page opens AppListActivity,
	 * and never simply closes the welcome screen.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				mButtonView.callOnClick();
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
