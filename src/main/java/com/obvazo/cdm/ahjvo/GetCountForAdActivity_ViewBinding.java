/*
 * Connects the nine annotated view fields of GetCountForAdActivity to views under a given root and
 * later releases them. The constructor fills every field at once, and unbind nulls them and may be
 * called only once per instance.
 */
package com.obvazo.cdm.ahjvo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class GetCountForAdActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the bindings as cleared.
     */
    public GetCountForAdActivity target;

    @UiThread
    public GetCountForAdActivity_ViewBinding(GetCountForAdActivity target, View source) {
        this.target = target;

        // ButterKnife's findRequiredViewAsType throws if the id is absent from source or the view
        // has another type, naming the field in its message.
        target.iv_first_icon = Utils.findRequiredViewAsType(source, R.id.iv_first_icon, "field 'iv_first_icon'", ImageView.class);
        target.tv_first_task = Utils.findRequiredViewAsType(source, R.id.tv_first_task, "field 'tv_first_task'", TextView.class);
        target.iv_second_icon = Utils.findRequiredViewAsType(source, R.id.iv_second_icon, "field 'iv_second_icon'", ImageView.class);
        target.tv_second_task = Utils.findRequiredViewAsType(source, R.id.tv_second_task, "field 'tv_second_task'", TextView.class);
        target.iv_third_icon = Utils.findRequiredViewAsType(source, R.id.iv_third_icon, "field 'iv_third_icon'", ImageView.class);
        target.tv_third_task = Utils.findRequiredViewAsType(source, R.id.tv_third_task, "field 'tv_third_task'", TextView.class);
        target.iv_first_progress = Utils.findRequiredViewAsType(source, R.id.iv_first_progress, "field 'iv_first_progress'", ImageView.class);
        target.iv_second_progress = Utils.findRequiredViewAsType(source, R.id.iv_second_progress, "field 'iv_second_progress'", ImageView.class);
        target.tv_sure = Utils.findRequiredViewAsType(source, R.id.tv_sure, "field 'tv_sure'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GetCountForAdActivity target = this.target;
        // A second unbind fails here instead of silently passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the activity from holding its views after unbinding.
        target.iv_first_icon = null;
        target.tv_first_task = null;
        target.iv_second_icon = null;
        target.tv_second_task = null;
        target.iv_third_icon = null;
        target.tv_third_task = null;
        target.iv_first_progress = null;
        target.iv_second_progress = null;
        target.tv_sure = null;
    }
}
