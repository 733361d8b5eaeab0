/*
 * Drives the activity-centre page against the local server. It covers the list of top activities,
 * the task-game line with its next button, and visit reporting on a row tap. It also checks that
 * each part shows its own error text when its request fails, and that a tap loads that part again.
 * Ad singletons and the shared HttpClient are cleared before and after each test, so one test's
 * client or settings do not carry into the next.
 */
package com.dravalia.dedicated.activity.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.api.ApiUrls;
import app.base.http.HttpClient;
import app.testing.AdStandIns;
import app.testing.BackendTest;
import backend.ApiServer;

import com.dravalia.dedicated.MainActivity;
import com.dravalia.dedicated.R;
import com.dravalia.dedicated.activity.fragment.TaskCenterFragment;
import com.dravalia.dedicated.activity.view.CarouselViewLayout;
import com.google.gson.JsonNull;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

public class ActCenterActivityTest extends BackendTest {
    /**
     * Path of the top-activity list endpoint, used both to replace its handler and to count its
     * calls.
     */
    static final String ACTS = "activity/index_top_activity";
    ActCenterActivity page;

    @Before
    @After
    public void reset() {
        AdStandIns.reset();
        // Clearing the shared client undoes the override installed at the end of the second test.
        HttpClient.instance = null;
    }

    String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    RecyclerView list() {
        return page.listView;
    }

    String row(int i) {
        View row = list().getChildAt(i);
        // A row reads as title, description and reward joined by single spaces.
        return ((TextView) row.findViewById(R.id.tv_activity_title)).getText() + " " + ((TextView) row.findViewById(R.id.tv_activity_desc)).getText()
                + " " + ((TextView) row.findViewById(R.id.tv_activity_reward)).getText();
    }

    int visits(String id) {
        // Visit counts come from the server's own state, found by id in the top_activities array.
        return ApiServer.find(api.state.getAsJsonArray("top_activities"), "id", id).get("visits").getAsInt();
    }

    void click(int id) {
        page.findViewById(id).performClick();
    }

    @Test
    public void theSecondCarouselItemOpensTheActivitiesAndATaskGame() {
        // The first page of MainActivity is used as the task centre; its carousel loads over the
        // network, hence the wait for both items.
        TaskCenterFragment centre = (TaskCenterFragment) Robolectric.buildActivity(MainActivity.class).setup().get().pages[0];
        waitFor(() -> ((CarouselViewLayout) centre.findView(R.id.task_carousel_view)).pages.size() == 2);
        ((CarouselViewLayout) centre.findView(R.id.task_carousel_view)).pages.get(1).performClick();
        Intent next = nextStarted();
        assertEquals(ActCenterActivity.class.getName(), next.getComponent().getClassName());
        page = Robolectric.buildActivity(ActCenterActivity.class, next).setup().get();
        // The page is built from the intent the carousel tap started; its list and its game both
        // load over the network, so the wait needs both.
        waitFor(() -> list().getChildCount() == 2 && page.game != null);
        assertEquals("每日签到赢红包 连续签到7天领大奖 奖励 5.00 元", row(0));
        assertEquals("邀请好友 每邀请一位好友得2元 奖励 2.00 元", row(1));
        assertEquals("1", api.callsTo(ACTS).get(0).get("type_id"));
        assertEquals("消消乐闯关  奖励 0.80 元", text(R.id.tv_task_game));

        // The next button fetches another game and replaces the text; a tap on the text then opens
        // that game's URL.
        click(R.id.tv_task_game_next);
        waitFor(() -> text(R.id.tv_task_game).equals("答题赢现金  奖励 0.50 元"));
        click(R.id.tv_task_game);
        assertEquals("https://games.example/quiz", nextStarted().getDataString());

        list().getChildAt(1).performClick();
        // Tapping the second row reports a visit for id 12 only; id 11 stays at zero.
        waitFor(() -> visits("12") == 1);
        assertEquals(0, visits("11"));

        // a visit that can't be reported is dropped, and the app does not crash
        Thread main = Thread.currentThread();
        Thread.UncaughtExceptionHandler given = main.getUncaughtExceptionHandler();
        List<Throwable> crashes = new ArrayList<>();
        // Uncaught errors on the main thread are collected instead of ending the test, so a failed
        // visit report that escaped would appear in crashes.
        main.setUncaughtExceptionHandler((t, e) -> crashes.add(e));
        api.stop();
        list().getChildAt(0).performClick();
        click(R.id.tv_act_state);
        waitFor(() -> text(R.id.tv_act_state).equals("请求失败,请检查网络连接状态"));
        // The previous handler is put back before asserting, so a failed assertion does not leave
        // the collector installed.
        main.setUncaughtExceptionHandler(given);
        assertEquals(List.of(), crashes);
    }

    @Test
    public void errorsShowWhereTheirPartWouldAndATapLoadsAgain() throws Exception {
        // The original handler is kept so it can be restored once the errors have been shown.
        ApiServer.Endpoint acts = api.endpoints.get(ACTS);
        api.endpoints.put(ACTS, p -> {
            // A refusal with code 3: its message appears in the list's state view and the list is
            // hidden.
            throw new ApiServer.Refusal(3, "活动维护中");
        });
        api.endpoints.put("user/refresh_ad", p -> {
            throw new ApiServer.Refusal(0, "暂无游戏");
        });
        page = Robolectric.buildActivity(ActCenterActivity.class).setup().get();
        waitFor(() -> text(R.id.tv_act_state).equals("活动维护中") && text(R.id.tv_task_game).equals("暂无游戏"));
        assertEquals(View.GONE, list().getVisibility());

        // A null data answer counts as success, and the state view shows the literal "success".
        api.endpoints.put(ACTS, p -> JsonNull.INSTANCE);
        click(R.id.tv_act_state);
        waitFor(() -> text(R.id.tv_act_state).equals("success"));

        api.stop();
        click(R.id.tv_act_state);
        waitFor(() -> text(R.id.tv_act_state).equals("请求失败,请检查网络连接状态"));
        click(R.id.tv_task_game_next);
        waitFor(() -> text(R.id.tv_task_game).equals("请求失败,请检查网络连接状态"));

        // start gives a new address, so gameHost must be set again after a restart.
        ApiUrls.gameHost = api.start();
        api.endpoints.put(ACTS, acts);
        click(R.id.tv_act_state);
        assertEquals("加载中...", text(R.id.tv_act_state));
        // The second tap is ignored because a load is running, so the list endpoint sees three
        // calls: the refused one, the null one and this one. The tap made while the server was
        // down never reached it.
        click(R.id.tv_act_state); // dropped: one load at a time
        waitFor(() -> list().getChildCount() == 2);
        // Once rows arrive, the state view is hidden.
        assertEquals(View.GONE, page.stateView.getVisibility());
        assertEquals(3, api.callsTo(ACTS).size());

        // an empty answer parses to no answer at all
        HttpClient.instance = new HttpClient() {
            @Override
            public String post(String url, Map<String, String> params, Map<String, String> headers) {
                return "";
            }
        };
        click(R.id.tv_task_game_next);
        waitFor(() -> text(R.id.tv_task_game).equals("服务器返回数据格式不正确"));
    }
}
