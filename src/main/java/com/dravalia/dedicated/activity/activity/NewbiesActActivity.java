/*
 * Shows a rewards-progress page. A presenter loads the index data, and showIndexData fills the
 * amount title, progress bar, withdraw button, marquee, rule text, task list and floating
 * reward-video entry from it. The fields receiveNum, canWithdraw and totalMoneyText are written
 * there and read later by click handling, task styling and the exit dialog, so they mean nothing
 * until the first load returns. Task taps either play a reward ad and then ask the presenter for
 * the reward, or open the task's jump URL, and the presenter's callbacks reload the page
 * afterwards. One-time guide overlays, remembered through preference flags, are laid over the page
 * after layout, and releaseGuide removes whichever of their parts exist.
 */
package com.dravalia.dedicated.activity.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.activity.cache.DownloadCache;
import app.activity.core.newbies.dialog.RedPacketDialog;
import app.activity.core.newbies.dialog.RewardCodeDialog;
import app.activity.core.newbies.presenter.NewbiesPresenter;
import app.activity.view.NewbiesIndexView;
import app.ad.manager.RewardAdManager;
import app.base.helper.DisplayHelper;
import app.util.PrefsHelper;
import app.common.util.ToastUtils;
import app.lib.common.IntentFactory;
import app.core.AdReporter;
import app.util.convert.ConvertUtils;
import app.base.widget.dialog.CustomDialog;
import app.common.widget.outline.RoundOutlineProvider;

import com.dravalia.dedicated.R;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.dravalia.dedicated.activity.bean.NewbiesActIndex;
import com.dravalia.dedicated.activity.bean.NewbiesRedReceiveBean;
import com.dravalia.dedicated.activity.view.FrameLayoutWithHole;
import com.dravalia.dedicated.activity.view.NewbiesActMarqueeView;
import com.selveria.ad.bean.AdConfig;
import com.selveria.base.BaseActivity;
import com.selveria.common.manager.AppManager;
import app.common.helper.DisplayUtils;
import com.selveria.view.widget.DragViewLayout2;
import com.selveria.view.widget.RunLightView;
import com.selveria.withdrawal.ui.PartExchangeActivity;

import rx.functions.Action1;

/**
 * Acts as the view for NewbiesPresenter: the presenter is created and attached in onCreate,
 * detached in onDestroy, and calls back into showIndexData, taskResult, redResult, taskFaild,
 * complete and the error methods.
 */
public class NewbiesActActivity extends BaseActivity implements NewbiesIndexView, View.OnClickListener {

    /**
     * Read from the "source" intent extra and forwarded unchanged to the exchange page and to
     * RedPacketDialog.
     */
    public String sourcePage;
    public NewbiesPresenter presenter;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Starts true so the first onResume loads data. requestRedPacket clears it before asking for
     * the reward, so coming back from the ad does not reload; taskResult and taskFaild set it true
     * again.
     */
    public boolean needRefresh = true;
    /**
     * Server value compared only with "0" and "1": it picks the red or gold task styling, which
     * guides may appear and which analytics event names are reported. Any other value gets the
     * gold styling, no guide and no events.
     */
    public String receiveNum;
    /**
     * True when withdraw_but is "0", the branch that shows the locked button; confirmExit only
     * asks for confirmation while this is true.
     */
    public boolean canWithdraw;
    /**
     * Raw total text from the server, parsed for the progress ratio and shown as-is in the title,
     * the coupon text and the exit dialog.
     */
    public String totalMoneyText;
    /**
     * The guide parts below are null whenever they are not on screen; the show methods create one
     * only when its field is null, and releaseGuide nulls each one it removes.
     */
    public ImageView guideHand;
    public TextView guideText;
    public FrameLayoutWithHole guideHoleLayout;
    public RelativeLayout guideContainer;
    /**
     * Holds the running hand animation so animateGuide, releaseGuide and the overlay touch
     * listeners can cancel it.
     */
    public AnimatorSet guideAnimatorSet;
    /**
     * Assigned in updateTaskList; the second-step guides pass it to onClick, so it must be set
     * before their listeners fire, which it is because the guide is scheduled after the
     * assignment.
     */
    public TextView redEnvelopeButton;
    /**
     * Inflated overlay used by the two hand-only guides in place of the hole layout.
     */
    public View guideView;
    /**
     * Kept so that a later load without a reward code can dismiss a dialog that is still open.
     */
    public RewardCodeDialog rewardDialog;

    @Override
    public void initData() {
        // Null when the starting intent carries no "source" extra; it is passed on as it is.
        sourcePage = getIntent().getStringExtra("source");
    }

