/*
 * Holds one shared reward video ad for background loading and starts the reward video activity for
 * each request. It returns an Observable backed by a fresh PublishSubject. The ad source passed to
 * the activity comes from the full ad config, from the caller's config, or from the default reward
 * config that SplashAdManager selects. Download events from the reward ad are written into
 * DownloadCache as status numbers. Tip texts named csj, gdt and ks travel with the request in a
 * VideoTips.
 */
package app.ad.manager;

import android.content.Context;
import android.text.TextUtils;

import app.activity.cache.DownloadCache;
import app.config.AppConfigManager;

import com.anythink.china.api.ATAppDownloadListener;
import com.anythink.core.api.ATAdInfo;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.dravalia.dedicated.MyApplication;
import com.selveria.ad.bean.AdConfig;
import com.selveria.ad.ui.ADTopOnVideoActivity;
import com.selveria.splash.bean.AppConfigBean;
import com.selveria.splash.bean.VideoTips;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

/**
 * 激励视频广告帮助类 负责展示广告
 */
public class RewardAdManager {
    public static RewardAdManager instance;

    /**
     * Reward config selected once by SplashAdManager and then kept. It stays null while no ad code
     * config is set, and getDefaultAd tries again on each call.
     */
    public AdConfig defaultAd;

    public ATRewardVideoAd rewardAd;
    /**
     * startRewardActivity replaces it with a new subject on each subscription, so getSubject
     * returns the one for the latest request.
     */
    public PublishSubject<AdConfig> resultSubject;

    public static RewardAdManager getInstance() {
        if (instance == null) {
            instance = new RewardAdManager();
        }
        return instance;
    }

    public AdConfig getDefaultAd() {
        if (defaultAd == null) {
            defaultAd = SplashAdManager.getInstance().getRewardAd();
        }
        return defaultAd;
    }

    public PublishSubject<AdConfig> getSubject() {
        if (resultSubject == null) {
            resultSubject = PublishSubject.create();
        }
        return resultSubject;
    }

    /**
     * Creates the reward ad once; later calls ignore the context. Download start, pause and fail
     * set status 1, and finish sets 2 and stores what getPackageNameFromPath returns for the file.
     * Install sets 3 when DownloadCache holds a file name and 4 when it does not.
     */
    public ATRewardVideoAd getRewardAd(Context context) {
        if (rewardAd == null) {
            rewardAd = new ATRewardVideoAd(context, "YOUR_TOPON_REWARD_PLACEMENT_ID");
            rewardAd.setAdDownloadListener(new ATAppDownloadListener() {
                @Override
                public void onDownloadUpdate(ATAdInfo atAdInfo, long totalBytes, long currBytes, String fileName, String appName) {

                }

                @Override
                public void onDownloadPause(ATAdInfo atAdInfo, long totalBytes, long currBytes, String fileName, String appName) {
                    DownloadCache.getInstance().setStatus(1);
                }

                @Override
                public void onDownloadFinish(ATAdInfo atAdInfo, long totalBytes, String fileName, String appName) {
                    DownloadCache.getInstance().setStatus(2);
                    DownloadCache.getInstance().setApkVersion(DownloadCache.getInstance().getPackageNameFromPath(fileName));
                }

                @Override
                public void onDownloadFail(ATAdInfo atAdInfo, long totalBytes, long currBytes, String fileName, String appName) {
                    DownloadCache.getInstance().setStatus(1);
                }

                @Override
                public void onInstalled(ATAdInfo atAdInfo, String fileName, String appName) {
                    if (TextUtils.isEmpty(DownloadCache.getInstance().getFileName())) {
                        DownloadCache.getInstance().setStatus(4);
                    } else {
                        DownloadCache.getInstance().setStatus(3);
                    }
                }

                @Override
                public void onDownloadStart(ATAdInfo atAdInfo, long totalBytes, long currBytes, String fileName, String appName) {
                    DownloadCache.getInstance().setStatus(1);

                }
            });
        }
        return rewardAd;
    }

