package com.anythink.interstitial.api;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATStandIn;
import com.anythink.core.api.AdError;

/**
 * Stand-in for the TopOn SDK's interstitial ad (see ATStandIn): the ad's dialog has a "关闭"
 * button that gives the close callback.
 */
public class ATInterstitial extends ATStandIn {
    public ATInterstitialExListener listener;

    public ATInterstitial(Context context, String placementId) {
        super(context, placementId);
    }

    public void setAdListener(ATInterstitialExListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLoaded() {
        if (listener != null) listener.onInterstitialAdLoaded();
    }

    @Override
    public void onFailed(AdError error) {
        if (listener != null) listener.onInterstitialAdLoadFail(error);
    }

    @Override
    public void onShow(ATAdInfo info) {
        if (listener != null) listener.onInterstitialAdShow(info);
    }

    @Override
    public void onClicked(ATAdInfo info) {
        if (listener != null) listener.onInterstitialAdClicked(info);
    }

    @Override
    public void addCloseButtons(AlertDialog.Builder builder, final ATAdInfo info) {
        // The 关闭 dialog button stands for the user closing the ad; the SDK's real interstitial
        // shows its own ad screen, not an AlertDialog.
        builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) listener.onInterstitialAdClose(info);
            }
        });
    }
}
