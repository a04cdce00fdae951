// Stand-in for ParticleSmasher 1.0.1's com.fadai.particlesmasher.ParticleSmasher (com.ifadai:
// particlesmasher, not served). Written from the app's calls: with(view) gives the view's
// SmashAnimator; reShowView(view) shows a smashed view again.
package com.fadai.particlesmasher;

import android.app.Activity;
import android.view.View;

public class ParticleSmasher {

    /** The view animates itself here, so the activity is not needed for drawing. */
    public ParticleSmasher(Activity activity) {
    }

    /** with(view): the smash animator of this view. */
    public SmashAnimator with(View view) {
        return new SmashAnimator(view);
    }

    /** Shows the view again as it was before it was smashed. */
    public void reShowView(View view) {
        view.animate().cancel();
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.setAlpha(1f);
        view.setVisibility(View.VISIBLE);
    }
}