    @Override
    public void initViews() {
        // Sizes the placeholder view to the status bar height so the page content starts below the
        // bar.
        findViewById(R.id.view_status_bar).getLayoutParams().height = DisplayUtils.getStatusBarHeight(getContext());
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_rule_more).setOnClickListener(this);
        refreshLayout = findViewById(R.id.sr_refresh);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorAccent));
        refreshLayout.setProgressViewOffset(true, 0, 160);
        // Pull-to-refresh reloads through the presenter; both the spinner and the progress dialog
        // are closed again by complete or showErrorView.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                showProgressDialog("数据获取中..");
                presenter.loadData();
            }
        });
    }
    @Override
    public void reloadData() {
        super.reloadData();
        showProgressDialog("数据更新中...");
        presenter.loadData();
    }

    @Override
    public void showErrorView() {
        // Closes both loading indicators so a failed load does not leave the refresh spinner
        // running.
        closeProgressDialog();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showLoadingView() {

    }

    @Override
    public void complete() {
        closeProgressDialog();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showIndexData(NewbiesActIndex data) {
        // Skips all view work once the activity is finishing, since the load can return after the
        // user has left.
        if (isFinishing()) return;

        // These fields are set before updateTaskList runs below, which reads receiveNum to style
        // the rows and pick a guide.
        receiveNum = data.getReceive_num();
        canWithdraw = "0".equals(data.getWithdraw_but());
        totalMoneyText = data.getTotal_money_txt();

        float totalMoney = (float) ConvertUtils.getInstance().parseFloat(totalMoneyText);

        ImageView iconTitle = findViewById(R.id.iconTitle);
        TextView tvAmount = findViewById(R.id.tvAmount);
        TextView tvAmountDesc = findViewById(R.id.tvAmountDesc);
        TextView tvCoupon = findViewById(R.id.tvCoupon);

        TextView tvWithdraw = findViewById(R.id.tv_withdraw);
        tvWithdraw.setOnClickListener(this);

        // Amount earned so far; compared with totalMoney to fill the progress bar.
        float ecPrice = (float) ConvertUtils.getInstance().parseFloat(data.getExchange_coupon());


        // Shows earned over total, for example "0.3/1".
        tvCoupon.setText(String.format("%s/%s", data.getExchange_coupon(), totalMoneyText));

        // 更新标题
        String titleText = String.format("已得%s元，满%s元领取", data.getExchange_coupon(), totalMoneyText);
        SpannableString titleSpan = new SpannableString(titleText);
        // The spans mark the two amounts. The earned amount follows the two-character prefix, so
        // it runs from 2 to its length plus 2; the total starts three characters after it and ends
        // before the last three characters. With 0.3 and 1 the text has 12 characters, so the
        // spans cover 2 to 5 and 8 to 9. Each amount gets the same color, 24dp size and bold
        // style.
        titleSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFEB9")), 2, data.getExchange_coupon().length() + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        titleSpan.setSpan(new AbsoluteSizeSpan(24, true), 2, data.getExchange_coupon().length() + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        titleSpan.setSpan(new StyleSpan(Typeface.BOLD), 2, data.getExchange_coupon().length() + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        titleSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFEB9")), data.getExchange_coupon().length() + 5, titleText.length() - 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        titleSpan.setSpan(new AbsoluteSizeSpan(24, true), data.getExchange_coupon().length() + 5, titleText.length() - 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        titleSpan.setSpan(new StyleSpan(Typeface.BOLD), data.getExchange_coupon().length() + 5, titleText.length() - 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        tvAmount.setText(titleSpan);


        // Only "1" unlocks the button. The tag written here is what onClick checks: "1" opens the
        // exchange page, while "2" only shows a toast asking to open the red envelope first.
        if ("1".equals(data.getWithdraw_but())) {
            iconTitle.setImageResource(R.mipmap.ic_bg_withdraw);
            tvWithdraw.setText("立即提现");
            tvWithdraw.setBackgroundResource(R.drawable.shape_bg_gray22);
            tvWithdraw.setTextColor(Color.parseColor("#8F4C36"));
            tvWithdraw.setTag("1");
        } else {
            iconTitle.setImageResource(R.mipmap.ic_bg_progress);
            tvWithdraw.setBackgroundResource(R.drawable.shape_newbies_withdraw);
            tvWithdraw.setTextColor(Color.parseColor("#FFFFFF"));
            tvWithdraw.setTag("2");
            tvWithdraw.setText("待解锁");
        }

        TextView tvWithdrawTips = findViewById(R.id.tv_withdraw_tips);
        // The tip line is hidden when the server sends no tip text, so an earlier tip does not
        // linger after a reload.
        if (TextUtils.isEmpty(data.getWithdraw_but_tips())) {
            tvWithdrawTips.setVisibility(View.GONE);
        } else {
            tvWithdrawTips.setVisibility(View.VISIBLE);
            tvWithdrawTips.setText(data.getWithdraw_but_tips());
        }

        ProgressBar pbProgress = findViewById(R.id.pbProgress);
        // Fills to 100 only once the earned amount reaches the total; below that it is capped at
        // 95, so 0.3 of 1 shows 30 and 0.98 of 1 shows 95. When totalMoney is 0 and ecPrice is not
        // negative this first branch is taken, so the division below is not reached.
        if (ecPrice >= totalMoney) {
            pbProgress.setProgress(100);
        } else {
            float percent = ecPrice / totalMoney * 100;
            if (percent > 95) {
                pbProgress.setProgress(95);
            } else {
                // The int cast truncates, so 29.9 percent shows as 29.
                pbProgress.setProgress((int) percent);
            }
        }

        NewbiesActMarqueeView marqueeView = findViewById(R.id.marqueeView);
        // Without a withdraw list the marquee is neither given new content nor started.
        if (data.getUser_withdraw() != null) {
            marqueeView.setList(data.getUser_withdraw());
            marqueeView.startScroll();
        }


        // Rebuilds the task rows and the red-envelope button, and may schedule a guide overlay for
        // after the next layout.
        updateTaskList(data.getTask_note(), data.getWithdraw_tips_txt());

        TextView tvRule = findViewById(R.id.tv_rule_text);
        // The rules header and body are shown or hidden together; the body is rendered as HTML.
        if (TextUtils.isEmpty(data.getActivity_rule_txt())) {
            findViewById(R.id.tv_rules).setVisibility(View.GONE);
            tvRule.setVisibility(View.GONE);
        } else {
            findViewById(R.id.tv_rules).setVisibility(View.VISIBLE);
            tvRule.setVisibility(View.VISIBLE);
            tvRule.setText(Html.fromHtml(data.getActivity_rule_txt()));
        }

        // Shows, hides or times the floating reward-video entry for this load.
        updateRewardVideoTask(data.getReward_video_ad_task());
    }

    @Override
    public void taskResult() {
        // Reloads the page and re-arms needRefresh, which requestRedPacket cleared before the
        // reward request.
        showProgressDialog("数据获取中...");
        presenter.loadData();
        needRefresh = true;
    }

    @Override
    public void redResult(NewbiesRedReceiveBean redReceiveBean) {
        closeProgressDialog();

        // With no amount in the result the dialog is skipped and the page simply reloads.
        if (TextUtils.isEmpty(redReceiveBean.getMoney())) {
            showProgressDialog("数据获取中...");
            presenter.loadData();
            return;
        }

        if (!isFinishing()) {
            RedPacketDialog redPacketDialog = new RedPacketDialog(this);
            redPacketDialog.setRewardData(redReceiveBean.getMoney(), redReceiveBean.getExchange_coupon(), sourcePage);
            // The dialog cannot be closed by back or an outside tap, so the page reload in its
            // dismiss listener runs only when the dialog itself dismisses.
            redPacketDialog.setCancelableOnBack(false);
            redPacketDialog.setCancelableOnOutside(false);
            redPacketDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    showProgressDialog("页面刷新中...");
                    presenter.loadData();
                }
            });
            redPacketDialog.show();
        }
    }

    @Override
    public void taskFaild(int code, String message) {
        // Shows the failure message, reloads the page and re-arms needRefresh, the same follow-up
        // as a successful task.
        ToastUtils.showErrorToast(message);
        showProgressDialog("数据更新中...");
        presenter.loadData();
        needRefresh = true;
    }

    @Override
    public void showErrorView(int code, String message) {
        // Closes the progress dialog and reports the message as a toast.
        closeProgressDialog();
        ToastUtils.showErrorToast(message);
    }

    @Override
    public void onClick(View v) {
        // Handles both real taps and the direct calls made from the second-step guides; button
        // state is read from the tags set in showIndexData and updateTaskList.
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_withdraw:
                if ("1".equals(v.getTag())) {
                    IntentFactory.startActivity(PartExchangeActivity.class.getName(), "source",sourcePage,"data_type","7");
                } else {
                    ToastUtils.showToast("请先拆开下方红包噢~");
                }
                break;
            case R.id.tv_rule_more:
                AppManager.getInstance().openPage(this, 10);
                break;
            case R.id.tv_red_envelope_button:
                // Tag "1" means the red envelope can be claimed. The event reported depends on
                // receiveNum being "0" or "1"; other values report nothing.
                if ("1".equals(v.getTag())) {
                    showProgressDialog("红包领取中…");
                    presenter.receiveRedPacket();
                    if("0".equals(receiveNum)){
                        AdReporter.getInstance().reportEvent("newbies6_B2");
                    }else if("1".equals(receiveNum)){
                        AdReporter.getInstance().reportEvent("newbies6_B5");
                    }
                } else {
                    ToastUtils.showToast("请先完成拆红包任务噢~");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back never closes the page directly: confirmExit either finishes at once or asks first.
        confirmExit();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newbies_act);
        // The presenter is created and attached here, before onResume first calls loadData on it.
        presenter = new NewbiesPresenter();
        presenter.attachView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
        releaseGuide();

        // Stops the shared countdown started in updateRewardVideoTask so its listener stops
        // writing to this page's views.
        DownloadCache.getInstance().cancelCountDown();
    }
    public final void requestRedPacket(final String receiveCode) {
        // Shows a reward ad and, for each AdConfig it emits with a non-empty ad source, requests
        // the reward for receiveCode with that source. A null config or an empty source ends the
        // flow without any message. needRefresh is cleared first so the next onResume does not
        // start a second load.
        RewardAdManager.getInstance().showDefaultAd("新手5.0","13","1","1","1").subscribe(new Action1<AdConfig>() {
            @Override
            public void call(AdConfig adConfig) {
                if(adConfig==null || TextUtils.isEmpty(adConfig.getAd_source())){
                    return;
                }
                needRefresh=false;
                showProgressDialog("奖励获取中...");
                presenter.receiveReward(receiveCode,adConfig.getAd_source());
            }
        });
    }
    public final void handleTaskClick(final NewbiesActIndex.TasksBean task) {
        // Taps on completed tasks do nothing. Type "1" tasks go through the reward ad; any other
        // type opens its jump URL tagged with source "newbies6", and nothing happens when that URL
        // is empty.
        if("0".equals(task.getIs_complete())){
            if("1".equals(task.getType())){
                requestRedPacket(task.getReward_code());

                // The event name depends on receiveNum; values other than "0" and "1" report
                // nothing.
                if("0".equals(receiveNum)){
                    AdReporter.getInstance().reportEvent("newbies6_B1");
                }else if("1".equals(receiveNum)){
                    AdReporter.getInstance().reportEvent("newbies6_B3");
                }

            }else{
                if(!TextUtils.isEmpty(task.getJump_url())){
                    Intent intent = IntentFactory.createIntent(task.getJump_url());
                    intent.putExtra("source","newbies6");
                    IntentFactory.startActivity(intent);

                    // For jump tasks only receiveNum "1" reports an event.
                    if("1".equals(receiveNum)){
                        AdReporter.getInstance().reportEvent("newbies6_B4");
                    }
                }
            }
        }
    }

    /**
     * 首次引导指向第一个任务
     * @param top
     * @param height
     * @param tasksBean
     */
    public final void showFirstGuideView(int top, int height, final NewbiesActIndex.TasksBean tasksBean) {

        // Scrolls the content down by 100dp and shifts top by the same amount, so the page offset
        // passed in becomes the task block's position in the visible container. If top arrives as
        // 900px and 100dp is 200px, the hole starts at 700px.
        NestedScrollView scrollView = findViewById(R.id.sv_content);
        int baseTop = DisplayHelper.dp2px(100);
        scrollView.scrollTo(0, baseTop);
        top -= baseTop;

        // The flag is stored before anything is shown, so the guide is not offered again while
        // this preference stays set, even if the user dismisses it at once; updateTaskList checks
        // the same key.
        PrefsHelper.getInstance().putBoolean("show_newbies_first_guide", true);

        guideContainer = findViewById(R.id.rl_newbies);
        // Each part is created only when its field is null, so a second call before releaseGuide
        // keeps the earlier views and their positions; only the animation and the click listener
        // are renewed.
        if(guideHoleLayout==null){
            guideHoleLayout = new FrameLayoutWithHole(this);
            int width = DisplayHelper.getScreenWidth();
            guideHoleLayout.setHole(getResources().getColor(R.color.color_80333333),
                    8, 16,
                    DisplayHelper.pxToDp(top), width - 16 - 16, DisplayHelper.pxToDp(height)); // 挖空

            RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            guideContainer.addView(guideHoleLayout, rlParams);
        }

        if(guideText==null){
            guideText = new TextView(this);
            SpannableString spannableString = new SpannableString("30s完成任务，立即拆红包");
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF3010")), 0, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            guideText.setText(spannableString);
            guideText.setTextColor(Color.parseColor("#333333"));
            guideText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
            guideText.setCompoundDrawablePadding(DisplayHelper.dp2px(6));
            guideText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_newbies_guide_time,0,0,0);
            guideText.setGravity(Gravity.CENTER);
            guideText.setBackgroundResource(R.drawable.shape_newbies_guide);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // Places the hint 47dp above the hole's top, aligned to the right edge.
            layoutParams.topMargin = top - DisplayHelper.dp2px(47);
            layoutParams.rightMargin = DisplayHelper.dp2px(30);

            guideContainer.addView(guideText, layoutParams);
        }
        if(guideHand==null){
            guideHand = new ImageView(this);
            guideHand.setImageResource(R.mipmap.ic_newbies_guide_2);

            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // The hand sits 87dp below the hole's top, 25dp from the right.
            layoutParams2.topMargin = top + DisplayHelper.dp2px(87);
            layoutParams2.rightMargin = DisplayHelper.dp2px(25);


            guideContainer.addView(guideHand, layoutParams2);
        }

        // Loops the hand 11dp right and 18dp down and back.
        animateGuide(guideHand,DisplayHelper.dp2px(11), DisplayHelper.dp2px(18));


        // A tap anywhere on the overlay removes every guide part and then acts exactly as a tap on
        // the first task row.
        guideHoleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                releaseGuide();
                if(tasksBean!=null){
                    handleTaskClick(tasksBean);
                }
            }
        });

    }
    /**
     * 首次引导指向第一个任务第二步提交
     * @param top
     * @param height
     */
    public final void showSecondGuideView(int top, int height) {
        // Uses the same 100dp scroll as the first guide, so top is adjusted the same way.
        NestedScrollView scrollView = findViewById(R.id.sv_content);
        int baseTop = DisplayHelper.dp2px(100);
        scrollView.scrollTo(0, baseTop);
        top -= baseTop;

        // Stored up front, like the first guide's flag, under the key updateTaskList checks.
        PrefsHelper.getInstance().putBoolean("show_newbies_second_guide", true);

        guideContainer = findViewById(R.id.rl_newbies);
        if(guideHoleLayout==null){
            guideHoleLayout = new FrameLayoutWithHole(this);
            int width = DisplayHelper.getScreenWidth();
            guideHoleLayout.setHole(getResources().getColor(R.color.color_80333333),
                    8, 16,
                    DisplayHelper.pxToDp(top), width - 16 - 16, DisplayHelper.pxToDp(height)); // 挖空

            RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            guideContainer.addView(guideHoleLayout, rlParams);
        }

        if(guideText==null){
            guideText = new TextView(this);
            SpannableString spannableString = new SpannableString("拆开红包，领取现金奖励");
            // Colors characters 7 to 11, the last four of the 11-character hint.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF3010")), 7, 11, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            guideText.setText(spannableString);
            guideText.setTextColor(Color.parseColor("#333333"));
            guideText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
            guideText.setCompoundDrawablePadding(DisplayHelper.dp2px(6));
            guideText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_newbies_guide_time,0,0,0);
            int font10dp = DisplayHelper.dp2px(10);
            guideText.setPadding(font10dp,0,font10dp,0);
            guideText.setGravity(Gravity.CENTER);
            guideText.setBackgroundResource(R.drawable.shape_newbies_guide_3);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // The hint goes 26dp below the hole's bottom edge (top plus height), while the hand
            // below sits 46dp above that edge.
            layoutParams.topMargin = top + height + DisplayHelper.dp2px(26);
            layoutParams.rightMargin = DisplayHelper.dp2px(86);

            guideContainer.addView(guideText, layoutParams);
        }
        if(guideHand==null){
            guideHand = new ImageView(this);
            guideHand.setImageResource(R.mipmap.ic_newbies_guide_4);

            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams2.topMargin = top +height - DisplayHelper.dp2px(46);
            layoutParams2.rightMargin = DisplayHelper.dp2px(74);

            guideContainer.addView(guideHand, layoutParams2);
        }

        // Loops the hand 30dp right and 29dp down and back.
        animateGuide(guideHand,DisplayHelper.dp2px(30), DisplayHelper.dp2px(29));


        // Tapping the overlay removes the guide and then runs onClick with the red-envelope
        // button, so the claim goes through the same tag check as a real tap.
        guideHoleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                releaseGuide();
                NewbiesActActivity.this.onClick(redEnvelopeButton);
            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume while needRefresh is true, which includes the first resume after
        // onCreate.
        if (needRefresh) {
            showProgressDialog("数据获取中...");
            presenter.loadData();
        }
    }

    /**
     * Removes each guide part that exists and nulls its field so the next show call rebuilds it.
     * Nothing happens if no guide was ever shown, because only the show methods set
     * guideContainer.
     */
    public final void releaseGuide(){
        if(guideContainer!=null){
            if(guideHoleLayout!=null){
                guideContainer.removeView(guideHoleLayout);
                guideHoleLayout = null;
            }
            if(guideView!=null){
                guideContainer.removeView(guideView);
                guideView = null;
            }
            if(guideAnimatorSet!=null){
                guideAnimatorSet.cancel();
                guideAnimatorSet = null;
            }
            if(guideHand!=null){
                guideContainer.removeView(guideHand);
                guideHand = null;
            }
            if(guideText!=null){
                guideContainer.removeView(guideText);
                guideText = null;
            }
        }
    }
    public final void animateGuide(View view,float x,float y){
        // Only one guide animation runs at a time: any earlier set is cancelled before the new one
        // starts.
        if(guideAnimatorSet!=null){
            guideAnimatorSet.cancel();
            guideAnimatorSet = null;
        }
        // Both axes start at 0, so the view moves from its laid-out position to the given offset.
        ObjectAnimator translationXAnim = ObjectAnimator.ofFloat(view, "translationX", 0, x);
        ObjectAnimator translationYAnim =ObjectAnimator.ofFloat(view, "translationY", 0, y);

        translationXAnim.setDuration(250);
        translationXAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        // INFINITE repeats without end, and REVERSE makes each 250ms leg play back, so the hand moves to
        // (x, y) and returns in a loop. It runs until cancelled in releaseGuide or by the
        // overlay's touch listener.
        translationXAnim.setRepeatCount(ValueAnimator.INFINITE);
        translationXAnim.setRepeatMode(ValueAnimator.REVERSE);
        translationYAnim.setDuration(250);
        translationYAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        translationYAnim.setRepeatCount(ValueAnimator.INFINITE);
        translationYAnim.setRepeatMode(ValueAnimator.REVERSE);
        guideAnimatorSet = new AnimatorSet();
        guideAnimatorSet.playTogether(translationXAnim,translationYAnim);
        guideAnimatorSet.start();
    }
    public final void updateTaskList(NewbiesActIndex.TaskNoteBean data, String borderText) {

        final NewbiesActIndex.TasksBean tasksBeanForGuide;

        final FrameLayout frameTaskBg = findViewById(R.id.frame_task);
        final LinearLayout linearTaskBg = findViewById(R.id.linear_task_bg);
        LinearLayout linearTask = findViewById(R.id.linear_task);
        // Rows are cleared first so each load rebuilds the list instead of appending to it.
        linearTask.removeAllViews();

        // The first task is the one every guide points at; with no tasks the whole task frame is
        // hidden and no task-based guide can start.
        if (data.getTasks() != null&&data.getTasks().size()>0) {

            tasksBeanForGuide = data.getTasks().get(0);

            frameTaskBg.setVisibility(View.VISIBLE);

            for (final NewbiesActIndex.TasksBean tasks : data.getTasks()) {
                // Inflated without a parent, so the layout_ attributes on the row's root are not
                // applied when it is added.
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_newbies_task, null);
                TextView tvContent = view.findViewById(R.id.tv_task_title);
                TextView tvGo = view.findViewById(R.id.tv_task_go);
                tvContent.setText(tasks.getTitle());

                if("0".equals(receiveNum)){
                    tvContent.setTextColor(Color.parseColor("#BC2624"));
                }else{
                    tvContent.setTextColor(Color.parseColor("#FFFFFF"));
                }

                // Is_complete "0" enables the go button; any other value marks it done and
                // disables it. The row's own click listener still calls handleTaskClick, which
                // ignores completed tasks.
                if("0".equals(tasks.getIs_complete())){
                    tvGo.setText("去完成");
                    tvGo.setEnabled(true);
                }else{
                    tvGo.setText("已完成");
                    tvGo.setEnabled(false);
                }

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleTaskClick(tasks);
                    }
                });

                linearTask.addView(view);
            }
        }else{
            tasksBeanForGuide =null;
            frameTaskBg.setVisibility(View.GONE);
        }

        // Tag "1" lets onClick claim the red envelope. In the "2" state the tip shows borderText
        // when it is present and is hidden otherwise.
        redEnvelopeButton = findViewById(R.id.tv_red_envelope_button);
        TextView tvTip = findViewById(R.id.tv_tip);
        redEnvelopeButton.setOnClickListener(this);
        if ("1".equals(data.getRed_envelopes_but())) {
            redEnvelopeButton.setBackgroundResource(R.drawable.shape_grid_gold_selector5);
            redEnvelopeButton.setTag("1");
            tvTip.setVisibility(View.GONE);
        } else {
            redEnvelopeButton.setBackgroundResource(R.drawable.selector_red_envelope_button);
            redEnvelopeButton.setTag("2");
            if(TextUtils.isEmpty(borderText)){
                tvTip.setVisibility(View.GONE);
            }else{
                tvTip.setVisibility(View.VISIBLE);
                tvTip.setText(borderText);
            }
        }

        final RunLightView runLightView = findViewById(R.id.run_light_view);
        TextView tvTaskHint = findViewById(R.id.tv_task_hint);
        // With an empty title the hint keeps whatever text it already had.
        if(!TextUtils.isEmpty(data.getTask_title())){
            String textHint = String.format("- %s -",data.getTask_title());
            tvTaskHint.setText(textHint);
        }

        // Red phase. The first guide needs the first task unfinished with complete_num "0"; the
        // second needs it finished and the red envelope open. Each one shows only while its
        // preference flag is unset.
        if("0".equals(receiveNum)){
            linearTaskBg.setBackgroundResource(R.mipmap.ic_bg_task);
            runLightView.setVisibility(View.GONE);

            tvTaskHint.setTextColor(Color.parseColor("#BC2624"));

            if(tasksBeanForGuide!=null&&"0".equals(tasksBeanForGuide.getIs_complete())){
                if("0".equals(tasksBeanForGuide.getComplete_num())
                        &&!PrefsHelper.getInstance().getBoolean("show_newbies_first_guide",false)){
                    final LinearLayout tlBanner = findViewById(R.id.tl_banner);
                    // Positions are known only after layout, so the guide waits for the next
                    // global layout and removes the listener at once so it runs a single time. The
                    // target top is the banner's height plus 328dp.
                    tlBanner.getViewTreeObserver().addOnGlobalLayoutListener(
                            new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    tlBanner.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    int top = tlBanner.getHeight();
                                    top += DisplayHelper.dp2px(328);
                                    int height = linearTaskBg.getHeight();
                                    showFirstGuideView(top, height, tasksBeanForGuide);
                                }
                            });
                }
            }else if(tasksBeanForGuide!=null&&"1".equals(tasksBeanForGuide.getIs_complete())){
                if("1".equals(data.getRed_envelopes_but())
                        &&!PrefsHelper.getInstance().getBoolean("show_newbies_second_guide",false)){
                    final LinearLayout tlBanner = findViewById(R.id.tl_banner);
                    tlBanner.getViewTreeObserver().addOnGlobalLayoutListener(
                            new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    tlBanner.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    int top = tlBanner.getHeight();
                                    top += DisplayHelper.dp2px(328);
                                    int height = linearTaskBg.getHeight();
                                    showSecondGuideView(top, height);
                                }
                            });
                }
            }
        }else{

            // Gold phase: a different background, hint color and a visible run-light border with
            // the color list below.
            linearTaskBg.setBackgroundResource(R.mipmap.ic_bg_task_gold);

            tvTaskHint.setTextColor(Color.parseColor("#FFFEA1"));

            runLightView.setVisibility(View.VISIBLE);
            runLightView.setColors(new int[]{
                    Color.parseColor("#A3F6EC"),
                    Color.parseColor("#A1F3E9"),
                    Color.parseColor("#ADF9BD"),
                    Color.parseColor("#C0F988"),
                    Color.parseColor("#FBCB6C"),
                    Color.parseColor("#FF995B"),
                    Color.parseColor("#F97F5E"),
                    Color.parseColor("#F7635A"),
                    Color.parseColor("#A2F7FB"),
                    Color.parseColor("#A3F6EC")
            });
            // Outline providers exist only from API 21, so older devices keep the frame's plain
            // outline.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                frameTaskBg.setOutlineProvider(new RoundOutlineProvider(DisplayUtils.dp2px(8)));
            }


            // In this phase only receiveNum "1" offers guides, each under its own preference key.
            if("1".equals(receiveNum)){
                if(tasksBeanForGuide!=null&&"0".equals(tasksBeanForGuide.getComplete_num())){
                    if(!PrefsHelper.getInstance().getBoolean("show_newbies_second_hand",false)){
                        final LinearLayout tlBanner = findViewById(R.id.tl_banner);
                        tlBanner.getViewTreeObserver().addOnGlobalLayoutListener(
                                new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        tlBanner.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                        int top = tlBanner.getHeight();
                                        top += DisplayHelper.dp2px(328);

                                        // This guide needs no height: it scrolls to the top and
                                        // places the hand relative to top alone.
                                        showSecondHandGuideView(top,tasksBeanForGuide);
                                    }
                                });
                    }
                }else if(tasksBeanForGuide!=null&&"1".equals(tasksBeanForGuide.getIs_complete())){
                    if("1".equals(data.getRed_envelopes_but())
                            &&!PrefsHelper.getInstance().getBoolean("show_newbies_second_hand2",false)){
                        final LinearLayout tlBanner = findViewById(R.id.tl_banner);
                        tlBanner.getViewTreeObserver().addOnGlobalLayoutListener(
                                new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        tlBanner.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                        int top = tlBanner.getHeight();
                                        top += DisplayHelper.dp2px(328);
                                        int height = linearTaskBg.getHeight();
                                        showSecondHand2GuideView(top, height);
                                    }
                                });
                    }
                }
            }
        }
    }
    public final void confirmExit(){
        // Finishes at once unless canWithdraw is true, a total text is known and the activity is
        // not already finishing; only then does a dialog ask for confirmation.
        if(!canWithdraw||TextUtils.isEmpty(totalMoneyText)||isFinishing()) {
            finish();
            return;
        }

        final CustomDialog dialog = CustomDialog.create(this);
        View alertView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_newbies_exit, null);
        TextView tvTitle = alertView.findViewById(R.id.tv_dialog_title);
        // Names the total amount that would be given up.
        tvTitle.setText(String.format("确认要放弃%s元奖励吗？",totalMoneyText));

        TextView tvLeaveContent = alertView.findViewById(R.id.tv_leave_message);
        TextView tvStayContent = alertView.findViewById(R.id.tv_stay_message);
        tvLeaveContent.getPaint().setFakeBoldText(true);
        DisplayHelper.setGradientBackground(tvLeaveContent,"#F89F27","#FF4C34");
        tvStayContent.getPaint().setFakeBoldText(true);
        DisplayHelper.setGradientBackground(tvStayContent,"#F89F27","#FF4C34");

        TextView tvAmount = alertView.findViewById(R.id.tv_amount);
        tvAmount.setText(totalMoneyText);
        tvAmount.getPaint().setFakeBoldText(true);
        DisplayHelper.setGradientBackground(tvAmount,"#F89F27","#FF4C34");

        TextView btn_in_hand = alertView.findViewById(R.id.btn_in_hand);
        TextView btn_confirm = alertView.findViewById(R.id.btn_confirm);

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // 确认退出
                finish();
            }
        });
        btn_in_hand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // The dialog is 296dp wide and cannot be closed by back or an outside tap, so only its two
        // buttons close it, and only btn_confirm finishes the page.
        dialog.setDialogView(alertView, new ViewGroup.LayoutParams(DisplayHelper.dp2px(296), ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCancelableOnBack(false);
        dialog.setCancelableOnOutside(false);
        dialog.show();

    }
    public final void showSecondHandGuideView(int top,final NewbiesActIndex.TasksBean task) {
        NestedScrollView scrollView = findViewById(R.id.sv_content);
        // Scrolls to the very top rather than the 100dp offset the other guides use, so top is
        // used unchanged.
        scrollView.fullScroll(View.FOCUS_UP);
        PrefsHelper.getInstance().putBoolean("show_newbies_second_hand", true);

        guideContainer = findViewById(R.id.rl_newbies);
        guideView = View.inflate(this, R.layout.view_guide_second_hand, null);
        guideContainer.addView(guideView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        guideHand = guideView.findViewById(R.id.iv_2);
        // The cast needs iv_2's parent in view_guide_second_hand to be a FrameLayout; the margins
        // are written into its existing params, 85dp below top and 25dp from the right.
        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) guideHand.getLayoutParams();
        layoutParams2.topMargin = top + DisplayHelper.dp2px(85);
        layoutParams2.rightMargin = DisplayHelper.dp2px(25);

        animateGuide(guideHand,DisplayHelper.dp2px(11), DisplayHelper.dp2px(18));

        // Any touch on the overlay cancels the animation and removes the hand and the overlay,
        // then returns false so the touch is not consumed here.
        guideView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(guideAnimatorSet!=null){
                    guideAnimatorSet.cancel();
                    guideAnimatorSet = null;
                }
                if(guideHand!=null){
                    guideContainer.removeView(guideHand);
                    guideHand = null;
                }
                if(guideView!=null){
                    guideContainer.removeView(guideView);
                    guideView = null;
                }
                return false;
            }
        });
        // Tapping the hand removes every guide part and then acts as a tap on the first task row.
        guideHand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                releaseGuide();
                if(task!=null){
                    handleTaskClick(task);
                }
            }
        });

    }
    public final void showSecondHand2GuideView(int top,int height) {
        NestedScrollView scrollView = findViewById(R.id.sv_content);
        int baseTop = DisplayHelper.dp2px(100);
        scrollView.scrollTo(0, baseTop);
        // The flag is stored before the overlay appears, so this guide is not offered again while
        // it stays set.
        PrefsHelper.getInstance().putBoolean("show_newbies_second_hand2", true);

        guideContainer = findViewById(R.id.rl_newbies);
        guideView = View.inflate(this, R.layout.view_guide_second_hand2, null);
        guideContainer.addView(guideView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        guideHand = guideView.findViewById(R.id.fl_open);
        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) guideHand.getLayoutParams();
        layoutParams2.gravity = Gravity.RIGHT;
        // The scroll moved the page by baseTop, so it is subtracted here; the hand sits 49dp above
        // the task block's bottom edge and 89dp from the right.
        layoutParams2.topMargin = top - baseTop+ height - DisplayHelper.dp2px(49);
        layoutParams2.rightMargin = DisplayHelper.dp2px(89);

        animateGuide(guideHand,DisplayHelper.dp2px(30), DisplayHelper.dp2px(29));

        // Same cleanup as the other hand guide: any touch removes the hand and overlay without
        // consuming the event.
        guideView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(guideAnimatorSet!=null){
                    guideAnimatorSet.cancel();
                    guideAnimatorSet = null;
                }
                if(guideHand!=null){
                    guideContainer.removeView(guideHand);
                    guideHand = null;
                }
                if(guideView!=null){
                    guideContainer.removeView(guideView);
                    guideView = null;
                }
                return false;
            }
        });
        // Removes the guide and then claims the red envelope through onClick, so the tag check
        // still applies.
        guideHand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                releaseGuide();
                NewbiesActActivity.this.onClick(redEnvelopeButton);
            }
        });

    }

    public final void updateRewardVideoTask(final NewbiesActIndex.RewardVideoAdTaskBean data) {
        final DragViewLayout2 dragViewLayout2 = findViewById(R.id.draView);
        // No data or no code hides the floating entry and dismisses any code dialog still open
        // from an earlier load.
        if(data == null || TextUtils.isEmpty(data.getReceive_code())){
            dragViewLayout2.setVisibility(View.GONE);
            if(rewardDialog!=null){
                rewardDialog.dismiss();
            }
           return;
        }
        // A countdown of zero or less returns here, leaving the entry's visibility and any dialog
        // as they were.
        long leftCountDown = ConvertUtils.getInstance().parseCountDown(data.getCount_down());
        if(leftCountDown<=0){
            return;
        }
        DownloadCache.getInstance().setPackageName(data.getReceive_code());

        String beforeCode = PrefsHelper.getInstance().getString("mammon_act_code");
        // A code that differs from the one saved under "mammon_act_code" gets the dialog, and the
        // floating entry appears only once that dialog is dismissed; a code seen before shows the
        // entry right away. The code is saved even when the dialog was skipped because the
        // activity is finishing.
        if(TextUtils.isEmpty(beforeCode)||!data.getReceive_code().equals(beforeCode)){//新口令
            rewardDialog = RewardCodeDialog.create(this);
            rewardDialog.setConfirmListener(new RewardCodeDialog.ConfirmListener() {
                @Override
                public void onClick() {
                    rewardDialog.dismiss();
                    IntentFactory.startActivity(MammonActActivity.class.getName(), "reward_code", data.getReceive_code());
                }
            });
            rewardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    dragViewLayout2.setVisibility(View.VISIBLE);
                }
            });
            if(!isFinishing()){
                rewardDialog.show();
            }

            PrefsHelper.getInstance().putString("mammon_act_code",data.getReceive_code());
        }else{
            dragViewLayout2.setVisibility(View.VISIBLE);
        }

        final TextView tvCountDown = findViewById(R.id.tv_count_down);

        // Each tick writes the remaining-time text; when the countdown ends the floating entry is
        // hidden. onDestroy cancels this countdown.
        DownloadCache.getInstance().startCountDown(leftCountDown, new DownloadCache.CountdownListener() {
            @Override
            public void onTick2(String finalText) {
                tvCountDown.setText(finalText);
            }

            @Override
            public void onFinish2() {
                dragViewLayout2.setVisibility(View.GONE);
            }
        });
        // Tapping the floating entry opens the same page as confirming the code dialog, with the
        // same reward code.
        dragViewLayout2.setOnViewClickListener(new DragViewLayout2.OnViewClickListener() {
            @Override
            public void onClick(View view) {
                IntentFactory.startActivity(MammonActActivity.class.getName(), "reward_code", data.getReceive_code());
            }
        });
    }


}
