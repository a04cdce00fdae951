/*
 * Drives MainActivity's rewarded-ad flow when no ad fills, entered twice: first through the dialog
 * reached by dismissing and continuing, then through the in-app ad icon. Each try must show the
 * rotate view for about a second, then the loading dialog. After the 6-second fallback the dialog
 * closes with a failure toast, rewardCount is 1, VIP stays off and the over-tips view stays
 * hidden.
 */
package com.obvazo.cdm.ahjvo;

import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.common.AdHelper;

import static com.obvazo.cdm.ahjvo.Host.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class RewardAdTest {

    /** The rotate pass (1 s), then the loading dialog until the 6 s fallback ends the no-fill try. */
    private static void assertNoFillTry(MainActivity main) {
        assertEquals(View.VISIBLE, main.findViewById(R.id.cl_rote).getVisibility());
        // 1100 ms clears the 1-second rotate pass with margin, as 6500 ms below clears the
        // 6-second fallback.
        idle(1100);
        assertEquals(View.GONE, main.findViewById(R.id.cl_rote).getVisibility());
        assertEquals("广告加载中...", ((TextView) main.findViewById(R.id.tv_text)).getText().toString());
        idle(6500);
        assertNull(main.findViewById(R.id.tv_text));
        assertEquals("加载失败，请重试！", ShadowToast.getTextOfLatestToast());
        // The same value of 1 is asserted after the second try, so a second no-fill try does not
        // raise the count.
        assertEquals(1, SPUtils.getInstance().getInt("rewardCount", 0));
        assertFalse(AdHelper.isVip());
        assertEquals(View.GONE, main.findViewById(R.id.cl_show_ad_over_tips).getVisibility());
    }

    @Test
    public void noFillRewardAdGrantsNothing() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(0);
        main.findViewById(R.id.ivDismiss).performClick();
        main.findViewById(R.id.tv_continue).performClick();
        assertNoFillTry(main);
        // The continue dialog is gone once the try ends.
        assertNull(main.findViewById(R.id.tv_continue));

        // Cleared so the toast checked in the second try can only come from that try.
        ShadowToast.reset();
        main.findViewById(R.id.ad_internal_iv).performClick();
        assertNoFillTry(main);
    }
}
