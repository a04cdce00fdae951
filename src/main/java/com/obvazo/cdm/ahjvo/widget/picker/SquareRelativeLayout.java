/*
 * Relative layout that is always as tall as it is wide. It holds a photo beneath a CheckBox and a
 * second view, both found by id after inflation.
 */
package com.obvazo.cdm.ahjvo.widget.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvazo.cdm.ahjvo.R;

public class SquareRelativeLayout extends RelativeLayout {

    public ImageView photoView;

    public CheckBox checkBox;

    public View checkBoxView;

    public SquareRelativeLayout(Context context) {
        super(context);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        checkBox = findViewById(R.id.checkbox);

        checkBoxView = findViewById(R.id.view_checkbox);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width comes from the parent spec, or 0 when unspecified. Children are then measured in
        // an exact square of that width, so a cell 360 pixels wide is 360 by 360.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));

        int spec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        super.onMeasure(spec, spec);
    }

    public void setPhotoView(ImageView photoView) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.photoView = photoView;
        // Index 0 puts the photo beneath the inflated children, such as the check box.
        addView(photoView, 0, params);
    }
}
