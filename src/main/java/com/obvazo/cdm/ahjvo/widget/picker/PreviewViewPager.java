/*
 * ViewPager whose paging can be turned off with setScrollEnabled and which never intercepts a
 * multi-finger gesture. It records each disallow-intercept request so dispatchTouchEvent can lift
 * it during multi-touch and put it back afterwards.
 */
package com.obvazo.cdm.ahjvo.widget.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class PreviewViewPager extends ViewPager {
    public boolean scrollEnabled = true;
    public boolean disallowIntercept = false;

    public PreviewViewPager(Context context) {
        this(context, null);
    }

    public PreviewViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        initTouchSlop();
    }

    public final void initTouchSlop() {
        ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        if (ev.getPointerCount() > 1 && disallowIntercept) {
            // Temporarily allow interception while dispatching a multi-touch event.
            requestDisallowInterceptTouchEvent(false);
            boolean handled = super.dispatchTouchEvent(ev);
            // Restoring the child's request keeps the pager out of later events, as the child
            // asked.
            requestDisallowInterceptTouchEvent(true);
            return handled;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When paging is off or more than one finger is down, nothing is intercepted. An
        // IllegalArgumentException from the pager's own check is treated the same way.
        if (scrollEnabled && event.getPointerCount() <= 1) {
            try {
                return super.onInterceptTouchEvent(event);
            } catch (IllegalArgumentException e) {
                return false;
            }
        }
        return false;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        this.disallowIntercept = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }
}
