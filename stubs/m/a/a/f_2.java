// Stand-in for AnyLayer 2.5.0's animation helpers (not served), under the obfuscated name the app
// uses: a/b fade the content in/out, d/e slide it up from / down to the bottom (bottom sheet).
package m.a.a;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public final class f_2 {

    public static Animator a(View view) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(view, "scaleX", 0.9f, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", 0.9f, 1f));
        return set;
    }

    public static Animator b(View view) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "alpha", view.getAlpha(), 0f),
                ObjectAnimator.ofFloat(view, "scaleX", view.getScaleX(), 0.9f),
                ObjectAnimator.ofFloat(view, "scaleY", view.getScaleY(), 0.9f));
        return set;
    }

    public static Animator d(View view) {
        return ObjectAnimator.ofFloat(view, "translationY", view.getHeight(), 0f);
    }

    public static Animator e(View view) {
        return ObjectAnimator.ofFloat(view, "translationY", view.getTranslationY(), view.getHeight());
    }
}
