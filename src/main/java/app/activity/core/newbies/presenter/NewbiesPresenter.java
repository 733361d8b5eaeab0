/*
 * Sends the newbie page's three requests through BasePresenter.request and forwards each answer to
 * the attached view, which is cast to NewbiesIndexView, so attachView must be given one.
 * receiveRedPacket and receiveReward share the loading flag: while either is out, both return at
 * once without a request, and the flag clears when BasePresenter sees the request complete, fail
 * or the view detach. loadData does not check the flag.
 */
package app.activity.core.newbies.presenter;

import app.activity.view.NewbiesIndexView;
import app.api.ApiUrls;
import app.base.BasePresenter;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.dravalia.net.domain.ResultInfo;
import com.dravalia.dedicated.activity.bean.NewbiesActIndex;
import com.dravalia.dedicated.activity.bean.NewbiesRedReceiveBean;

import java.util.Map;

/**
 * Loads the newbie activity page, opens its red packet and reports its reward-video tasks.
 */
public class NewbiesPresenter extends BasePresenter {

    public void loadData() {
        String url = ApiUrls.getInstance().partJobIndex5Url();
        request(url, buildParams(url), new TypeToken<ResultInfo<NewbiesActIndex>>() {
        }.getType(), new Answer<NewbiesIndexView, NewbiesActIndex>() {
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
        // Set before the request starts so a second tap in the meantime is dropped; BasePresenter
        // clears it in onCompleted, onError or detachView.
        loading = true;
        String url = ApiUrls.getInstance().reportRedEnvelopes5Url();
        request(url, buildParams(url), new TypeToken<ResultInfo<NewbiesRedReceiveBean>>() {
        }.getType(), new Answer<NewbiesIndexView, NewbiesRedReceiveBean>() {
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
        // Added to the common timestamp, channel and platform parameters from buildParams.
        params.put("reward_code", receiveCode);
        params.put("ad_source", adSource);
        request(url, params, new TypeToken<ResultInfo<JsonElement>>() {
        }.getType(), new Answer<NewbiesIndexView, JsonElement>() {
            @Override
            public void success(NewbiesIndexView view, JsonElement data) {
                // The answer's data is not read; code 1 with any non-null JSON counts as the task
                // done.
                view.taskResult();
            }

            @Override
            public void failure(NewbiesIndexView view, int code, String message) {
                // Network errors arrive here too, with code -1.
                view.taskFaild(code, message);
            }
        });
    }
}
