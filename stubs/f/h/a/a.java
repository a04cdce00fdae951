// Stand-in for ParticleSmasher 1.0.1's smash animator (com.ifadai:particlesmasher, not served), under
// the obfuscated name the app uses. Written from the app's calls: d() bursts the view (it swells by
// the horizontal and vertical multiples while fading out) and then hides it (INVISIBLE).
package f.h.a;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class a {

    private static final long DURATION = 800;

    private final View view;
    private float horizontalMultiple = 1f;
    private float verticalMultiple = 1f;

    public a(View view) {
        this.view = view;
    }

    /** Style (1 = explosion, the only style this stand-in draws). */
    public a a(int style) {
        return this;
    }

    /** How far the burst spreads horizontally, as a multiple of the view's width. */
    public a a(float multiple) {
        horizontalMultiple = multiple;
        return this;
    }

    /** How far the burst spreads vertically, as a multiple of the view's height. */
    public a b(float multiple) {
        verticalMultiple = multiple;
        return this;
    }

    /** start. */
    public void d() {
        view.animate()
                .scaleX(1f + 0.1f * horizontalMultiple)
                .scaleY(1f + 0.1f * verticalMultiple)
                .alpha(0f)
                .setDuration(DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.animate().setListener(null);
                        view.setVisibility(View.INVISIBLE);
                    }
                })
                .start();
    }
}
