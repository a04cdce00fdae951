/*
 * Checks the first launch: the launcher entry is SplashActivity, which shows the user agreement
 * and privacy dialog until the user agrees. Agreeing stores a non-empty app_version preference,
 * starts MainActivity and finishes the splash. A later launch goes home without the dialog.
 * Refusing once swaps in a second prompt; refusing again finishes the splash without starting
 * anything or storing app_version.
 */
package com.obvazo.cdm.ahjvo;

import android.content.Intent;
import android.widget.TextView;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.obvazo.cdm.ahjvo.Host.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static SplashActivity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Fails if the manifest stops naming SplashActivity as the launcher.
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        idle(0);
        return splash;
    }

    private static void assertOpensHome(SplashActivity splash) {
        next(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void agreeOpensHomeAndSecondLaunchSkipsDialog() {
        SplashActivity splash = launch();
        assertFalse(splash.isFinishing());
        // Before agreement nothing has been started.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals("用户协议和隐私政策", ((TextView) splash.findViewById(R.id.tvTipTitle)).getText().toString());
        tap(splash.findViewById(R.id.tvKnow));
        assertFalse(PreferenceUtil.getString("app_version", "").isEmpty());
        assertOpensHome(splash);
        // The dialog is dismissed after agreeing.
        assertNull(splash.findViewById(R.id.tvKnow));

        SplashActivity again = launch();
        assertNull(again.findViewById(R.id.tvKnow));
        assertOpensHome(again);
    }

    @Test
    public void refusingTwiceClosesTheApp() {
        SplashActivity splash = launch();
        tap(splash.findViewById(R.id.tvRefuse));
        // The first refusal removes the title and replaces the content with a prompt asking for
        // agreement.
        assertNull(splash.findViewById(R.id.tvTipTitle));
        assertTrue(((TextView) splash.findViewById(R.id.tvContent)).getText().toString().startsWith("需同意"));
        assertFalse(splash.isFinishing());
        tap(splash.findViewById(R.id.tvRefuse));
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        // The empty default comes back, so refusing stores nothing.
        assertEquals("", PreferenceUtil.getString("app_version", ""));
    }
}
