/*
 * Keeps one shared interstitial ad object. It loads the ad and shows it at once when one is
 * already loaded, or from the load callback when it is not. Each loadAndShow call installs a new
 * listener that reads the shared preloading and clicked flags, so only the latest call's activity,
 * scene name and listener get callbacks. Per-scene flags (mine, walk, part, sign, task) make
 * showWithScene skip a scene once it has shown. Switches in the global interstitial config also
 * gate mine, walk and part. After an ad closes, loadAd fetches the next one without showing it.
 */
package app.ad.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import app.core.AdReporter;
import app.config.AppConfigManager;
import app.ui.base.BaseAdListener;
import app.util.convert.ConvertUtils;

import com.anythink.china.api.ATAppDownloadListener;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialExListener;
import com.dravalia.dedicated.MyApplication;
import com.selveria.splash.bean.AppConfigBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 插屏广告管理类
 *
 */
public class InterstitialAdManager {
    /**
     * Shared instance that getInstance creates on first call, with no locking.
     */
    public static InterstitialAdManager instance;
    /**
     * Extra wait in milliseconds added to the 800 ms show delay when a caller asks for a delay. It
     * stays 0 until getGlobalConfig or refreshConfig reads delayed_eject_millisecond from a
     * non-null config.
     */
    public long delayMillis;
    /**
     * Cached global interstitial config. getGlobalConfig fills it on the first non-null read, and
     * refreshConfig overwrites it.
     */
    public AppConfigBean.InsterGlobalBean globalConfig;
    //插屏广告对象
    public ATInterstitial interstitialAd;

    /**
     * Set when the mine scene shows an ad. From then on showWithScene skips that scene, and
     * canShowMine reports it while the user-center switch is on.
     */
    public boolean mineShown = false;

    //是否为预加载（加载完成后不自动展示）
    public boolean preloading;

    //是否在广告展示期点击过广告
    public boolean clicked;

    //当前展示场景，随展示上报
    public String scene;

    /**
     * Set when the walk scene shows an ad; showWithScene then skips that scene until
     * setWalkShown(false).
     */
    public boolean walkShown = false;

    /**
     * Set when the part scene shows an ad; showWithScene then skips that scene until
     * setPartShown(false).
     */
    public boolean partShown = false;

    /**
     * Set when the sign scene shows an ad; it has no setter, so only direct field access clears
     * it.
     */
    public boolean signShown = false;

    /**
     * Set when the task scene shows an ad; like signShown, it has no setter.
     */
    public boolean taskShown = false;

    public InterstitialAdManager() {
    }

    public static InterstitialAdManager getInstance() {
        if (instance == null) {
            instance = new InterstitialAdManager();
        }
        return instance;
    }

    /**
     * Sign scene: it shows only while signShown is false and needs no config switch.
     */
    public void showSignInterstitial(Activity activity, boolean isDelayed) {
        loadAndShow(activity, "sign_interstital", isDelayed, null);
    }

    public void showTaskInterstitial(Activity activity, boolean isDelayed) {
        loadAndShow(activity, "task_interstital", isDelayed, null);
    }

    public void showWalkInterstitial(Activity activity) {
        loadAndShow(activity, "walk_insert", false, null);
    }

    /**
     * Returns the cached config, or reads it from AppConfigManager on first use and sets
     * delayMillis from it. Nothing is cached while the app config or its inster_global entry is
     * null, so the next call tries again.
     */
    public final AppConfigBean.InsterGlobalBean getGlobalConfig() {
        if (globalConfig != null)
            return globalConfig;
        AppConfigBean appConfig = AppConfigManager.getInstance().getAppConfig();
        if (appConfig != null) {
            globalConfig = appConfig.getInster_global();
            if (globalConfig != null) {
                delayMillis = ConvertUtils.getInstance().toLong(globalConfig.getDelayed_eject_millisecond());
            }
            return globalConfig;
        } else {
            return null;
        }
    }

