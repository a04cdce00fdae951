// Stand-in for TouchEffects 0.4.1's per-screen factory (com.github.likaiyuan559:TouchEffects, not
// served): initTouchEffects(activity, type) sets the touch effect of this one screen (NONE: no press
// effect on it). Called before the screen's super.onCreate; the effect itself is installed by
// TouchEffectsManager when the screen is created.
package com.lky.toucheffectsmodule.factory;

import android.app.Activity;

import com.lky.toucheffectsmodule.TouchEffectsManager;
import com.lky.toucheffectsmodule.types.TouchEffectsWholeType;

public class TouchEffectsFactory {

    public static void initTouchEffects(Activity activity, TouchEffectsWholeType type) {
        TouchEffectsManager.SCREENS.put(activity, type);
    }
}
