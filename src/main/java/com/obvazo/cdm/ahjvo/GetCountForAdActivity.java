/*
 * Runs a page where three reward-video tasks are unlocked one at a time and are tracked only
 * through the "taskDoneNum" preference, which onTaskClicked advances and refreshTaskViews redraws
 * from after each change. The confirm button, the back arrow and the back key all lead to a claim
 * check. When all three tasks are done, a weighted random prize is drawn from thresholds that can
 * be overridden by the "ad_config" remote parameter, and progress is cleared. With some progress
 * but fewer than three tasks, the exit dialog can still grant a fixed consolation of 2.
 */
package com.obvazo.cdm.ahjvo;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.blankj.utilcode.util.ToastUtils;
import com.obvazo.cdm.ahjvo.base.BaseActivity;

import com.blankj.utilcode.util.SPUtils;

import java.util.Random;

import app.common.AdManager;
import app.common.RewardAdCallback;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Three-step ad task page. Progress is the "taskDoneNum" preference (0..3) and must be done in
 * order; rewards are added to the "rewardCount" total kept in SPUtils, a separate store.
 */
public class GetCountForAdActivity extends BaseActivity {

    @BindView(R.id.iv_first_icon)
    public ImageView iv_first_icon;
    @BindView(R.id.tv_first_task)
    public TextView tv_first_task;
    @BindView(R.id.iv_second_icon)
    public ImageView iv_second_icon;
    @BindView(R.id.tv_second_task)
    public TextView tv_second_task;
    @BindView(R.id.iv_third_icon)
    public ImageView iv_third_icon;
    @BindView(R.id.tv_third_task)
    public TextView tv_third_task;
    @BindView(R.id.iv_first_progress)
    public ImageView iv_first_progress;
    @BindView(R.id.iv_second_progress)
    public ImageView iv_second_progress;
    @BindView(R.id.tv_sure)

    public TextView tv_sure;
    public double firstPrize = 99.0;                    //一等奖金
    /**
     * Percent, not fraction: the draw compares against a number out of 1000, so 0.1 means 1 draw
     * in 1000.
     */
    public double firstPrizeProbability = 0.1;          //一等奖概率
    /**
     * Inclusive bounds, truncated to int when drawn; high must be at least low or the draw throws.
     */
    public double secondPrizeLow = 16.0;                //二等奖范围 低
    public double secondPrizeHigh = 20.0;               //二等奖范围 高
    /**
     * Percent added on top of the first-prize share, so the second-prize window ends at (0.1 +
     * 29.9) * 10 = 300 out of 1000.
     */
    public double secondPrizeProbability = 29.9;        //二等奖概率
    public double thirdPrizeLow = 5.0;                  //三等奖范围 低
    public double thirdPrizeHigh = 15.0;                //三等奖范围 高

    @Override
    public int getLayoutResId() {
        return R.layout.activity_get_count_for_ad;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        // With the swipe gesture off, the back key and back arrow, which both open the claim/exit
        // dialogs, are the ways off the page.
        getSwipeBackLayout().setEnableGesture(false);
        // Each opening starts a fresh round at 0, discarding any progress stored earlier.
        PreferenceUtil.put("taskDoneNum", 0);
        String configInfo = BFYConfig.getOtherParamsForKey("ad_config", "");
        // An empty parameter keeps the field defaults above.
        if (!configInfo.isEmpty()){
            // getJsonString returns "" for a missing key and Double.parseDouble("") throws
            // NumberFormatException, so a non-empty config must carry all eight keys with numeric
            // values.
            firstPrize = Double.parseDouble(getJsonString("first_prize", configInfo));
            firstPrizeProbability = Double.parseDouble(getJsonString("first_prize_probability", configInfo));
            secondPrizeLow = Double.parseDouble(getJsonString("second_prize_low", configInfo));
            secondPrizeHigh = Double.parseDouble(getJsonString("second_prize_high", configInfo));
            secondPrizeProbability = Double.parseDouble(getJsonString("second_prize_probability", configInfo));
            thirdPrizeLow = Double.parseDouble(getJsonString("third_prize_low", configInfo));
            thirdPrizeHigh = Double.parseDouble(getJsonString("third_prize_high", configInfo));
            double thirdPrizeProbability = Double.parseDouble(getJsonString("third_prize_probability", configInfo));
        }
        // Runs after the reset so the views show round 0, then wires the buttons.
        refreshTaskViews();
        initClickListeners();
    }

