/*
 * Lets a presenter run requests for one attached view: request posts through HttpClient, switches
 * to the main thread and routes the answer to an Answer, while every subscription goes into one
 * composite that detachView cancels. The view field is read on each callback, so an answer that
 * arrives after detachView reaches no one. loading is a flag subclasses set before a request; the
 * subscriber clears it on completion or error.
 */
package app.base;

import android.content.Context;

import app.base.http.HttpClient;
import app.core.AppState;

import com.dravalia.net.domain.ResultInfo;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Holds the attached view and the requests started for it; detachView drops both.
 */
public class BasePresenter {
    public BaseView view;
    public Context context = AppState.getApplication();
    public boolean loading;
    public CompositeSubscription subscriptions = new CompositeSubscription();

    public boolean isLoading() {
        return loading;
    }

    /**
     * The parameters every request carries; callers add their own to the returned map.
     */
    public static Map<String, String> buildParams(String url) {
        Map<String, String> params = new HashMap<>();
        // Seconds since the epoch: 1700000000123 ms becomes "1700000000".
        params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        // A null channel is sent as an empty value rather than left out.
        params.put("channel", AppState.getInstance().getChannel() == null ? "" : AppState.getInstance().getChannel());
        params.put("platform", "android");
        return params;
    }

    public static Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        return headers;
    }

    /**
     * What a page does with an answer of request(): code 1 with data is success, anything else a
     * failure.
     */
    public interface Answer<V extends BaseView, T> {
        void success(V view, T data);

        void failure(V view, int code, String message);
    }

    /**
     * Posts the request and hands the answer to the attached view, then calls complete(); the
     * loading guard clears when the request ends.
     */
    @SuppressWarnings("unchecked")
    public <V extends BaseView, T> void request(String url, Map<String, String> params, Type type, final Answer<V, T> answer) {
        addSubscription(HttpClient.getInstance(context).request(url, type, params, getHeaders())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResultInfo<T>>() {
                    @Override
                    public void onNext(ResultInfo<T> resultInfo) {
                        // No view attached: the answer is dropped, but onCompleted still clears
                        // loading.
                        if (view == null) {
                            return;
                        }
                        if (resultInfo == null) {
                            answer.failure((V) view, -1, "服务器返回数据格式不正确");
                        } else if (1 == resultInfo.getCode() && resultInfo.getData() != null) {
                            answer.success((V) view, resultInfo.getData());
                        } else {
                            answer.failure((V) view, resultInfo.getCode(), resultInfo.getMsg());
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // onCompleted and onError are exclusive in RxJava, so complete() runs once
                        // per request that ends with a view attached.
                        loading = false;
                        if (view != null) {
                            view.complete();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loading = false;
                        if (view != null) {
                            answer.failure((V) view, -1, "请求失败,请检查网络连接状态");
                            view.complete();
                        }
                    }
                }));
    }

    public void addSubscription(Subscription subscription) {
        // A CompositeSubscription that has been unsubscribed cancels anything added later, so
        // after detachView a fresh one is made for the next request.
        if (subscriptions.isUnsubscribed()) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(subscription);
    }

    public void attachView(BaseView view) {
        this.view = view;
    }

    public void detachView() {
        subscriptions.unsubscribe();
        // The cancelled request will never reach onCompleted or onError, so the flag is reset here
        // instead.
        loading = false;
        view = null;
    }
}