    /**
     * Builds the SDK ad only once, from the first context passed in. Later calls ignore their
     * context and keep the existing object and its local extras.
     */
    public final void initAd(Context context) {
        if (interstitialAd == null) {
            interstitialAd = new ATInterstitial(context, "YOUR_TOPON_INTERSTITIAL_PLACEMENT_ID");
            Map<String, Object> ATAdConfMap = new HashMap<String, Object>();
            ATAdConfMap.put("ad_click_confirm_status", true);
            interstitialAd.setLocalExtra(ATAdConfMap);
            //通过下面的代码可监听应用下载进度
            interstitialAd.setAdDownloadListener(new ATAppDownloadListener() {
                @Override
                public void onDownloadUpdate(ATAdInfo atAdInfo, long totalBytes, long currBytes, String fileName, String appName) {

                }

                @Override
                public void onDownloadPause(ATAdInfo atAdInfo, long totalBytes, long currBytes, String fileName, String appName) {

                }

                @Override
                public void onDownloadFinish(ATAdInfo atAdInfo, long totalBytes, String fileName, String appName) {

                }

                @Override
                public void onDownloadFail(ATAdInfo atAdInfo, long totalBytes, long currBytes, String fileName, String appName) {

                }

                @Override
                public void onInstalled(ATAdInfo atAdInfo, String fileName, String appName) {

                }

                @Override
                public void onDownloadStart(ATAdInfo atAdInfo, long totalBytes, long currBytes, String fileName, String appName) {

                }

            });
        }
    }