    public void initClickListeners() {
        setClickListeners(new int[]{R.id.iv_back,R.id.tv_first_task,R.id.tv_second_task,
                R.id.tv_third_task, R.id.tv_sure}, view -> {
            // Clicks for which isFastClick reports true are ignored, so a quick double tap cannot
            // start two ads or two draws.
            if (isFastClick()) {
                return;
            }
            switch (view.getId()) {
                case R.id.iv_back:
                    // The back arrow takes the same path as the back key.
                    claimReward();
                    break;
                case R.id.tv_first_task:
                    onTaskClicked(1);
                    break;
                case R.id.tv_second_task:
                    onTaskClicked(2);
                    break;
                case R.id.tv_third_task:
                    onTaskClicked(3);
                    break;
                case R.id.tv_sure:
                    if (PreferenceUtil.getInt("taskDoneNum", 0) >= 3) {
                        int rewardNum = 0;
                        // levelRandom is 0..999. With defaults, 0 (below 0.1 * 10 = 1) gives the
                        // first prize, 1..299 gives the second, and 300..999 the third: 0.1%,
                        // 29.9% and 70%.
                        int levelRandom = new Random().nextInt(1000);
                        if (levelRandom < firstPrizeProbability * 10.0){
                            rewardNum = (int) firstPrize;
                        } else if (levelRandom >= firstPrizeProbability * 10.0
                                && levelRandom < (firstPrizeProbability+secondPrizeProbability) * 10.0){
                            // nextInt(20 - 16 + 1 = 5) gives 0..4, plus 16 gives 16..20.
                            int secondPrize = (int) (new Random().nextInt((int) (secondPrizeHigh-secondPrizeLow+1))+secondPrizeLow);
                            rewardNum = secondPrize;
                        }else {
                            // nextInt(15 - 5 + 1 = 11) gives 0..10, plus 5 gives 5..15.
                            int thirdPrize = (int) (new Random().nextInt((int) (thirdPrizeHigh-thirdPrizeLow+1))+thirdPrizeLow);
                            rewardNum = thirdPrize;
                        }
                        // Read-modify-write on the SPUtils total; the dialog then shows only this
                        // round's amount.
                        SPUtils.getInstance().put("rewardCount", SPUtils.getInstance().getInt("rewardCount", 0)+rewardNum);
                        // A round pays once: the next claim needs three tasks again.
                        PreferenceUtil.put("taskDoneNum", 0);
                        showRewardDialog(true, rewardNum);
                    } else {
                        ToastUtils.showShort("三个任务都做完才能领取哦");
                    }
                    break;
            }
        });
    }

    @Override
    public void onBackPressed() {
        claimReward();
    }

    /**
     * Shared by the back key and back arrow. Progress 0, 1 or 2 all open the exit dialog, which
     * itself decides between closing and a consolation; only 3 draws a prize here.
     */
    public final void claimReward(){
        if (PreferenceUtil.getInt("taskDoneNum", 0) <= 0) {
            showExitDialog();
        } else {
            if (PreferenceUtil.getInt("taskDoneNum", 0) >= 3) {
                int rewardNum = 0;
                // Same draw as the confirm button, with the same thresholds and ranges.
                int levelRandom = new Random().nextInt(1000);
                if (levelRandom < firstPrizeProbability * 10.0){
                    rewardNum = (int) firstPrize;
                } else if (levelRandom >= firstPrizeProbability * 10.0 && levelRandom < (firstPrizeProbability+secondPrizeProbability) * 10.0){
                    int secondPrize = (int) (new Random().nextInt((int) (secondPrizeHigh-secondPrizeLow+1))+secondPrizeLow);
                    rewardNum = secondPrize;
                }else {
                    int thirdPrize = (int) (new Random().nextInt((int) (thirdPrizeHigh-thirdPrizeLow+1))+thirdPrizeLow);
                    rewardNum = thirdPrize;
                }
                SPUtils.getInstance().put("rewardCount", SPUtils.getInstance().getInt("rewardCount", 0)+rewardNum);
                // Clearing progress before the dialog means a second back press opens the exit
                // dialog rather than drawing again.
                PreferenceUtil.put("taskDoneNum", 0);
                showRewardDialog(true, rewardNum);
            } else {
                showExitDialog();
            }
        }
    }

