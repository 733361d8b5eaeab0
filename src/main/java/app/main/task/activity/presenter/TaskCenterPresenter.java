/*
 * Sends three backend requests, each built the same way: buildParams for the endpoint URL, a Gson
 * TypeToken naming the ResultInfo payload, delivery on the Android main thread, and the
 * subscription handed to addSubscription. Each result goes to the view cast to TaskCenterView2,
 * and only while a view is attached. Code 1 means success, and a network failure becomes code -1
 * with a fixed message. Only load uses the loading flag to drop overlapping calls.
 */
package app.main.task.activity.presenter;

import app.activity.view.TaskCenterView2;
import app.api.ApiUrls;
import app.base.BasePresenter;
import app.base.http.HttpClient;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.dravalia.dedicated.activity.bean.TaskCenterBean;
import com.dravalia.net.domain.ResultInfo;
import com.selveria.stepcount.bean.ReceiveRewardBean;

import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Loads the task centre, receives a task's reward and reports a task done.
 */
public class TaskCenterPresenter extends BasePresenter {
    /**
     * Only one load runs at a time: a call made while loading returns at once.
     */
    public void load() {
        if (isLoading()) {//如果正在加载中，则不再重复加载
            return;
        }
        // Set before the request starts, so a second call made while this one is in flight stops
        // at the isLoading check.
        loading = true;
        // The params are built from the same URL that the request is sent to.
        Map<String, String> params = buildParams(ApiUrls.getInstance().taskIndexUrl());
        addSubscription(HttpClient.getInstance(context).request(ApiUrls.getInstance().taskIndexUrl(),
                new TypeToken<ResultInfo<TaskCenterBean>>() {
                }.getType(),
                params,
                getHeaders()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResultInfo<TaskCenterBean>>() {
            @Override
            public void onNext(ResultInfo<TaskCenterBean> resultInfo) {
                // Cleared before the view is told, so a retry started from showTaskCenter or
                // showError is not dropped.
                loading = false;
                // With no view attached, the result is dropped but the flag is still reset.
                if (view != null) {
                    // Success without data is shown as -2 with the server message.
                    if (1 == resultInfo.getCode() && resultInfo.getData() != null) {
                        ((TaskCenterView2) view).showTaskCenter(resultInfo.getData());
                    } else {
                        ((TaskCenterView2) view).showError(1 == resultInfo.getCode() ? -2 : resultInfo.getCode(), resultInfo.getMsg());
                    }
                }
            }

            // Under the Rx contract, onCompleted never follows onError, so complete() is called
            // only after a delivered result.
            @Override
            public void onCompleted() {
                if (view != null) {
                    ((TaskCenterView2) view).complete();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Resetting here lets the next load run after a network failure.
                loading = false;
                if (view != null) {
                    ((TaskCenterView2) view).showError(-1, "请求失败,请检查网络连接状态");
                }
            }
        }));
    }

    /**
     * Receives the reward of a done task; a refusal goes to showError.
     */
    public void receiveReward(String code) {
        // This method has no loading guard, so every call sends its own request.
        Map<String, String> params = buildParams(ApiUrls.getInstance().receiveRewardUrl());
        params.put("receive_code", code);
        addSubscription(HttpClient.getInstance(context).request(ApiUrls.getInstance().receiveRewardUrl(),
                new TypeToken<ResultInfo<ReceiveRewardBean>>() {
                }.getType(),
                params,
                getHeaders()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResultInfo<ReceiveRewardBean>>() {
            @Override
            public void onNext(ResultInfo<ReceiveRewardBean> resultInfo) {
                if (view != null) {
                    // Success needs code 1 and data. Code 1 with null data goes to showError with
                    // code 1, not -2 as in load.
                    if (1 == resultInfo.getCode() && resultInfo.getData() != null) {
                        ((TaskCenterView2) view).showReceiveReward(resultInfo.getData());
                    } else {
                        ((TaskCenterView2) view).showError(resultInfo.getCode(), resultInfo.getMsg());
                    }
                }
            }

            // Left empty, so complete() is never called for this request.
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (view != null) {
                    ((TaskCenterView2) view).showError(-1, "请求失败,请检查网络连接状态");
                }
            }
        }));
    }

    /**
     * Reports a task done; a refusal goes to showError.
     */
    public void submitTask(String receiveCode, String taskType) {
        Map<String, String> params = buildParams(ApiUrls.getInstance().cpaReportStateUrl());
        params.put("receive_code", receiveCode);
        // The task type is sent next to the receive code of the task being reported.
        params.put("task_type", taskType);
        addSubscription(HttpClient.getInstance(context).request(ApiUrls.getInstance().cpaReportStateUrl(),
                new TypeToken<ResultInfo<JsonObject>>() {
                }.getType(),
                params,
                getHeaders()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResultInfo<JsonObject>>() {
            @Override
            public void onNext(ResultInfo<JsonObject> resultInfo) {
                if (view != null) {
                    // Success is judged by the code alone, and the JsonObject data is never read.
                    if (1 == resultInfo.getCode()) {
                        ((TaskCenterView2) view).reportSuccess();
                    } else {
                        ((TaskCenterView2) view).showError(resultInfo.getCode(), resultInfo.getMsg());
                    }
                }
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Network failures share the same -1 message as the other two requests.
                if (view != null) {
                    ((TaskCenterView2) view).showError(-1, "请求失败,请检查网络连接状态");
                }
            }
        }));
    }
}
