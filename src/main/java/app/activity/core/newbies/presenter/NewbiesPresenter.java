package app.activity.core.newbies.presenter;

import app.activity.view.NewbiesIndexView;
import app.api.ApiUrls;
import app.base.BasePresenter;
import app.base.http.HttpClient;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.dravalia.dedicated.activity.bean.NewbiesActIndex;
import com.dravalia.dedicated.activity.bean.NewbiesRedReceiveBean;
import com.dravalia.net.domain.ResultInfo;

import java.lang.reflect.Type;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Loads the newbie activity page, opens its red packet and reports its reward-video tasks.
 */
public class NewbiesPresenter extends BasePresenter {

    public void loadData() {
        String url = ApiUrls.getInstance().partJobIndex5Url();
        request(url, buildParams(url), new TypeToken<ResultInfo<NewbiesActIndex>>() {
        }.getType(), new Answer<NewbiesActIndex>() {
            @Override
            public void success(NewbiesIndexView view, NewbiesActIndex data) {
                view.showIndexData(data);
            }

            @Override
            public void failure(NewbiesIndexView view, int code, String message) {
                view.showErrorView(code, message);
            }
        });
    }

    public void receiveRedPacket() {
        if (loading) {//如果正在请求中，则不重复请求
            return;
        }
        loading = true;
        String url = ApiUrls.getInstance().reportRedEnvelopes5Url();
        request(url, buildParams(url), new TypeToken<ResultInfo<NewbiesRedReceiveBean>>() {
        }.getType(), new Answer<NewbiesRedReceiveBean>() {
            @Override
            public void success(NewbiesIndexView view, NewbiesRedReceiveBean data) {
                view.redResult(data);
            }

            @Override
            public void failure(NewbiesIndexView view, int code, String message) {
                view.showErrorView(code, message);
            }
        });
    }

    /**
     * Reports the task of receiveCode as done after its reward video, with the ad's source.
     */
    public void receiveReward(String receiveCode, String adSource) {
        if (loading) {
            return;
        }
        loading = true;
        String url = ApiUrls.getInstance().reportTask5Url();
        Map<String, String> params = buildParams(url);
        params.put("reward_code", receiveCode);
        params.put("ad_source", adSource);
        request(url, params, new TypeToken<ResultInfo<JsonElement>>() {
        }.getType(), new Answer<JsonElement>() {
            @Override
            public void success(NewbiesIndexView view, JsonElement data) {
                view.taskResult();
            }

            @Override
            public void failure(NewbiesIndexView view, int code, String message) {
                view.taskFaild(code, message);
            }
        });
    }

    /** What the page does with an answer: code 1 is success, anything else a failure. */
    public interface Answer<T> {
        void success(NewbiesIndexView view, T data);

        void failure(NewbiesIndexView view, int code, String message);
    }

    @SuppressWarnings("unchecked")
    public <T> void request(String url, Map<String, String> params, Type type, final Answer<T> answer) {
        addSubscription(HttpClient.getInstance(context).request(url, type, params, getHeaders())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResultInfo<T>>() {
                    @Override
                    public void onNext(ResultInfo<T> resultInfo) {
                        if (view == null) {
                            return;
                        }
                        if (resultInfo == null) {
                            answer.failure((NewbiesIndexView) view, -1, "服务器返回数据格式不正确");
                        } else if (1 == resultInfo.getCode() && resultInfo.getData() != null) {
                            answer.success((NewbiesIndexView) view, resultInfo.getData());
                        } else {
                            answer.failure((NewbiesIndexView) view, resultInfo.getCode(), resultInfo.getMsg());
                        }
                    }

                    @Override
                    public void onCompleted() {
                        loading = false;
                        if (view != null) {
                            view.complete();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loading = false;
                        if (view != null) {
                            answer.failure((NewbiesIndexView) view, -1, "请求失败,请检查网络连接状态");
                            view.complete();
                        }
                    }
                }));
    }
}
