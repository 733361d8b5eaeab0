/*
 * Robolectric tests of TaskCenterFragment as the first page of MainActivity, run against the
 * backend's "task_center" JSON. open waits for four task rows and then for the page's delayed
 * second load to finish, so taps are not dropped by its loading guard. Tests tap rows or carousel
 * pages, drive ad dialogs through their buttons, and check the calls recorded and each task's
 * state as stored on the backend.
 */
package com.dravalia.dedicated.activity.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.testing.AdStandIns;
import app.testing.BackendTest;
import backend.ApiServer;

import com.dravalia.dedicated.R;
import com.dravalia.dedicated.MainActivity;
import com.dravalia.dedicated.activity.activity.NewbiesActActivity;
import com.dravalia.dedicated.activity.view.CarouselViewLayout;
import com.selveria.gold.ui.activity.GoldRewardActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TaskCenterFragmentTest extends BackendTest {
    /**
     * Set by open or directly from MainActivity's pages[0]; the helpers read rows and views
     * through it.
     */
    TaskCenterFragment page;

    @Before
    public void freshAds() {
        AdStandIns.reset();
    }

    void open() {
        page = (TaskCenterFragment) Robolectric.buildActivity(MainActivity.class).setup().get().pages[0];
        // The task list in the backend state has four entries, so four rows means the first load
        // has been drawn.
        waitFor(() -> rows().getChildCount() == 4);
        // the page also reloads 50 ms after it shows; wait that load out, its guard drops others
        long quiet = System.currentTimeMillis() + 150;
        waitFor(() -> System.currentTimeMillis() > quiet && !page.presenter.isLoading());
    }

    ViewGroup rows() {
        return (ViewGroup) page.findView(R.id.ll_task_list);
    }

    String text(int row, int id) {
        return ((TextView) rows().getChildAt(row).findViewById(id)).getText().toString();
    }

    String state(String code) {
        // Reads the state stored for a task, found by receive_code, so tests check what the
        // backend recorded and not only the labels.
        return ApiServer.find(api.state.getAsJsonObject("task_center").getAsJsonArray("task_list"), "receive_code", code).get("state").getAsString();
    }

    void tapTask(int row) {
        rows().getChildAt(row).findViewById(R.id.btn_task).performClick();
    }

    @Test
    public void showsTheCarouselAndTheTaskRows() {
        open();
        assertEquals("看广告赚金币", text(0, R.id.tv_task_title));
        assertEquals("+50金币", text(1, R.id.tv_task_reward));
        // The four rows show four different button labels, one per task state.
        assertEquals("去完成 领取 去上报 已领取", text(0, R.id.btn_task) + " " + text(1, R.id.btn_task) + " " + text(2, R.id.btn_task) + " " + text(3, R.id.btn_task));
        CarouselViewLayout carousel = (CarouselViewLayout) page.findView(R.id.task_carousel_view);
        assertEquals(View.VISIBLE, carousel.getVisibility());
        assertEquals("周末冲榜赢大奖", ((TextView) carousel.pages.get(1)).getText().toString());
    }

    @Test
    public void claimingARewardOpensTheRewardScreenAndReloads() {
        open();
        tapTask(1);
        waitFor(() -> "已领取".equals(text(1, R.id.btn_task)));
        assertEquals("rc_sign", api.callsTo("task/receive_reward").get(0).get("receive_code"));
        // A claimed task is stored with state "2" and its button shows the claimed label.
        assertEquals("2", state("rc_sign"));
        Intent reward = nextStarted();
        assertEquals(GoldRewardActivity.class.getName(), reward.getComponent().getClassName());
        assertEquals("签到奖励 50金币", reward.getStringExtra("template"));
    }

    AlertDialog nextAd(AlertDialog before) {
        // A dialog counts as new only if it is not before and its neutral button shows; passing
        // null accepts the first one.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before
                && ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility() == View.VISIBLE);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void anInterstitialTaskReportsOnlyWhenTheAdWasTapped() {
        open();
        // An ad dialog already shows after open, before any tap; it is the baseline for the ad
        // that the tap brings.
        AlertDialog ad = nextAd(null);
        tapTask(0);
        ad = nextAd(ad);
        // Closing with the negative button without the neutral one gives a toast and no report.
        ad.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(() -> "未检测您点击广告，请再次完成任务".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(api.callsTo("user/cpa_report_state").isEmpty());

        tapTask(0);
        // the preloaded ad shows 800 ms after the tap
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        ad = nextAd(ad);
        // Neutral first, then negative: the report carries rc_ad with task_type 1, the stored
        // state becomes "1" and the row shows the claim button.
        ad.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        ad.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(() -> "领取".equals(text(0, R.id.btn_task)));
        Map<String, String> report = api.callsTo("user/cpa_report_state").get(0);
        assertEquals("rc_ad 1", report.get("receive_code") + " " + report.get("task_type"));
        assertEquals("1", state("rc_ad"));
    }

    @Test
    public void anUploadTaskReportsAtOnce() {
        open();
        tapTask(2);
        waitFor(() -> "领取".equals(text(2, R.id.btn_task)));
        Map<String, String> report = api.callsTo("user/cpa_report_state").get(0);
        assertEquals("rc_upload 3", report.get("receive_code") + " " + report.get("task_type"));
        // The upload task reports with task_type 3 as soon as it is tapped, with no ad, and sets
        // shouldLoad.
        assertTrue(page.shouldLoad);
    }

    @Test
    public void aCarouselTapOpensItsJumpAndReportsIt() {
        open();
        ((CarouselViewLayout) page.findView(R.id.task_carousel_view)).pages.get(0).performClick();
        Intent next = nextStarted();
        assertEquals(NewbiesActActivity.class.getName(), next.getComponent().getClassName());
        NewbiesActActivity newbies = Robolectric.buildActivity(NewbiesActActivity.class, next).setup().get();
        waitFor(() -> ((TextView) newbies.findViewById(R.id.tvCoupon)).getText().toString().equals("0.00/1.00"));
        waitFor(() -> !api.callsTo("user/report_node").isEmpty());
        assertEquals("FLTask_HD7", api.callsTo("user/report_node").get(0).get("node"));
    }

    @Test
    public void aLoadStillWaitingWhenThePageGoesIsDropped() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        page = (TaskCenterFragment) main.get().pages[0];
        // Waits until the first load's timer has been unsubscribed.
        waitFor(() -> page.loadTimer != null && page.loadTimer.isUnsubscribed());
        // back to the page, and the app closes before its load is due
        main.get().viewPager.setCurrentItem(1);
        main.get().viewPager.setCurrentItem(0);
        // The supplier is read only after the close, so it yields the timer made by the return to
        // page 0, not the finished first one.
        closeAndCheckDropped(main, () -> page.loadTimer);
    }

    @Test
    public void aLoadErrorShowsTheErrorLayoutAndATapLoadsAgain() {
        ApiServer.Endpoint index = api.endpoints.get("task/index");
        // Every index call now fails with code 0 and this message, so the page shows the error
        // layout: icon at child 0, message at child 1, content hidden.
        api.endpoints.put("task/index", params -> {
            throw new ApiServer.Refusal(0, "服务维护中");
        });
        page = (TaskCenterFragment) Robolectric.buildActivity(MainActivity.class).setup().get().pages[0];
        waitFor(() -> page.errorView.getVisibility() == View.VISIBLE);
        assertEquals("服务维护中", ((TextView) page.errorView.getChildAt(1)).getText().toString());
        assertEquals(View.GONE, page.contentView.getVisibility());
        assertEquals(R.drawable.ic_text_error, shadowOf(((android.widget.ImageView) page.errorView.getChildAt(0)).getDrawable()).getCreatedFromResId());

        // The saved endpoint is put back before the tap so the next load succeeds and the rows
        // come back.
        api.endpoints.put("task/index", index);
        page.errorView.performClick();
        waitFor(() -> rows().getChildCount() == 4);
        assertEquals(View.VISIBLE, page.contentView.getVisibility());
        assertEquals(View.GONE, page.errorView.getVisibility());
    }
}
