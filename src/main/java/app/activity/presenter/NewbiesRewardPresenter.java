/*
 * Claims a reward for a given video ad type and reward code and reports the outcome to a
 * NewbiesRewardView. Unlike the other presenters here, it shows no loading view and leaves loading
 * set through onNext. It clears loading only in onCompleted or onError, so a second claim cannot
 * start until the stream ends.
 */
package app.activity.presenter;

import app.activity.view.NewbiesRewardView;
import app.api.ApiUrls;
import app.base.BasePresenter;
import app.base.http.HttpClient;

import com.google.gson.reflect.TypeToken;
import com.dravalia.dedicated.activity.bean.NewbiesRedReceiveBean;
import com.dravalia.net.domain.ResultInfo;

import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class NewbiesRewardPresenter extends BasePresenter {

    public void receiveReward(final String type, String code) {
        if (loading) {//如果正在请求中，则不重复请求
            return;
        }
        // loading is cleared in onCompleted and onError, so a failed claim can be tried again.
        loading = true;

        // The request carries video_ad_type and reward_code on top of the parameters buildParams
        // makes for the claim URL.
        Map<String, String> params = buildParams(ApiUrls.getInstance().receiveVideoAdUrl());
        params.put("video_ad_type", type);
        params.put("reward_code", code);

        addSubscription(HttpClient.getInstance(context).request(ApiUrls.getInstance().receiveVideoAdUrl(),
                new TypeToken<ResultInfo<NewbiesRedReceiveBean>>() {
                }.getType(),
                params,
                getHeaders()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResultInfo<NewbiesRedReceiveBean>>() {
            @Override
            public void onNext(ResultInfo<NewbiesRedReceiveBean> resultInfo) {
                if (view != null) {
                    if (resultInfo != null) {
                        // Success needs code 1 and non-null data. The caller's type is passed back
                        // to receiveSuccess, so the view can tell which claim succeeded. Code 1
                        // with null data reaches showErrorView with code 1.
                        if (1 == resultInfo.getCode() && resultInfo.getData() != null) {
                            ((NewbiesRewardView) view).receiveSuccess(resultInfo.getData(), type);
                        } else {
                            ((NewbiesRewardView) view).showErrorView(resultInfo.getCode(), resultInfo.getMsg());
                        }
                    } else {
                        ((NewbiesRewardView) view).showErrorView(-1, "服务器返回数据格式不正确");
                    }
                }
            }

            @Override
            public void onCompleted() {
                loading = false;
                if (view != null) {
                    ((NewbiesRewardView) view).complete();
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed request clears loading and shows -1 with a network message.
                loading = false;
                if (view != null) {
                    ((NewbiesRewardView) view).showErrorView(-1, "请求失败,请检查网络连接状态");
                }
            }
        }));
    }
}
