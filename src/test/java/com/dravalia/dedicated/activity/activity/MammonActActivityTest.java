/*
 * Tests the claim page reached from the newbie page's reward code. A claim starts
 * ADTopOnVideoActivity, and only a video watched to the end sends money/receive_video_ad with the
 * code. The reward text then shows the amount and the new coupon total. A code already claimed
 * gives a toast and leaves the coupon unchanged, a video closed early sends nothing, and a claim
 * that failed on the network can be made again.
 */
package com.dravalia.dedicated.activity.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import app.activity.core.newbies.dialog.RewardCodeDialog;
import app.api.ApiUrls;
import app.testing.AdStandIns;
import app.testing.BackendTest;

import com.anythink.core.api.ATStandIn;
import com.dravalia.dedicated.R;
import com.selveria.ad.ui.ADTopOnVideoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MammonActActivityTest extends BackendTest {
    /**
     * Claim endpoint; its recorded calls show whether a claim was sent and with what.
     */
    static final String RECEIVE = "money/receive_video_ad";
    MammonActActivity page;

    @Before
    @After
    public void resetAds() {
        AdStandIns.reset();
    }

    RewardCodeDialog codeDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Only a RewardCodeDialog still showing counts, so one dismissed earlier is skipped.
            if (d instanceof RewardCodeDialog && d.isShowing()) return (RewardCodeDialog) d;
        }
        return null;
    }

    String reward() {
        return ((TextView) page.findViewById(R.id.tv_mammon_reward)).getText().toString();
    }

    /** Taps the claim button and closes the reward video that opens with that button. */
    void claim(int button) {
        page.findViewById(R.id.tv_mammon_receive).performClick();
        // The video page is built from the intent the tap started; its ad appears as a dialog, and
        // the given button is then pressed on it.
        Robolectric.buildActivity(ADTopOnVideoActivity.class, nextStarted()).setup();
        waitFor(() -> AdStandIns.shownAd() != null);
        AdStandIns.press(button);
    }

    @Test
    public void theNewbiePagesCodeGivesItsRewardOnceAfterAVideo() {
        Robolectric.buildActivity(NewbiesActActivity.class).setup();
        waitFor(() -> codeDialog() != null);
        codeDialog().findViewById(R.id.tv_reward_code_go).performClick();
        Intent next = nextStarted();
        assertEquals(MammonActActivity.class.getName(), next.getComponent().getClassName());
        page = Robolectric.buildActivity(MammonActActivity.class, next).setup().get();
        assertEquals("财神口令：CS8888", ((TextView) page.findViewById(R.id.tv_mammon_code)).getText().toString());

        // With firmId set to 8, the claim below is expected to send video_ad_type 3.
        ATStandIn.firmId = 8;
        claim(AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> !page.progressDialog.isShowing());
        // 0.88 more brings the total to 2.08, so the user's coupon started at 1.20.
        assertEquals("获得0.88元，兑换券共2.08元", reward());
        assertEquals("3 CS8888", api.callsTo(RECEIVE).get(0).get("video_ad_type") + " " + api.callsTo(RECEIVE).get(0).get("reward_code"));

        claim(AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> !page.progressDialog.isShowing());
        // A second claim with the same code gives a toast, and the stored coupon stays at 2.08.
        assertEquals("奖励已领取", ShadowToast.getTextOfLatestToast());
        assertEquals("2.08", api.state.getAsJsonObject("user").get("exchange_coupon").getAsString());
    }

    @Test
    public void aVideoClosedEarlyClaimsNothingAndAFailedClaimCanBeTriedAgain() throws Exception {
        // Here the reward code comes straight from the "reward_code" extra instead of the newbie
        // page.
        page = Robolectric.buildActivity(MammonActActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MammonActActivity.class).putExtra("reward_code", "rv_001")).setup().get();
        claim(AlertDialog.BUTTON_NEGATIVE);
        // Closing early sends no claim and leaves the presenter idle, so a later claim is not
        // blocked.
        assertTrue(api.callsTo(RECEIVE).isEmpty());
        assertFalse(page.presenter.isLoading());

        api.stop();
        claim(AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> !page.progressDialog.isShowing());
        // With the server down the claim fails with the network toast; after a restart the next
        // claim goes through.
        assertEquals("请求失败,请检查网络连接状态", ShadowToast.getTextOfLatestToast());

        ApiUrls.gameHost = api.start();
        claim(AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> !page.progressDialog.isShowing());
        assertEquals("rv_001", api.callsTo(RECEIVE).get(0).get("reward_code"));
        // 0.30 takes the total to 1.50, so this user also started at 1.20.
        assertEquals("获得0.30元，兑换券共1.50元", reward());
    }
}
