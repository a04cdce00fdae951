// Stand-in for ParticleSmasher 1.0.1's smash animator (com.ifadai:particlesmasher, not served).
// Written from the app's calls: start() bursts the view (it swells by
// the horizontal and vertical multiples while fading out) and then hides it (INVISIBLE).
package com.fadai.particlesmasher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class SmashAnimator {

    private static final long DURATION = 800;

    private final View view;
    private float horizontalMultiple = 1f;
    private float verticalMultiple = 1f;

    public SmashAnimator(View view) {
        this.view = view;
    }

    /** Style (1 = explosion, the only style this stand-in draws). */
    public SmashAnimator setStyle(int style) {
        return this;
    }

    /** How far the burst spreads horizontally, as a multiple of the view's width. */
    public SmashAnimator setHorizontalMultiple(float multiple) {
        horizontalMultiple = multiple;
        return this;
    }

    /** How far the burst spreads vertically, as a multiple of the view's height. */
    public SmashAnimator setVerticalMultiple(float multiple) {
        verticalMultiple = multiple;
        return this;
    }

    /** start. */
    public void start() {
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
