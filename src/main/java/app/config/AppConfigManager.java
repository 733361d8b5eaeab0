/*
 * Fetches the app config through HttpClient and, on success, keeps it in the singleton and passes
 * it on to the splash and interstitial ad managers. The returned Observable is cold: nothing is
 * requested until it is subscribed, and each subscription sends a new request.
 */
package app.config;

import app.ad.manager.InterstitialAdManager;
import app.ad.manager.SplashAdManager;
import app.api.ApiUrls;
import app.base.BasePresenter;
import app.base.http.HttpClient;
import app.core.AppState;

import com.dravalia.net.domain.ResultInfo;
import com.google.gson.reflect.TypeToken;
import com.selveria.splash.bean.AppConfigBean;

import rx.Observable;
import rx.functions.Func1;

/**
 * Loads and keeps the app config from the backend.
 */
public class AppConfigManager {
    public static AppConfigManager instance;
    /**
     * Null until a load succeeds; a failed load leaves the earlier value in place.
     */
    public AppConfigBean appConfig;

    public static synchronized AppConfigManager getInstance() {
        if (instance == null) {
            instance = new AppConfigManager();
        }
        return instance;
    }

    public AppConfigBean getAppConfig() {
        return appConfig;
    }

    /**
     * Emits the loaded config; an answer without code 1 and data is an error.
     */
    public Observable<AppConfigBean> load() {
        String url = ApiUrls.getInstance().appConfigUrl();
        @SuppressWarnings("unchecked")
        Observable<ResultInfo<AppConfigBean>> request = HttpClient.getInstance(AppState.getApplication())
                .request(url, new TypeToken<ResultInfo<AppConfigBean>>() {
                }.getType(), BasePresenter.buildParams(url), BasePresenter.getHeaders());
        return request.map(new Func1<ResultInfo<AppConfigBean>, AppConfigBean>() {
            @Override
            public AppConfigBean call(ResultInfo<AppConfigBean> resultInfo) {
                // A null answer, a code other than 1 or missing data all end the stream with an
                // IllegalStateException carrying the server's msg, or "no answer".
                if (resultInfo == null || resultInfo.getCode() != 1 || resultInfo.getData() == null) {
                    throw new IllegalStateException(resultInfo == null ? "no answer" : resultInfo.getMsg());
                }
                // Runs on HttpClient's io thread, so the ad managers are updated off the main
                // thread.
                appConfig = resultInfo.getData();
                // The ad managers take their part of the config.
                SplashAdManager.getInstance().setAdCodeConfig(appConfig.getAd_code_config());
                InterstitialAdManager.getInstance().refreshConfig();
                return appConfig;
            }
        });
    }
}
