/*
 * Drives the reward-task screen end to end under Robolectric: from home through settings into
 * GetCountForAdActivity. It checks that the three tasks only unlock in order and that each task
 * needs two taps: the first shows a failure toast, and the second, after 6.1 s of looper time,
 * counts it and hides the task. Claiming then adds a random 5 to 99 to the rewardCount that home
 * shows, and continuing resets the taskDoneNum preference to 0.
 */
package com.obvazo.cdm.ahjvo;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.blankj.utilcode.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.obvazo.cdm.ahjvo.Host.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GetCountTest {

    /**
     * The first tap of each task fails and must be retried: after the first 6.1 s idle the counter
     * is still number - 1 and the task stays visible, and after the second it reaches number and
     * the task is gone. Callers pass 1, 2 and 3 in order, so the counter read here tells which
     * step just passed.
     */
    private static void doTask(GetCountForAdActivity page, TextView task, int number) {
        tap(task);
        idle(6100);
        assertEquals("加载失败，请重试！", toast());
        assertEquals(number - 1, PreferenceUtil.getInt("taskDoneNum", -1));
        assertEquals(View.VISIBLE, task.getVisibility());
        tap(task);
        idle(6100);
        assertEquals(number, PreferenceUtil.getInt("taskDoneNum", -1));
        assertEquals(View.GONE, task.getVisibility());
    }

    @Test
    public void tasksInOrderThenDrawAddsToHomeCount() {
        ActivityController<MainActivity> mainCtl = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainCtl.get();
        idle(100);
        int before = SPUtils.getInstance().getInt("rewardCount", 0);
        TextView remainder = main.findViewById(R.id.remainder_count_tv);
        assertEquals("剩余次数：" + before + "次", remainder.getText().toString());

        tap(main.findViewById(R.id.tv_setting));
        Intent toSetting = shadowOf(main).getNextStartedActivity();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, toSetting).setup().get();
        tap(setting.findViewById(R.id.fl_get_count));
        Intent toPage = next(setting, GetCountForAdActivity.class);
        GetCountForAdActivity page = Robolectric.buildActivity(GetCountForAdActivity.class, toPage).setup().get();
        idle(100);

        // Before any task is done, the later tasks and the claim button only answer with a toast.
        tap(page.tv_second_task);
        assertEquals("请先完成日常任务", toast());
        tap(page.tv_third_task);
        assertEquals("请先完成日常任务", toast());
        tap(page.tv_sure);
        assertEquals("三个任务都做完才能领取哦", toast());
        // The -1 default makes this check prove the key was written as 0, not merely absent.
        assertEquals(0, PreferenceUtil.getInt("taskDoneNum", -1));

        doTask(page, page.tv_first_task, 1);
        tap(page.tv_third_task);
        assertEquals("请先完成看视频赚次数", toast());
        assertEquals(1, PreferenceUtil.getInt("taskDoneNum", -1));
        doTask(page, page.tv_second_task, 2);
        doTask(page, page.tv_third_task, 3);
        // Finishing all three tasks adds nothing yet; the count changes only when tv_sure claims
        // it.
        assertEquals(before, SPUtils.getInstance().getInt("rewardCount", 0));

        tap(page.tv_sure);
        idle(1000);
        String got = ((TextView) page.findViewById(R.id.tv_count)).getText().toString();
        assertTrue(got, got.matches("本次领取\\d+次"));
        // The prize is the digits of the shown text, so a text such as "本次领取37次" gives 37.
        int prize = Integer.parseInt(got.replaceAll("\\D", ""));
        assertTrue(got, prize >= 5 && prize <= 99);
        assertEquals(before + prize, SPUtils.getInstance().getInt("rewardCount", 0));
        tap(page.findViewById(R.id.tv_continue));
        idle(1000);
        assertNull(page.findViewById(R.id.tv_count));
        assertEquals(0, PreferenceUtil.getInt("taskDoneNum", -1));
        assertEquals(View.VISIBLE, page.tv_first_task.getVisibility());

        // Pausing and resuming home makes it read rewardCount again, and the remainder text then
        // shows before + prize.
        mainCtl.pause().resume();
        assertEquals("剩余次数：" + (before + prize) + "次", remainder.getText().toString());
    }
}
