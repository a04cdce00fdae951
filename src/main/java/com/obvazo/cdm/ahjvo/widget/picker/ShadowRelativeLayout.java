/*
 * Adds nothing to RelativeLayout beyond the two-argument constructor that the layout inflater
 * calls for views declared in XML.
 */
package com.obvazo.cdm.ahjvo.widget.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 首页轮播页的卡片容器 (item_home_banner's sl_first/sl_second/sl_third): a plain RelativeLayout; the
 * banner factory only shows or hides it.
 */
public class ShadowRelativeLayout extends RelativeLayout {

    public ShadowRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
