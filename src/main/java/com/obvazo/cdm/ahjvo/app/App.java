/*
 * Sets up the application process. onCreate publishes the singleton, sets up the utility
 * libraries, opens Realm with a versioned, migrated schema and registers the image loader. It also
 * starts the config SDK through initOaid: if no device id is cached, the SDK is initialized from
 * the id lookup's success or error callback, posted to the main thread. Otherwise it is
 * initialized at once with the cached id. sdkInitialized becomes true only after one of those init
 * calls. Analytics, crash reporting and ads start in onCreate only when an app_version preference
 * is already stored. Reward credits are kept in shared preferences under one counter key.
 */
package com.obvazo.cdm.ahjvo.app;

import android.app.Application;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.bfy.adlibrary.BFYAdMethod;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import app.common.AdHelper;
import app.common.DeviceIdHelper;
import app.common.SchemaMigration;
import app.common.ScreenUtils;
import app.media.engine.AppImageLoader;
import app.media.loader.ImageConfig;
import app.media.loader.ImageLoader;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.lky.toucheffectsmodule.TouchEffectsManager;
import com.lky.toucheffectsmodule.types.TouchEffectsWholeType;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.File;

public class App extends Application {
    /**
     * Set as the first step after super.onCreate, so getInstance returns null for code that runs
     * before that point.
     */
    public static App instance;
    public static int launchCount;
    public static boolean sdkReady;

    public boolean sdkInitialized;
    public String oaid = "";
    public String appId;
    public String appKey;
    public String channel;
    public boolean adEnabled = false;

    // 激励广告次数控制
    public void incrementRewardCount() {
        // Reads, adds one and writes back in two separate preference calls, so the counter
        // survives restarts.
        SPUtils.getInstance().put("rewardCount", SPUtils.getInstance().getInt("rewardCount", 0) + 1);
    }
    public void decrementRewardCount() {
        // No lower bound is applied, so the stored count can go below zero.
        SPUtils.getInstance().put("rewardCount", SPUtils.getInstance().getInt("rewardCount", 0) - 1);
    }
    public boolean hasReward() {
        // Only a strictly positive count counts as a reward, so zero and negative values both
        // return false.
        return SPUtils.getInstance().getInt("rewardCount", 0) > 0;
    }

    public String getSavePath() {
        // The path always ends with a slash, so callers can append a file name directly.
        return new File(Environment.getExternalStorageDirectory(), "滚动截屏").getAbsolutePath() + "/";
    }

    static {
        // Runs once when the class is loaded, before any instance exists, so the scale touch
        // effect is registered ahead of onCreate.
        TouchEffectsManager.build(TouchEffectsWholeType.SCALE).addViewType("ALL").setListWholeType(TouchEffectsWholeType.NONE);
    }

    public static App getInstance() {
        return App.instance;
    }

    /**
     * Returns the same field as getInstance, only under the class lock.
     */
    public static synchronized App getSharedInstance() {
        return App.instance;
    }

    /**
     * Unlike the calls in initOaid, this one passes no device id to BFYConfig.init.
     */
    public void initConfig() {
        BFYConfig.init(AppUtils.getAppName(), AppUtils.getAppPackageName(), "YOUR_BFY_APP_ID", "YOUR_BFY_APP_SECRET",
                AppUtils.getAppVersionName(), String.valueOf(AppUtils.getAppVersionCode()), "huawei", instance);
        sdkInitialized = true;
    }

