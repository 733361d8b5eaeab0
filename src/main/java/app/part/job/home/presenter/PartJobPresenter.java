package app.part.job.home.presenter;

import app.activity.view.PartJobView;
import app.api.ApiUrls;
import app.base.BasePresenter;
import app.base.http.HttpClient;

import com.google.gson.reflect.TypeToken;
import com.dravalia.dedicated.activity.bean.PartJobIndexBean;
import com.dravalia.dedicated.activity.bean.PartRewardBean;
import com.dravalia.net.domain.ResultInfo;

import java.lang.reflect.Type;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Loads the part-job page, claims its cards and refreshes its unlock task.
 */
public class PartJobPresenter extends BasePresenter {

    public void loadIndexData() {
        String url = ApiUrls.getInstance().partJobIndex7Url();
        request(url, buildParams(url), new TypeToken<ResultInfo<PartJobIndexBean>>() {
        }.getType(), new Answer<PartJobIndexBean>() {
            @Override
            public void success(PartJobView view, PartJobIndexBean data) {
                view.showIndexData(data);
            }

            @Override
            public void failure(PartJobView view, int code, String msg) {
                view.showErrorView(code, msg);
            }
        });
    }

    /**
     * adSource names the ad network whose reward video was watched, empty when none was.
     */
    public void getReward(String rewardCode, String adSource) {
        String url = ApiUrls.getInstance().partJobReceive7Url();
        Map<String, String> params = buildParams(url);
        params.put("reward_code", rewardCode);
        params.put("ad_source", adSource);
        request(url, params, new TypeToken<ResultInfo<PartRewardBean>>() {
        }.getType(), new Answer<PartRewardBean>() {
            @Override
            public void success(PartJobView view, PartRewardBean data) {
                view.receiveResult(data);
            }

            @Override
            public void failure(PartJobView view, int code, String msg) {
                view.receiveFaild(code, msg);
            }
        });
    }

    public void refreshUnlockTask() {
        String url = ApiUrls.getInstance().showTaskAd7Url();
        request(url, buildParams(url), new TypeToken<ResultInfo<PartJobIndexBean.InterceptionAdBean>>() {
        }.getType(), new Answer<PartJobIndexBean.InterceptionAdBean>() {
            @Override
            public void success(PartJobView view, PartJobIndexBean.InterceptionAdBean data) {
                view.showUnlockTask(data);
            }

            @Override
            public void failure(PartJobView view, int code, String msg) {
                view.showErrorView(code, msg);
            }
        });
    }

    /** What a request hands to the view. */
    public interface Answer<T> {
        void success(PartJobView view, T data);

        void failure(PartJobView view, int code, String msg);
    }

    @SuppressWarnings("unchecked")
    public <T> void request(String url, Map<String, String> params, Type type, final Answer<T> answer) {
        addSubscription(HttpClient.getInstance(context).request(url, type, params, getHeaders())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResultInfo<T>>() {
                    @Override
                    public void onNext(ResultInfo<T> resultInfo) {
                        // A non-1 code or missing data passes the server code and message through.
                        if (view != null) {
                            if (resultInfo != null && 1 == resultInfo.getCode() && resultInfo.getData() != null) {
                                answer.success((PartJobView) view, resultInfo.getData());
                            } else if (resultInfo != null) {
                                answer.failure((PartJobView) view, resultInfo.getCode(), resultInfo.getMsg());
                            } else {
                                answer.failure((PartJobView) view, -1, "服务器返回数据格式不正确");
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if (view != null) {
                            view.complete();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            answer.failure((PartJobView) view, -1, "请求失败,请检查网络连接状态");
                            view.complete();
                        }
                    }
                }));
    }
}
