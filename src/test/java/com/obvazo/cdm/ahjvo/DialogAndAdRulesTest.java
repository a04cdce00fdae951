/*
 * Robolectric checks of three app rules. The first covers reward-ad loading without a network, on
 * timeout and for VIP users. The second covers permission dialogs, which show once per type except
 * type 0. The third covers the half-second tap debounce on the settings page and in the splash
 * privacy dialog. The helpers ask and answer drive PermissionDialog and advance the Robolectric
 * clock with idle, imported from Host.
 */
package com.obvazo.cdm.ahjvo;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.base.fragment.BaseReceiverFragment;
import app.common.AdManager;
import app.common.RewardAdCallback;
import app.permission.PermissionDialog;

import static com.obvazo.cdm.ahjvo.Host.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialogAndAdRulesTest {

    /**
     * The static click time and ad load state are reset so that one method's taps or loads cannot
     * block the next.
     */
    @Before
    public void resetStatics() {
        BaseReceiverFragment.lastClickTime = 0;
        AdManager.loadState = 0;
    }

    @Test
    public void adLoadWithoutNetworkForVipAndTheNonRewardRetry() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Boolean> finished = new ArrayList<>();
        RewardAdCallback callback = new RewardAdCallback() {
            @Override
            public void onShow() {
            }

            @Override
            public void onFinish(boolean isFinish) {
                finished.add(isFinish);
            }
        };
        // The original network is kept so it can be restored after the offline check.
        ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network, the load only shows a toast and never adds the loading view.
        shadowOf(cm).setActiveNetworkInfo(null);
        AdManager.loadRewardAd(activity, "广告加载中...", false, callback);
        assertEquals("网络未连接，请连接网络！", ShadowToast.getTextOfLatestToast());
        assertNull(activity.findViewById(R.id.tv_text));
        shadowOf(cm).setActiveNetworkInfo(network);

        // the home ad is no reward ad: neither a timed-out load nor its retry counts
        for (int i = 0; i < 2; i++) {
            // Each pass shows the loading text after 100 ms; 6 s later it toasts a failure and
            // removes the view. The second pass shows a retry behaves the same way.
            AdManager.loadRewardAd(activity, "广告加载中...", false, callback);
            idle(100);
            assertEquals("广告加载中...", ((TextView) activity.findViewById(R.id.tv_text)).getText().toString());
            idle(6000);
            assertEquals("加载失败，请重试！", ShadowToast.getTextOfLatestToast());
            assertNull(activity.findViewById(R.id.tv_text));
        }
        // No callback ran, because a failed non-reward load never reports onFinish.
        assertEquals("[]", finished.toString());

        // A VIP user skips loading: onFinish(true) runs at once and no loading view appears.
        SPUtils.getInstance().put("isVip", true);
        AdManager.loadRewardAd(activity, "广告加载中...", false, callback);
        assertEquals("[true]", finished.toString());
        assertNull(activity.findViewById(R.id.tv_text));
    }

    @Test
    public void eachPermissionTypeShowsOnceWhileTypeZeroAlwaysShows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> calls = new ArrayList<>();
        // The first request for type 2 shows its text, and confirming records "confirm 2".
        assertEquals("存储权限：用于保存处理后的图片\n", ask(activity, 2, calls));
        answer(activity, R.id.tvKnow);
        int toasts = ShadowToast.shownToastCount();
        // Asked again, type 2 shows no dialog and shows one toast instead.
        assertNull(ask(activity, 2, calls));
        assertEquals(toasts + 1, ShadowToast.shownToastCount());

        assertEquals("屏幕录制权限：用于截取完整的网页\n", ask(activity, 1, calls));
        answer(activity, R.id.tvRefuse);
        // Refusing still counts as shown: type 1 is not asked again, and this time no further
        // toast appears.
        assertNull(ask(activity, 1, calls));
        assertEquals(toasts + 1, ShadowToast.shownToastCount());

        // Type 0 shows and records a call every time it is asked.
        for (int i = 0; i < 2; i++) {
            assertNotNull(ask(activity, 0, calls));
            answer(activity, R.id.tvKnow);
        }
        // Type 5 is its own type, with its own storage text, so it still shows.
        assertEquals("存储权限：用于获取本地需要处理的图片\n", ask(activity, 5, calls));
        answer(activity, R.id.tvKnow);
        // Only answered dialogs record calls; the suppressed requests add nothing to the list.
        assertEquals("[confirm 2, cancel 1, confirm 0, confirm 0, confirm 5]", calls.toString());
    }

    @Test
    @Config(instrumentedPackages = {"app.base.fragment", "app.common"}) // their System.currentTimeMillis follows idleFor
    public void tapsWithinHalfASecondOfTheLastAcceptedTapAreDropped() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Waiting 600 ms first keeps the opening tap clear of the window that starts from setup.
        idle(600);
        setting.findViewById(R.id.fl_about).performClick();
        next(setting, AboutActivity.class);
        // A tap 300 ms later on a different item is dropped, and no activity starts.
        idle(300);
        setting.findViewById(R.id.fl_get_count).performClick();
        assertNull(shadowOf(setting).getNextStartedActivity());
        // the dropped tap did not move the window: 600 ms after the accepted one counts
        idle(300);
        setting.findViewById(R.id.fl_get_count).performClick();
        next(setting, GetCountForAdActivity.class);

        // a privacy-dialog link ignores a second tap within 500 ms
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(100);
        TextView content = splash.findViewById(R.id.tvContent);
        // The first clickable span in the dialog text is taken as the link under test.
        ClickableSpan agreement = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class)[0];
        int toasts = ShadowToast.shownToastCount();
        // Each accepted tap shows one toast. The tap at 300 ms is dropped, and the tap at 600 ms
        // is accepted.
        agreement.onClick(content);
        idle(300);
        agreement.onClick(content);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        idle(300);
        agreement.onClick(content);
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
    }

    /** Asks for permission type; the dialog's text, or null when no dialog shows. */
    private static String ask(Activity activity, int type, List<String> calls) {
        PermissionDialog.showPermissionDialog(activity, type, new PermissionDialog.PermissionCallback() {
            @Override
            public void onConfirm() {
                calls.add("confirm " + type);
            }

            @Override
            public void onCancel() {
                calls.add("cancel " + type);
            }
        });
        // The 100 ms wait lets the dialog appear before its text is read.
        idle(100);
        TextView content = activity.findViewById(R.id.tvContent);
        // tvContent exists only while a dialog is showing.
        return content == null ? null : content.getText().toString();
    }

    private static void answer(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // The 1100 ms wait lets the dialog close fully before the next request; the assertion
        // below checks that it is gone.
        idle(1100);
        assertNull(activity.findViewById(R.id.tvContent));
    }
}
