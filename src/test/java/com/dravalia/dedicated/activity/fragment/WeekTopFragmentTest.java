/*
 * Drives the main screen's week page under Robolectric against the in-memory backend. Tests change
 * the backend's week_activities between steps, then read back both the page's views and the
 * requests recorded for user/show_activity. Each test opens a fresh main screen and selects page
 * index 1 to make the week page visible. It then waits out the page's delayed load with settle
 * before asserting on load counts, rows or the error view.
 */
package com.dravalia.dedicated.activity.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.testing.AdStandIns;
import app.testing.BackendTest;

import com.dravalia.dedicated.R;
import com.dravalia.dedicated.MainActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class WeekTopFragmentTest extends BackendTest {
    MainActivity main;
    WeekTopFragment page;

    @Before
    public void freshAds() {
        AdStandIns.reset();
    }

    void open() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Page index 1 of the main screen's pages is the week page, and show(1) selects the same
        // index to bring it on screen.
        page = (WeekTopFragment) main.pages[1];
    }

    void show(int position) {
        main.viewPager.setCurrentItem(position);
    }

    RecyclerView list() {
        return (RecyclerView) page.findView(R.id.rv_week);
    }

    /**
     * These are the requests the backend got on user/show_activity, oldest first, each with its
     * form parameters and a path key; their count tells how many times the page loaded.
     */
    List<Map<String, String>> loads() {
        return api.callsTo("user/show_activity");
    }

    JsonObject weeks() {
        return api.state.getAsJsonObject("week_activities");
    }

    /** Lets the page's delayed load (50 ms after it shows) start and finish. */
    void settle() throws InterruptedException {
        // 150 ms is three times the 50 ms delay, so the load has begun before isLoading is polled;
        // polling sooner could see not-loading and return before the load even starts.
        Thread.sleep(150);
        waitFor(() -> !page.presenter.isLoading());
    }

    @Test
    public void loadsWhenVisibleAndEmptyAndRefreshes() throws Exception {
        // This is set before the screen opens, so the first load for activity 1 gets an empty
        // list.
        weeks().add("1", new JsonArray());
        open();
        settle();
        // The count is still 0 after settling because the page does not load while page 0 is the
        // one shown.
        assertEquals(0, loads().size());
        show(1);
        settle();
        int loaded = loads().size();
        assertEquals("1", loads().get(0).get("activity_id"));
        assertEquals(View.VISIBLE, page.findView(R.id.tv_week_go_task).getVisibility());

        weeks().add("1", api.state.getAsJsonArray("top_activities"));
        show(0);
        show(1);
        waitFor(() -> list().getChildCount() == 3);
        assertEquals("周末冲榜", ((TextView) list().getChildAt(2).findViewById(R.id.tv_activity_title)).getText().toString());
        show(0);
        show(1);
        settle();
        // Worked count: the first return above, made while the list was empty, was the load that
        // brought the three rows; this second return, with rows shown, adds none, so the total is
        // loaded + 1.
        assertEquals(loaded + 1, loads().size());

        weeks().getAsJsonArray("1").remove(0);
        // SwipeRefreshLayout keeps its refresh listener in the private field mListener with no
        // getter, so reflection fetches it and calls onRefresh as a pull-down would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(page.refreshLayout)).onRefresh();
        waitFor(() -> list().getChildCount() == 2);
        assertEquals(loaded + 2, loads().size());
    }

    /**
     * Each call opens a new main screen, so the error comes from that screen's own load; in the
     * error view, child 0 is the image and child 1 the message.
     */
    void showsError(String message, int drawable) throws Exception {
        open();
        show(1);
        // the delayed load after showing ends in the same error
        settle();
        waitFor(() -> page.errorView.getVisibility() == View.VISIBLE);
        assertEquals(message, ((TextView) page.errorView.getChildAt(1)).getText().toString());
        assertEquals(drawable, shadowOf(((ImageView) page.errorView.getChildAt(0)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void showsTheErrorsAsTheCodeSays() throws Exception {
        // A JSON null list is still answered with code 1, so the page keeps its content view and
        // hides the error view.
        weeks().add("1", JsonNull.INSTANCE);
        open();
        show(1);
        settle();
        assertEquals("1", loads().get(0).get("activity_id"));
        assertEquals(View.VISIBLE, page.contentView.getVisibility());
        assertEquals(View.GONE, page.errorView.getVisibility());

        // Without activity 1 the endpoint refuses with code 2101 and the message 活动已结束.
        weeks().remove("1");
        showsError("活动已结束", R.drawable.losted);
        // With the server stopped the request itself fails, so the page shows its network-failure
        // text and image instead of a backend message.
        api.stop();
        showsError("请求失败,请检查网络连接状态", R.drawable.ic_text_error);
    }

    @Test
    public void aLoadStillWaitingWhenThePageGoesIsDropped() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        page = (WeekTopFragment) main.pages[1];
        show(1);
        // The lambda reads page.loadTimer each time it is called, not once here, so the check sees
        // the field as it is at that moment.
        closeAndCheckDropped(controller, () -> page.loadTimer);
    }

    @Test
    public void joinOpensTheActivitysPageAndReloadReloads() throws Exception {
        open();
        show(1);
        waitFor(() -> list().getChildCount() == 2);
        settle();
        int loaded = loads().size();
        list().getChildAt(1).findViewById(R.id.btn_activity_join).performClick();
        assertEquals("https://act.example/invite", nextStarted().getDataString());
        settle();
        // An unchanged count shows that join starts the link's screen without reloading the list.
        assertEquals(loaded, loads().size());
        list().getChildAt(1).findViewById(R.id.btn_activity_reload).performClick();
        settle();
        // Reload adds exactly one request for activity 1, found at index loaded, and the list
        // still holds two rows.
        assertEquals("1", loads().get(loaded).get("activity_id"));
        assertEquals(2, list().getChildCount());
    }
}
