/*
 * Three calls share one shape. The URL is read once and used both for buildParams and for request,
 * a TypeToken names the ResultInfo payload, and an Answer hands success or failure to the view as
 * a PartJobView.
 */
package app.part.job.home.presenter;

import app.activity.view.PartJobView;
import app.api.ApiUrls;
import app.base.BasePresenter;

import com.google.gson.reflect.TypeToken;
import com.dravalia.net.domain.ResultInfo;
import com.dravalia.dedicated.activity.bean.PartJobIndexBean;
import com.dravalia.dedicated.activity.bean.PartRewardBean;

import java.util.Map;

/**
 * Loads the part-job page, claims its cards and refreshes its unlock task.
 */
public class PartJobPresenter extends BasePresenter {

    public void loadIndexData() {
        // Read once into a local, so the params and the request use the same URL.
        String url = ApiUrls.getInstance().partJobIndex7Url();
        request(url, buildParams(url), new TypeToken<ResultInfo<PartJobIndexBean>>() {
        }.getType(), new Answer<PartJobView, PartJobIndexBean>() {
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
        // The ad source is sent as given, so an empty source goes out as an empty value.
        params.put("ad_source", adSource);
        request(url, params, new TypeToken<ResultInfo<PartRewardBean>>() {
        }.getType(), new Answer<PartJobView, PartRewardBean>() {
            @Override
            public void success(PartJobView view, PartRewardBean data) {
                view.receiveResult(data);
            }

            @Override
            public void failure(PartJobView view, int code, String msg) {
                // A refused claim goes to receiveFaild rather than showErrorView, which keeps it
                // apart from a failed page load.
                view.receiveFaild(code, msg);
            }
        });
    }

    public void refreshUnlockTask() {
        String url = ApiUrls.getInstance().showTaskAd7Url();
        // The payload is only the InterceptionAdBean part of the index, so the view gets just the
        // unlock task through showUnlockTask.
        request(url, buildParams(url), new TypeToken<ResultInfo<PartJobIndexBean.InterceptionAdBean>>() {
        }.getType(), new Answer<PartJobView, PartJobIndexBean.InterceptionAdBean>() {
            @Override
            public void success(PartJobView view, PartJobIndexBean.InterceptionAdBean data) {
                view.showUnlockTask(data);
            }

            @Override
            public void failure(PartJobView view, int code, String msg) {
                // A failed refresh reports through the same showErrorView as a failed page load.
                view.showErrorView(code, msg);
            }
        });
    }
}