    /**
     * Task n may start only when taskDoneNum equals n - 1; otherwise a toast says it is done or
     * names the earlier step still due. Example: at 1, task 1 is reported done, task 3 asks for
     * task 2, and task 2 proceeds.
     */
    public final void onTaskClicked(int taskNumber) {
        switch (taskNumber) {
            case 1:
                // Task 1 runs only at progress 0.
                if (PreferenceUtil.getInt("taskDoneNum", 0) >= 1) {
                    ToastUtils.showShort("已完成\"任务1\"");
                    return;
                }
                break;
            case 2:
                if (PreferenceUtil.getInt("taskDoneNum", 0) >= 2) {
                    ToastUtils.showShort("已完成\"任务2\"");
                    return;
                } else {
                    // Below 2 and not 0 leaves exactly progress 1, the state in which task 2 is
                    // due.
                    if (PreferenceUtil.getInt("taskDoneNum", 0) == 0) {
                        ToastUtils.showShort("请先完成日常任务");
                        return;
                    }
                }
                break;
            case 3:
                // Task 3 runs only at progress 2; 3, 0 and 1 each get their own toast.
                if (PreferenceUtil.getInt("taskDoneNum", 0) >= 3) {
                    ToastUtils.showShort("已完成\"任务3\"");
                    return;
                } else if (PreferenceUtil.getInt("taskDoneNum", 0) == 0) {
                    ToastUtils.showShort("请先完成日常任务");
                    return;
                } else if (PreferenceUtil.getInt("taskDoneNum", 0) == 1) {
                    ToastUtils.showShort("请先完成看视频赚次数");
                    return;
                }
                break;
        }
        // Only reached when the gate passed; each task logs its own event id before the ad loads.
        switch (taskNumber) {
            case 1:
                trackEvent("121");
                break;

            case 2:
                trackEvent("122");
                break;

            case 3:
                trackEvent("123");
                break;
        }
        // The due task is done once its reward video finishes watched.
        AdManager.loadRewardAd(this, "", true, new RewardAdCallback() {
            @Override
            public void onShow() {
            }

            @Override
            public void onFinish(boolean isFinish) {
                // An unfinished or closed video leaves progress unchanged, so the same task can be
                // retried.
                if (isFinish) {
                    // Assigning taskNumber equals adding one, because the gate above only lets
                    // task n through at n - 1.
                    PreferenceUtil.put("taskDoneNum", taskNumber);
                    refreshTaskViews();
                }
            }
        });
    }

    /**
     * Opened whenever leaving without a full set of tasks. Outside taps cannot close it, so the
     * user must choose one of its two buttons.
     */
    public final void showExitDialog() {
        trackEvent("118");
        AnyLayer builder = AnyLayer.with(this);
        builder.contentView(R.layout.dialog_ad_back_sure);
        builder.backgroundColorInt(ContextCompat.getColor(this, R.color.black_20));
        builder.cancelableOnTouchOutside(false);
        builder.backgroundBlurPercent(0.05f);
        builder.contentAnim(new LayerManager.IAnim() {
            @Override
            public Animator inAnim(View root) {
                return AnimHelper.createZoomInAnim(root);
            }

            @Override
            public Animator outAnim(View root) {
                return AnimHelper.createZoomOutAnim(root);
            }
        });
        // This button only logs and dismisses, keeping progress on the page.
        builder.onClickToDismiss(R.id.tv_enter, (dialog, view) -> {
            trackEvent("119");
        });
        builder.onClickToDismiss(R.id.ll_look_ad, (dialog, view) -> {
            trackEvent("120");
            // With no task done, this closes the page. Otherwise the round ends, and after 800 ms
            // it grants a consolation of 2 counts and shows the non-finish reward dialog.
            if (PreferenceUtil.getInt("taskDoneNum", 0) <= 0) {
                finish();
            } else {
                PreferenceUtil.put("taskDoneNum", 0);
                // The Handler is created in a click callback, so the delayed grant runs on the
                // main thread where the dialog can be shown.
                new Handler().postDelayed(() -> {
                    SPUtils.getInstance().put("rewardCount", SPUtils.getInstance().getInt("rewardCount", 0)+2);
                    showRewardDialog(false, 2);
                }, 800);
            }
        });
        builder.show();

    }

