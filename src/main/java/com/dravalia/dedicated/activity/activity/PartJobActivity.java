/*
 * Runs the part-time reward page. It loads index data through the presenter and renders the header
 * amount, withdraw marquee, card list or locked/upgrade task area, countdown timer and recommended
 * ads. Claiming a card can go through a step dialog and a rewarded ad before presenter.getReward,
 * whose result returns through receiveResult or receiveFaild, opens result dialogs and reloads the
 * page. First-use guide overlays are added to guide_rootview, share one arrowAnimator and are torn
 * down by clearGuides and onDestroy. Back presses go through the intercept dialog, and
 * shouldRefreshOnResume decides whether onResume reloads.
 */
package com.dravalia.dedicated.activity.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.part.job.home.presenter.PartJobPresenter;
import app.activity.view.PartJobView;
import app.common.ad.manager.AdSessionManager;
import app.ad.manager.RewardAdManager;
import app.core.AppState;
import app.core.AdReporter;
import app.part.job.home.adapter.MyCardAdapter;
import app.part.job.home.adapter.RecommendAdapter;
import app.part.job.home.dialog.RewardDialog;
import app.part.job.home.dialog.RuleDialog;
import app.part.job.home.dialog.SettlementDialog;
import app.part.job.home.dialog.WithdrawDialog;
import app.lib.common.IntentFactory;
import app.util.PrefsHelper;
import app.common.util.ToastUtils;
import app.common.helper.DisplayUtils;
import app.common.widget.dialog.DialogBuilder;
import app.common.widget.outline.RoundOutlineProvider;
import app.util.convert.ConvertUtils;
import rx.functions.Action1;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.dravalia.dedicated.R;
import com.dravalia.dedicated.activity.bean.PartJobIndexBean;
import com.dravalia.dedicated.activity.bean.PartRewardBean;
import com.dravalia.dedicated.activity.view.FrameLayoutWithHole;
import com.dravalia.dedicated.activity.view.MoneyAniView;
import com.dravalia.dedicated.activity.view.PartTaskTimerView;
import com.dravalia.dedicated.activity.view.UnlockPartTaskView;
import com.dravalia.dedicated.activity.view.UpgradeTaskView;
import com.dravalia.dedicated.activity.view.NewbiesActMarqueeView;
import com.selveria.ad.bean.AdConfig;
import com.selveria.base.BaseActivity;
import com.selveria.base.adapter.BaseQuickAdapter;
import com.selveria.common.manager.AppManager;
import com.selveria.view.widget.IndexLinLayoutManager;
import com.selveria.withdrawal.ui.PartExchangeActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 兼职页面，分为稳定状态、拦截状态、升级拉新状态
 */
public class PartJobActivity extends BaseActivity implements PartJobView, View.OnClickListener {

    /**
     * Created in onCreate and detached in onDestroy; its results come back through the PartJobView
     * callbacks below, so it must exist before any loadIndexData call.
     */
    public PartJobPresenter presenter;
    public SwipeRefreshLayout refreshLayout;

    /**
     * Both adapters start with null data and are filled in renderTaskArea on each index load.
     */
    public RecyclerView myCardRecycler;
    public MyCardAdapter myCardAdapter;
    public RecyclerView recommendRecycler;
    public RecommendAdapter recommendAdapter;

    /**
     * Read from the "source" intent extra in initData; "newbie" turns off swipe-back, skips
     * AdSessionManager attach, enables the AdReporter events and makes RewardDialog get
     * "withdrawal" as its third argument.
     */
    public String source;
    /**
     * Refreshed on every showIndexData; popupShow "1" routes claims through the step dialog, and
     * lookVideoAd "1" makes requestReward show an ad first.
     */
    public String popupShow;
    public String lookVideoAd;
    /**
     * Passed unchanged to RewardAdManager.showDefaultAd when lookVideoAd is "1".
     */
    public String tipsShowCsj;
    public String tipsShowGdt;
    public String tipsShowKs;
    /**
     * The grade_rule click opens RuleDialog only when this is non-empty.
     */
    public String gradeUrl;
    /**
     * When "1", leaving through the intercept dialog sets the pending-update and first-run flags
     * on AppState before finishing.
     */
    public String openNewPartJob;
    /**
     * First entry of my_card from the latest load that had cards; the guide overlays claim with
     * it, and a later load with no cards leaves the old value in place.
     */
    public PartJobIndexBean.MyCardBean myCard;
    public PartJobIndexBean.PopupBean popup;
    /**
     * When null or its status is not "1", back finishes the page directly; an interception_status
     * of "4" clears it.
     */
    public PartJobIndexBean.BackInterceptBean backIntercept;
    public UnlockPartTaskView unlockTaskView;

    /**
     * While true, onResume reloads index data, and that is also how the first load happens.
     * requestReward sets it false once an ad returns a source, so coming back from the ad does not
     * reload while getReward is pending; both reward callbacks set it back to true.
     */
    public boolean shouldRefreshOnResume = true;

