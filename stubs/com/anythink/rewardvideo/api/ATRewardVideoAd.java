package com.anythink.rewardvideo.api;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATStandIn;
import com.anythink.core.api.AdError;

/**
 * Stand-in for the TopOn SDK's reward video ad (see ATStandIn): show gives play-start; the ad's
 * dialog has "看完视频" (watched to the end: play-end, reward, closed) and "提前关闭" (closed alone).
 */
public class ATRewardVideoAd extends ATStandIn {
    public ATRewardVideoExListener listener;

    public ATRewardVideoAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void setAdListener(ATRewardVideoExListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLoaded() {
        if (listener != null) listener.onRewardedVideoAdLoaded();
    }

    @Override
    public void onFailed(AdError error) {
        if (listener != null) listener.onRewardedVideoAdFailed(error);
    }

    @Override
    public void onShow(ATAdInfo info) {
        if (listener != null) listener.onRewardedVideoAdPlayStart(info);
    }

    @Override
    public void onClicked(ATAdInfo info) {
        if (listener != null) listener.onRewardedVideoAdPlayClicked(info);
    }

    @Override
    public void addCloseButtons(AlertDialog.Builder builder, final ATAdInfo info) {
        // No video plays here: one press delivers play-end, reward and close together in the same
        // click, unlike the SDK, which plays a real video first.
        builder.setPositiveButton("看完视频", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onRewardedVideoAdPlayEnd(info);
                listener.onReward(info);
                listener.onRewardedVideoAdClosed(info);
            }
        }).setNegativeButton("提前关闭", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onRewardedVideoAdClosed(info);
            }
        });
    }
}
