/*
 * Listener that a RangeSeekBar calls with both thumb values on each change, and at the start and
 * end of each drag with the thumb being moved.
 */
package app.shot.core.kit.widget.range;

import com.obvazo.cdm.ahjvo.widget.range.RangeSeekBar;

/**
 * RangeSeekBar 的数值变化监听
 */
public interface OnRangeChangedListener {
    /** isFromUser is false when the value was set by setProgress */
    void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

    void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

    void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);
}
