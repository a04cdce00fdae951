// Stand-in for ParticleSmasher 1.0.1's com.fadai.particlesmasher.ParticleSmasher (com.ifadai:
// particlesmasher, not served). Written from the app's calls: d(view) gives the view's smash
// animator (f.h.a.a); c(view) shows a smashed view again.
package com.fadai.particlesmasher;

import android.app.Activity;
import android.view.View;

import f.h.a.a;

public class ParticleSmasher {

    /** The view animates itself here, so the activity is not needed for drawing. */
    public ParticleSmasher(Activity activity) {
    }

    /** with(view): the smash animator of this view. */
    public a d(View view) {
        return new a(view);
    }

    /** Shows the view again as it was before it was smashed. */
    public void c(View view) {
        view.animate().cancel();
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.setAlpha(1f);
        view.setVisibility(View.VISIBLE);
    }
}
