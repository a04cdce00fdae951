// Stand-in for TouchEffects 0.4.1's manager (com.github.likaiyuan559:TouchEffects, not served).
// build(type).addViewType(viewType).setListWholeType(listType) sets the app-wide press effect:
// each screen, as it is created (through utilcode's activity lifecycle callbacks, live once
// Utils.init ran), gets its window's touches watched; on touch down the clickable view under the
// finger shrinks to 90% (SCALE) and returns on release, for the given view types ("ALL": any), with
// the list type for views inside a RecyclerView or AdapterView. A screen that set its own type
// through TouchEffectsFactory uses that one (NONE: nothing is watched).
package com.lky.toucheffectsmodule;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;

import androidx.appcompat.view.WindowCallbackWrapper;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import com.lky.toucheffectsmodule.types.TouchEffectsWholeType;

public class TouchEffectsManager {

    /** Screens that chose their own type (TouchEffectsFactory). */
    public static final Map<Activity, TouchEffectsWholeType> SCREENS = new WeakHashMap<>();

    private final TouchEffectsWholeType wholeType;
    private final Set<String> viewTypes = new HashSet<>();
    private TouchEffectsWholeType listType = TouchEffectsWholeType.NONE;

    private TouchEffectsManager(TouchEffectsWholeType wholeType) {
        this.wholeType = wholeType;
    }

    public static TouchEffectsManager build(TouchEffectsWholeType type) {
        TouchEffectsManager settings = new TouchEffectsManager(type);
        ActivityUtils.addActivityLifecycleCallbacks(new Utils.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity) {
                TouchEffectsWholeType screenType = SCREENS.containsKey(activity) ? SCREENS.get(activity) : settings.wholeType;
                if (screenType != TouchEffectsWholeType.NONE) {
                    Window window = activity.getWindow();
                    window.setCallback(settings.new Touches(window, screenType));
                }
            }
        });
        return settings;
    }

    /** Adds a view type (simple class name, or "ALL"). */
    public TouchEffectsManager addViewType(String viewType) {
        viewTypes.add(viewType);
        return this;
    }

    /** The effect for views inside lists. */
    public TouchEffectsManager setListWholeType(TouchEffectsWholeType type) {
        listType = type;
        return this;
    }

    private class Touches extends WindowCallbackWrapper {
        private final Window window;
        private final TouchEffectsWholeType type;
        private View pressed;

        Touches(Window window, TouchEffectsWholeType type) {
            super(window.getCallback());
            this.window = window;
            this.type = type;
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                pressed = find(window.getDecorView(), event.getX(), event.getY(), type);
                if (pressed != null) {
                    pressed.animate().scaleX(0.9f).scaleY(0.9f).setDuration(50).start();
                }
            } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && pressed != null) {
                pressed.animate().scaleX(1f).scaleY(1f).setDuration(50).start();
                pressed = null;
            }
            return super.dispatchTouchEvent(event);
        }

        /** The clickable view under (x, y) (in view's coordinates) that takes the effect, or null. */
        private View find(View view, float x, float y, TouchEffectsWholeType effect) {
            if (view instanceof RecyclerView || view instanceof AdapterView) {
                effect = listType;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = group.getChildCount() - 1; i >= 0; i--) {
                    View child = group.getChildAt(i);
                    float cx = x + group.getScrollX() - child.getLeft();
                    float cy = y + group.getScrollY() - child.getTop();
                    if (child.getVisibility() == View.VISIBLE && cx >= 0 && cy >= 0
                            && cx < child.getWidth() && cy < child.getHeight()) {
                        // The topmost child under the finger is the one that gets the touch.
                        View found = find(child, cx, cy, effect);
                        return found != null ? found : clickable(view, effect);
                    }
                }
            }
            return clickable(view, effect);
        }

        private View clickable(View view, TouchEffectsWholeType effect) {
            boolean typed = viewTypes.contains("ALL") || viewTypes.contains(view.getClass().getSimpleName());
            return effect == TouchEffectsWholeType.SCALE && typed && view.isClickable() ? view : null;
        }
    }
}
