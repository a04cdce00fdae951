/*
 * Checks the home screen: the three-page banner, whose dots follow the current page and which
 * auto-advances after about 3 s. It also covers the sign-in prompt with its free-use choice,
 * exiting by repeated back, and how many times a day the prompt appears. reset clears SPUtils
 * before each test, so rewardCount reads 1 once home opens. The PreferenceUtil keys lastShowDate
 * and toDayShowTimes carry the prompt's daily state from one opening to the next.
 */
package com.obvazo.cdm.ahjvo;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.blankj.utilcode.util.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import f.g.a.a.p1.date.DateUtils;

import static com.obvazo.cdm.ahjvo.Host.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void reset() {
        SPUtils.getInstance().clear();
    }

    private static MainActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(0);
        return main;
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * A full key press, down then up, is sent; the idle runs whatever the back handling posts.
     */
    private static void back(MainActivity main) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(0);
    }

    @Test
    public void bannerSignInFreeUseAndDoubleBack() throws InterruptedException {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        idle(0);
        assertEquals(1, SPUtils.getInstance().getInt("rewardCount", 0));

        // Titles are compared as a set because the pager's children need not be in page order.
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        ViewGroup dots = main.findViewById(R.id.ll_point_group);
        assertEquals(3, pager.getAdapter().getCount());
        Set<String> titles = new HashSet<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            titles.add(((TextView) pager.getChildAt(i).findViewById(R.id.title_txtV)).getText().toString());
        }
        assertEquals(new HashSet<>(Arrays.asList(main.getString(R.string.home_banner_first_title),
                main.getString(R.string.home_banner_second_title), main.getString(R.string.home_banner_third_title))), titles);
        assertEquals(3, dots.getChildCount());
        assertTrue(dots.getChildAt(0).isEnabled());
        assertFalse(dots.getChildAt(1).isEnabled());
        // After 3.1 s the banner has moved on to page 1, and only the second dot is enabled.
        idle(3100);
        assertEquals(1, pager.getCurrentItem());
        assertFalse(dots.getChildAt(0).isEnabled());
        assertTrue(dots.getChildAt(1).isEnabled());
        pager.setCurrentItem(2);
        idle(0);
        assertFalse(dots.getChildAt(1).isEnabled());
        assertTrue(dots.getChildAt(2).isEnabled());

        // Dismissing the first dialog leaves the sign-in dialog offering 10 uses; choosing the
        // watch-ad option changes it to 1, so claiming raises the count from 1 to 2.
        main.findViewById(R.id.ivDismiss).performClick();
        idle(0);
        assertNull(main.findViewById(R.id.tvShare));
        assertEquals("领取10次", text(main, R.id.tv_continue));
        main.findViewById(R.id.select_watch_ad_iv).performClick();
        assertEquals("领取1次", text(main, R.id.tv_continue));
        main.findViewById(R.id.tv_continue).performClick();
        idle(1000);
        assertNull(main.findViewById(R.id.tv_continue));
        assertEquals(2, SPUtils.getInstance().getInt("rewardCount", 0));
        assertEquals(View.VISIBLE, main.findViewById(R.id.remainder_count_tv).getVisibility());
        assertEquals("剩余次数：2次", text(main, R.id.remainder_count_tv));

        // Back presses are timed on the real clock: after the 1.1 s sleep the second press starts
        // a new window instead of exiting, and the third, right after it, finishes.
        back(main);
        assertEquals(main.getString(R.string.toast_exist_app), toast());
        Thread.sleep(1100);
        back(main);
        assertFalse(main.isFinishing());
        idle(500);
        back(main);
        assertTrue(main.isFinishing());
        home.pause().stop().destroy();
        idle(3500); // past the banner's auto-advance: nothing of the gone page may run
    }

    @Test
    public void signInPromptAtMostTwiceADayAndFreeUseOnce() {
        // Today's date with the slashes removed, the form that lastShowDate holds.
        String today = DateUtils.getCurrentDate().replace("/", "");
        // The first opening records today, and the second still prompts and counts 2 showings. The
        // third shows no prompt, and none of these openings moves rewardCount off 1.
        open();
        assertEquals(today, PreferenceUtil.getString("lastShowDate", ""));
        MainActivity second = open();
        assertNotNull(second.findViewById(R.id.tv_continue));
        assertEquals(2, PreferenceUtil.getInt("toDayShowTimes", 0));
        assertEquals(View.GONE, second.findViewById(R.id.ad_internal_iv).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.remainder_count_tv).getVisibility());
        assertNull(open().findViewById(R.id.tv_continue));
        assertEquals(1, SPUtils.getInstance().getInt("rewardCount", 0));

        // Backdating lastShowDate makes the next opening a new day: the prompt returns, the count
        // restarts at 1 and the date is set to today.
        PreferenceUtil.put("lastShowDate", "20000101");
        assertNotNull(open().findViewById(R.id.tv_continue));
        assertEquals(1, PreferenceUtil.getInt("toDayShowTimes", 0));
        assertEquals(today, PreferenceUtil.getString("lastShowDate", ""));
    }
}
