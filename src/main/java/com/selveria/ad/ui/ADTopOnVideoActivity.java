/*
 * Shows a reward video from the AnyThink SDK and reports the outcome through RewardAdManager's
 * subject. startRewardVideoActvity packs the extras, initData reads them and calls
 * loadRewardVideo, which attaches a listener and either shows the ad at once or starts a load. The
 * listener's callbacks update the shared fields rewarded, userClicked, adSource, adCode and
 * finished. Closing the ad, or tapping the close button that appears after a failure, runs
 * finishWithResult, which emits an AdConfig or null, completes the subject and finishes.
 */
package com.selveria.ad.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ad.manager.RewardAdManager;
import app.ad.manager.TipsToastManager;
import app.lib.common.IntentFactory;
import app.core.AdReporter;
import app.core.AppState;
import app.activity.cache.DownloadCache;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoExListener;
import com.dravalia.dedicated.R;
import com.selveria.ad.bean.AdConfig;
import com.selveria.base.BaseActivity;
import com.selveria.splash.bean.VideoTips;
import com.umeng.analytics.MobclickAgent;

import org.simple.eventbus.EventBus;

public class ADTopOnVideoActivity extends BaseActivity {

    public TextView titleText;
    public ImageView errorIcon;
    public TextView closeView;
    /**
     * Replaced by the network placement id when playback starts, so this initial value is what
     * gets reported only if play never began.
     */
    public String adCode = "YOUR_TOPON_PLACEMENT_ID";

    /**
     * Fixed code sent both in the emitted AdConfig and in the show report.
     */
    public String adType = "4";
    /**
     * Set only by onReward; decides whether finishWithResult emits a config or null.
     */
    public boolean rewarded = false;   //是否获得奖励
    public String adSource;
    public String adPosition;
    public VideoTips videoTips;
    public String adName;  //类型名称
    /**
     * Set on finish so a load that completes afterwards does not show an ad over a closing
     * activity.
     */
    public boolean finished;
    public boolean userClicked; //当用户点击了广告

    @Override
    public void initData() {
        Intent intent = getIntent();
        adName = intent.getStringExtra("name");
        adSource = intent.getStringExtra("ad_source");
        adPosition = intent.getStringExtra("adPosition");
        videoTips = (VideoTips) intent.getSerializableExtra("tipsBean");
        loadRewardVideo();
    }