    /**
     * True only when the config exists, has a part_job entry and its switch is exactly the string
     * "1". Any other value, including null, counts as off.
     */
    public final boolean isPartJobEnabled() {
        if (getGlobalConfig() != null) {
            if (globalConfig.getPart_job() != null) {
                if ("1".equals(globalConfig.getPart_job().getSwitchX())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same rule as isPartJobEnabled, applied to the user_center entry.
     */
    public final boolean isUserCenterEnabled() {
        if (getGlobalConfig() != null) {
            if (globalConfig.getUser_center() != null) {
                if ("1".equals(globalConfig.getUser_center().getSwitchX())) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isMineShown() {
        return mineShown;
    }

    public boolean isPartShown() {
        return partShown;
    }

    /**
     * Returns true when the user-center switch is off; otherwise returns whether the mine scene
     * has already shown. For example, switch on and mineShown false gives false.
     */
    public boolean canShowMine() {
        if (!isUserCenterEnabled()) {
            return true;
        }
        return mineShown;
    }

    public boolean isWalkShown() {
        return walkShown;
    }

    /**
     * Same "1" switch rule, applied to the walk entry.
     */
    public final boolean isWalkEnabled() {
        if (getGlobalConfig() != null) {
            if (globalConfig.getWalk() != null) {
                if ("1".equals(globalConfig.getWalk().getSwitchX())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Loads without showing. With preloading true, the listener from the last loadAndShow skips
     * the show when the load finishes. Before any loadAndShow, this class has set no listener.
     */
    public void loadAd() {
        initAd(MyApplication.getInstance().getApplicationContext());
        preloading = true;
        interstitialAd.load();
    }

    /**
     * Unlike getGlobalConfig, this always refetches. A null app config keeps the old cache and
     * delay. A null inster_global clears the cache but leaves delayMillis unchanged.
     */
    public void refreshConfig() {
        //加载插屏广告配置
        AppConfigBean appConfig = AppConfigManager.getInstance().getAppConfig();
        if (appConfig != null) {
            globalConfig = appConfig.getInster_global();
            if (globalConfig != null) {
                delayMillis = ConvertUtils.getInstance().toLong(globalConfig.getDelayed_eject_millisecond());
            }
        }
    }

    /**
     * Setting a flag back to false lets that scene show again.
     */
    public void setMineShown(boolean mineShown) {
        this.mineShown = mineShown;
    }

    public void setPartShown(boolean partShown) {
        this.partShown = partShown;
    }

    public void setWalkShown(boolean walkShown) {
        this.walkShown = walkShown;
    }

    /**
     * 展示插屏广告，点击与关闭通过listener回调
     *
     * @param activity 显示插屏广告的Activity
     */
    public void showWithListener(Activity activity, final BaseAdListener listener) {
        // With no scene name, showWithScene shows with no flag or switch check and leaves scene as
        // the last show set it. The listener hears about clicks and close.
        loadAndShow(activity, null, false, listener);
    }

    /**
     * 展示插屏广告，是否需要延时由参数条件决定
     *
     * @param activity 显示插屏广告的Activity
     */
    public void showAd(Activity activity, boolean isDelayed) {
        loadAndShow(activity, null, isDelayed, null);
    }


    /**
     * 展示插屏广告，是否需要延时由参数条件决定
     *
     * @param activity 显示插屏广告的Activity
     */
    public void showMineInterstitial(Activity activity, boolean isDelayed) {
        loadAndShow(activity, "mine_interstital", isDelayed, null);
    }

    /**
     * 展示兼职插屏广告
     *
     * @param activity 展示interstitial广告的Activity
     */
    public void showPartInterstitial(Activity activity) {
        loadAndShow(activity, "part_interstital", false, null);
    }

    /**
     * Entry point for every show path; it does nothing if the activity is null or finishing. It
     * replaces the ad listener, so a load started by an earlier call now reports to this call's
     * activity and scene.
     */
    public final void loadAndShow(final Activity activity, final String sceneName, boolean isDelayed, final BaseAdListener listener) {
        if (activity == null || activity.isFinishing())
            return;
        // Cleared before loading so a load that finishes now is shown. loadAd sets it again for
        // background loads.
        preloading = false;
        clicked = false;
        initAd(activity);
        interstitialAd.setAdListener(new ATInterstitialExListener() {
            @Override
            public void onInterstitialAdLoaded() {
                // A load started by loadAd leaves preloading true, so the ad is kept ready for the
                // next call instead of shown.
                if (!preloading) {
                    showWithScene(activity, sceneName);
                }
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {

            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
                // Read by onAdFinished at close; each loadAndShow resets it.
                clicked = true;
                if (listener != null) {
                    listener.onAdClicked();
                }

            }

            @Override
            public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean isSuccess) {

            }

            @Override
            public void onInterstitialAdShow(ATAdInfo atAdInfo) {
                // Reports the network firm id, the fixed value "2", the network placement id and
                // the scene that showWithScene set just before show.
                AdReporter.getInstance().report(atAdInfo.getNetworkFirmId(), "2", atAdInfo.getNetworkPlacementId(), scene);

            }

            @Override
            public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                //广告被关闭时调用
                if (listener != null) {
                    // Tells the caller whether the ad was clicked while it was up.
                    listener.onAdFinished(clicked);
                }
                // Preloads the next ad with preloading set, so it waits for the next loadAndShow.
                loadAd();
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {

            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {

            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {

            }

            @Override
            public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {

            }
        });
        // A ready ad is shown after 800 ms, plus delayMillis when isDelayed; for example,
        // delayMillis 1200 gives 2000 ms. An ad that is not ready is loaded, and the loaded
        // callback shows it with no delay. new Handler() binds to the calling thread's Looper, so
        // the caller needs a thread that has one.
        if (interstitialAd.isAdReady()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showWithScene(activity, sceneName);
                }
            }, 800 + (isDelayed ? delayMillis : 0));
        } else {
            interstitialAd.load();
        }
    }

    /**
     * A named scene is marked shown before show(), so a second call for the same scene does
     * nothing. If its gate fails, the loaded ad stays unshown. Mine, walk and part also need their
     * switch on; sign and task check only their flag. Any other name, including null, shows with
     * no check.
     */
    public final void showWithScene(Activity activity, String sceneName) {
        if ("mine_interstital".equals(sceneName)) {
            if (isUserCenterEnabled() && !isMineShown()) {
                setMineShown(true);
                // scene is set before show() so onInterstitialAdShow reports this scene's code.
                scene = "2";
                interstitialAd.show(activity);
            }
        } else if ("walk_insert".equals(sceneName)) {
            if (isWalkEnabled() && !isWalkShown()) {
                setWalkShown(true);
                scene = "4";
                interstitialAd.show(activity);
            }
        } else if ("part_interstital".equals(sceneName)) {
            if (isPartJobEnabled() && !isPartShown()) {
                setPartShown(true);
                scene = "13";
                interstitialAd.show(activity);
            }
        } else if ("sign_interstital".equals(sceneName)) {
            if (!signShown) {
                signShown = true;
                scene = "3";
                interstitialAd.show(activity);
            }
        } else if ("task_interstital".equals(sceneName)) {
            if (!taskShown) {
                taskShown = true;
                scene = "14";
                interstitialAd.show(activity);
            }
        } else {
            interstitialAd.show(activity);
        }
    }
}
