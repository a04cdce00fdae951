/*
 * Walks home, settings and about, checking the red dot that marks a privacy policy not yet seen.
 * Seeding PrivacyPolicy before MainActivity starts makes the dot show on all three screens.
 * Opening the privacy entry from About clears it, and each screen hides its dot on its next
 * resume. Along the way it checks About's entries: a version line shown on the sixth header click,
 * an up-to-date toast, two pages that open, and a terms entry that only toasts. Each next screen
 * is built by hand from the intent captured by next(), as Robolectric records started activities
 * without launching them.
 */
package com.obvazo.cdm.ahjvo;

import android.content.Intent;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.obvazo.cdm.ahjvo.Host.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsAboutTest {

    @Test
    public void settingsOpensAboutWithItsEntriesAndPrivacyDot() {
        // Stored before MainActivity is built, so the first screen already sees it and shows the
        // dot.
        SPUtils.getInstance().put("PrivacyPolicy", "an older policy");
        ActivityController<MainActivity> mainCtl = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainCtl.get();
        idle(100);
        View homeDot = main.homeFragment.iv_red;
        assertEquals(View.VISIBLE, homeDot.getVisibility());
        assertEquals(View.INVISIBLE, main.homeFragment.iv_new_update.getVisibility());

        tap(main.findViewById(R.id.tv_setting));
        Intent toSetting = next(main, SettingActivity.class);
        ActivityController<SettingActivity> settingCtl = Robolectric.buildActivity(SettingActivity.class, toSetting).setup();
        SettingActivity setting = settingCtl.get();
        assertEquals(View.VISIBLE, setting.findViewById(R.id.iv_red).getVisibility());
        assertEquals(View.INVISIBLE, setting.findViewById(R.id.tv_new_update).getVisibility());

        tap(setting.findViewById(R.id.fl_about));
        Intent toAbout = next(setting, AboutActivity.class);
        ActivityController<AboutActivity> aboutCtl = Robolectric.buildActivity(AboutActivity.class, toAbout).setup();
        AboutActivity about = aboutCtl.get();
        idle(600);
        assertEquals(View.VISIBLE, about.iv_red.getVisibility());
        assertEquals(View.INVISIBLE, about.iv_new_update.getVisibility());
        assertTrue(about.tvAppName.getText().length() > 0);
        assertTrue(about.tvVersion.getText().toString().startsWith("Version "));

        View header = about.findViewById(R.id.clAbout);
        // The first five clicks keep the version hidden; the sixth shows it.
        for (int i = 0; i < 5; i++) {
            header.performClick();
            assertEquals(View.INVISIBLE, about.tvVersion.getVisibility());
        }
        header.performClick();
        assertEquals(View.VISIBLE, about.tvVersion.getVisibility());

        tap(about.findViewById(R.id.flUpdate));
        assertEquals(about.getString(R.string.toast_latest_version), toast());
        tap(about.findViewById(R.id.flCallUs));
        Intent toCallUs = next(about, CallUsActivity.class);
        assertNotNull(Robolectric.buildActivity(CallUsActivity.class, toCallUs).setup().get().tvCopyright);
        tap(about.findViewById(R.id.flPrecautions));
        Intent toPrecautions = next(about, PrecautionsActivity.class);
        assertNotNull(Robolectric.buildActivity(PrecautionsActivity.class, toPrecautions).setup().get().tvCopyright);

        tap(about.findViewById(R.id.flTermsOfUse));
        // The terms entry has no page address: it toasts and starts nothing.
        assertEquals("页面地址未配置", toast());
        assertNull(shadowOf(about).getNextStartedActivity());
        // The privacy entry is checked only for one more toast and no started activity; the toast
        // text is not asserted.
        int toasts = ShadowToast.shownToastCount();
        tap(about.findViewById(R.id.flPrivacyPolicy));
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertNull(shadowOf(about).getNextStartedActivity());
        // Dots are refreshed on resume, not at click time, so each controller is paused and
        // resumed before its dot is checked.
        aboutCtl.pause().resume();
        assertEquals(View.INVISIBLE, about.iv_red.getVisibility());
        tap(about.findViewById(R.id.ivPageBack));
        assertTrue(about.isFinishing());

        settingCtl.pause().resume();
        assertEquals(View.INVISIBLE, setting.findViewById(R.id.iv_red).getVisibility());
        mainCtl.pause().resume();
        assertEquals(View.INVISIBLE, homeDot.getVisibility());
    }
}