    /**
     * 任务进度处理
     */
    public final void refreshTaskViews() {
        // States 1–3 hide finished buttons with GONE, so every call first makes all three visible
        // again; otherwise they would stay hidden after progress drops back to 0.
        tv_first_task.setVisibility(View.VISIBLE);
        tv_second_task.setVisibility(View.VISIBLE);
        tv_third_task.setVisibility(View.VISIBLE);

        // A value outside 0..3 matches no case and leaves icons and buttons as they were last
        // drawn.
        switch (PreferenceUtil.getInt("taskDoneNum", 0)) {
            case 0:
                iv_first_icon.setImageResource(R.mipmap.icon_ad_not_done);
                iv_second_icon.setImageResource(R.mipmap.icon_ad_not_done);
                iv_third_icon.setImageResource(R.mipmap.icon_ad_not_done);
                tv_first_task.setText("去完成");
                tv_first_task.setTextColor(getResources().getColor(R.color.color_845200_100));
                // The task now due gets color_845200_100 on bg_ad_click_not_done; tasks still
                // locked get grey on bg_ad_click_done.
                tv_first_task.setBackgroundResource(R.drawable.bg_ad_click_not_done);
                tv_second_task.setText("去完成");
                tv_second_task.setTextColor(getResources().getColor(R.color.color_ffb2b2b2));
                tv_second_task.setBackgroundResource(R.drawable.bg_ad_click_done);
                tv_third_task.setText("去完成");
                tv_third_task.setTextColor(getResources().getColor(R.color.color_ffb2b2b2));
                tv_third_task.setBackgroundResource(R.drawable.bg_ad_click_done);
                iv_first_progress.setImageResource(R.mipmap.icon_ad_progress_not_done);
                iv_second_progress.setImageResource(R.mipmap.icon_ad_progress_not_done);
                break;
            case 1:
                iv_first_icon.setImageResource(R.mipmap.icon_ad_done);
                iv_second_icon.setImageResource(R.mipmap.icon_ad_not_done);
                iv_third_icon.setImageResource(R.mipmap.icon_ad_not_done);
                tv_first_task.setVisibility(View.GONE);
                tv_second_task.setText("去完成");
                tv_second_task.setTextColor(getResources().getColor(R.color.color_845200_100));
                tv_second_task.setBackgroundResource(R.drawable.bg_ad_click_not_done);
                tv_third_task.setText("去完成");
                tv_third_task.setTextColor(getResources().getColor(R.color.color_ffb2b2b2));
                tv_third_task.setBackgroundResource(R.drawable.bg_ad_click_done);
                iv_first_progress.setImageResource(R.mipmap.icon_ad_progress_done);
                iv_second_progress.setImageResource(R.mipmap.icon_ad_progress_not_done);
                break;
            case 2:
                iv_first_icon.setImageResource(R.mipmap.icon_ad_done);
                iv_second_icon.setImageResource(R.mipmap.icon_ad_done);
                iv_third_icon.setImageResource(R.mipmap.icon_ad_not_done);
                tv_first_task.setVisibility(View.GONE);
                tv_second_task.setVisibility(View.GONE);
                tv_third_task.setText("去完成");
                tv_third_task.setTextColor(getResources().getColor(R.color.color_845200_100));
                tv_third_task.setBackgroundResource(R.drawable.bg_ad_click_not_done);
                iv_first_progress.setImageResource(R.mipmap.icon_ad_progress_done);
                iv_second_progress.setImageResource(R.mipmap.icon_ad_progress_done);
                break;
            case 3:
                iv_first_icon.setImageResource(R.mipmap.icon_ad_done);
                iv_second_icon.setImageResource(R.mipmap.icon_ad_done);
                iv_third_icon.setImageResource(R.mipmap.icon_ad_done);
                tv_first_task.setVisibility(View.GONE);
                tv_second_task.setVisibility(View.GONE);
                tv_third_task.setVisibility(View.GONE);
                iv_first_progress.setImageResource(R.mipmap.icon_ad_progress_done);
                iv_second_progress.setImageResource(R.mipmap.icon_ad_progress_done);
                break;
        }
        tv_sure.setText("立即领取");
        // The claim button is styled as active only when all three tasks are done.
        if (PreferenceUtil.getInt("taskDoneNum", 0) >= 3) {
            tv_sure.setBackgroundResource(R.drawable.bg_ad_sure_done);
            tv_sure.setTextColor(getResources().getColor(R.color.white));
        } else {
            tv_sure.setBackgroundResource(R.drawable.bg_ad_click_done);
            tv_sure.setTextColor(getResources().getColor(R.color.color_ffb2b2b2));
        }
    }

