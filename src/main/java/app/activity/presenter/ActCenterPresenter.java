/*
 * Fetches the activity list for one type id and reports a visit to one activity, both through
 * HttpClient, with results handled on the Android main thread. loadActsByType sets the inherited
 * loading flag, shows the view's loading state, and maps the reply onto showActs or onto
 * showActError with a numeric code. The flag is cleared in onNext or onError, so a call made while
 * a request is in flight is dropped. loadActivityDetail sends its request and ignores the reply.
 */
package app.activity.presenter;

import app.activity.view.ActCenterView;
import app.api.ApiUrls;
import app.base.BasePresenter;
import app.base.http.HttpClient;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.dravalia.dedicated.activity.bean.ActCenterBean;
import com.dravalia.net.domain.ResultInfo;

import java.util.Map;

import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.android.schedulers.AndroidSchedulers;

public class ActCenterPresenter extends BasePresenter {
    public void loadActsByType(final String typeId) {
        if (isLoading()) {//如果正在加载中，则不再重复加载
            return;
        }
        loading = true;
        if (view != null) {
            ((ActCenterView) view).showLoadingView(typeId);
        }

        // Parameters come from buildParams for the same URL as the request, plus type_id; typeId
        // also went to showLoadingView, so the view can tell which type is loading.
        Map<String, String> params = buildParams(ApiUrls.getInstance().indexTopActivityUrl());
        params.put("type_id", typeId);

        addSubscription(HttpClient.getInstance(context).request(ApiUrls.getInstance().indexTopActivityUrl(),
                new TypeToken<ResultInfo<ActCenterBean>>() {
                }.getType(),
                params,
                getHeaders()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResultInfo<ActCenterBean>>() {
            @Override
            public void onNext(ResultInfo<ActCenterBean> resultInfo) {
                loading = false;
                if (view != null) {
                    if (resultInfo != null) {
                        // Code 1 means success here. Success with null data is reported as -2 with
                        // the server's message, any other code is passed on with its message, and
                        // a null reply becomes -1 with the network message.
                        if (1 == resultInfo.getCode()) {
                            if (resultInfo.getData() != null) {
                                if (view != null) {
                                    ((ActCenterView) view).showActs(resultInfo.getData());
                                }
                            } else {
                                if (view != null) {
                                    ((ActCenterView) view).showActError(-2, resultInfo.getMsg());
                                }
                            }
                        } else {
                            if (view != null) {
                                ((ActCenterView) view).showActError(resultInfo.getCode(), resultInfo.getMsg());
                            }
                        }
                    } else {
                        ((ActCenterView) view).showActError(-1, "请求失败,请检查网络连接状态");
                    }
                }
            }

            @Override
            public void onCompleted() {
                // onCompleted only tells the view to finish; loading was already cleared in
                // onNext.
                if (view != null) {
                    ((ActCenterView) view).complete();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Any error from the request also clears loading, so the next call can try again,
                // and the view gets -1.
                loading = false;
                if (view != null) {
                    ((ActCenterView) view).showActError(-1, "请求失败,请检查网络连接状态");
                }
            }
        }));
    }

    /**
     * Reports a visit by activity id. The response and a failure are ignored, and there is no
     * loading guard, so every call sends a request.
     */
    public void loadActivityDetail(String id) {
        // The visit request is built the same way as the list request, with activity_id as its
        // only added parameter.
        Map<String,String> params = buildParams(ApiUrls.getInstance().visitTopActivityUrl());
        params.put("activity_id",id);
        addSubscription(HttpClient.getInstance(context).request(ApiUrls.getInstance().visitTopActivityUrl(), new TypeToken<ResultInfo<JsonObject>>(){}.getType(),params,getHeaders())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ResultInfo<JsonObject>>() {
                    @Override
                    public void call(ResultInfo<JsonObject> jsonObjectResultInfo) {

                    }
                }, Actions.empty()));
    }


}