    public void loadAd() {
        if (getRewardAd(MyApplication.getInstance().getApplicationContext()) != null) {
            rewardAd.load();
        }
    }

    /**
     * Maps 15 to 1, 28 to 5 and 8 to 3, and passes any other number through as text. For example,
     * 28 gives "5" and 7 gives "7".
     */
    public String mapAdType(int type) {
        if (15 == type) {
            type = 1;
        } else if (28 == type) {
            type = 5;
        } else if (8 == type) {
            type = 3;
        }
        return String.valueOf(type);
    }

    /**
     * Ad type "5" takes the showWithTips route with no tips. Anything else, including a null
     * config, starts the activity with source "0".
     */
    public Observable<AdConfig> showAd(AdConfig ac, String from, String req) {
        if (ac != null && "5".equals(ac.getAd_type())) {
            return showWithTips(ac, from, req, null);
        } else {
            return startRewardActivity("0", from, req, null);
        }
    }

    /**
     * For ad type "5", it takes the popup tips from the app config, or a new VideoTips when there
     * are none, sets the three texts and picks the source as showWithTips does. Otherwise it falls
     * back to showDefaultAd with the same texts.
     */
    public Observable<AdConfig> showAdWithTips(AdConfig ac, String from, String req, String csjTips, String gdtTips, String ksTips) {
        if (ac != null && "5".equals(ac.getAd_type())) {
            VideoTips tips = null;
            AppConfigBean appConfig = AppConfigManager.getInstance().getAppConfig();
            if (appConfig != null) {
                tips = appConfig.getVideo_ad_popup();
            }
            if (tips == null) {
                tips = new VideoTips();
            }
            tips.setTips_show_csj(csjTips);
            tips.setTips_show_gdt(gdtTips);
            tips.setTips_show_ks(ksTips);
            return showWithTips(ac, from, req, tips);
        } else {
            return showDefaultAd(from, req, csjTips, gdtTips, ksTips);
        }
    }

    /**
     * The source is the default reward config's ad_source, or "1" when no default can be selected.
     */
    public Observable<AdConfig> showDefaultAd(String from, String req, String csjTips, String gdtTips, String ksTips) {
        VideoTips tips = null;
        AppConfigBean appConfig = AppConfigManager.getInstance().getAppConfig();
        if (appConfig != null) {
            tips = appConfig.getVideo_ad_popup();
        }
        if (tips == null) {
            tips = new VideoTips();
        }
        tips.setTips_show_csj(csjTips);
        tips.setTips_show_gdt(gdtTips);
        tips.setTips_show_ks(ksTips);
        if (getDefaultAd() != null) {
            return startRewardActivity(defaultAd.getAd_source(), from, req, tips);
        } else {
            return startRewardActivity("1", from, req, tips);
        }
    }

    /**
     * A full ad config, when one is selected, wins over ac; ac's source is used only when none is.
     * getFullAd draws again on every call, so repeated calls can pick different sources.
     */
    public final Observable<AdConfig> showWithTips(AdConfig ac, String from, String req, VideoTips tips) {
        AdConfig fac = SplashAdManager.getInstance().getFullAd();
        if (fac != null) {
            return startRewardActivity(fac.getAd_source(), from, req, tips);
        } else {
            return startRewardActivity(ac.getAd_source(), from, req, tips);
        }
    }

    /**
     * Nothing happens until subscription. Each subscription creates the subject, launches the
     * activity with source, from, req and tips, and returns that subject as the result stream.
     */
    public Observable<AdConfig> startRewardActivity(final String source, final String from, final String req, final VideoTips tips) {
        return Observable.just("").flatMap(new Func1<String, Observable<? extends AdConfig>>() {
            @Override
            public Observable<? extends AdConfig> call(String s) {
                resultSubject = PublishSubject.create();
                ADTopOnVideoActivity.startRewardVideoActvity(source, from, req, tips);
                return resultSubject;
            }
        });
    }
}
