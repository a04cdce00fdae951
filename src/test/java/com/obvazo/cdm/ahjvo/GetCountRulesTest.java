package com.obvazo.cdm.ahjvo;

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
        assertEquals(50.0, Double.parseDouble(getJsonString("first_prize", config)), 0);
        assertEquals(0.5, Double.parseDouble(getJsonString("first_prize_probability", config)), 0);
        assertEquals("8", getJsonString("second_prize_low", config));
        assertEquals("", getJsonString("third_prize_high", config));
        assertEquals("", getJsonString("", config));
        assertEquals("", getJsonString("first_prize", ""));
        assertEquals("", getJsonString("first_prize", "first_prize=50"));
    }

    @Test
    public void drawStaysWithinEachPrizeBoundsBothEndsIncluded() {
        GetCountForAdActivity page = Robolectric.buildActivity(GetCountForAdActivity.class).setup().get();
        page.firstPrizeProbability = 100;
        assertEquals(99, draw(page, R.id.tv_sure));
        page.firstPrizeProbability = 0;
        page.secondPrizeProbability = 100;
        page.secondPrizeLow = page.secondPrizeHigh = 18;
        assertEquals(18, draw(page, R.id.tv_sure));
        page.secondPrizeProbability = 0;
        for (int i = 0; i < 10; i++) {
            int reward = draw(page, R.id.tv_sure);
            assertTrue("third prize " + reward, reward >= 5 && reward <= 15);
        }
        page.thirdPrizeLow = page.thirdPrizeHigh = 15;
        assertEquals(15, draw(page, R.id.iv_back));
    }

    private static int draw(GetCountForAdActivity page, int viewId) {
        PreferenceUtil.put("taskDoneNum", 3);
        int before = SPUtils.getInstance().getInt("rewardCount", 0);
        tap(page.findViewById(viewId));
        int reward = SPUtils.getInstance().getInt("rewardCount", 0) - before;
        ViewGroup content = page.findViewById(android.R.id.content);
        TextView count = content.getChildAt(content.getChildCount() - 1).findViewById(R.id.tv_count);
        assertEquals("本次领取" + reward + "次", count.getText().toString());
        return reward;
    }
}
