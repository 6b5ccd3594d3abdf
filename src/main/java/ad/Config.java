/*
 * Holds sdk/config.json from assets in a static JSONObject and answers lookups on it: flags,
 * sections, the home activity name, each module's ad list, and ad or app ids kept under ads and
 * then the platform name. init must run before any getter or local-value call, because both read
 * the static fields it sets. Integers that must last across starts, such as counts, go to the
 * private SharedPreferences file ad_config instead.
 */
package ad;

import ad.def.AdInfo;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告模块配置：assets/sdk/config.json，以及保存在本机的计数等数值
 */
public class Config {
    private static final String SDK_DIR = "sdk/";
    private static final String CONFIG_FILE = "config.json";
    private static final String PREFS_NAME = "ad_config";

    /**
     * The application context, which outlives the activity passed to init; getPrefs opens the
     * preferences through it.
     */
    private static Context sContext;
    private static JSONObject sConfig;

    /**
     * Reads the config file again on every call, so each start sees the file as it is.
     */
    public static void init(Context context) {
        sContext = context.getApplicationContext();
        try {
            // A missing asset or malformed JSON becomes an unchecked IllegalStateException, so the
            // caller fails at once instead of running with no config.
            sConfig = new JSONObject(Util.readAsset(sContext, getSdkFilePath(CONFIG_FILE)));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("无法读取配置 " + CONFIG_FILE, e);
        }
    }

    public static boolean getBoolean(String key) {
        return sConfig.optBoolean(key);
    }

    /**
     * Null when the section is missing.
     */
    public static JSONObject getJSONObject(String key) {
        return sConfig.optJSONObject(key);
    }

    public static JSONArray getJSONArray(String key) {
        return sConfig.optJSONArray(key);
    }

    public static String getHomeActivity() {
        return sConfig.optString("home_activity");
    }

    public static String getSdkFilePath(String fileName) {
        return SDK_DIR + fileName;
    }

    /**
     * The index-th ad of the module's "ads" list, or null past its end.
     */
    public static AdInfo getModuleAdInfo(String module, int index) {
        JSONArray ads = getJSONObject(module).optJSONArray("ads");
        // Example: index 2 of a two-item list returns null, so a caller stepping through the
        // indexes can take null as the end of the module's ads.
        if (ads == null || index >= ads.length()) {
            return null;
        }
        JSONObject item = ads.optJSONObject(index);
        AdInfo info = new AdInfo();
        info.typeFromString(item.optString("type"));
        info.platform = item.optString("platform");
        info.platformAdName = item.optString("name");
        return info;
    }

    /**
     * The id configured under ads.platform.type.name; empty when there is none.
     */
    public static String getAdId(String platform, String type, String adName) {
        // Example: getAdId("admob", AdInfo.INTERSTITIAL, "splash") reads ads, then admob, then the
        // object under that type, then key splash; a missing platform or type gives "", and
        // optString also gives "" for a missing name.
        JSONObject ads = getPlatform(platform).optJSONObject(type);
        return ads == null ? "" : ads.optString(adName);
    }

    public static String getAppId(String platform) {
        return getPlatform(platform).optString("app_id");
    }

    private static JSONObject getPlatform(String platform) {
        JSONObject config = getJSONObject("ads").optJSONObject(platform);
        // Returning an empty object for a missing platform lets getAdId and getAppId give ""
        // rather than throw.
        return config == null ? new JSONObject() : config;
    }

    public static int getLocalInt(String key, int defValue) {
        return getPrefs().getInt(key, defValue);
    }

    public static void setLocalCfg(String key, int value) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a getLocalInt right after it sees the new value.
        getPrefs().edit().putInt(key, value).apply();
    }

    private static SharedPreferences getPrefs() {
        return sContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
