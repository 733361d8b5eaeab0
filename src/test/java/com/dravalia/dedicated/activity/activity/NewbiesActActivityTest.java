/*
 * Tests the newbie task page against the server's "newbies" state. This covers the index with
 * coupon progress and task rows, and video tasks that report only after a full video. It also
 * covers the red packet that opens once a round is complete, withdraw and back rules that depend
 * on whether the coupon reached the threshold, and the reward code dialog with its floating button
 * and countdown. Guide overlays are checked on three screen sizes. Tests edit server state and
 * then call reload, which pauses and resumes the page so it fetches the index again.
 */
package com.dravalia.dedicated.activity.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.activity.core.newbies.dialog.RedPacketDialog;
import app.activity.core.newbies.dialog.RewardCodeDialog;
import app.start.AppStart;
import app.core.AppState;
import app.base.widget.dialog.CustomDialog;
import app.testing.AdStandIns;
import app.testing.BackendTest;
import app.util.PrefsHelper;

import com.anythink.core.api.ATStandIn;
import com.dravalia.dedicated.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selveria.ad.ui.ADTopOnVideoActivity;
import com.selveria.withdrawal.ui.PartExchangeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewbiesActActivityTest extends BackendTest {
    /**
     * Index endpoint; counting its calls shows when a reload has reached the server.
     */
    static final String INDEX = "part_job/index5";
    /**
     * Kept so reload can pause and resume this same page.
     */
    ActivityController<NewbiesActActivity> controller;
    NewbiesActActivity page;

    @Before
    @After
    public void resetAds() {
        AdStandIns.reset();
    }

    JsonObject newbies() {
        // Live server state: a change here is seen by the next index request.
        return api.state.getAsJsonObject("newbies");
    }

    void open() {
        controller = Robolectric.buildActivity(NewbiesActActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewbiesActActivity.class).putExtra("source", "home")).setup();
        page = controller.get();
        // The page counts as loaded once the coupon text is filled and the progress dialog is
        // gone.
        waitFor(() -> text(R.id.tvCoupon).length() > 0 && !page.progressDialog.isShowing());
    }

    /** Leaves the page and comes back, which loads it again. */
    void reload() {
        // Counted before the pause, so the wait needs a new index call and not one already
        // recorded.
        int n = api.callsTo(INDEX).size();
        controller.pause().resume();
        waitFor(() -> api.callsTo(INDEX).size() > n && !page.progressDialog.isShowing());
    }

    String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    LinearLayout tasks() {
        return page.findViewById(R.id.linear_task);
    }

    String row(int i) {
        View row = tasks().getChildAt(i);
        return ((TextView) row.findViewById(R.id.tv_task_title)).getText() + " " + ((TextView) row.findViewById(R.id.tv_task_go)).getText();
    }

    <T extends Dialog> List<T> shown(Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // An exact class match, so subclasses of the asked type are not counted.
            if (d.getClass() == type && d.isShowing()) found.add(type.cast(d));
        }
        return found;
    }

    @Test
    public void showsTheBackendsIndex() {
        open();
        assertEquals("已得0.00元，满1.00元领取", text(R.id.tvAmount));
        assertEquals("0.00/1.00", text(R.id.tvCoupon));
        assertEquals("待解锁", text(R.id.tv_withdraw));
        assertEquals("满1元可提现到微信", text(R.id.tv_withdraw_tips));
        assertEquals("- 看视频拆红包 -", text(R.id.tv_task_hint));
        assertEquals(2, tasks().getChildCount());
        assertEquals("观看一段视频 去完成", row(0));
        assertEquals("再看一段视频 去完成", row(1));
        assertEquals("2", page.findViewById(R.id.tv_red_envelope_button).getTag());
        assertEquals("完成上方全部任务即可拆红包", text(R.id.tv_tip));
        assertTrue(text(R.id.tv_rule_text).startsWith("1. 完成每轮任务即可拆开红包"));
        assertEquals("用户138****2217 刚刚提现1元", text(R.id.marqueeView));
        ProgressBar progress = page.findViewById(R.id.pbProgress);
        assertEquals(0, progress.getProgress());

        newbies().addProperty("exchange_coupon", "0.98");
        newbies().addProperty("activity_rule_txt", "");
        reload();
        // The bar is expected at 95 for 0.98 of 1.00, and at 100 once the coupon reaches 1.00.
        assertEquals(95, progress.getProgress());
        // An empty rule text hides both the rule heading and its body.
        assertEquals(View.GONE, page.findViewById(R.id.tv_rules).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.tv_rule_text).getVisibility());

        newbies().addProperty("exchange_coupon", "1.00");
        reload();
        assertEquals(100, progress.getProgress());
        assertEquals("立即提现", text(R.id.tv_withdraw));
    }

    /** Clicks the task row, then plays the reward video that opens, closing it with that button. */
    void playVideo(int row, int button) {
        tasks().getChildAt(row).performClick();
        // The row tap starts the video page directly; building it from that intent brings up the
        // ad dialog.
        Intent video = nextStarted();
        assertEquals(ADTopOnVideoActivity.class.getName(), video.getComponent().getClassName());
        Robolectric.buildActivity(ADTopOnVideoActivity.class, video).setup();
        waitFor(() -> AdStandIns.shownAd() != null);
        AdStandIns.press(button);
    }

    @Test
    public void aVideoTaskPlaysTheVideoThenReportsTheTask() {
        open();
        ATStandIn.firmId = 8;
        playVideo(0, AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> row(0).equals("观看一段视频 已完成") && !page.progressDialog.isShowing());
        // The report carries the row's reward code and ad_source 3 for firmId 8, and the server
        // records the task as done.
        assertEquals("nb5_v1", api.callsTo("part_job/report_task5").get(0).get("reward_code"));
        assertEquals("3", api.callsTo("part_job/report_task5").get(0).get("ad_source"));
        assertEquals("1", newbies().getAsJsonArray("rounds").get(0).getAsJsonObject()
                .getAsJsonArray("tasks").get(0).getAsJsonObject().get("complete_num").getAsString());
        assertFalse(tasks().getChildAt(0).findViewById(R.id.tv_task_go).isEnabled());

        // Closed early: no reward, nothing reported.
        playVideo(1, AlertDialog.BUTTON_NEGATIVE);
        // Closing early only flags the page for a refresh; no report is sent and the row keeps its
        // text.
        assertTrue(page.needRefresh);
        assertFalse(page.presenter.isLoading());
        assertEquals(1, api.callsTo("part_job/report_task5").size());
        assertEquals("再看一段视频 去完成", row(1));
    }

    @Test
    public void theRedPacketOpensOnlyOnceTheTasksAreDone() {
        open();
        page.findViewById(R.id.tv_red_envelope_button).performClick();
        // Before the round is complete, the button gives a toast and nothing is reported.
        assertEquals("请先完成拆红包任务噢~", ShadowToast.getTextOfLatestToast());
        assertEquals(0, api.callsTo("part_job/report_red_envelopes5").size());

        // Marks every task of round 0 complete on the server, then reloads so the page sees it.
        completeRound(0);
        reload();
        page.findViewById(R.id.tv_red_envelope_button).performClick();
        waitFor(() -> !shown(RedPacketDialog.class).isEmpty());
        RedPacketDialog dialog = shown(RedPacketDialog.class).get(0);
        assertEquals("0.60元", ((TextView) dialog.findViewById(R.id.tv_red_packet_money)).getText().toString());
        assertEquals("已得0.60元", ((TextView) dialog.findViewById(R.id.tv_red_packet_total)).getText().toString());
        // The server records the opened packet as receive_num 1.
        assertEquals("1", newbies().get("receive_num").getAsString());
        assertFalse(AppState.getInstance().isDebugMode());

        int n = api.callsTo(INDEX).size();
        // Confirming the dialog loads the index again, which now shows the new coupon and the next
        // round's tasks.
        dialog.findViewById(R.id.tv_red_packet_ok).performClick();
        waitFor(() -> api.callsTo(INDEX).size() > n && !page.progressDialog.isShowing());
        assertEquals("0.60/1.00", text(R.id.tvCoupon));
        assertEquals("- 再拆一个红包就能提现 -", text(R.id.tv_task_hint));
        assertEquals("去兼职页看看 去完成", row(1));
        assertEquals(View.VISIBLE, page.findViewById(R.id.run_light_view).getVisibility());
    }

    @Test
    public void withdrawOpensTheExchangePageOnlyWhenAllowed() {
        open();
        page.findViewById(R.id.tv_withdraw).performClick();
        // Below the threshold, withdraw only shows a toast and starts nothing.
        assertEquals("请先拆开下方红包噢~", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        newbies().addProperty("exchange_coupon", "1.00");
        reload();
        page.findViewById(R.id.tv_withdraw).performClick();
        Intent next = nextStarted();
        assertEquals(PartExchangeActivity.class.getName(), next.getComponent().getClassName());
        // The exchange page gets the page's own "source" extra and data_type 7.
        assertEquals("home", next.getStringExtra("source"));
        assertEquals("7", next.getStringExtra("data_type"));
    }

    @Test
    public void backAsksToConfirmOnlyWhileTheMoneyIsNotWithdrawable() {
        open();
        page.onBackPressed();
        // Below the threshold, back shows a confirm dialog; its keep button closes it and keeps
        // the page, and its confirm button finishes the page.
        CustomDialog dialog = shown(CustomDialog.class).get(0);
        assertEquals("确认要放弃1.00元奖励吗？", ((TextView) dialog.findViewById(R.id.tv_dialog_title)).getText().toString());
        dialog.findViewById(R.id.btn_in_hand).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(page.isFinishing());
        page.findViewById(R.id.iv_back).performClick();
        shown(CustomDialog.class).get(0).findViewById(R.id.btn_confirm).performClick();
        assertTrue(page.isFinishing());

        newbies().addProperty("exchange_coupon", "1.00");
        // open builds a new page; with the coupon at the threshold, back finishes at once and no
        // dialog appears.
        open();
        page.onBackPressed();
        assertTrue(page.isFinishing());
        assertTrue(shown(CustomDialog.class).isEmpty());
    }

    @Test
    public void aNewRewardCodeShowsItsDialogOnceAndStartsTheCountdown() {
        open();
        View floating = page.findViewById(R.id.draView);
        // The dialog appears on first load with the server's code, and the floating button stays
        // hidden until it is closed.
        RewardCodeDialog dialog = shown(RewardCodeDialog.class).get(0);
        assertEquals("CS8888", ((TextView) dialog.findViewById(R.id.tv_reward_code)).getText().toString());
        assertEquals(View.GONE, floating.getVisibility());
        dialog.findViewById(R.id.tv_reward_code_close).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, floating.getVisibility());
        // Two seconds of looper time move the countdown on, so its text begins with "01:29:5".
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(text(R.id.tv_count_down).startsWith("01:29:5"));

        reload();
        // The dialog is shown only once; on later loads the floating button opens the claim page
        // with the code instead.
        assertTrue(shown(RewardCodeDialog.class).isEmpty());
        floating.performClick();
        Intent next = nextStarted();
        assertEquals(MammonActActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("CS8888", next.getStringExtra("reward_code"));

        // An empty receive_code hides the floating button.
        newbies().getAsJsonObject("reward_video_ad_task").addProperty("receive_code", "");
        reload();
        assertEquals(View.GONE, floating.getVisibility());
    }

    void completeRound(int round) {
        // Sets both is_complete and complete_num to 1 for every task of the round.
        for (JsonElement task : newbies().getAsJsonArray("rounds").get(round).getAsJsonObject().getAsJsonArray("tasks")) {
            task.getAsJsonObject().addProperty("is_complete", "1");
            task.getAsJsonObject().addProperty("complete_num", "1");
        }
    }

    /**
     * Opens the page on the default screen and on two tall ones, each time with the guide not yet
     * seen: the guide's hole contains the target in rl_newbies, where the guides are drawn, or the
     * hand's tip (its top left) is on it. Writes a picture of each to target/screens/.
     */
    void guideOnEachScreen(String guide, Supplier<View> target) throws Exception {
        // Each pass sets new qualifiers, then opens a fresh page so the layout is measured on that
        // screen.
        for (String screen : new String[]{"w320dp-h470dp", "w360dp-h800dp", "w360dp-h1000dp"}) {
            RuntimeEnvironment.setQualifiers(screen);
            // Clearing the seen flag makes the guide show again on this open.
            PrefsHelper.getInstance().putBoolean(guide, false);
            open();
            // A guide is either a hole layout around the target or a hand pointing at it, so the
            // wait accepts either.
            waitFor(() -> page.guideHoleLayout != null || page.guideView != null);
            Rect in = at(page.findViewById(R.id.rl_newbies));
            Rect aim = at(target.get());
            // Moves the target into rl_newbies' coordinates; for example, a target at (40,300) in
            // the window with rl_newbies at (0,80) becomes (40,220).
            aim.offset(-in.left, -in.top);
            if (page.guideHoleLayout != null) {
                assertTrue(page.guideHoleLayout.hole + " holds " + aim, page.guideHoleLayout.hole.contains(new RectF(aim)));
            } else {
                assertTrue(page.guideHand.getLeft() + "," + page.guideHand.getTop() + " on " + aim, aim.contains(page.guideHand.getLeft(), page.guideHand.getTop()));
            }
            // Writes the whole window, guide included, as a picture named by guide and screen.
            AppStart.writePicture(page.getWindow().getDecorView(), guide + "-" + screen);
        }
    }

    @Test
    public void theFirstGuideShowsTheFirstTaskAndATapPlaysItsVideo() throws Exception {
        guideOnEachScreen("show_newbies_first_guide", () -> page.findViewById(R.id.linear_task_bg));
        // The hole takes the tap itself, which starts the first task's video.
        page.guideHoleLayout.performClick();
        assertEquals(ADTopOnVideoActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void theSecondGuideShowsTheRedPacketButtonAndATapOpensIt() throws Exception {
        // With round 0 complete before opening, the second guide points at the red packet button.
        completeRound(0);
        guideOnEachScreen("show_newbies_second_guide", () -> page.findViewById(R.id.tv_red_envelope_button));
        page.guideHoleLayout.performClick();
        waitFor(() -> !shown(RedPacketDialog.class).isEmpty());
    }

    @Test
    public void theSecondRoundsHandPointsAtTheFirstTaskAndATapPlaysItsVideo() throws Exception {
        // receive_num 1 marks the first packet as opened, so the second round's hand guide shows.
        newbies().addProperty("receive_num", "1");
        guideOnEachScreen("show_newbies_second_hand", () -> tasks().getChildAt(0).findViewById(R.id.tv_task_go));
        page.guideHand.performClick();
        assertEquals(ADTopOnVideoActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void theSecondRoundsLastHandPointsAtTheRedPacketButtonAndATapOpensIt() throws Exception {
        newbies().addProperty("receive_num", "1");
        // With round 1 also complete, the last hand points at the red packet button.
        completeRound(1);
        guideOnEachScreen("show_newbies_second_hand2", () -> page.findViewById(R.id.tv_red_envelope_button));
        page.guideHand.performClick();
        waitFor(() -> !shown(RedPacketDialog.class).isEmpty());
    }
}