    @Override
    public void initViews() {
        titleText = findViewById(R.id.tv_title);
        closeView = findViewById(R.id.close_button);
        errorIcon = findViewById(R.id.iv_video_error);
        // Hidden until a load or play failure, and back presses are ignored, so the user cannot
        // leave before the ad closes or fails.
        closeView.setVisibility(View.GONE);
        titleText.setText("视频正在路上，很快就来…");
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_video);
        setSwipeBackEnable(false);
    }

    /**
     * Empty body without super consumes the back key, keeping finishWithResult as the only way the
     * subject receives its result.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called from both the close button and onRewardedVideoAdClosed; it always emits one value,
     * followed by onCompleted.
     */
    public final void finishWithResult() {
        finished = true;
        if (rewarded) {
            AdConfig bean = new AdConfig();
            bean.setAd_source(adSource);
            bean.setAd_type(adType);
            bean.setAd_code(adCode);
            bean.setUserClick(userClicked);
            // Subscribers receive the config only when a reward was granted; null means no reward.
            RewardAdManager.getInstance().getSubject().onNext(bean);
        } else {
            RewardAdManager.getInstance().getSubject().onNext(null);
        }
        RewardAdManager.getInstance().getSubject().onCompleted();
        finish();
    }

    public final void loadRewardVideo() {
        final ATRewardVideoAd rewardVideoAd = RewardAdManager.getInstance().getRewardAd(this);
        rewardVideoAd.setAdListener(new ATRewardVideoExListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                // Skips showing when the activity already finished, for example after the user
                // closed it following a failure.
                if (!finished) {
                    rewardVideoAd.show(ADTopOnVideoActivity.this);
                }
            }

            @Override
            public void onRewardedVideoAdFailed(AdError errorCode) {

                showLoadFailure(errorCode.getPlatformMSG());
                // 加载失败的回调
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
                // Maps the raw network firm id to the string source code checked below. Tips show
                // only when videoTips exists, offon is "1" and the source's own flag is "1"; for
                // example, source "3" needs getTips_show_gdt() equal to "1".
                adSource = RewardAdManager.getInstance().mapAdType(entity.getNetworkFirmId());
                if (null != videoTips && "1".equals(videoTips.getOffon())
                        && ((("1".equals(adSource) && "1".equals(videoTips.getTips_show_csj()))
                        || ("3".equals(adSource) && "1".equals(videoTips.getTips_show_gdt())))
                        || ("5".equals(adSource) && "1".equals(videoTips.getTips_show_ks())))) {
                    TipsToastManager.getInstance().showTips(videoTips);
                }
                // Captured here so finishWithResult and the play-end event carry the actual
                // placement id.
                adCode = entity.getNetworkPlacementId();
                // Reports the raw firm id, not the mapped adSource.
                AdReporter.getInstance().reportAdShow(entity.getNetworkFirmId(), adType, entity.getNetworkPlacementId(), adPosition);
                // 开始播放的回调
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
                // Posts adCode under the tag "HOME_VIDEO_ON_VERIFY" only when the name extra
                // equals "领钱".
                if ("领钱".equals(adName)) {
                    EventBus.getDefault().post(adCode, "HOME_VIDEO_ON_VERIFY");
                }
                // 播放结束的回调
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError errorCode, ATAdInfo entity) {
                showLoadFailure(errorCode.getPlatformMSG());
                //播放失败的回调
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo entity) {
                // Stops repeating tips and asks the manager to load the next ad before finishing.
                TipsToastManager.getInstance().cancelRepeat();
                RewardAdManager.getInstance().loadAd();
                finishWithResult();
                //用户关闭了广告
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
                userClicked = true;
                // For firm ids 8 and 28, stores a sorted listing of that network's download
                // directory; for any other id, moves the cache status from 0 to -1 and leaves
                // other values untouched.
                if (8 == entity.getNetworkFirmId()) {
                    DownloadCache.getInstance().setTypeThreeFiles(DownloadCache.getInstance().listFilesSorted(DownloadCache.apkDownloadDir));
                } else if (28 == entity.getNetworkFirmId()) {
                    DownloadCache.getInstance().setTypeFiveFiles(DownloadCache.getInstance().listFilesSorted(DownloadCache.ksadDownloadDir));
                } else {
                    if (DownloadCache.getInstance().getStatus() == 0) {
                        DownloadCache.getInstance().setStatus(-1);
                    }
                }
            }

            @Override
            public void onReward(ATAdInfo entity) {
                //获得了奖励
                rewarded = true;
            }

            // The "again" callbacks below do nothing, so only onReward can grant the reward.
            @Override
            public void onAgainReward(ATAdInfo atAdInfo) {

            }

            @Override
            public void onDownloadConfirm(Context context, ATAdInfo entity, ATNetworkConfirmInfo networkConfirmInfo) {
            }

            @Override
            public void onDeeplinkCallback(ATAdInfo entity, boolean isSuccess) {

            }

            @Override
            public void onRewardedVideoAdAgainPlayStart(ATAdInfo entity) {

            }

            @Override
            public void onRewardedVideoAdAgainPlayEnd(ATAdInfo entity) {

            }

            @Override
            public void onRewardedVideoAdAgainPlayFailed(AdError errorCode, ATAdInfo entity) {

            }

            @Override
            public void onRewardedVideoAdAgainPlayClicked(ATAdInfo entity) {

            }

        });
        // A ready ad is shown immediately; otherwise a load starts unless one is already running,
        // with a null status counting as not loading. A finished load then shows through
        // onRewardedVideoAdLoaded.
        if (rewardVideoAd.isAdReady()) {
            //广告可以展示了
            rewardVideoAd.show(this);
        } else {
            //广告不满足ready的条件,需要调用load方法重新加载数据
            final ATAdStatusInfo atAdStatusInfo = rewardVideoAd.checkAdStatus();
            if (atAdStatusInfo == null || !atAdStatusInfo.isLoading()) {
                rewardVideoAd.load();
            }
        }
    }

    /**
     * 显示加载错误
     */
    public final void showLoadFailure(String msg) {
        // Records one "show_video_error" analytics event per failure, whether it happened in load
        // or play.
        MobclickAgent.onEvent(AppState.getApplication().getApplicationContext(),
                "show_video_error");
        // Uses views bound in initViews, so this must not run before they are set.
        closeView.setVisibility(View.VISIBLE);
        titleText.setText("视频加载失败了，");
        errorIcon.setImageResource(R.drawable.video_error);
        // A null or empty message leaves the detail text unchanged.
        if (!TextUtils.isEmpty(msg)) {
            TextView msgText = findViewById(R.id.error_msg);
            msgText.setText(msg);
        }
    }

    /**
     * Extra keys must match those read in initData; videoTips is read back with
     * getSerializableExtra.
     */
    public static void startRewardVideoActvity(String adSource, String adName, String adPosition,
                                               VideoTips videoTips) {
        Intent rewardIntent = IntentFactory.createIntent(ADTopOnVideoActivity.class.getName());
        rewardIntent.putExtra("ad_source", adSource);
        rewardIntent.putExtra("name", adName);
        rewardIntent.putExtra("adPosition", adPosition);
        rewardIntent.putExtra("tipsBean", videoTips);
        IntentFactory.startActivity(rewardIntent);
    }

}