    /**
     * Shows the granted amount either as a full-round prize (isfinish true) or as the consolation;
     * callers have already added rewardNum to "rewardCount" before this runs.
     */
    @SuppressLint("SetTextI18n")
    public final void showRewardDialog(boolean isfinish, int rewardNum) {
        // Only a real prize logs event 117; the consolation path logs nothing here.
        if (isfinish) {
            trackEvent("117");
        }
        // The page behind the dialog is refreshed to show the progress after the grant.
        refreshTaskViews();
        AnyLayer builder = AnyLayer.with(this);
        builder.contentView(R.layout.dialog_ad_give_done);
        builder.backgroundColorInt(ContextCompat.getColor(this, R.color.black_20));
        // An outside tap closes the dialog and leaves the user on the page, while the back key is
        // blocked.
        builder.cancelableOnTouchOutside(true);
        builder.cancelableOnClickKeyBack(false);
        builder.backgroundBlurPercent(0.05f);
        builder.contentAnim(new LayerManager.IAnim() {
            @Override
            public Animator inAnim(View root) {
                return AnimHelper.createZoomInAnim(root);
            }

            @Override
            public Animator outAnim(View root) {
                return AnimHelper.createZoomOutAnim(root);
            }
        });
        builder.bindData((dialog) -> {
            TextView tv_title = (TextView)dialog.getView(R.id.tv_title);
            TextView tv_desc = (TextView)dialog.getView(R.id.tv_desc);
            TextView tv_count = (TextView)dialog.getView(R.id.tv_count);
            // A full round hides the description line; the consolation fills it instead.
            if (isfinish){
                tv_title.setText("恭喜完成任务");
                tv_desc.setVisibility(View.GONE);
                tv_count.setText("本次领取"+rewardNum+"次");
            }else {
                tv_title.setText("谢谢参与");
                tv_desc.setText("下次继续努力哦~");
                tv_count.setText("本次依然赠送您"+rewardNum+"次体验次数");
            }
        });
        // This button uses onClick rather than onClickToDismiss and closes the whole page.
        builder.onClick(R.id.tv_enter, (dialog, view) -> {
            finish();
        });
        builder.onClickToDismiss(R.id.tv_continue, (dialog, view) -> {
            // Dismisses, clears progress again and redraws, so a new round can begin on the same
            // page.
            PreferenceUtil.put("taskDoneNum", 0);
            refreshTaskViews();
        });
        builder.show();

    }

    /**
     * 从JSON字符串中取出指定键的值，取不到时返回空字符串
     */
    public static String getJsonString(String key, String jsonStr) {
        // Returns "" for an empty key or input, a missing key or malformed JSON;
        // JSONObject.getString also turns numeric values into text, so {"first_prize":99} yields
        // "99".
        String strValue = "";
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(jsonStr)) {
            return strValue;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            strValue = jsonObject.getString(key);
            if (TextUtils.isEmpty(strValue)) {
                strValue = "";
            }
        } catch (JSONException e) {
            // The exception is only logged; callers see the empty string.
            e.printStackTrace();
            strValue = "";
        }
        return strValue;
    }
}
