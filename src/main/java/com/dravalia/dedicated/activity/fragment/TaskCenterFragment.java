/*
 * Task-center screen: it loads a task bundle through TaskCenterPresenter and renders a top
 * carousel plus one TaskCenterView row per task. Loads start from loadData, from onResume when
 * shouldLoad is set and the page is user-visible, from pull-to-refresh, from a 50 ms timer queued
 * in onVisible, and after a reward is claimed or a task report succeeds. A task click either shows
 * an interstitial and submits the task only when the ad finished complete, or submits an upload
 * directly. Both paths clear shouldLoad so that onResume skips its reload, and reportSuccess sets
 * it again before reloading.
 */
package com.dravalia.dedicated.activity.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.ui.base.BaseAdListener;
import app.ad.manager.InterstitialAdManager;
import app.lib.common.IntentFactory;
import app.core.AdReporter;
import app.core.AppState;
import app.common.helper.DisplayUtils;
import app.common.util.ToastUtils;
import app.main.task.activity.presenter.TaskCenterPresenter;
import app.activity.view.TaskCenterView2;

import com.dravalia.dedicated.R;
import com.dravalia.dedicated.activity.bean.TaskCenterBean;
import com.dravalia.dedicated.activity.view.CarouselViewLayout;
import com.dravalia.dedicated.activity.view.TaskCenterView;
import com.dravalia.dedicated.activity.view.TaskTopCarouselView;
import com.selveria.base.BaseFragment;
import com.selveria.gold.ui.activity.GoldRewardActivity;
import com.selveria.stepcount.bean.ReceiveRewardBean;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class TaskCenterFragment extends BaseFragment<TaskCenterPresenter> implements TaskCenterView2 {

	/**
	 * Assigned in initViews; showError and showTaskCenter stop its spinner, so they rely on
	 * initViews having run first.
	 */
	public SwipeRefreshLayout refreshLayout;
	/**
	 * Read from the "showBack" argument in onCreate; it becomes false when the bundle lacks the
	 * key, and keeps the field default false when there are no arguments.
	 */
	public boolean showBack;

	/**
	 * Gates the reload in onResume. It is cleared when a task submission starts, so an onResume
	 * that follows the ad or upload flow does not start a second load while the report is pending.
	 */
	public boolean shouldLoad = true;

	/**
	 * The pending delayed load; onDestroyView cancels it, and onVisible schedules it again.
	 */
	public Subscription loadTimer;

	/**
	 * The "showBack" key must match the one read in onCreate.
	 */
	public static TaskCenterFragment newInstance(boolean showBack) {
		TaskCenterFragment fragment = new TaskCenterFragment();

		Bundle bundle = new Bundle();
		bundle.putBoolean("showBack", showBack);
		fragment.setArguments(bundle);

		return fragment;
	}

	@Override
	public void initViews() {
		ImageView ivBack = (ImageView) findView(R.id.iv_back);
		// Only a visible back icon gets a listener; it forwards to the host activity's back
		// handling and does nothing once the fragment is detached.
		if (showBack) {
			ivBack.setVisibility(View.VISIBLE);
			ivBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (getActivity() != null) {
						getActivity().onBackPressed();
					}
				}
			});
		} else {
			ivBack.setVisibility(View.GONE);
		}

		refreshLayout = (SwipeRefreshLayout) findView(R.id.swipe_refresh_layout);
		refreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorAccent));
		// Pull-to-refresh loads without a loading dialog; the swipe spinner is the indicator, and
		// showTaskCenter or showError turn it off.
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				presenter.load();
			}
		});
	}

	@Override
	public void loadData() {
		super.loadData();
		showLoading("加载中…");
		presenter.load();
	}

	@Override
	public void complete() {

	}

	/**
	 * Each time the page becomes visible, a delayed load is queued and the task interstitial is
	 * requested.
	 */
	@Override
	public void onVisible() {
		super.onVisible();
		scheduleLoad();
		InterstitialAdManager.getInstance().showTaskInterstitial(getActivity(), true);
	}

	@Override
	public void showErrorView() {

	}

	@Override
	public void showReceiveReward(ReceiveRewardBean bean) {
		// Opens the reward screen with the settlement template of the claimed reward, then reloads
		// so the claimed task shows its new state.
		GoldRewardActivity.startVideoRewardActvity(bean.getSettlement_template());
		presenter.load();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The presenter is created and attached here, before the view is built, so loadData and
		// the listeners set in initViews find it non-null.
		Bundle arguments = getArguments();
		if (arguments != null) {
			showBack = arguments.getBoolean("showBack", false);
		}

		presenter = new TaskCenterPresenter();
		presenter.attachView(this);
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_task_center;
	}

	@Override
	public void onResume() {
		super.onResume();
		// A page that is not user-visible, such as a hidden page in a pager, skips this reload.
		if (shouldLoad && getUserVisibleHint()) {
			showLoading("加载中…");
			presenter.load();
		}
	}

	@Override
	public void reportSuccess() {
		shouldLoad = true;
		showLoading("更新中…");
		presenter.load();
	}

	@Override
	public void showError(int code, String message) {
		dismissLoading();
		refreshLayout.setRefreshing(false);
		showErrorLayout(R.drawable.ic_text_error, message);
	}

	@Override
	public void showTaskCenter(TaskCenterBean bean) {
		showContentLayout();
		dismissLoading();
		refreshLayout.setRefreshing(false);

		CarouselViewLayout vCarousel = (CarouselViewLayout) findView(R.id.task_carousel_view);
		// The carousel is shown only for a non-empty top list; a null or empty list hides it.
		if (bean.getTop_list() != null && bean.getTop_list().size() > 0) {
			vCarousel.setVisibility(View.VISIBLE);
			vCarousel.setView(new TaskTopCarouselView());
			vCarousel.setAutoPlay(true);
			vCarousel.setOnItemClickListener(new CarouselViewLayout.OnCarouselClickListener() {
				@Override
				public void onItemClick(View v, int position) {
					// Reads from the bean captured for this render, so positions match the list
					// passed to setData. The report key is "FLTask_HD" plus the item id, and the
					// analytics value is 1-based: position 0 is sent as "HD_1".
					TaskCenterBean.TopListBean topBean = bean.getTop_list().get(position);
					IntentFactory.openUrl(topBean.getJump_url());
					AdReporter.getInstance().report("FLTask_HD" + topBean.getId());
					Map<String, Object> map = new HashMap<>();
					map.put("task_click", "HD_" + (position + 1));
					MobclickAgent.onEventObject(AppState.getApplication().getApplicationContext(), "task_center", map);
				}
			});
			vCarousel.setData(bean.getTop_list());
		} else {
			vCarousel.setVisibility(View.GONE);
		}

		LinearLayout vTaskList = (LinearLayout) findView(R.id.ll_task_list);
		// Clear first, otherwise every reload appends a duplicate set of rows, and an empty task
		// list would leave the rows from the previous load on screen.
		vTaskList.removeAllViews();

		if (bean.getTask_list() == null || bean.getTask_list().size() <= 0) {
			return;
		}

		// One LayoutParams object is shared by all rows, giving each a 9 dp bottom margin
		// converted to pixels.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.bottomMargin = DisplayUtils.dp2px(9f);
		for (int i = 0; i < bean.getTask_list().size(); i++) {
			TaskCenterView view = new TaskCenterView(getContext());
			view.setTaskData(bean.getTask_list().get(i));
			view.setOnTaskClickLinstener(new TaskCenterView.OnTaskClickListener() {
				@Override
				public void onReceiveClick(String code) {
					showLoading("奖励获取…");
					presenter.receiveReward(code);
				}

				@Override
				public void onTaskClick(final TaskCenterBean.TaskListBean taskBean) {
					InterstitialAdManager.getInstance().showWithListener(getActivity(), new BaseAdListener() {
						@Override
						public void onAdFinished(boolean isComplete) {
							super.onAdFinished(isComplete);
							// A task is submitted only after the ad reports completion; otherwise
							// a toast asks the user to do the task again and nothing is sent.
							if (isComplete) {
								shouldLoad = false;
								showLoading("任务上报…");
								presenter.submitTask(taskBean.getReceive_code(), taskBean.getTask_type());
							} else {
								ToastUtils.show("未检测您点击广告，请再次完成任务");
							}
						}
					});
				}

				@Override
				public void onUploadClick(String uploadCode, String receiveCode) {
					// Upload rows skip the ad and submit directly, passing the receive code first
					// and the upload code second.
					shouldLoad = false;
					showLoading("任务上报…");
					presenter.submitTask(receiveCode, uploadCode);
				}
			});
			vTaskList.addView(view, params);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the pending delayed load so its callback does not run against a destroyed view.
		if (loadTimer != null) {
			loadTimer.unsubscribe();
		}
	}

	/**
	 * Waits 50 ms and then, on the main thread, reloads if both the view and the presenter exist;
	 * if not, it schedules itself again, so it keeps polling every 50 ms until they do. Each call
	 * replaces loadTimer with the new subscription.
	 */
	public final void scheduleLoad() {
		loadTimer = Observable.timer(50L, TimeUnit.MILLISECONDS)
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new Action1<Long>() {
				@Override
				public void call(Long aLong) {
					// 视图或 presenter 未就绪时稍后重试
					if (getView() == null || presenter == null) {
						scheduleLoad();
						return;
					}
					prepareReload();
					presenter.load();
				}
			});
	}
}
