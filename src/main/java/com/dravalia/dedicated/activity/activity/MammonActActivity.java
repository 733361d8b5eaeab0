/*
 * A tap on the receive button starts a reward video through RewardAdManager. The AdConfig's ad
 * source decides whether the claim is sent, with a progress dialog shown while it runs. The
 * presenter answers through receiveSuccess, showErrorView or complete. The dialog is closed on
 * error and in complete, not in receiveSuccess. The reward code read in initData is used as given
 * for every claim.
 */
package com.dravalia.dedicated.activity.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.activity.presenter.NewbiesRewardPresenter;
import app.activity.view.NewbiesRewardView;
import app.ad.manager.RewardAdManager;
import app.common.util.ToastUtils;

import com.dravalia.dedicated.R;
import com.dravalia.dedicated.activity.bean.NewbiesRedReceiveBean;
import com.selveria.ad.bean.AdConfig;
import com.selveria.base.BaseActivity;

import rx.functions.Action1;

/**
 * The reward-code page, opened with the code as the "reward_code" extra: it shows the code, and its
 * button claims the code's reward after a reward video watched to the end.
 */
public class MammonActActivity extends BaseActivity implements NewbiesRewardView {
    public NewbiesRewardPresenter presenter;
    public String rewardCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mammon_act);
        presenter = new NewbiesRewardPresenter();
        presenter.attachView(this);
    }

    @Override
    public void initViews() {
        findViewById(R.id.tv_mammon_receive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestReward();
            }
        });
    }

    @Override
    public void initData() {
        // A missing extra leaves this null; String.format then shows it as "null", and it is sent
        // as is.
        rewardCode = getIntent().getStringExtra("reward_code");
        ((TextView) findViewById(R.id.tv_mammon_code)).setText(String.format("财神口令：%s", rewardCode));
    }

    public final void requestReward() {
        RewardAdManager.getInstance().showDefaultAd("财神口令", "13", "1", "1", "1").subscribe(new Action1<AdConfig>() {
            @Override
            public void call(AdConfig adConfig) {
                // A video closed early gives no ad source and claims nothing.
                if (adConfig == null || TextUtils.isEmpty(adConfig.getAd_source())) {
                    return;
                }
                // The dialog is shown only once a valid ad source exists, so a video closed early
                // leaves no dialog open.
                showProgressDialog("奖励获取中...");
                // The ad source goes first and the reward code second.
                presenter.receiveReward(adConfig.getAd_source(), rewardCode);
            }
        });
    }

    /**
     * The dialog is left open here; complete closes it.
     */
    @Override
    public void receiveSuccess(NewbiesRedReceiveBean bean, String type) {
        ((TextView) findViewById(R.id.tv_mammon_reward)).setText(String.format("获得%s元，兑换券共%s元", bean.getMoney(), bean.getExchange_coupon()));
    }

    @Override
    public void showErrorView(int code, String message) {
        // An error closes the dialog before the server message is shown as a toast.
        closeProgressDialog();
        ToastUtils.showErrorToast(message);
    }

    @Override
    public void showLoadingView() {
    }

    @Override
    public void showErrorView() {
    }

    @Override
    public void complete() {
        closeProgressDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches only if the presenter was created.
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
