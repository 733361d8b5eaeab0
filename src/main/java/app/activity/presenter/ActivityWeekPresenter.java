/*
 * Loads the items of one activity, chosen by activity_id, and hands them to an ActivityWeekView on
 * the main thread. The inherited loading flag blocks overlapping calls and is cleared when a reply
 * or an error arrives. The reply is unpacked from ResultInfo into a ResultList and its list is
 * shown; every other outcome becomes showActivityWeekError with a code.
 */
package app.activity.presenter;

import app.activity.view.ActivityWeekView;
import app.api.ApiUrls;
import app.base.BasePresenter;
import app.base.http.HttpClient;

import com.google.gson.reflect.TypeToken;
import com.dravalia.dedicated.activity.bean.ActivityWeekItem;
import com.dravalia.net.domain.ResultInfo;
import com.selveria.base.bean.ResultList;

import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class ActivityWeekPresenter extends BasePresenter {
    public void loadWeekActivities(String id) {
        if (isLoading()) {//如果正在加载中，则不再重复加载
            return;
        }
        loading = true;
        if (view != null) {
            ((ActivityWeekView) view).showLoadingView();
        }

        Map<String, String> params = buildParams(ApiUrls.getInstance().showActivityUrl());
        params.put("activity_id", id);

        addSubscription(HttpClient.getInstance(context).request(ApiUrls.getInstance().showActivityUrl(),
                new TypeToken<ResultInfo<ResultList<ActivityWeekItem>>>() {
                }.getType(),
                params,
                getHeaders()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResultInfo<ResultList<ActivityWeekItem>>>() {
            @Override
            public void onNext(ResultInfo<ResultList<ActivityWeekItem>> resultInfo) {
                loading = false;
                if (view != null) {
                    if (resultInfo != null) {
                        if (1 == resultInfo.getCode()) {
                            // Success needs code 1 and a non-null list inside non-null data; code
                            // 1 with either one missing becomes -2 with the server's message.
                            if (resultInfo.getData() != null && resultInfo.getData().getList() != null) {
                                if (view != null) {
                                    ((ActivityWeekView) view).showActivityWeeks(resultInfo.getData().getList());
                                }
                            } else {
                                if (view != null) {
                                    ((ActivityWeekView) view).showActivityWeekError(-2, resultInfo.getMsg());
                                }
                            }
                        } else {
                            if (view != null) {
                                ((ActivityWeekView) view).showActivityWeekError(resultInfo.getCode(), resultInfo.getMsg());
                            }
                        }
                    } else {
                        // A null reply gets -1 with the format message, while onError gets -1 with
                        // the network message, so only the text tells the two cases apart.
                        if (view != null) {
                            ((ActivityWeekView) view).showActivityWeekError(-1, "服务器返回数据格式不正确");
                        }
                    }
                }
            }

            @Override
            public void onCompleted() {
                // Only onNext and onError reset loading; onCompleted just ends the view's loading
                // state through complete.
                if (view != null) {
                    ((ActivityWeekView) view).complete();
                }
            }

            @Override
            public void onError(Throwable e) {
                loading = false;
                if (view != null) {
                    ((ActivityWeekView) view).showActivityWeekError(-1, "请求失败,请检查网络连接状态");
                }
            }
        }));
    }
}
