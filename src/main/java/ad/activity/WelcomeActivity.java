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

/**
 * Paged intro screen. A Facebook banner sits on top, then caption, description and button, then a
 * spacer, with an AdMob banner at the bottom. Each page swaps in its own banners.
 */
public class WelcomeActivity extends Activity {
	public static final String NAME = "welcome";
	private static final int OFFSET = 1;// 仅仅是数组个数的值，与index无关

	private TextView mCaptionView;
	private TextView mDescriptionView;
	/**
	 * 跳转下一页或者Welcom结束
	 */
	private TextView mLastPageView;
	private FrameLayout mFrameLayoutA;
	private FrameLayout mFrameLayoutB;
	private FrameLayout mFrameLayoutC;
	private LinearLayout MainLL;
	private int mWelcomeNumber = 0;// 当前页的index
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
	 * getJsonforPagers must run first. The banner view lists are sized by the page count and
	 * createTabView reads page 0, so "pagers" needs at least one entry.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getJsonforPagers();
		createMainLayout();
	}

	private void createMainLayout() {
		// Both window settings have to be made before setContentView at the end of this method;
		// requestWindowFeature throws once content is set.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 去除标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		MainLL = new LinearLayout(this);
		LinearLayout.LayoutParams layoutparam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		MainLL.setLayoutParams(layoutparam);

		MainLL.setOrientation(LinearLayout.VERTICAL);
		// 开始初始Admob的Banner
		initAdmob();
		// 开始初始化Facebook的Banner
		initFacebook();
		// Vertical weights are A 1, tab view 3, C 2 (OFFSET + 1) and B 1, for a total of 7. On a
		// 1400 px tall screen that gives 200, 600, 400 and 200 px.
		mFrameLayoutA = new FrameLayout(this);
		mFrameLayoutB = new FrameLayout(this);
		mFrameLayoutC = new FrameLayout(this);
		//第一个Facebook
		createFrameLayoutAdmob(MainLL, mFrameLayoutA, 1);
		//第一个facebook广告
		if (Util.DEBUG) {
			Log.e("第" + mWelcomeNumber + "个facebook-banner", "===ID===" + mFacebookBannerList.get(mWelcomeNumber % mFacebookBannerList.size()));
		}
		// Index 0 needs no modulo because both view lists hold one banner per page.
		mFrameLayoutA.addView(mAdFaceViewList.get(mWelcomeNumber));

		//创建Tab View
		createTabView(MainLL);
		//空白占位
		createFrameLayoutAdmob(MainLL, mFrameLayoutC, OFFSET+1);
		//admob
		createFrameLayoutAdmob(MainLL, mFrameLayoutB, 1);
		if (Util.DEBUG) {
			Log.e("第" + mWelcomeNumber + "个admob-banner", "===ID===" + mAdmobBannerList.get(mWelcomeNumber % mAdmobBannerList.size()));
		}
		mFrameLayoutB.addView(mAdViewList.get(mWelcomeNumber));



		this.setContentView(MainLL);
	}

	/**
	 * 初始化Admob广告平台
	 */
	private void initAdmob() {
		mAdmobBannerList = new ArrayList<>();
		getJsonforADbanner(mAdmobBannerList, "admob");
		mAdViewList = new ArrayList<>();
		// One AdView per page, all loaded up front. Unit ids repeat cyclically, so 3 pages with 2
		// ids use ids 0, 1, 0. The id list must not be empty, or the modulo divides by zero.
		for (int tempindex = 0; tempindex < mWeclcomeTextList.size(); tempindex++) {
			com.google.android.gms.ads.AdView admobAdView = new com.google.android.gms.ads.AdView(this);
			admobAdView.setAdSize(AdSize.SMART_BANNER);
			admobAdView.setAdUnitId(mAdmobBannerList.get(tempindex % mAdmobBannerList.size()));
			AdRequest adRequest = new AdRequest.Builder().build();
			admobAdView.loadAd(adRequest);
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
		// Same per-page, cyclic id scheme as initAdmob.
		for (int tempindex = 0; tempindex < mWeclcomeTextList.size(); tempindex++) {
			AdView facebookAdView = new AdView(this, mFacebookBannerList.
					get(tempindex % mFacebookBannerList.size()),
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
	private void createFrameLayoutAdmob(ViewGroup IParent, FrameLayout iFrameLayoutAdmob, int weight) {
		// Height 0 with a weight makes LinearLayout split the free height by weight rather than by
		// content.
		LinearLayout.LayoutParams FrameLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				0,
				weight
		);
		iFrameLayoutAdmob.setLayoutParams(FrameLayoutParams);
		IParent.addView(iFrameLayoutAdmob);
	}

	/**
	 * 创建Layout  按钮  图标等等
	 */
	private void createTabView(ViewGroup iParent) {
		//======总盒子
		LinearLayout layout = new LinearLayout(this);
		// Inside this block the rows weigh 4, 3, 2, 1 and 1 (icon, caption, description, button,
		// blank). The icon row therefore gets 4/11 of the height.
		LinearLayout.LayoutParams LLB = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				0,
				3.0f);
		layout.setLayoutParams(LLB);
		layout.setOrientation(LinearLayout.VERTICAL);
		//======盒子1=======图标
		LinearLayout toolBar = new LinearLayout(this);
		LinearLayout.LayoutParams lpt_bar = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				0,
				4.0f);
		toolBar.setPadding(0, 20, 0, 0);
		toolBar.setLayoutParams(lpt_bar);
		//容器内容居中对齐
		toolBar.setGravity(Gravity.CENTER);
		//Image
		ImageView iv = new ImageView(this);
		Drawable img = getImgDrawable("icon.png");
		iv.setImageDrawable(img);
		toolBar.addView(iv);
		layout.addView(toolBar);
		//======盒子2=======标题 Caption setCaption
		LinearLayout topBar = new LinearLayout(this);
		LinearLayout.LayoutParams lpt_top = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				0,
				3.0f);
		topBar.setLayoutParams(lpt_top);
		topBar.setGravity(Gravity.CENTER);
		mCaptionView = new TextView(this);
		mCaptionView.setPadding(6, 0, 6, 0);
		mCaptionView.setTextSize(30);
		topBar.addView(mCaptionView);
		layout.addView(topBar);
		//======盒子3=======文本内容 text
		LinearLayout descriptionBar = new LinearLayout(this);
		LinearLayout.LayoutParams lpt_roomid = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				0,
				2.0f);
		descriptionBar.setLayoutParams(lpt_roomid);
		descriptionBar.setGravity(Gravity.CENTER);
		mDescriptionView = new TextView(this);
		mDescriptionView.setGravity(Gravity.CENTER);
		mDescriptionView.setPadding(6, 0, 6, 0);
		mDescriptionView.setTextSize(20);
		descriptionBar.addView(mDescriptionView);
		layout.addView(descriptionBar);
		//======盒子4=======按钮 buttonHeaderWrapping setStartButton
		LinearLayout bottomBar = new LinearLayout(this);
		LinearLayout.LayoutParams rowparam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				0,
				1.0f
		);
		bottomBar.setLayoutParams(rowparam);
		bottomBar.setGravity(Gravity.CENTER);
		mLastPageView = new TextView(this);
		mLastPageView.setPadding(6, 0, 6, 0);
		mLastPageView.setTextSize(20);
		bottomBar.addView(mLastPageView);
		layout.addView(bottomBar);

		//======盒子5=======底部留白
		LinearLayout parentBar = new LinearLayout(this);
		LinearLayout.LayoutParams rowparamB = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				0,
				1.0f
		);
		parentBar.setLayoutParams(rowparamB);
		layout.addView(parentBar);
		// 只有一页时第一页即最后一页
		mLastPage = mWeclcomeTextList.size() == 1;
		// 设置第一页的内容
		setTabView(mWeclcomeTextList.get(mWelcomeNumber).getText1(), mWeclcomeTextList.get(mWelcomeNumber).getText2(), mLastPage);
		iParent.addView(layout);

		// 跳转下一页或者Activity
		mLastPageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The index moves first, then that page is shown, and the flag turns on at the
				// last index. With 3 pages, the first tap shows page 1 (">>"), the second shows
				// page 2 ("Go"), and the third leaves for the app list.
				mWelcomeNumber++;
				if (!mLastPage) {
					if (mWelcomeNumber == mWeclcomeTextList.size() - 1) {
						mLastPage = true;
					}
					setTabView(mWeclcomeTextList.get(mWelcomeNumber).getText1(), mWeclcomeTextList.get(mWelcomeNumber).getText2(), mLastPage);
					// 换index
					mFrameLayoutA.removeAllViews();
					mFrameLayoutB.removeAllViews();
					if (Util.DEBUG) {
						Log.e("第" + mWelcomeNumber + "个facebook-banner", "===ID===" + mFacebookBannerList.get(mWelcomeNumber % mFacebookBannerList.size()));
					}
					mFrameLayoutA.addView(mAdFaceViewList.get(mWelcomeNumber % mAdFaceViewList.size()));
					if (Util.DEBUG) {
						Log.e("第" + mWelcomeNumber + "个admob-banner", "===ID===" + mAdmobBannerList.get(mWelcomeNumber % mAdmobBannerList.size()));
					}
					mFrameLayoutB.addView(mAdViewList.get(mWelcomeNumber % mAdViewList.size()));

				} else {
					// 跳转Activity
					nextActity();
				}
			}
		});
	}

	/**
	 * Returns null when the asset can't be opened, which leaves the icon blank.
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
			mLastPageView.setText("Go");
		} else {
			mLastPageView.setText(">>");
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
	 * Page order follows the config array. A missing text1 or text2 becomes an empty string
	 * through optString.
	 */
	private void getJsonforPagers() {
		JSONObject welcomeJsonObject = Config.getJSONObject("welcome");
		JSONArray pagerJsonArray = welcomeJsonObject.optJSONArray("pagers");
		int pagerlength = pagerJsonArray.length();
		mWeclcomeTextList = new ArrayList<>();
		for (int index = 0; index < pagerlength; index++) {
			JSONObject pagerJosnTemp = pagerJsonArray.optJSONObject(index);
			WeclcomeTextEntity weclcomeTextTempEntity = new WeclcomeTextEntity(pagerJosnTemp.optString("text1"), pagerJosnTemp.optString("text2"));
			mWeclcomeTextList.add(weclcomeTextTempEntity);
		}
	}

	/**
	 * Caption (text1) and description (text2) of one welcome page.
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
	private void getJsonforADbanner(ArrayList iArrayL, String iPagerYpe) {

		JSONObject adsJsonObject = Config.getJSONObject("ads");
		JSONObject admobJSONObject = adsJsonObject.optJSONObject(iPagerYpe);
		JSONArray adsJsontemp = admobJSONObject.optJSONArray("banner");
		int pagerlength = adsJsontemp.length();

		for (int index = 0; index < pagerlength; index++) {
			JSONObject pagerJosnTemp = adsJsontemp.optJSONObject(index);
			String ID = pagerJosnTemp.optString("id");
			iArrayL.add(ID);

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				mLastPageView.callOnClick();
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
