package app.base;

import android.content.Context;

import app.core.AppState;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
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
    public Map<String, String> buildParams(String url) {
        Map<String, String> params = new HashMap<>();
        params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        params.put("channel", AppState.getInstance().getChannel() == null ? "" : AppState.getInstance().getChannel());
        params.put("platform", "android");
        return params;
    }

    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        return headers;
    }

    public void addSubscription(Subscription subscription) {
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
        loading = false;
        view = null;
    }
}
