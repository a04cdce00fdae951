/*
 * Captures a view's on-screen rectangle as four ints and carries it between screens as a
 * Parcelable.
 */
package com.obvazo.cdm.ahjvo.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * 点击的图片在屏幕上的位置: where the tapped grid cell sits on screen, handed to the preview
 * (PickerPreviewActivity, extra "anchor_info") so it can open from that place.
 */
public class AnchorInfo implements Parcelable {

    /** left and top on screen, in pixels */
    public final int x;
    public final int y;
    public final int width;
    public final int height;

    public AnchorInfo(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /** 记录控件在屏幕上的位置和大小 */
    public static AnchorInfo fromView(View view) {
        int[] location = new int[2];
        // getLocationOnScreen counts from the screen's corner, so x and y include any status bar
        // offset.
        view.getLocationOnScreen(location);
        // Width and height are 0 if the view has not been laid out yet.
        return new AnchorInfo(location[0], location[1], view.getWidth(), view.getHeight());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order x, y, width, height must match the reads in createFromParcel.
        dest.writeInt(x);
        dest.writeInt(y);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    public static final Creator<AnchorInfo> CREATOR = new Creator<AnchorInfo>() {
        @Override
        public AnchorInfo createFromParcel(Parcel source) {
            return new AnchorInfo(source.readInt(), source.readInt(), source.readInt(), source.readInt());
        }

        @Override
        public AnchorInfo[] newArray(int size) {
            return new AnchorInfo[size];
        }
    };
}
