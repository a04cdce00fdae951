/*
 * Holds one view inflated from view_prcture_look_crop and kept in cropView. Inflating with no
 * parent drops the layout_ attributes on that layout's root, so addView gives it default
 * wrap_content RelativeLayout params.
 */
package com.obvazo.cdm.ahjvo.widget.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.obvazo.cdm.ahjvo.R;

public class PictureLookCropView extends RelativeLayout {
    public View cropView;
    public PictureLookCropView(Context context) {
        super(context);
        initView(context);
    }

    public PictureLookCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PictureLookCropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    public final void initView(Context context) {
        cropView = View.inflate(context, R.layout.view_prcture_look_crop,null);

        addView(cropView);
    }
}
