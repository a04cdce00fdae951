/*
 * Holds a border thickness in the field thickness, mirrors it on a SeekBar and a text label, and
 * broadcasts every change. initView seeds both views from thickness, so a value set through
 * applyThickness before the views exist still shows. After that, the listener keeps thickness, the
 * label and the broadcast in step with every progress change, whether the user drags or code calls
 * setProgress.
 */
package com.obvazo.cdm.ahjvo.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.obvazo.cdm.ahjvo.R;

import app.base.fragment.BaseReceiverFragment;

/**
 * 边框粗细 tab of ImageSplitterActivity. The SeekBar (0..10) is the percentage BitmapGrid.addBorder reads,
 * 0 = no border; every change is broadcast as BORDER_RATIO. The activity moves it with applyThickness when a
 * colour is picked with no border yet; the broadcast that follows repeats the value the activity already holds.
 */
@SuppressLint("NonConstantResourceId")
public class BorderThicknessFragment extends BaseReceiverFragment {

    @BindView(R.id.sb_border_thickness)
    public SeekBar sb_border_thickness;
    @BindView(R.id.tv_border_thickness)
    public TextView tv_border_thickness;
    /**
     * This is the last known value. Both the listener and applyThickness write it, and initView
     * reads it.
     */
    public int thickness;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_border_thickness;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        sb_border_thickness.setProgress(thickness);
        tv_border_thickness.setText(String.valueOf(thickness));
        sb_border_thickness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                thickness = progress;
                tv_border_thickness.setText(String.valueOf(progress));
                // The broadcast goes out on every change, including ones from code, because
                // fromUser is never checked. requireContext throws if the fragment is not
                // attached.
                Intent intent = new Intent();
                intent.putExtra("BORDER_RATIO", progress);
                intent.setAction("graphic_screenshot_cut_border_thickness");
                requireContext().sendBroadcast(intent);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Moves the control to the given thickness. Before the view exists the value is kept and shown
     * by initView.
     */
    public void applyThickness(int thickness) {
        this.thickness = thickness;
        // The view is null until it is bound. Once bound, setProgress triggers onProgressChanged
        // when the value differs, which updates the label and broadcasts.
        if (sb_border_thickness != null) {
            sb_border_thickness.setProgress(thickness);
        }
    }
}
