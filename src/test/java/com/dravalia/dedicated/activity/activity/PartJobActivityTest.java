/*
 * Robolectric tests that drive PartJobActivity against a backend whose page data is the live
 * "part_job" object in api.state. Each test edits that JSON, opens or reopens the page, then
 * checks views, dialogs, started intents and the calls the backend recorded. Page loads are
 * counted by calls to "part_job/index7", so open, reopen and settle block until that count reaches
 * an expected total before anything is asserted. The page field is shared by those helpers, so
 * open must run before reopen, settle or claimFirstCard.
 */
package com.dravalia.dedicated.activity.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import app.core.AppState;
import app.start.AppStart;
import app.testing.AdStandIns;
import app.testing.BackendTest;
import app.util.PrefsHelper;

import com.dravalia.dedicated.R;
import com.dravalia.dedicated.activity.view.FrameLayoutWithHole;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selveria.ad.ui.ADTopOnVideoActivity;
import com.selveria.withdrawal.ui.PartExchangeActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PartJobActivityTest extends BackendTest {
    /**
     * Controller from the latest open; reopen and settle read it, and a second open in one test
     * replaces it.
     */
    public ActivityController<PartJobActivity> page;

    @Before
    public void resetAds() {
        // Runs before every test, so whatever ad state AdStandIns keeps between tests starts over.
        AdStandIns.reset();
    }

    /**
     * Gson hands back the member object itself, so edits through it change what the backend serves
     * on the next load.
     */
    public JsonObject job() {
        return api.state.getAsJsonObject("part_job");
    }

    public PartJobActivity open() {
        return open(null);
    }

    /** Opens the page and waits for its first index. */
    public PartJobActivity open(Intent intent) {
        // Counted before building, so settle waits for exactly one more load: a second open in a
        // test that already made one load waits for a count of 2.
        int before = api.callsTo("part_job/index7").size();
        page = Robolectric.buildActivity(PartJobActivity.class, intent).setup();
        return settle(before + 1);
    }

    /** Waits until the page has asked for load number n, lets its answer arrive and animate. */
    public PartJobActivity settle(int n) {
        // The count must match exactly, so callers pass the running total of loads in this test,
        // not an increment.
        waitFor(() -> api.callsTo("part_job/index7").size() == n);
        // The response comes back off the main thread, so 300 ms of real time pass before the
        // looper is idled.
        long end = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > end);
        // One simulated second lets posted work and animations from the answer run before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return page.get();
    }

    public PartJobActivity reopen(int n) {
        // Pausing and resuming makes the page load again; n is the total expected afterwards, e.g.
        // reopen(2) right after open.
        page.pause().resume();
        return settle(n);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The showing dialog that holds a view of that id. */
    public static Dialog dialog(int id) {
        // The shown list can still hold dialogs already dismissed, so isShowing keeps them out;
        // returns null when no showing dialog has the id.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) {
                return d;
            }
        }
        return null;
    }

    public static void click(int id) {
        // With no showing dialog holding the id, dialog returns null and this throws a
        // NullPointerException, which fails the test.
        dialog(id).findViewById(id).performClick();
    }

    public static View row(View root, int recycler, int position) {
        // findViewHolderForAdapterPosition only finds rows that are laid out, so the position must
        // be on screen.
        return ((RecyclerView) root.findViewById(recycler)).findViewHolderForAdapterPosition(position).itemView;
    }

    public void claimFirstCard(PartJobActivity a) {
        row(a.getWindow().getDecorView(), R.id.my_card_recycler, 0).findViewById(R.id.tv_card_button).performClick();
    }

    @Test
    public void showsTheIndexInEachTaskState() {
        // One page goes through four server states in turn: cards, no cards with an upgrade, no
        // upgrade with the unlock task, and nothing left; each reopen raises the load count by
        // one.
        View v = open().getWindow().getDecorView();
        assertEquals("6.50", text(v, R.id.to_exchange_money));
        assertEquals("离提现100元仅差", text(v, R.id.header_withdraw_tips));
        assertTrue(shown(v, R.id.my_card_recycler));
        assertEquals(3, ((RecyclerView) v.findViewById(R.id.my_card_recycler)).getAdapter().getItemCount());
        assertEquals("3.00元", text(row(v, R.id.my_card_recycler, 0), R.id.tv_card_money));
        assertEquals("推荐赚钱", text(row(v, R.id.recommend_ad_recycler, 0), R.id.tv_item_header));
        assertFalse(shown(v, R.id.unlock_task_view));

        job().remove("my_card");
        job().addProperty("exchange_coupon", "120.00");
        job().add("upgrade", JsonParser.parseString("{'title':'升级新版','desc':'安装后继续','to_package_name':'com.x.plus',"
                + "'intercept_data':{'title':'升级后可继续赚钱','step':['1. 安装新版','2. 打开新版']}}"));
        reopen(2);
        assertEquals("恭喜您已赚到现金", text(v, R.id.header_withdraw_tips));
        assertEquals("120.00", text(v, R.id.to_exchange_money));
        assertFalse(shown(v, R.id.my_card_recycler));
        assertTrue(shown(v, R.id.timer_countdown_layout) && shown(v, R.id.task_list_layout));
        assertEquals("升级后可继续赚钱", text(v, R.id.tv_upgrade_tip));
        assertEquals("2. 打开新版", text(v, R.id.upgrade_line_2));
        assertEquals("升级新版\n安装后继续", text(v, R.id.upgrade_task_view));
        assertEquals(4, ((RecyclerView) v.findViewById(R.id.task_recycler_view)).getAdapter().getItemCount());
        // With no package installed, the click opens the store page for the upgrade's package
        // name.
        v.findViewById(R.id.upgrade_task_view).performClick();   // not installed: its store page
        assertEquals("market://details?id=com.x.plus", shadowOf(page.get()).getNextStartedActivity().getDataString());
        // Registering an activity with a MAIN/LAUNCHER filter makes the package launchable, so the
        // same click now starts that component instead.
        ComponentName app = new ComponentName("com.x.plus", "com.x.plus.Main");
        shadowOf(page.get().getPackageManager()).addActivityIfNotPresent(app);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(page.get().getPackageManager()).addIntentFilterForActivity(app, launcher);
        v.findViewById(R.id.upgrade_task_view).performClick();
        assertEquals(app, shadowOf(page.get()).getNextStartedActivity().getComponent());

        job().remove("upgrade");
        reopen(3);
        assertFalse(shown(v, R.id.timer_countdown_layout));
        assertTrue(shown(v, R.id.unlock_task_view) && shown(v, R.id.task_list_layout));
        assertEquals("体验任意一个即可解锁", text(v, R.id.unlock_task_title));

        // With my_card, upgrade and interception_ad all gone, none of the three sections shows.
        job().remove("interception_ad");
        reopen(4);
        assertFalse(shown(v, R.id.unlock_task_view) || shown(v, R.id.task_list_layout) || shown(v, R.id.my_card_recycler));
    }

    @Test
    public void claimingWithTheVideoRunsTheAdThenTheClaim() {
        // By default the claim goes through a video first: it starts ADTopOnVideoActivity and
        // makes no receive call until the ad is dealt with.
        PartJobActivity a = open();
        claimFirstCard(a);
        Intent video = shadowOf(a.getApplication()).getNextStartedActivity();
        assertEquals(ADTopOnVideoActivity.class.getName(), video.getComponent().getClassName());
        assertTrue(api.callsTo("part_job/receive7").isEmpty());

        // The started intent is built into a real activity here; pressing the ad dialog's positive
        // button lets the claim go ahead.
        Robolectric.buildActivity(ADTopOnVideoActivity.class, video).setup();
        waitFor(() -> AdStandIns.shownAd() != null);
        AdStandIns.press(AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> dialog(R.id.part_dialog_money) != null);

        assertEquals("pj_1", api.callsTo("part_job/receive7").get(0).get("reward_code"));
        assertEquals("1", api.callsTo("part_job/receive7").get(0).get("ad_source"));
        assertEquals("+3.00元", text(dialog(R.id.part_dialog_money).getWindow().getDecorView(), R.id.part_dialog_money));
        assertEquals("96.50", job().get("exchange_coupon").getAsString());
        click(R.id.part_dialog_confirm);
        // Confirming reloads the page, and the first card is gone, so three cards become two.
        settle(2);
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.my_card_recycler)).getAdapter().getItemCount());
    }

    @Test
    public void theSettlementLeadsToReloadRewardOrWithdraw() {
        // look_video_ad "0" skips the video, so the claim goes straight to the receive call.
        job().addProperty("look_video_ad", "0");
        PartJobActivity a = open();
        // Each of the three claims ends differently: close and reload, a reward prompt that
        // reloads, and a withdraw dialog after the last card.
        claimFirstCard(a);   // pj_1: no prompt, cards left -> reload
        waitFor(() -> dialog(R.id.part_dialog_money) != null);
        click(R.id.part_dialog_close);
        settle(2);
        assertNull(dialog(R.id.part_dialog_money));

        claimFirstCard(a);   // pj_2: its prompt -> the reward dialog, which reloads
        // Waits on the receive count too, so the check cannot pass before the second claim's own
        // money dialog has appeared.
        waitFor(() -> api.callsTo("part_job/receive7").size() == 2 && dialog(R.id.part_dialog_money) != null);
        click(R.id.part_dialog_close);
        Dialog reward = dialog(R.id.part_dialog_text);
        assertEquals("再领一次就能提现了", text(reward.getWindow().getDecorView(), R.id.part_dialog_text));
        assertEquals("99.00元", text(reward.getWindow().getDecorView(), R.id.part_dialog_money));
        click(R.id.part_dialog_confirm);
        settle(3);

        claimFirstCard(a);   // pj_3: the last card -> the withdraw dialog
        waitFor(() -> api.callsTo("part_job/receive7").size() == 3 && dialog(R.id.part_dialog_money) != null);
        click(R.id.part_dialog_close);
        settle(4);
        assertEquals("任务全部完成", text(dialog(R.id.part_dialog_title).getWindow().getDecorView(), R.id.part_dialog_title));
        click(R.id.part_dialog_confirm);
        Intent next = shadowOf(a.getApplication()).getNextStartedActivity();
        assertEquals(PartExchangeActivity.class.getName(), next.getComponent().getClassName());
        // The withdraw page is opened with data_type "9".
        assertEquals("9", next.getStringExtra("data_type"));
    }

    @Test
    public void popupShowPutsTheStepsFirst() {
        job().addProperty("look_video_ad", "0");
        // popup_show "1" shows a step dialog first; no receive call is made until its button is
        // tapped.
        job().addProperty("popup_show", "1");
        PartJobActivity a = open();
        claimFirstCard(a);
        Dialog steps = dialog(R.id.reward_step_container);
        assertNotNull(steps);
        assertEquals(3, ((ViewGroup) steps.findViewById(R.id.reward_step_container)).getChildCount());
        assertEquals("观看一段完整视频", ((TextView) ((ViewGroup) steps.findViewById(R.id.reward_step_container)).getChildAt(1)).getText().toString());
        assertTrue(api.callsTo("part_job/receive7").isEmpty());
        click(R.id.tv_part_reward_world);
        waitFor(() -> dialog(R.id.part_dialog_money) != null);
        assertEquals("pj_1", api.callsTo("part_job/receive7").get(0).get("reward_code"));
    }

    @Test
    public void aRefusedClaimToastsAndReloads() {
        job().addProperty("look_video_ad", "0");
        PartJobActivity a = open();
        // The page still lists this card, but the backend no longer has it, so the claim is
        // refused.
        job().getAsJsonArray("my_card").remove(0);   // claimed elsewhere meanwhile
        claimFirstCard(a);
        // A refusal shows the server's message as a toast, opens no money dialog and reloads with
        // two cards.
        settle(2);
        assertEquals("该奖励已领取或不存在", ShadowToast.getTextOfLatestToast());
        assertNull(dialog(R.id.part_dialog_money));
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.my_card_recycler)).getAdapter().getItemCount());
    }

    @Test
    public void backWithAnInterceptAsksFirst() {
        // Both flags start false so the checks after leaving show that leaving set them.
        AppState.getInstance().setPendingUpdate(false);
        AppState.getInstance().setFirstRun(false);
        PartJobActivity a = open();
        a.onBackPressed();
        assertEquals("确认要放弃6.50元奖励吗？", text(dialog(R.id.intercept_desc).getWindow().getDecorView(), R.id.intercept_desc));
        // Giving up keeps the page open; the top-left view then opens the same intercept again,
        // and leaving finishes the page.
        click(R.id.intercept_give_up);
        assertFalse(a.isFinishing());
        a.findViewById(R.id.v2_left_view).performClick();
        click(R.id.intercept_leave);
        assertTrue(a.isFinishing());
        assertTrue(AppState.getInstance().isPendingUpdate() && AppState.getInstance().isFirstRun());

        // With the intercept's status "0" and open_new_part_job "0", back finishes at once, shows
        // no dialog and leaves the pending-update flag false.
        job().getAsJsonObject("back_intercept").addProperty("status", "0");
        job().addProperty("open_new_part_job", "0");
        AppState.getInstance().setPendingUpdate(false);
        PartJobActivity b = open();
        b.onBackPressed();
        assertTrue(b.isFinishing());
        assertNull(dialog(R.id.intercept_desc));
        assertFalse(AppState.getInstance().isPendingUpdate());
    }

    @Test
    public void theUnlockRefreshReloadsTheUnlockTask() {
        job().remove("my_card");
        PartJobActivity a = open();
        assertEquals("体验消消乐", text(((ViewGroup) a.findViewById(R.id.unlock_task_list)).getChildAt(0), R.id.tv_item_title));
        a.findViewById(R.id.unlock_task_refresh).performClick();
        // The refresh calls show_task_ad7 once and shows a progress dialog until it ends; the
        // index count stays 1, so only the unlock list is replaced.
        waitFor(() -> api.callsTo("part_job/show_task_ad7").size() == 1 && !a.progressDialog.isShowing());
        assertEquals("体验答题赢现金", text(((ViewGroup) a.findViewById(R.id.unlock_task_list)).getChildAt(0), R.id.tv_item_title));
        assertEquals(1, api.callsTo("part_job/index7").size());
    }

    @Test
    public void theTimersEndReloads() {
        // A 3 s countdown: settle idles the looper 1 s after the load, so the label reads
        // 00:00:02.
        job().addProperty("count_down_status", "1");
        job().addProperty("count_down_second", "3");
        PartJobActivity a = open();
        assertEquals("下一轮任务 00:00:02", text(a.getWindow().getDecorView(), R.id.tm_part_task));
        // Two more seconds bring it to zero, which makes the second load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle(2);
        // Once the timer is hidden on a reload it stops, so five more seconds bring no fourth
        // load.
        job().addProperty("count_down_status", "0");   // hidden while it runs: it stops
        reopen(3);
        assertFalse(shown(a.getWindow().getDecorView(), R.id.tm_part_task));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        long end = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(3, api.callsTo("part_job/index7").size());
    }

    @Test
    public void theInterceptPopupLeadsToPage7() {
        job().add("interception_ad_popup", JsonParser.parseString("{'txt':'<b>兼职升级</b>了，去新页面继续'}"));
        PartJobActivity a = open();
        // The popup shows the text with its HTML tags removed.
        assertEquals("兼职升级了，去新页面继续", text(dialog(R.id.tv_popup_content).getWindow().getDecorView(), R.id.tv_popup_content));
        click(R.id.tv_back_update);
        assertNull(dialog(R.id.tv_popup_content));
        // The popup's button dismisses it and starts PartJobActivity again.
        assertEquals(PartJobActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theNewbiePromptsWithdrawOpensTheWithdrawPage() {
        job().addProperty("look_video_ad", "0");
        // Removing pj_1 makes pj_2, which carries a prompt, the first card.
        job().getAsJsonArray("my_card").remove(0);   // pj_2 first: it has a prompt
        // With source "newbie", the prompt's confirm becomes a withdraw button that opens
        // PartExchangeActivity.
        PartJobActivity a = open(new Intent().putExtra("source", "newbie"));
        claimFirstCard(a);
        waitFor(() -> dialog(R.id.part_dialog_money) != null);
        click(R.id.part_dialog_close);
        assertEquals("去提现", text(dialog(R.id.part_dialog_text).getWindow().getDecorView(), R.id.part_dialog_confirm));
        click(R.id.part_dialog_confirm);
        assertEquals(PartExchangeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        settle(2);
    }

    @Test
    public void aTouchOnTheGradeRuleOpensTheRules() {
        job().remove("my_card");
        PartJobActivity a = open();
        // Scrolling to the end brings the grade rule on screen so the touch can land on it.
        a.findViewById(R.id.contentWrapper).scrollTo(0, 10000);
        View rule = a.findViewById(R.id.grade_rule);
        Rect r = at(rule);
        // Down then up at its center, sent through the decor view, so the tap passes through real
        // hit testing rather than performClick.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            a.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, r.centerX(), r.centerY(), 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        Dialog rules = dialog(R.id.part_dialog_body);
        assertEquals("等级规则", text(rules.getWindow().getDecorView(), R.id.part_dialog_title));
        ViewGroup body = rules.findViewById(R.id.part_dialog_body);
        // The last child of the dialog body is a WebView that has loaded grade_url.
        assertEquals(job().get("grade_url").getAsString(), shadowOf((WebView) body.getChildAt(body.getChildCount() - 1)).getLastLoadedUrl());
    }

    /** The hole, in the window, holds the target. */
    public static void holeHolds(FrameLayoutWithHole guide, Rect target) {
        // guide.hole is offset by at(guide)'s left and top, so it is compared with the target in
        // the window, as the Javadoc says.
        RectF hole = new RectF(guide.hole);
        hole.offset(at(guide).left, at(guide).top);
        assertTrue(hole + " holds " + target, hole.contains(new RectF(target)));
    }

    /** Each guide on its target, on the default screen and a tall one; pictures in target/screens. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theGuidesSitOnTheirTargets() throws Exception {
        // Every guide is checked on two qualifier settings, the second a 360x800 dp screen.
        for (String screen : new String[]{"", "w360dp-h800dp"}) {
            RuntimeEnvironment.setQualifiers(screen);
            // total_num "0" brings the guide whose hole sits on the first card row; "1" brings
            // another guide, which is only pictured.
            job().addProperty("total_num", "0");
            PartJobActivity a = open();
            holeHolds(a.guideHole, at(row(a.getWindow().getDecorView(), R.id.my_card_recycler, 0)));
            AppStart.writePicture(a.getWindow().getDecorView(), "part-timer-guide" + screen);
            job().addProperty("total_num", "1");
            AppStart.writePicture(open().getWindow().getDecorView(), "part-pointer-guide" + screen);

            // The cards are kept so the end of the loop can restore them for the second screen.
            JsonElement cards = job().remove("my_card");
            job().addProperty("total_num", "2");
            job().addProperty("interception_status", "2");
            // Clearing the flag makes the unlock task guide show again on this open.
            PrefsHelper.getInstance().putBoolean("showed_interception_task_guide", false);
            a = open();
            // The hole must cover the unlock title and its list together, so the two rects are
            // joined.
            Rect tasks = at(a.findViewById(R.id.unlock_task_title));
            tasks.union(at(a.findViewById(R.id.unlock_task_list)));
            holeHolds((FrameLayoutWithHole) a.taskGuideView.findViewById(R.id.v2_guide_hole), tasks);
            AppStart.writePicture(a.getWindow().getDecorView(), "part-hole-guide" + screen);
            // Tapping the task guide moves on to the cash guide after a smooth scroll.
            a.taskGuideView.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // computeScroll advances the scroll so the cash guide is checked against the scrolled
            // position.
            a.findViewById(R.id.contentWrapper).computeScroll();   // the smooth scroll's frame
            holeHolds((FrameLayoutWithHole) a.cashGuideView.findViewById(R.id.v2_guide_hole), at(a.findViewById(R.id.task_list_layout)));
            AppStart.writePicture(a.getWindow().getDecorView(), "part-cash-guide" + screen);
            // my_card and interception_status go back to their earlier values for the next screen.
            job().add("my_card", cards);
            job().addProperty("interception_status", "1");
        }
    }
}
