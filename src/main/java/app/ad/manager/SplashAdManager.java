/*
 * Stores the ad code config and picks ad configs from its splash, reward, full and stream lists
 * through selectAd. selectAd picks by weight, or, when AppSettings names an ad source, takes the
 * first entry for that source. Setting the config picks the current splash ad, saves its source
 * and code in preferences, and starts background loads of the interstitial and reward ads. Every
 * ad getter returns null until a config is set.
 */
package app.ad.manager;

import android.text.TextUtils;

import app.settings.AppSettings;
import app.util.PrefsHelper;

import com.selveria.ad.bean.AdConfig;
import com.selveria.splash.bean.AppConfigBean;

import java.util.List;

/***
 * 启动广告管理类
 */
public class SplashAdManager {

    public static SplashAdManager instance;
    /**
     * Null until setAdCodeConfig runs; while it is null, every ad getter returns null.
     */
    public AppConfigBean.AdCodeConfigBean adCodeConfig;

    /**
     * Splash ad picked when the config was last set; it is not re-drawn on read.
     */
    public AdConfig currentAd;

    public static SplashAdManager getInstance() {
        if (instance == null) {
            instance = new SplashAdManager();
        }
        return instance;
    }

    /**
     * 流量分配
     *
     * @return 广告配置
     */
    public final AdConfig selectAd(List<AdConfig> ads) {

        // With no ad source override, this picks an ad by cumulative weight. For example, probs
        // 0.3 and 0.7 with a draw of 0.5 choose the second. An unparseable or missing prob counts
        // as 1, and if the weights sum below the draw the result is null. Null entries are
        // skipped. A null list gives null, with or without an override.
        AdConfig ac = null;
        if (ads == null) {
            return null;
        }
        if (TextUtils.isEmpty(AppSettings.getInstance().getAdSource())) {
            // Drawn once per call, so each getter call can pick a different ad from the same list.
            double random = Math.random();
            if (ads != null && ads.size() > 0) {
                double probEnd = 0;
                for (AdConfig ad : ads) {
                    if (ad != null) {
                        double probStart = probEnd;
                        double prob = 0;
                        try {
                            prob = Double.parseDouble(ad.getProb());
                        } catch (NumberFormatException | NullPointerException nfe) {
                            nfe.printStackTrace();
                            prob = 1;
                        }
                        probEnd = probStart + prob;
                        if (random <= probEnd) {
                            ac = ad;
                            break;
                        }
                    }
                }
            }
        } else if ("3".equals(AppSettings.getInstance().getAdSource())) {
            // Override "3" takes the first non-null entry whose source is "3", or null if none
            // matches.
            for (AdConfig ad : ads) {
                if (ad != null) {
                    if ("3".equals(ad.getAd_source())) {
                        ac = ad;
                        break;
                    }
                }
            }
        } else if ("5".equals(AppSettings.getInstance().getAdSource())) {
            // Override "5" follows the same first-match rule for source "5".
            for (AdConfig ad : ads) {
                if (ad != null) {
                    if ("5".equals(ad.getAd_source())) {
                        ac = ad;
                        break;
                    }
                }
            }
        } else {
            // Any other non-empty override, not only "1", falls back to the first entry with
            // source "1".
            for (AdConfig ad : ads) {
                if (ad != null) {
                    if ("1".equals(ad.getAd_source())) {
                        ac = ad;
                        break;
                    }
                }
            }
        }
        return ac;
    }

    /**
     * 随机启动广告
     *
     * @return 广告配置
     */
    public AdConfig getSplashAd() {
        // Selects afresh on every call, so two calls may return different ads.
        if (adCodeConfig != null)
            return selectAd(adCodeConfig.getAd_splash());
        return null;
    }

    /**
     * 激励视频广告
     *
     * @return 广告配置
     */
    public AdConfig getRewardAd() {
        if (adCodeConfig != null)
            return selectAd(adCodeConfig.getAd_reward());
        return null;
    }

    public AdConfig getFullAd() {
        if (adCodeConfig != null)
            return selectAd(adCodeConfig.getAd_full());
        return null;
    }

    /**
     * 视频流广告对象
     *
     * @return 广告配置
     */
    public AdConfig getStreamAd() {
        if (adCodeConfig != null)
            return selectAd(adCodeConfig.getAd_stream());
        return null;
    }

    /**
     * 当前启动广告
     *
     * @return 广告配置
     */
    public AdConfig getCurrentAd() {
        return currentAd;
    }

    /**
     * 预加载其它广告
     */
    public void preloadAds() {
        // Both managers only load here. The interstitial loads with preloading set, so it is not
        // shown when the load finishes.
        InterstitialAdManager.getInstance().loadAd();
        RewardAdManager.getInstance().loadAd();
    }

    /**
     * 设置广告配置信息
     */
    public void setAdCodeConfig(AppConfigBean.AdCodeConfigBean adCodeConfig) {
        // The config must be stored before getSplashAd reads it; the splash choice and preloads
        // both depend on it.
        this.adCodeConfig = adCodeConfig;
        setCurrentAd(getSplashAd());
        // 预加载
        preloadAds();
    }

    /**
     * A null ad clears currentAd but leaves the values saved earlier in preferences unchanged.
     */
    public final void setCurrentAd(AdConfig currentAd) {
        this.currentAd = currentAd;
        if (currentAd != null) {
            PrefsHelper.getInstance().putString("startad_source", currentAd.getAd_source());
            PrefsHelper.getInstance().putString("startad_code", currentAd.getAd_code());
        }
    }

}
