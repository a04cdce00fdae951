// Stand-in for AnyLayer 2.5.0's animation helpers (not served): zoom fades the content in/out, bottom
// slides it up from / down to the bottom (bottom sheet).
package per.goweii.anylayer;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public final class AnimHelper {

    public static Animator createZoomInAnim(View view) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(view, "scaleX", 0.9f, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", 0.9f, 1f));
        return set;
    }

    public static Animator createZoomOutAnim(View view) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "alpha", view.getAlpha(), 0f),
                ObjectAnimator.ofFloat(view, "scaleX", view.getScaleX(), 0.9f),
                ObjectAnimator.ofFloat(view, "scaleY", view.getScaleY(), 0.9f));
        return set;
    }

    public static Animator createBottomInAnim(View view) {
        return ObjectAnimator.ofFloat(view, "translationY", view.getHeight(), 0f);
    }

    public static Animator createBottomOutAnim(View view) {
        return ObjectAnimator.ofFloat(view, "translationY", view.getTranslationY(), view.getHeight());
    }
}
