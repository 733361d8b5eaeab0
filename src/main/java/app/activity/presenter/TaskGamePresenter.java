/*
 * Requests a refreshed game set from the ad refresh URL and passes it to a TaskGameView. A call
 * made while loading is true returns at once; otherwise the view shows its loading state. The
 * reply then goes to showGames on code 1 with data, or to showGamesError with the reply's code, or
 * with -1 for a null reply.
 */
package app.activity.presenter;

import app.activity.view.TaskGameView;
import app.api.ApiUrls;
import app.base.BasePresenter;
import app.base.http.HttpClient;

import com.google.gson.reflect.TypeToken;
import com.dravalia.dedicated.activity.bean.TaskGame;
import com.dravalia.net.domain.ResultInfo;

import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class TaskGamePresenter extends BasePresenter {
    public void loadTaskGames() {
        if (isLoading()) {
            return;
        }
        loading = true;
        if (view != null) {
            ((TaskGameView) view).showLoadingView();
        }
        // No parameters are added beyond those buildParams makes for the URL.
        Map<String, String> params = buildParams(ApiUrls.getInstance().refreshAdUrl());
        addSubscription(HttpClient.getInstance(context).request(ApiUrls.getInstance().refreshAdUrl(),
                new TypeToken<ResultInfo<TaskGame>>() {
                }.getType(),
                params,
                getHeaders()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResultInfo<TaskGame>>() {
            @Override
            public void onNext(ResultInfo<TaskGame> resultInfo) {
                loading = false;
                if (view != null) {
                    if (resultInfo != null) {
                        if (1 == resultInfo.getCode() && resultInfo.getData() != null) {
                            ((TaskGameView) view).showGames(resultInfo.getData());
                        } else {
                            ((TaskGameView) view).showGamesError(resultInfo.getCode(), resultInfo.getMsg());
                        }
                    } else {
                        ((TaskGameView) view).showGamesError(-1, "服务器返回数据格式不正确");
                    }
                }
            }

            @Override
            public void onCompleted() {
                // loading is reset here as well as in onNext, so a stream that completes leaves it
                // false.
                loading = false;
                if (view != null) {
                    ((TaskGameView) view).complete();
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed request clears loading and shows -1 with a network message.
                loading = false;
                if (view != null) {
                    ((TaskGameView) view).showGamesError(-1, "请求失败,请检查网络连接状态");
                }
            }
        }));
    }
}
