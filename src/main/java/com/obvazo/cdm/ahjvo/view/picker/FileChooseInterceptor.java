/*
 * Declares one callback that receives the picker's activity, the selected paths, the original-size
 * flag, the result code and the selection marker, and returns a boolean. Extending Parcelable lets
 * an implementation travel inside an Intent.
 */
package com.obvazo.cdm.ahjvo.view.picker;

import android.app.Activity;
import android.os.Parcelable;

import app.media.loader.SelectionMarker;

import java.util.ArrayList;

/**
 * 选择结果拦截器: the picker's optional result hook. PhotoPickerActivity reads it as the Parcelable extra
 * "PARAM_FILE_CHOOSE_INTERCEPTOR" and calls intercept before returning the selection; returning false
 * keeps the picker open and leaves the result to the interceptor.
 */
public interface FileChooseInterceptor extends Parcelable {
    boolean intercept(Activity activity, ArrayList<String> selectedPaths, boolean isOriginal, int resultCode, SelectionMarker marker);
}
