package com.selveria.ad.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.activity.cache.DownloadCache;
import app.ad.manager.RewardAdManager;
import app.config.AppConfigManager;
import app.testing.AdStandIns;
import app.testing.BackendTest;

import com.anythink.core.api.ATStandIn;
import com.dravalia.dedicated.R;
import com.google.gson.JsonObject;
import com.selveria.ad.bean.AdConfig;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ADTopOnVideoActivityTest extends BackendTest {
    public List<AdConfig> results = new ArrayList<>();

    @Before
    public void reset() {
        AdStandIns.reset();
    }

    /** Asks for the default reward video as a page does and opens the screen it starts. */
    public ADTopOnVideoActivity watch(String ksTips) {
        RewardAdManager.getInstance().showDefaultAd("领钱", "7", "0", "0", ksTips).subscribe(results::add);
        // Robolectric only records the started intent without creating the screen, so the test
        // builds ADTopOnVideoActivity from that intent itself.
        return Robolectric.buildActivity(ADTopOnVideoActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    public void loadConfig() {
        AppConfigManager.getInstance().load().toBlocking().first();
        // The ad's load posts its result on the main looper, so this waits until that posted task
        // has marked the ad ready.
        waitFor(() -> RewardAdManager.getInstance().rewardAd.isAdReady());
    }

    @Test
    public void watchingToTheEndGivesTheNetworkThatPlayed() {
        // Firm 28 with a download file set makes a tap on the ad also send the download listener a
        // start and a finish for that file.
        ATStandIn.firmId = 28;
        ATStandIn.downloadFile = "/sdcard/Download/game.apk";
        loadConfig();
        ADTopOnVideoActivity screen = watch("1");

        assertEquals("看完视频即可领取奖励", ShadowToast.getTextOfLatestToast());
        // Tapping keeps the ad dialog open; the download start and finish then leave the download
        // cache at status 2.
        AdStandIns.pressTapAd();
        assertEquals(2, DownloadCache.getInstance().getStatus());
        // The positive button 看完视频 sends play-end, reward and close in that order, which finishes
        // the screen.
        AdStandIns.press(AlertDialog.BUTTON_POSITIVE);

        assertEquals(1, results.size());
        AdConfig result = results.get(0);
        // The emitted ad_source is 5, while the backend report below carries the firm id 28 in its
        // ad_source.
        assertEquals("5", result.getAd_source());
        assertEquals("4", result.getAd_type());
        // The ad code is the network placement id, which ATStandIn builds from firm id 28 and the
        // ad's placement id.
        assertEquals("stand-in-28-YOUR_TOPON_REWARD_PLACEMENT_ID", result.getAd_code());
        assertTrue(result.isUserClick());
        assertTrue(screen.isFinishing());
        // The report reaches the backend separately from the emitted result, so the test waits
        // until one is recorded.
        waitFor(() -> api.state.getAsJsonArray("ad_reports").size() == 1);
        JsonObject report = api.state.getAsJsonArray("ad_reports").get(0).getAsJsonObject();
        assertEquals("28", report.get("ad_source").getAsString());
        assertEquals("7", report.get("position").getAsString());
        // the next ad loads as the screen closes
        waitFor(() -> RewardAdManager.getInstance().rewardAd.isAdReady());
    }

    @Test
    public void anAdWithoutAConfigKeepsItsNameAndPosition() {
        RewardAdManager.getInstance().showAd(null, "领钱", "7").subscribe(results::add);
        Intent next = nextStarted();
        assertEquals("领钱", next.getStringExtra("name"));
        assertEquals("7", next.getStringExtra("adPosition"));
    }

    @Test
    public void closingEarlyGivesNullAndOtherSourcesShowNoTips() {
        loadConfig();
        ADTopOnVideoActivity screen = watch("1");

        // Without firm 28 set, there is no tip toast and the error text stays empty.
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals("", ((TextView) screen.findViewById(R.id.error_msg)).getText().toString());
        AdStandIns.pressClose();

        assertEquals(1, results.size());
        assertNull(results.get(0));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aLoadFailureShowsTheMessageAndCloseSendsTheResult() {
        // The next load reads and clears this field, then posts the failure with this message
        // instead of a ready ad.
        ATStandIn.failNextLoad = "暂无广告填充";
        ADTopOnVideoActivity screen = watch("1");
        TextView close = screen.findViewById(R.id.close_button);
        waitFor(() -> close.getVisibility() == View.VISIBLE);

        assertEquals("视频加载失败了，", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("暂无广告填充", ((TextView) screen.findViewById(R.id.error_msg)).getText().toString());
        // Back is ignored while the failure shows: the screen stays open and nothing is emitted.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        assertTrue(results.isEmpty());
        // Only the close button ends the screen here, emitting a single null.
        close.performClick();

        assertEquals(1, results.size());
        assertNull(results.get(0));
        assertTrue(screen.isFinishing());
    }
}
