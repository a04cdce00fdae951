// Stand-in for TouchEffects 0.4.1's per-screen factory (com.github.likaiyuan559:TouchEffects, not
// served), under the obfuscated name the app uses: a(activity, type) sets the touch effect of this
// one screen (NONE: no press effect on it). Called before the screen's super.onCreate; the effect
// itself is installed by f.m.a.a when the screen is created.
package f.m.a.e;

import android.app.Activity;

import f.m.a.h.d_2;

public class a {

    public static void a(Activity activity, d_2 type) {
        f.m.a.a.SCREENS.put(activity, type);
    }
}