    public void initAnalytics() {
        // Umeng, Bugly and the ad SDK are all started here, so none of them runs on launches where
        // onCreate skips this method.
        UMConfigure.init(this, null, null,
                UMConfigure.DEVICE_TYPE_PHONE, "");

        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        BFYAdMethod.initAd(instance, AppUtils.getAppName() + "_android", true,
                AdHelper.getAdConfigJson(),true);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
        ScreenUtils.init(this);
        // Realm.init must come before the configuration is built and set as the default.
        Realm.init(this);
        RealmConfiguration config = new RealmConfiguration.Builder()
                .name("longScreen.realm")
                .schemaVersion(2)
                .migration(new SchemaMigration())
                .build();
        Realm.setDefaultConfiguration(config);

        // The app, id, key and channel are set before initOaid, because every BFYConfig.init call
        // there reads these fields.
        BFYConfig.setApp(this);
        appId = "YOUR_BFY_APP_ID";
        appKey = "YOUR_BFY_APP_SECRET";
        channel = "huawei";
        PreferenceUtil.put("myAppId", "YOUR_BFY_APP_ID");
        // 等待oaid初始化后再初始化sdk
        initOaid();
        // An empty or missing app_version value skips analytics for this launch.
        if (!PreferenceUtil.getString("app_version", "").equals("")) {
            initAnalytics();
        }

        // 初始化图片库
        ImageConfig.Builder builder = new ImageConfig.Builder();
        builder.setContext(this.getApplicationContext());
        builder.setLoader(new AppImageLoader(this.getApplicationContext()));
        // Built from the application context, so the loader does not hold on to any activity.
        ImageLoader.init(builder.build());
    }
    public final void initOaid() {
        // A non-empty cached id under the aoid_ key skips the lookup entirely.
        String cachedOaid = SPStaticUtils.getString("aoid_", "");
        if (cachedOaid.equals("")) {
            DeviceIdHelper deviceIdHelper = new DeviceIdHelper(new DeviceIdHelper.IdCallback() {
                @Override
                public void onSuccess(@NonNull String oaid) {
                    // An empty id from the lookup is not cached; the field falls back to whatever
                    // is already stored under the key.
                    if (!oaid.equals("")) {
                        SPStaticUtils.put("aoid_", oaid);
                        App.this.oaid = oaid;
                    } else {
                        App.this.oaid = SPStaticUtils.getString("aoid_", "");
                    }
                    // The SDK init is posted to the main looper, so it runs on the main thread
                    // whichever thread delivers the callback.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        // 初始化SDK
                        BFYConfig.init(
                                AppUtils.getAppName(),
                                AppUtils.getAppPackageName(), App.this.appId, App.this.appKey,
                                AppUtils.getAppVersionName(), String.valueOf(AppUtils.getAppVersionCode()),
                                App.this.channel,
                                App.this.oaid,
                                App.getInstance());
                        sdkInitialized = true;
                    });
                    Log.e("as1f3asf1", "oaid= " + SPStaticUtils.getString("aoid_", ""));
                }

                @Override
                public void onError(@NonNull String message) {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (App.this.oaid == null) {
                            App.this.oaid = "";
                        }
                        // This overwrites the null check above, so the field ends up as the cached
                        // id or the empty default.
                        App.this.oaid = SPStaticUtils.getString("aoid_", "");
                        BFYConfig.init(
                                AppUtils.getAppName(),
                                AppUtils.getAppPackageName(),
                                App.this.appId,
                                App.this.appKey,
                                AppUtils.getAppVersionName(), String.valueOf(AppUtils.getAppVersionCode()),
                                App.this.channel,
                                App.this.oaid,
                                App.getInstance());
                        sdkInitialized = true;
                        Log.e("as1f3asf3", "oaidw= " + message);
                        Log.e("as1f3asf2", "oaid= " + SPStaticUtils.getString("aoid_", ""));
                    });
                }
            });
            // Starts the lookup; sdkInitialized stays false until the posted init in one of the
            // callbacks runs.
            deviceIdHelper.getDeviceIds(this);
        } else {
            // With a cached id, the SDK is initialized right away inside onCreate, so
            // sdkInitialized is true as soon as onCreate returns.
            BFYConfig.init(
                    AppUtils.getAppName(),
                    AppUtils.getAppPackageName(), this.appId, this.appKey,
                    AppUtils.getAppVersionName(), String.valueOf(AppUtils.getAppVersionCode()),
                    this.channel,
                    SPStaticUtils.getString("aoid_", ""),
                    instance);
            sdkInitialized = true;
        }
    }
}
