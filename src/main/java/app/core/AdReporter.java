/*
 * Fire-and-forget reporting: each method builds the common parameters, adds its own and posts them
 * through HttpClient, parsing the reply only as a bare ResultInfo. report and reportEvent with a
 * single string go to the node URL; the other two go to the position URL.
 */
package app.core;

import app.api.ApiUrls;
import app.base.BasePresenter;
import app.base.http.HttpClient;

import com.dravalia.net.domain.ResultInfo;

import java.util.Map;

import rx.functions.Actions;

/**
 * Sends ad shows (ad/report_position_info) and page nodes (user/report_node) to the backend;
 * the answer is ignored.
 */
public class AdReporter {
    public static AdReporter instance;

    public static synchronized AdReporter getInstance() {
        if (instance == null) {
            instance = new AdReporter();
        }
        return instance;
    }

    public void report(int firmId, String type, String placementId, String scene) {
        reportAdShow(firmId, type, placementId, scene);
    }

    public void reportAdShow(int firmId, String type, String placementId, String position) {
        String url = ApiUrls.getInstance().reportPositionInfoUrl();
        Map<String, String> params = BasePresenter.buildParams(url);
        // firmId is sent as its decimal text, e.g. 3 becomes "3".
        params.put("ad_source", String.valueOf(firmId));
        params.put("ad_type", type);
        params.put("ad_code", placementId);
        params.put("position", position);
        send(url, params);
    }

    public void report(String node) {
        String url = ApiUrls.getInstance().reportNodeUrl();
        Map<String, String> params = BasePresenter.buildParams(url);
        params.put("node", node);
        send(url, params);
    }

    public void reportEvent(String event) {
        report(event);
    }

    @SuppressWarnings("unchecked")
    public void send(String url, Map<String, String> params) {
        // Both the answer and any error go to empty actions, so a failed report is dropped
        // silently; the subscription is not kept, so it cannot be cancelled.
        HttpClient.getInstance(AppState.getApplication())
                .request(url, ResultInfo.class, params, BasePresenter.getHeaders())
                .subscribe(Actions.empty(), Actions.empty());
    }
}