    /**
     * Guide overlay pieces: showTimerGuide creates arrowImage, hintText and guideHole;
     * showPointerGuide creates rewardGuideView; showHoleGuide creates taskGuideView; showCashGuide
     * creates cashGuideView. Each is added to rootLayout and is nulled when removed so it can be
     * created again.
     */
    public ImageView arrowImage;
    public TextView hintText;
    public FrameLayoutWithHole guideHole;
    public RelativeLayout rootLayout;
    /**
     * Only one arrow animation exists at a time, because startArrowAnimation cancels the previous
     * set before it starts a new one.
     */
    public AnimatorSet arrowAnimator;
    public View rewardGuideView;
    public View taskGuideView;
    public View cashGuideView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_part_job2);
        // Data is not loaded here; the first load comes from onResume, because
        // shouldRefreshOnResume starts as true.
        presenter = new PartJobPresenter();
        presenter.attachView(this);
        MobclickAgent.onEvent(AppState.getApplication().getApplicationContext(), "part_job_2");
    }

    @Override
    public void initViews() {
        // Sizes the status bar placeholder view to the real status bar height so the header starts
        // below it.
        findViewById(R.id.v2_status_bg).getLayoutParams().height = DisplayUtils.getStatusBarHeight(getContext());
        findViewById(R.id.v2_left_view).setOnClickListener(this);
        findViewById(R.id.v2_header_withdraw).setOnClickListener(this);

        refreshLayout = findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorAccent));
        // Shows the refresh spinner at 160 px from the top; setRefreshing(false) in complete or
        // showErrorView hides it again.
        refreshLayout.setProgressViewOffset(true, 0, 160);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                showProgressDialog("数据获取中..");
                presenter.loadIndexData();
            }
        });

        TextView exchangeTitleView = findViewById(R.id.tv_exchange_title);
        exchangeTitleView.getPaint().setFakeBoldText(true);
        myCardRecycler = findViewById(R.id.my_card_recycler);
        //设置布局管理器
        myCardRecycler.setLayoutManager(new IndexLinLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Nested scrolling is off so the list does not fling on its own inside the page's
        // scrolling container.
        myCardRecycler.setNestedScrollingEnabled(false);
        myCardAdapter = new MyCardAdapter(null);
        // Shown by the adapter when setNewData gets an empty list.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.item_no_data, null);
        myCardAdapter.setEmptyView(emptyView);
        // The child click and the item click do the same thing: the view's tag is cast to
        // MyCardBean and claimed. A tag of any other type would throw ClassCastException.
        myCardAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                if (null != view.getTag()) {
                    PartJobIndexBean.MyCardBean myCardBean = (PartJobIndexBean.MyCardBean) view.getTag();
                    if (null != myCardBean) {
                        showRewardSteps(myCardBean.getReward_code(), myCardBean.getMoney());
                    }
                }
            }
        });
        myCardAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                if (null != view.getTag()) {
                    PartJobIndexBean.MyCardBean myCardBean = (PartJobIndexBean.MyCardBean) view.getTag();
                    if (null != myCardBean) {
                        showRewardSteps(myCardBean.getReward_code(), myCardBean.getMoney());
                    }
                }
            }
        });
        myCardRecycler.setAdapter(myCardAdapter);
        recommendRecycler = findViewById(R.id.recommend_ad_recycler);
        // View outlines exist only from API 21, so older devices keep square corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            recommendRecycler.setOutlineProvider(new RoundOutlineProvider(DisplayUtils.dp2px(15)));
        }
        //设置布局管理器
        recommendRecycler.setLayoutManager(new IndexLinLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Same setup as the card list, so this list moves with the page scroll.
        recommendRecycler.setNestedScrollingEnabled(false);
        recommendAdapter = new RecommendAdapter(null);
        // The tag is cast to ListBean, and its jump_url is opened; untagged views do nothing.
        recommendAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                if (view.getTag() != null) {
                    PartJobIndexBean.ListBean listBean = (PartJobIndexBean.ListBean) view.getTag();
                    IntentFactory.openUrl(listBean.getJump_url());
                }
            }
        });
        recommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                if (view.getTag() != null) {
                    PartJobIndexBean.ListBean listBean = (PartJobIndexBean.ListBean) view.getTag();
                    IntentFactory.openUrl(listBean.getJump_url());
                }
            }
        });
        recommendRecycler.setAdapter(recommendAdapter);
    }

    @Override
    public void reloadData() {
        // Same reload path as pull-to-refresh, with a different progress message.
        super.reloadData();
        showProgressDialog("数据更新中...");
        presenter.loadIndexData();
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        source = intent.getStringExtra("source");
        // Newbie entries cannot be swiped away; any exit goes through onBackPressed and the
        // intercept dialog.
        if ("newbie".equals(source)) {
            setSwipeBackEnable(false);
        } else {
            AdSessionManager.getInstance().attach(this);
        }
    }

    @Override
    public void onBackPressed() {
        // super is never called here, so the activity closes only through finish() inside
        // showBackInterceptDialog.
        showBackInterceptDialog();
    }

    @Override
    public void onClick(View v) {
        // over_withdraw only gets this listener when interception_status is "4". tv_more_money,
        // tips_no_insults and grade_rule get it in setupTaskList.
        switch (v.getId()) {
            case R.id.v2_header_withdraw:
            case R.id.tv_more_money:
                //去提现
                AppManager.getInstance().openPage(this, 10);
                break;
            case R.id.v2_left_view:
                showBackInterceptDialog();
                break;
            case R.id.over_withdraw:
                //提现订单记录
                IntentFactory.startActivity(PartExchangeActivity.class.getName(), "source", source, "data_type", "9");
                break;
            case R.id.grade_rule:
                //等级规则
                if (!TextUtils.isEmpty(gradeUrl) && !isFinishing()) {
                    // The isFinishing check keeps the dialog from being shown on an activity that
                    // is closing.
                    RuleDialog ruleDialog = new RuleDialog(this);
                    ruleDialog.setUrl(gradeUrl);
                    ruleDialog.setCancelOnBack(false);
                    ruleDialog.setCancelOnTouchOutside(false);
                    ruleDialog.show();
                }
                break;
            case R.id.tips_no_insults:
                ToastUtils.showTip("完成上方任务即可解锁视频任务哦~");
                break;
        }
    }

    @Override
    public void showLoadingView() {

    }

    /**
     * Both this and showErrorView() close the progress dialog and stop the swipe spinner;
     * showErrorView(int, String) only shows a toast.
     */
    @Override
    public void complete() {
        closeProgressDialog();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showErrorView() {
        closeProgressDialog();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showErrorView(int code, String msg) {
        ToastUtils.showMessage(msg);
    }

    /**
     * A missing settlement template counts as failure: it shows a toast and reloads. Otherwise
     * SettlementDialog opens, and its close picks one path. complete_task_100 "1" opens the
     * withdraw dialog and reloads. settlement_prompt_window "1" with non-empty txt opens
     * RewardDialog with my_coin and txt, which reloads when closed. Anything else just reloads.
     */
    @Override
    public void receiveResult(final PartRewardBean partRewardBean) {
        final PartRewardBean.SettlementTemplateBean template = partRewardBean.getSettlement_template();
        if (null == template) {
            ToastUtils.showFailure("奖励获取失败，请稍后重试");
            showProgressDialog("数据获取中...");
            presenter.loadIndexData();
        } else {
            // If the activity is finishing, no dialog and no reload happen, but the resume flag is
            // still reset below.
            if (!isFinishing()) {
                SettlementDialog settlementDialog = new SettlementDialog(this);
                settlementDialog.setListener(new SettlementDialog.Listener() {
                    @Override
                    public void onClose() {
                        super.onClose();
                        if ("1".equals(template.getComplete_task_100())) {
                            openWithdrawDialog();
                            showProgressDialog("数据获取中...");
                            presenter.loadIndexData();
                        } else if ("1".equals(template.getSettlement_prompt_window()) && !TextUtils.isEmpty(template.getTxt())) {
                            showRewardDialog(template.getMy_coin(), template.getTxt());
                        } else {
                            showProgressDialog("数据获取中...");
                            presenter.loadIndexData();
                        }
                    }
                });
                settlementDialog.setData(template, source);
                settlementDialog.setCancelOnBack(false);
                settlementDialog.setCancelOnTouchOutside(false);
                settlementDialog.show();
            }
        }
        // Re-enables reload on resume after a claim attempt, whichever branch ran.
        shouldRefreshOnResume = true;
    }

    @Override
    public void receiveFaild(int code, String msg) {
        ToastUtils.showMessage(msg);
        showProgressDialog("数据更新中...");
        presenter.loadIndexData();
        shouldRefreshOnResume = true;
    }

    @Override
    public void showIndexData(PartJobIndexBean indexBean) {
        // Every index flag is replaced on each load, so values from an earlier load do not carry
        // over.
        closeProgressDialog();
        popup = indexBean.getPopup();
        popupShow = indexBean.getPopup_show();
        lookVideoAd = indexBean.getLook_video_ad();
        tipsShowCsj = indexBean.getTips_show_csj();
        tipsShowGdt = indexBean.getTips_show_gdt();
        tipsShowKs = indexBean.getTips_show_ks();
        gradeUrl = indexBean.getGrade_url();
        backIntercept = indexBean.getBack_intercept();
        openNewPartJob = indexBean.getOpen_new_part_job();
        // This runs before the isFinishing return; showInterceptPopup checks isFinishing itself.
        if (null != indexBean.getInterception_ad_popup() && !TextUtils.isEmpty(indexBean.getInterception_ad_popup().getTxt())) {
            showInterceptPopup(indexBean.getInterception_ad_popup().getTxt());
        }
        if (isFinishing()) {
            return;
        }
        MoneyAniView moneyAniView = findViewById(R.id.to_exchange_money);
        // The header shows exchange_coupon_withdraw unless it parses to 0, in which case it shows
        // exchange_coupon with the "already earned" text.
        float toExchangeMoney = ConvertUtils.getInstance().toFloat(indexBean.getExchange_coupon());
        TextView headerTips = findViewById(R.id.header_withdraw_tips);
        float toExchangeMoneyForwithdraw = ConvertUtils.getInstance().toFloat(indexBean.getExchange_coupon_withdraw());
        if (0f == toExchangeMoneyForwithdraw) {
            headerTips.setText("恭喜您已赚到现金");
            moneyAniView.setMoney(toExchangeMoney);
        } else {
            SpannableString msp = new SpannableString("离提现100元仅差");
            // The span covers characters 3 to 6 of "离提现100元仅差", which is "100元" (indices 3,4,5 are
            // the digits and 6 is 元), and colors it red.
            msp.setSpan(new ForegroundColorSpan(Color.parseColor("#FF2100")), 3, 7, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            headerTips.setText(msp);
            moneyAniView.setMoney(toExchangeMoneyForwithdraw);
        }
        NewbiesActMarqueeView marqueeView = findViewById(R.id.user_withdraw_marquee_view);
        // With no user_withdraw list, the marquee is left as it was.
        if (null != indexBean.getUser_withdraw()) {
            marqueeView.setList(indexBean.getUser_withdraw());
            marqueeView.startScroll();
        }
        //中间内容区域
        TextView finishText = findViewById(R.id.tv_withdraw_finished);
        // Status "3" shows the finished text and sets the forced-update and first-run flags.
        // Status "4" clears backIntercept so back exits without a dialog, shows the
        // withdraw-record link and sets forced update. Any other status hides both views.
        TextView withdrawText = findViewById(R.id.over_withdraw);
        if ("3".equals(indexBean.getInterception_status())) {
            finishText.setVisibility(View.VISIBLE);
            withdrawText.setVisibility(View.GONE);
            AppState.getInstance().setUpdateForced(true);
            AppState.getInstance().setFirstRun(true);
        } else if ("4".equals(indexBean.getInterception_status())) {
            backIntercept = null;
            finishText.setVisibility(View.GONE);
            withdrawText.setVisibility(View.VISIBLE);
            withdrawText.setOnClickListener(this);
            AppState.getInstance().setUpdateForced(true);
        } else {
            finishText.setVisibility(View.GONE);
            withdrawText.setVisibility(View.GONE);
        }
        // Must run before the guide blocks below, because it sets myCard and the visibility of the
        // task area.
        renderTaskArea(indexBean);
        // total_num "0" shows the timer guide and "1" shows the pointer guide; other values show
        // neither. The header height is 0 until layout, so the offset is computed in a one-shot
        // layout listener that removes itself first. For example, a header of 300 px at density 3
        // gives 300 + 258 = 558 px. A new listener is registered on every load with these values,
        // so the guide can show again after a reload.
        if ("0".equals(indexBean.getTotal_num())) {
            final RelativeLayout headerLayout = findViewById(R.id.part_job_header);
            headerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    headerLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int offset = headerLayout.getHeight() + DisplayUtils.dp2px(86);
                    showTimerGuide(offset);
                }
            });
        } else if ("1".equals(indexBean.getTotal_num())) {
            final RelativeLayout headerLayout = findViewById(R.id.part_job_header);
            headerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    headerLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int offset = headerLayout.getHeight() + DisplayUtils.dp2px(86);
                    showPointerGuide(offset);
                }
            });
        }
    }

    @Override
    public void showUnlockTask(PartJobIndexBean.InterceptionAdBean interceptionAdBean) {
        // unlockTaskView is assigned in renderTaskArea, so this callback only works after at least
        // one showIndexData.
        unlockTaskView.setTaskData(interceptionAdBean);
    }

    /**
     * 领取我的卡券
     */
    public final void requestReward(final String rewardCode) {
        // Guides are removed first, because a claim can start from a guide overlay. When
        // lookVideoAd is "1", the claim happens only if the ad callback gives a non-null config
        // with a non-empty ad_source; otherwise nothing is requested and no progress dialog
        // appears. Without the ad, the claim uses an empty ad source.
        clearGuides();
        if ("1".equals(lookVideoAd)) {
            RewardAdManager.getInstance().showDefaultAd(
                    "兼职",
                    "13",
                    tipsShowCsj,
                    tipsShowGdt,
                    tipsShowKs
            ).subscribe(new Action1<AdConfig>() {
                @Override
                public void call(AdConfig adConfig) {
                    if (null != adConfig && !TextUtils.isEmpty(adConfig.getAd_source())) {
                        shouldRefreshOnResume = false;
                        showProgressDialog("奖励获取中...");
                        presenter.getReward(rewardCode, adConfig.getAd_source());
                    }

                }
            });
        } else {
            showProgressDialog("奖励获取中...");
            presenter.getReward(rewardCode, "");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped only while a claim that followed an ad is pending; see shouldRefreshOnResume.
        if (shouldRefreshOnResume) {
            showProgressDialog("数据获取中...");
            presenter.loadIndexData();
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is detached first so late results do not reach this view. clearGuides does
        // not handle taskGuideView and cashGuideView, so they are removed separately here.
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
        clearGuides();
        if (null != taskGuideView) {
            rootLayout.removeView(taskGuideView);
            taskGuideView = null;
        }
        if (null != cashGuideView) {
            rootLayout.removeView(cashGuideView);
            cashGuideView = null;
        }

    }

    /**
     * 展示返回拦截弹框
     */
    public final void showBackInterceptDialog() {
        // Back finishes directly when there is no intercept data, its status is not "1", or the
        // page is already finishing.
        if (null == backIntercept || !"1".equals(backIntercept.getStatus()) || isFinishing()) {
            finish();
            return;
        }
        if ("newbie".equals(source)) {
            AdReporter.getInstance().report("newbies7_F");
        }
        // The "give up" button only dismisses and keeps the user on the page; the "leave" button
        // dismisses, sets the AppState flags when openNewPartJob is "1", and finishes.
        final DialogBuilder dialog = DialogBuilder.create(this);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.merge_part_intercept_back_dialog_content, null);
        ((TextView) contentView.findViewById(R.id.intercept_desc)).setText(String.format("确认要放弃%s元奖励吗？", backIntercept.getMoney()));

        TextView contentTitle1 = contentView.findViewById(R.id.tv_part_back_intercept_title);
        TextView contentTitle2 = contentView.findViewById(R.id.tv_part_back_intercept_title2);
        contentTitle1.getPaint().setFakeBoldText(true);
        DisplayUtils.setGradientColor(contentTitle1, "#F89F27", "#FF4C34");
        contentTitle2.getPaint().setFakeBoldText(true);
        DisplayUtils.setGradientColor(contentTitle2, "#F89F27", "#FF4C34");

        TextView tv_money = contentView.findViewById(R.id.tv_back_money);
        tv_money.setText(backIntercept.getMoney());
        tv_money.getPaint().setFakeBoldText(true);
        DisplayUtils.setGradientColor(tv_money, "#F89F27", "#FF4C34");
        TextView giveUp = contentView.findViewById(R.id.intercept_give_up);
        TextView leave = contentView.findViewById(R.id.intercept_leave);
        giveUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        leave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if ("1".equals(openNewPartJob)) {
                    AppState.getInstance().setPendingUpdate(true);
                    AppState.getInstance().setFirstRun(true);
                }
                finish();
            }
        });
        // Fixed width of 296 dp; the height wraps the content.
        dialog.setContentLayout(contentView, new ViewGroup.LayoutParams(DisplayUtils.dp2px(296), ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCancelOnBack(false);
        dialog.setCancelOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 打开提现dialog
     */
    public final void openWithdrawDialog() {
        // Confirming opens PartExchangeActivity with data_type "9" only; unlike the over_withdraw
        // click, no source extra is passed.
        if (isFinishing()) {
            return;
        }
        if ("newbie".equals(source)) {
            AdReporter.getInstance().report("newbies7_E");
        }
        final WithdrawDialog withdrawDialog = new WithdrawDialog(this);
        withdrawDialog.setSource(source);
        withdrawDialog.setCancelOnBack(false);
        withdrawDialog.setCancelOnTouchOutside(false);
        withdrawDialog.setListener(new WithdrawDialog.Listener() {
            @Override
            public void onClose() {
                super.onClose();
            }

            @Override
            public void onConfirm() {
                super.onConfirm();
                IntentFactory.startActivity(PartExchangeActivity.class.getName(), "data_type", "9");
            }
        });
        withdrawDialog.show();
    }

    /**
     * 展示首次开启的引导提示
     */
    public final void showTimerGuide(int offsetY) {
        // rootLayout is looked up here each time, and the other guide methods look it up only if
        // it is null. The hole overlay, hint and arrow are each created once and then reused, so a
        // second call keeps their first positions but restarts the arrow animation and resets the
        // click listener. The hole's top is passed in dp (px2dp of offsetY), and its width is the
        // screen width in dp minus 20.
        if ("newbie".equals(source)) {
            AdReporter.getInstance().report("newbies7_C");
        }
        rootLayout = findViewById(R.id.guide_rootview);
        if (null == guideHole) {
            // 代码添加一个挖孔的覆盖层
            guideHole = new FrameLayoutWithHole(this);
            int screenWidth = DisplayUtils.getScreenWidthDp();
            guideHole.setHole(getResources().getColor(R.color.common_guide_bg),
                    8,
                    10,
                    DisplayUtils.px2dp(offsetY),
                    screenWidth - 20,
                    77);
            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            rootLayout.addView(guideHole, relativeParams);
        }
        if (null == hintText) {
            hintText = new TextView(this);
            SpannableString mSpannableString = new SpannableString("30s完成试试吧");
            // Colors the first three characters, "30s", red.
            mSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF001F")), 0, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            hintText.setText(mSpannableString);
            hintText.setTextColor(Color.parseColor("#151515"));
            hintText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            hintText.setCompoundDrawablePadding(DisplayUtils.dp2px(6));
            hintText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_video_guide, 0, 0, 0);
            int padding = DisplayUtils.dp2px(10);
            hintText.setPadding(padding, 0, padding, 0);
            hintText.setGravity(Gravity.CENTER);
            hintText.setBackgroundResource(R.drawable.background_guide_yellow);
            RelativeLayout.LayoutParams hintParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtils.dp2px(34));
            hintParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // The hint sits 89 dp and the arrow 52 dp below offsetY, both aligned to the right
            // edge.
            hintParams.topMargin = offsetY + DisplayUtils.dp2px(89);
            hintParams.rightMargin = DisplayUtils.dp2px(96);
            rootLayout.addView(hintText, hintParams);
        }
        if (null == arrowImage) {
            arrowImage = new ImageView(this);
            arrowImage.setImageResource(R.drawable.icon_arrow_down_guide);
            RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            arrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            arrowParams.topMargin = offsetY + DisplayUtils.dp2px(52);
            arrowParams.rightMargin = DisplayUtils.dp2px(40);
            rootLayout.addView(arrowImage, arrowParams);
        }
        startArrowAnimation(arrowImage, DisplayUtils.dp2px(30), DisplayUtils.dp2px(29));
        // Tapping the hole claims the current myCard. requestReward then clears the whole guide,
        // and the claim is skipped if no card has been loaded.
        guideHole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != myCard) {
                    showRewardSteps(myCard.getReward_code(), myCard.getMoney());
                }
            }
        });
    }

    /**
     * 展示点击箭头引导
     */
    public final void showPointerGuide(int offsetY) {
        // The overlay is inflated once and fills the root; the pointer is placed 43 dp below
        // offsetY and shakes 11 dp right and 17 dp down.
        if (null == rootLayout) {
            rootLayout = findViewById(R.id.guide_rootview);
        }
        if (null == rewardGuideView) {
            rewardGuideView = View.inflate(this, R.layout.merge_reward_guide, null);
            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            rootLayout.addView(rewardGuideView, relativeParams);
        }
        ImageView pointerView = rewardGuideView.findViewById(R.id.v2_guide_pointer);
        FrameLayout.LayoutParams pointerParams = (FrameLayout.LayoutParams) pointerView.getLayoutParams();
        pointerParams.topMargin = offsetY + DisplayUtils.dp2px(43);
        startArrowAnimation(pointerView, DisplayUtils.dp2px(11), DisplayUtils.dp2px(17));
        // Any touch on the overlay cancels the animation and removes the overlay. Returning false
        // leaves the event unconsumed by this listener.
        rewardGuideView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (null != arrowAnimator) {
                    arrowAnimator.cancel();
                    arrowAnimator = null;
                }
                if (null != rewardGuideView) {
                    rootLayout.removeView(rewardGuideView);
                    rewardGuideView = null;
                }
                return false;
            }
        });
        // Clicking the pointer claims myCard the same way as the timer guide does.
        pointerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != myCard) {
                    showRewardSteps(myCard.getReward_code(), myCard.getMoney());
                }
            }
        });
    }

    /**
     * 清楚当前展示的引导
     */
    public final void clearGuides() {
        //移除挖孔引导弹框
        if (null != rootLayout && null != guideHole) {
            // Every removal checks rootLayout, which is set only by the guide methods, so before
            // any guide has been shown this does nothing.
            rootLayout.removeView(guideHole);
            guideHole = null;
        }
        //取消箭头动画
        if (null != rootLayout && null != arrowAnimator) {
            arrowAnimator.cancel();
            arrowAnimator = null;
        }
        //移除箭头
        if (null != rootLayout && null != arrowImage) {
            rootLayout.removeView(arrowImage);
            arrowImage = null;
        }
        //移除奖励领取的引导箭头
        if (null != rootLayout && null != rewardGuideView) {
            rootLayout.removeView(rewardGuideView);
            rewardGuideView = null;
        }
        //移除提示
        if (null != rootLayout && null != hintText) {
            rootLayout.removeView(hintText);
            hintText = null;
        }
    }

    /**
     * 渲染任务板块信息
     */
    public final void renderTaskArea(PartJobIndexBean indexBean) {
        // There are three exclusive layouts. If any cards exist, only the card list shows.
        // Otherwise, an upgrade with a target package shows the countdown layout and sample task
        // list. Otherwise, a non-empty interception_ad list shows the unlock view and sample task
        // list. If none of these apply, everything is hidden.
        unlockTaskView = findViewById(R.id.unlock_task_view);
        FrameLayout taskListLayout = findViewById(R.id.task_list_layout);
        LinearLayout timerCountdown = findViewById(R.id.timer_countdown_layout);
        //展示我的卡券
        if (null != indexBean.getMy_card() && indexBean.getMy_card().size() > 0) {
            myCard = indexBean.getMy_card().get(0);
            myCardRecycler.setVisibility(View.VISIBLE);
            myCardAdapter.setNewData(indexBean.getMy_card());
            unlockTaskView.setVisibility(View.GONE);
            taskListLayout.setVisibility(View.GONE);
            timerCountdown.setVisibility(View.GONE);
        } else {
            myCardRecycler.setVisibility(View.GONE);
            if (null != indexBean.getUpgrade() && !TextUtils.isEmpty(indexBean.getUpgrade().getTo_package_name())) {
                timerCountdown.setVisibility(View.VISIBLE);
                unlockTaskView.setVisibility(View.GONE);
                taskListLayout.setVisibility(View.VISIBLE);
                if (null != indexBean.getUpgrade().getIntercept_data()) {
                    ((TextView) findViewById(R.id.tv_upgrade_tip)).setText(indexBean.getUpgrade().getIntercept_data().getTitle());
                    List<String> desc = indexBean.getUpgrade().getIntercept_data().getStep();
                    // With fewer than two steps, both lines keep whatever text they had before.
                    if (null != desc && desc.size() >= 2) {
                        ((TextView) findViewById(R.id.upgrade_line_1)).setText(desc.get(0));
                        ((TextView) findViewById(R.id.upgrade_line_2)).setText(desc.get(1));
                    }
                }
                ((UpgradeTaskView) findViewById(R.id.upgrade_task_view)).bindData(indexBean.getUpgrade(), R.drawable.halfbg_02ff_back_5);
                // The task area for the upgrade state reuses the same sample task list as the
                // interception state.
                setupTaskList(taskListLayout);
            } else if (null != indexBean.getInterception_ad() && null != indexBean.getInterception_ad().getList() && indexBean.getInterception_ad().getList().size() > 0) {
                if ("newbie".equals(source)) {
                    AdReporter.getInstance().report("newbies7_D");
                }
                timerCountdown.setVisibility(View.GONE);
                unlockTaskView.setVisibility(View.VISIBLE);
                unlockTaskView.bindData(indexBean.getInterception_ad(), source);
                // A refresh from the unlock view goes to presenter.refreshUnlockTask, and its
                // result comes back through showUnlockTask.
                unlockTaskView.setTaskLinsenter(new UnlockPartTaskView.UnlockTaskListener() {
                    @Override
                    public void onTaskRefresh() {
                        showProgressDialog("任务刷新中..");
                        presenter.refreshUnlockTask();
                    }
                });
                taskListLayout.setVisibility(View.VISIBLE);
                setupTaskList(taskListLayout);
                if ("2".equals(indexBean.getInterception_status())) {//状态为2且未展示过时显示引导
                    // This guide is shown at most once per install, because showHoleGuide writes
                    // the flag. The hole starts 10 dp below the header and is the unlock view's
                    // measured height minus 44 dp tall.
                    if (!PrefsHelper.getInstance().getBoolean("showed_interception_task_guide", false)) {
                        final RelativeLayout headerLayout = findViewById(R.id.part_job_header);
                        headerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                headerLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                int offset = headerLayout.getHeight() + DisplayUtils.dp2px(10);
                                int taskCenterHeight = unlockTaskView.getMeasuredHeight() - DisplayUtils.dp2px(44);
                                showHoleGuide(offset, taskCenterHeight);
                            }
                        });
                    }
                }
            } else {
                unlockTaskView.setVisibility(View.GONE);
                taskListLayout.setVisibility(View.GONE);
                timerCountdown.setVisibility(View.GONE);
            }
        }
        //设置倒计时
        PartTaskTimerView timerView = findViewById(R.id.tm_part_task);
        // The timer shows only for count_down_status "1" or "2"; when it runs out, the page
        // reloads.
        if ("1".equals(indexBean.getCount_down_status()) || "2".equals(indexBean.getCount_down_status())) {
            timerView.setVisibility(View.VISIBLE);
            timerView.setViewData(indexBean);
            timerView.setmTimerListener(new PartTaskTimerView.TimerListener() {
                @Override
                public void onTimeUp() {
                    showProgressDialog("数据更新中..");
                    presenter.loadIndexData();
                }
            });
        } else {
            timerView.setVisibility(View.GONE);
        }

        //渲染首页推荐广告
        if (null != indexBean.getRecommend_ad()
                && null != recommendAdapter) {
            // recommendAdapter is created in initViews, so only the recommend_ad check can hide
            // the list.
            recommendRecycler.setVisibility(View.VISIBLE);
            recommendAdapter.setTitle(indexBean.getRecommend_ad().getTitle());
            recommendAdapter.setNewData(indexBean.getRecommend_ad().getList());
        } else {
            recommendRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * 展示领取金币后结算弹框
     */
    public final void showRewardDialog(String rewardCode, String money) {
        // Closing and confirming both reload index data, so the page shows the new balance either
        // way.
        if (isFinishing()) {
            return;
        }
        RewardDialog rewardDialog = new RewardDialog(this);
        rewardDialog.setData(rewardCode, money, "newbie".equals(source) ? "withdrawal" : "");
        rewardDialog.setCancelOnBack(false);
        rewardDialog.setCancelOnTouchOutside(false);
        rewardDialog.setListener(new RewardDialog.Listener() {
            @Override
            public void onClose() {
                super.onClose();
                showProgressDialog("数据获取中...");
                presenter.loadIndexData();
            }

            @Override
            public void onConfirm() {
                super.onConfirm();
                showProgressDialog("数据获取中...");
                presenter.loadIndexData();
            }
        });
        rewardDialog.show();
    }

    /**
     * 启动图标动画
     */
    public final void startArrowAnimation(View imageView, float endX, float endY) {
        // Both translations run for 250 ms and then reverse, forever, so the view swings between
        // its start and (endX, endY) once every 500 ms until cancelled.
        if (null != arrowAnimator) {
            arrowAnimator.cancel();
            arrowAnimator = null;
        }
        ObjectAnimator xTranslate = ObjectAnimator.ofFloat(imageView, "translationX", 0, endX);
        ObjectAnimator yTranslate = ObjectAnimator.ofFloat(imageView, "translationY", 0, endY);
        xTranslate.setDuration(250);
        xTranslate.setInterpolator(new AccelerateDecelerateInterpolator());
        xTranslate.setRepeatCount(ValueAnimator.INFINITE);
        xTranslate.setRepeatMode(ValueAnimator.REVERSE);
        yTranslate.setDuration(250);
        yTranslate.setInterpolator(new AccelerateDecelerateInterpolator());
        yTranslate.setRepeatCount(ValueAnimator.INFINITE);
        yTranslate.setRepeatMode(ValueAnimator.REVERSE);
        arrowAnimator = new AnimatorSet();
        arrowAnimator.playTogether(xTranslate, yTranslate);
        arrowAnimator.start();
    }

    /**
     * 配置任务列表
     */
    public final void setupTaskList(FrameLayout taskListLayout) {
        // The task frame is fixed at 307 dp, and the three action views get this activity as their
        // click listener.
        LinearLayout taskMore = findViewById(R.id.task_more_layout);
        taskListLayout.getLayoutParams().height = DisplayUtils.dp2px(307);
        findViewById(R.id.task_content).setVisibility(View.VISIBLE);
        taskMore.setVisibility(View.VISIBLE);
        findViewById(R.id.tv_more_money).setOnClickListener(this);
        findViewById(R.id.tips_no_insults).setOnClickListener(this);
        findViewById(R.id.grade_rule).setOnClickListener(this);
        // An empty listener makes the layout clickable, so taps on it are consumed here and do
        // nothing.
        taskMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        RecyclerView taskRecycler = findViewById(R.id.task_recycler_view);
        //设置布局管理器
        taskRecycler.setLayoutManager(new IndexLinLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        taskRecycler.setNestedScrollingEnabled(false);
        // A new adapter with clicks disabled is built on every call, so earlier data is dropped.
        MyCardAdapter taskAdapter = new MyCardAdapter(null);
        taskAdapter.setClickEnabled(false);
        taskRecycler.setAdapter(taskAdapter);
        List<PartJobIndexBean.MyCardBean> taskCards = new ArrayList<>();
        // Fills the list with four identical locally built cards; no server data is used here.
        for (int i = 0; i < 4; i++) {
            PartJobIndexBean.MyCardBean card = new PartJobIndexBean.MyCardBean();
            card.setBut_txt("领取");
            card.setMoney("5.8");
            card.setTxt("看视频奖励");
            card.setSubtitle("完成观看视频奖励现金红包");
            card.setTime_second("25¨");
            taskCards.add(card);
        }
        taskAdapter.setNewData(taskCards);
    }

    /**
     * 展示挖孔引导
     */
    public final void showHoleGuide(final int headerTop, final int contentTop) {
        // Scrolls so the task block ends up near the middle of the screen. For example, with a
        // 2000 px screen, contentTop 600 and density 3: 125 dp is 375, the remaining height is
        // 2000 - 600 - 375 = 1025, and scrollY = headerTop - 512.
        NestedScrollView scrollView = findViewById(R.id.contentWrapper);
        int taskCenterHeight = DisplayUtils.getScreenHeight() - contentTop - DisplayUtils.dp2px(125);
        int scrollY = headerTop - taskCenterHeight / 2;
        scrollView.scrollTo(0, scrollY);
        // The flag is written before the overlay is built, so the guide counts as shown even if
        // the user never taps it.
        PrefsHelper.getInstance().putBoolean("showed_interception_task_guide", true);

        if (null == rootLayout) {
            rootLayout = findViewById(R.id.guide_rootview);
        }
        if (null == taskGuideView) {
            taskGuideView = View.inflate(this, R.layout.merge_reward_task_guide, null);
            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            rootLayout.addView(taskGuideView, relativeParams);
        }
        // The hole's top is the header position after scrolling, converted to dp; its height is
        // contentTop in dp, and its width is the screen width in dp minus 32.
        FrameLayoutWithHole holeView = taskGuideView.findViewById(R.id.v2_guide_hole);
        int screenWidth = DisplayUtils.getScreenWidthDp();
        holeView.setHole(getResources().getColor(R.color.common_guide_bg2),
                8,
                16,
                DisplayUtils.px2dp(headerTop - scrollY),
                screenWidth - 32,
                DisplayUtils.px2dp(contentTop)
        );
        //设置箭头
        RelativeLayout pointerText = taskGuideView.findViewById(R.id.v2_guide_text);
        // The text sits 48 dp above the bottom edge of the hole, in screen coordinates after the
        // scroll.
        FrameLayout.LayoutParams textParams = (FrameLayout.LayoutParams) pointerText.getLayoutParams();
        textParams.topMargin = headerTop - scrollY + contentTop - DisplayUtils.dp2px(48);
        ImageView pointerView = taskGuideView.findViewById(R.id.v2_guide_pointer_up);
        startArrowAnimation(pointerView, DisplayUtils.dp2px(11), DisplayUtils.dp2px(17));
        taskGuideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //取消箭头动画
                if (null != arrowAnimator) {
                    // Tapping anywhere ends this step and starts the cash guide 54 dp below the
                    // task block.
                    arrowAnimator.cancel();
                    arrowAnimator = null;
                }
                //移除首次引导信息
                rootLayout.removeView(taskGuideView);
                taskGuideView = null;
                showCashGuide(headerTop + contentTop + DisplayUtils.dp2px(54));
            }
        });
    }

    /**
     * 展示提现引导
     */
    public final void showCashGuide(int headerTop) {
        // Scrolls to the bottom only when the block, which ends 327 dp past headerTop, is lower
        // than the window. The hole is then placed 317 dp up from the window bottom and is 307 dp
        // tall. For example, a 2000 px window at density 3 is about 666 dp, which gives holeTop
        // 349 and a text margin of 250 dp.
        int screentHeight = DisplayUtils.getWindowHeight(this);
        int elementHeight = headerTop + DisplayUtils.dp2px(327);
        int holeTop = DisplayUtils.px2dp(screentHeight) - 317;
        if (screentHeight < elementHeight) {
            NestedScrollView scrollView = findViewById(R.id.contentWrapper);
            scrollView.fullScroll(View.FOCUS_DOWN);
        }
        if (null == rootLayout) {
            rootLayout = findViewById(R.id.guide_rootview);
        }
        if (null == cashGuideView) {
            cashGuideView = View.inflate(this, R.layout.merge_reward_cash_guide, null);
            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rootLayout.addView(cashGuideView, relativeParams);
        }
        FrameLayoutWithHole holeView = cashGuideView.findViewById(R.id.v2_guide_hole);
        int screenWidth = DisplayUtils.getScreenWidthDp();
        holeView.setHole(getResources().getColor(R.color.common_guide_bg),
                8,
                10,
                holeTop,
                screenWidth - 20,
                307);
        RelativeLayout pointerText = cashGuideView.findViewById(R.id.v2_guide_text);
        FrameLayout.LayoutParams textParams = (FrameLayout.LayoutParams) pointerText.getLayoutParams();
        textParams.topMargin = DisplayUtils.dp2px(holeTop - 99);
        cashGuideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //移除首次引导信息
                rootLayout.removeView(cashGuideView);
                // The view is nulled so a later guide can inflate a new one.
                cashGuideView = null;
            }
        });
    }

    /**
     * 展示公告信息
     */
    public final void showInterceptPopup(String html) {
        // The text is rendered as HTML, so the server's markup controls the formatting.
        if (isFinishing()) {
            return;
        }
        final DialogBuilder dialog = new DialogBuilder(this);
        View contentView = View.inflate(this, R.layout.dialog_activity_part_intercept_popup, null);
        ((TextView) contentView.findViewById(R.id.tv_popup_content)).setText(Html.fromHtml(html));
        TextView okView = contentView.findViewById(R.id.tv_back_ok);
        TextView checkView = contentView.findViewById(R.id.tv_back_update);
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page is opened before the dialog is dismissed; the other button only
                // dismisses.
                AppManager.getInstance().openPage(PartJobActivity.this, 7);
                dialog.dismiss();
            }
        });
        dialog.setContent(contentView);
        dialog.setCancelOnBack(false);
        dialog.setCancelOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 需要时先展示领取步骤弹框，否则直接领取
     */
    public final void showRewardSteps(final String rewardCode, String money) {
        // The step dialog appears only when popupShow is "1" and popup has a non-null step_desc
        // list. An empty list still shows the dialog with only the step title row. The money
        // argument is used only for display in the dialog.
        if ("1".equals(popupShow) && popup != null && popup.getStep_desc() != null) {
            final DialogBuilder dialog = DialogBuilder.create(this);
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.merge_part_reward_step_content, null);
            ((TextView) contentView.findViewById(R.id.tv_part_reward_money)).setText(money);
            ((TextView) contentView.findViewById(R.id.reward_step_title)).setText(popup.getTitle());
            LinearLayout layout = contentView.findViewById(R.id.reward_step_container);
            layout.setOrientation(LinearLayout.VERTICAL);
            // All rows share one 30 dp-high layout params object.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DisplayUtils.dp2px(30));
            TextView txt = new TextView(getContext());
            txt.setText(popup.getStep_title());
            txt.setTextColor(Color.parseColor("#666666"));
            txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            txt.setGravity(Gravity.CENTER_VERTICAL);
            layout.addView(txt, params);
            for (String stepStr : popup.getStep_desc()) {
                txt = new TextView(getContext());
                txt.setText(stepStr);
                txt.setTextColor(Color.parseColor("#666666"));
                txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                txt.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.down_around_bg), null, null, null);
                txt.setCompoundDrawablePadding(DisplayUtils.dp2px(6));
                txt.setGravity(Gravity.CENTER_VERTICAL);
                layout.addView(txt, params);
            }
            contentView.findViewById(R.id.tv_part_reward_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            contentView.findViewById(R.id.tv_part_reward_world).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The claim is requested before the dialog closes, and requestReward also
                    // clears any guide overlay.
                    requestReward(rewardCode);
                    dialog.dismiss();
                }
            });
            dialog.setContent(contentView);
            dialog.setCancelOnBack(false);
            dialog.setCancelOnTouchOutside(false);
            dialog.show();
        } else {
            // Without the step dialog, the card is claimed at once.
            requestReward(rewardCode);
        }
    }
}
