/*
 * Robolectric checks of GetCountForAdActivity's reward rules: how getJsonString reads config
 * values, that a draw stays inside the configured prize bounds, and that each round pays at most
 * once. The draw helper marks all three tasks done, taps a view, reads the reward as the change in
 * the stored rewardCount, and checks it against the result dialog's text.
 */
package com.obvazo.cdm.ahjvo;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.blankj.utilcode.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.obvazo.cdm.ahjvo.GetCountForAdActivity.getJsonString;
import static com.obvazo.cdm.ahjvo.Host.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GetCountRulesTest {

    @Test
    public void configValuesComeBackAsNumberTextOrEmpty() {
        String config = "{\"first_prize\":50,\"first_prize_probability\":0.5,\"second_prize_low\":\"8\"}";
        // Numbers come back as text that parses to the value, which is why the result is compared
        // with parseDouble and not as a string.
        assertEquals(50.0, Double.parseDouble(getJsonString("first_prize", config)), 0);
        assertEquals(0.5, Double.parseDouble(getJsonString("first_prize_probability", config)), 0);
        // A quoted value comes back without its quotes.
        assertEquals("8", getJsonString("second_prize_low", config));
        // A missing key, an empty key, an empty config and non-JSON text all give the empty
        // string.
        assertEquals("", getJsonString("third_prize_high", config));
        assertEquals("", getJsonString("", config));
        assertEquals("", getJsonString("first_prize", ""));
        assertEquals("", getJsonString("first_prize", "first_prize=50"));
    }

    @Test
    public void drawStaysWithinEachPrizeBoundsBothEndsIncluded() {
        GetCountForAdActivity page = Robolectric.buildActivity(GetCountForAdActivity.class).setup().get();
        // With the first prize certain, the draw pays 99.
        page.firstPrizeProbability = 100;
        assertEquals(99, draw(page, R.id.tv_sure));
        page.firstPrizeProbability = 0;
        page.secondPrizeProbability = 100;
        // Equal low and high bounds fix the second prize at exactly 18, which shows a bound itself
        // can be drawn.
        page.secondPrizeLow = page.secondPrizeHigh = 18;
        assertEquals(18, draw(page, R.id.tv_sure));
        page.secondPrizeProbability = 0;
        // With both higher prizes switched off, every draw must fall in the third-prize range
        // 5..15.
        for (int i = 0; i < 10; i++) {
            int reward = draw(page, R.id.tv_sure);
            assertTrue("third prize " + reward, reward >= 5 && reward <= 15);
        }
        page.thirdPrizeLow = page.thirdPrizeHigh = 15;
        // With the third prize pinned to 15, tapping iv_back with all tasks done pays that prize
        // as well.
        assertEquals(15, draw(page, R.id.iv_back));
    }

    @Test
    public void eachRoundPaysOnce() {
        GetCountForAdActivity page = Robolectric.buildActivity(GetCountForAdActivity.class).setup().get();
        // the claim ends the round: with its dialog touched away, claiming again asks for the tasks
        draw(page, R.id.tv_sure);
        int count = SPUtils.getInstance().getInt("rewardCount", 0);
        // Touching the backdrop closes the result dialog.
        outside(page);
        tap(page.tv_sure);
        assertEquals("三个任务都做完才能领取哦", toast());
        // The repeated claim paid nothing.
        assertEquals(count, SPUtils.getInstance().getInt("rewardCount", 0));
        // one task done: leaving pays the consolation once, and leaving again only closes the page
        PreferenceUtil.put("taskDoneNum", 1);
        tap(page.findViewById(R.id.iv_back));
        // With one task done, tapping iv_back and then ll_look_ad pays 2.
        tap(page.findViewById(R.id.ll_look_ad));
        idle(1000);
        assertEquals(count + 2, SPUtils.getInstance().getInt("rewardCount", 0));
        outside(page);
        tap(page.findViewById(R.id.iv_back));
        tap(page.findViewById(R.id.ll_look_ad));
        idle(1000);
        // The second leave pays nothing and finishes the page.
        assertEquals(count + 2, SPUtils.getInstance().getInt("rewardCount", 0));
        assertTrue(page.isFinishing());
    }

    /** A touch on the top dialog's backdrop, outside its content. */
    private static void outside(Activity page) {
        ViewGroup content = page.findViewById(android.R.id.content);
        // The last child of the content view is taken to be the top dialog.
        View backdrop = content.getChildAt(content.getChildCount() - 1);
        // The touch at (1, 1) lands in the corner, outside the dialog's content.
        backdrop.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        backdrop.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        idle(1000);
    }

    private static int draw(GetCountForAdActivity page, int viewId) {
        PreferenceUtil.put("taskDoneNum", 3);
        int before = SPUtils.getInstance().getInt("rewardCount", 0);
        tap(page.findViewById(viewId));
        int reward = SPUtils.getInstance().getInt("rewardCount", 0) - before;
        ViewGroup content = page.findViewById(android.R.id.content);
        // The result dialog is the newest child of the content view.
        TextView count = content.getChildAt(content.getChildCount() - 1).findViewById(R.id.tv_count);
        assertEquals("本次领取" + reward + "次", count.getText().toString());
        return reward;
    }
}
