package com.anythink.core.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.anythink.china.api.ATAppDownloadListener;

import java.util.Map;

/**
 * Not in the TopOn SDK: the common part of the stand-ins ATInterstitial and ATRewardVideoAd.
 * load() makes an ad ready and posts the loaded callback on the main looper; when failNextLoad
 * holds a message, that one load posts the failed callback with it instead. The ad "comes from"
 * network firmId (8, 15 or 28 are the ones the app maps). show(activity) uses the ready ad up,
 * calls the show callback and puts up a plain android.app.AlertDialog standing for the ad: its
 * neutral button "点击广告" taps the ad (clicked callback; with downloadFile set, the download
 * listener then gets start and finish for that file) and keeps the dialog; its other buttons
 * close the ad as each subclass says. Tests set the static fields.
 */
public abstract class ATStandIn {
    public static String failNextLoad;
    public static int firmId = 15;
    public static String downloadFile;

    public Context context;
    public String placementId;
    public boolean ready;
    public boolean loading;
    public Map<String, Object> localExtra;
    public ATAppDownloadListener downloadListener;
    public ATAdInfo info;
    public Handler main = new Handler(Looper.getMainLooper());

    public ATStandIn(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    public void setAdDownloadListener(ATAppDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public void load() {
        final String fail = failNextLoad;
        failNextLoad = null;
        loading = fail == null;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (fail != null) {
                    onFailed(new AdError(fail));
                } else {
                    loading = false;
                    ready = true;
                    info = new ATAdInfo(firmId, "stand-in-" + firmId + "-" + placementId);
                    onLoaded();
                }
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(loading);
    }

    public void show(Activity activity) {
        if (!ready) {
            return;
        }
        ready = false;
        final ATAdInfo shown = info;
        onShow(shown);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("广告 " + shown.getNetworkPlacementId())
                .setCancelable(false).setNeutralButton("点击广告", null);
        addCloseButtons(builder, shown);
        final AlertDialog dialog = builder.show();
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClicked(shown);
                if (downloadListener != null && downloadFile != null) {
                    downloadListener.onDownloadStart(shown, 100, 0, downloadFile, "app");
                    downloadListener.onDownloadFinish(shown, 100, downloadFile, "app");
                }
            }
        });
    }

    public abstract void onLoaded();

    public abstract void onFailed(AdError error);

    public abstract void onShow(ATAdInfo info);

    public abstract void onClicked(ATAdInfo info);

    public abstract void addCloseButtons(AlertDialog.Builder builder, ATAdInfo info);
}
