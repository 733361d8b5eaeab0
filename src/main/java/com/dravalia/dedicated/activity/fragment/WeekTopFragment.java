/*
 * Weekly activity page: it loads ActivityWeekItem rows for one activity id through
 * ActivityWeekPresenter and shows them in a RecyclerView with pull-to-refresh. The presenter is
 * created in onViewCreated. Loads come from the visible-hint timer, loadData, the refresh gesture
 * or an item's retry button, and each of these checks that the presenter exists. Results and
 * errors both stop the swipe spinner, but an error replaces the page only while the list is empty.
 * onDestroy cancels the pending timer and releases the adapter.
 */
package com.dravalia.dedicated.activity.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import app.lib.common.IntentFactory;
import app.common.intent.UrlConfig;
import app.main.task.activity.adapter.ActivityWeekAdapter;
import app.activity.presenter.ActivityWeekPresenter;
import app.activity.view.ActivityWeekView;

import com.dravalia.dedicated.R;
import com.dravalia.dedicated.activity.bean.ActivityWeekItem;
import com.selveria.base.BaseFragment;
import com.selveria.base.adapter.BaseQuickAdapter;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class WeekTopFragment extends BaseFragment<ActivityWeekPresenter> implements ActivityWeekView {

	/**
	 * Stays "1" until onCreate reads the argument; if the bundle lacks the key, it becomes null.
	 */
	public String activityId = "1";
	public SwipeRefreshLayout refreshLayout;

	public ActivityWeekAdapter adapter;

	/**
	 * The pending delayed load; onDestroy cancels it.
	 */
	public Subscription loadTimer;

	/**
	 * The "actvityID" key spelling must match the one read in onCreate.
	 */
	public static WeekTopFragment newInstance(String activityId) {

		WeekTopFragment fragment = new WeekTopFragment();

		Bundle bundle = new Bundle();
		bundle.putString("actvityID", activityId);
		fragment.setArguments(bundle);

		return fragment;
	}

	@Override
	public void initViews() {
		RecyclerView vList = (RecyclerView) findView(R.id.rv_week);
		vList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
		// Starts with no data; showActivityWeeks fills it.
		adapter = new ActivityWeekAdapter(null);
		// 通过 setTag传递数据
		adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				// Each clickable child carries its URL as a String tag. A missing or empty tag
				// ignores the click, and this applies to the retry button too.
				if (view.getTag() != null) {
					String url = (String) view.getTag();
					if (TextUtils.isEmpty(url)) {
						return;
					}

					switch (view.getId()) {
						case R.id.btn_activity_join:// 活动参与跳转；
							IntentFactory.openUrl(url);
							break;
						case R.id.btn_activity_reload:// 加载重试
							// Retry reloads the same activity id; the tag only has to be
							// non-empty.
							if (presenter != null) {
								presenter.loadWeekActivities(activityId);
							}
							break;
						default:
							break;
					}
				}
			}
		});
		vList.setAdapter(adapter);

		refreshLayout = (SwipeRefreshLayout) findView(R.id.srf_container);
		refreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.colorAccent));
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if (presenter != null) {
					presenter.loadWeekActivities(activityId);
				}
			}
		});

		findView(R.id.tv_week_go_task).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentFactory.openUrl(UrlConfig.url);
			}
		});
	}

	@Override
	public void loadData() {
		super.loadData();
		if (presenter != null) {
			// Shows the loading layout and loads only once the presenter exists; otherwise the
			// visible-hint timer does the load.
			super.showLoadingLayout(false);
			presenter.loadWeekActivities(activityId);
		}
	}

	@Override
	public void showLoadingView() {
		// Uses the swipe spinner as the loading indicator and skips it if a refresh is already
		// running; post queues the change on the view rather than applying it at once.
		if (refreshLayout != null && !refreshLayout.isRefreshing()) {
			refreshLayout.post(new Runnable() {
				@Override
				public void run() {
					refreshLayout.setRefreshing(true);
				}
			});
		}
	}

	@Override
	public void showActivityWeekError(int code, String message) {
		if (refreshLayout != null) {
			refreshLayout.post(new Runnable() {
				@Override
				public void run() {
					refreshLayout.setRefreshing(false);
				}
			});
		}
		// The error layout is chosen only while no rows are loaded. Code -2 keeps the empty
		// content layout, 2101 uses a separate image, and any other code shows the generic error
		// image with the message.
		if (adapter != null && adapter.getData().size() <= 0) {
			if (code == -2) {
				super.showContentLayout();
			} else if (code == 2101) {
				super.showErrorLayout(R.drawable.losted, message);
			} else {

				// 当前还没有数据，显示提示内容；
				super.showErrorLayout(R.drawable.ic_text_error, message);
			}
		} else {
			// 已有数据或列表未初始化时，不做错误处理；
			super.showContentLayout();
		}

	}

	@Override
	public void showActivityWeeks(List<ActivityWeekItem> data) {
		super.showContentLayout();
		// The go-to-task link appears once any result arrives, even an empty list.
		findView(R.id.tv_week_go_task).setVisibility(View.VISIBLE);
		// 数据更新；
		if (refreshLayout != null) {
			refreshLayout.post(new Runnable() {
				@Override
				public void run() {
					refreshLayout.setRefreshing(false);
				}
			});
		}
		if (adapter != null) {
			adapter.setNewData(data);
		}
	}

	@Override
	public void complete() {

	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();
		if (arguments != null) {
			activityId = arguments.getString("actvityID");
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels the pending timer, then clears and drops the adapter; later callbacks that
		// null-check the adapter skip their work.
		if (loadTimer != null) {
			loadTimer.unsubscribe();
		}
		if (adapter != null) {
			adapter.onDestroy();
			adapter.setNewData(null);
			adapter = null;
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_weektop;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The presenter exists only from here on. Before this, the null checks in loadData and the
		// listeners skip loading, and scheduleLoad keeps waiting.
		presenter = new ActivityWeekPresenter();
		presenter.attachView(this);
	}

	@Override
	public void showErrorView() {

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The hint can arrive before the view exists, and scheduleLoad handles that by retrying.
		if (isVisibleToUser) {
			scheduleLoad();
		}
	}

	/**
	 * Checks every 50 ms until the view, the presenter and the adapter all exist, then loads only
	 * if the list is empty. A revisited page that already has rows is not reloaded.
	 */
	public final void scheduleLoad() {
		loadTimer = Observable.timer(50L, TimeUnit.MILLISECONDS)
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new Action1<Long>() {
				@Override
				public void call(Long aLong) {
					// 视图、presenter 或列表未就绪时稍后重试
					if (getView() == null || presenter == null || adapter == null) {
						scheduleLoad();
						return;
					}
					if (adapter.getData().size() == 0) {
						showLoadingView();
						presenter.loadWeekActivities(activityId);
					}
				}
			});
	}
}
