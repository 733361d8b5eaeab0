package app.activity.presenter;

import app.activity.view.ActCenterView;
import app.activity.view.ActivityWeekView;
import app.activity.view.NewbiesRewardView;
import app.activity.view.TaskGameView;
import app.testing.BackendTest;
import backend.ApiServer;

import com.dravalia.dedicated.activity.bean.ActCenterBean;
import com.dravalia.dedicated.activity.bean.ActivityWeekItem;
import com.dravalia.dedicated.activity.bean.NewbiesRedReceiveBean;
import com.dravalia.dedicated.activity.bean.TaskGame;
import com.google.gson.JsonNull;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Each presenter of app/activity/presenter against the API stand-in, as the view handed in sees it.
 */
public class PresentersTest extends BackendTest {
    static final String NETWORK = "请求失败,请检查网络连接状态";

    @Test
    public void actCenterShowsTheActivitiesOfAType() {
        Recorder rec = new Recorder();
        ActCenterPresenter presenter = new ActCenterPresenter();
        presenter.attachView(rec.view(ActCenterView.class));
        presenter.loadActsByType("1");
        presenter.loadActsByType("2"); // dropped: one load at a time
        waitFor(() -> rec.has("complete"));

        assertEquals("[showLoadingView 1, showActs <ActCenterBean>, complete]", rec.toString());
        ActCenterBean bean = (ActCenterBean) rec.args.get(1)[0];
        assertEquals(2, bean.list.size());
        assertEquals("每日签到赢红包", bean.list.get(0).title);
        assertEquals(1, api.callsTo("activity/index_top_activity").size());
        assertFalse(presenter.isLoading());
    }

    @Test
    public void actCenterPassesRefusalsEmptyAnswersAndNetworkFailures() {
        Recorder rec = new Recorder();
        ActCenterPresenter presenter = new ActCenterPresenter();
        presenter.attachView(rec.view(ActCenterView.class));
        api.endpoints.put("activity/index_top_activity", p -> {
            throw new ApiServer.Refusal(3, "活动维护中");
        });
        presenter.loadActsByType("1");
        waitFor(() -> rec.has("showActError 3 活动维护中"));

        api.endpoints.put("activity/index_top_activity", p -> JsonNull.INSTANCE);
        presenter.loadActsByType("1");
        waitFor(() -> rec.has("showActError -2 success"));

        api.stop();
        presenter.loadActsByType("1");
        waitFor(() -> rec.has("showActError -1 " + NETWORK));
        assertFalse(presenter.isLoading());
    }

    @Test
    public void visitingAnActivityIsCountedByTheBackend() {
        ActCenterPresenter presenter = new ActCenterPresenter();
        presenter.loadActivityDetail("12");
        presenter.loadActivityDetail("12");
        waitFor(() -> ApiServer.find(api.state.getAsJsonArray("top_activities"), "id", "12").get("visits").getAsInt() == 2);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void weekActivitiesLoadOrShowTheBackendsError() {
        Recorder rec = new Recorder();
        ActivityWeekPresenter presenter = new ActivityWeekPresenter();
        presenter.attachView(rec.view(ActivityWeekView.class));
        presenter.loadWeekActivities("1");
        waitFor(() -> rec.has("complete"));
        assertEquals("showActivityWeeks <ArrayList>", rec.calls.get(1));
        assertEquals("邀请好友", ((List<ActivityWeekItem>) rec.args.get(1)[0]).get(1).title);

        presenter.loadWeekActivities("9");
        waitFor(() -> rec.has("showActivityWeekError 2101 活动已结束"));

        api.endpoints.put("user/show_activity", p -> new com.google.gson.JsonObject());
        presenter.loadWeekActivities("1");
        waitFor(() -> rec.has("showActivityWeekError -2 success"));

        presenter.detachView();
        presenter.loadWeekActivities("1");
        waitFor(() -> !presenter.isLoading());
        assertEquals(3, rec.calls.stream().filter(c -> c.equals("complete")).count());
    }

    @Test
    public void aVideoRewardIsGivenOnce() {
        Recorder rec = new Recorder();
        NewbiesRewardPresenter presenter = new NewbiesRewardPresenter();
        presenter.attachView(rec.view(NewbiesRewardView.class));
        presenter.receiveReward("4", "rv_001");
        presenter.receiveReward("4", "rv_002"); // dropped while the first one runs
        waitFor(() -> rec.has("complete"));
        NewbiesRedReceiveBean bean = (NewbiesRedReceiveBean) rec.args.get(0)[0];
        assertEquals("receiveSuccess <NewbiesRedReceiveBean> 4", rec.calls.get(0));
        assertEquals("0.30", bean.getMoney());
        assertEquals("1.50", bean.getExchange_coupon());

        presenter.receiveReward("4", "rv_001");
        waitFor(() -> rec.has("showErrorView 0 奖励已领取"));
        assertEquals(2, api.callsTo("money/receive_video_ad").size());
    }

    @Test
    public void aFailedRewardRequestKeepsTheLoadingGuardSet() {
        Recorder rec = new Recorder();
        NewbiesRewardPresenter presenter = new NewbiesRewardPresenter();
        presenter.attachView(rec.view(NewbiesRewardView.class));
        api.stop();
        presenter.receiveReward("4", "rv_001");
        waitFor(() -> rec.has("showErrorView -1 " + NETWORK));
        assertTrue(presenter.isLoading());
    }

    @Test
    public void taskGamesComeInTurnAndFailuresOnlyClearLoading() {
        Recorder rec = new Recorder();
        TaskGamePresenter presenter = new TaskGamePresenter();
        presenter.attachView(rec.view(TaskGameView.class));
        presenter.loadTaskGames();
        waitFor(() -> rec.has("complete"));
        presenter.loadTaskGames();
        waitFor(() -> rec.calls.size() == 6);
        assertEquals("g1", ((TaskGame) rec.args.get(1)[0]).id);
        assertEquals("答题赢现金", ((TaskGame) rec.args.get(4)[0]).title);

        api.stop();
        presenter.loadTaskGames();
        waitFor(() -> !presenter.isLoading());
        assertEquals("showLoadingView", rec.calls.get(rec.calls.size() - 1));
    }
}
