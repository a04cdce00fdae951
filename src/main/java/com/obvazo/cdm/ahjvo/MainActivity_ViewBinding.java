/*
 * ButterKnife view binding for MainActivity: the constructor looks up seven views in source by id
 * and writes them straight into the target's public fields. unbind nulls those fields and the
 * stored target, so a second unbind throws.
 */
package com.obvazo.cdm.ahjvo;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
    public MainActivity target;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an exception naming the field if the id is missing
        // from source or has another view type.
        target.ll_tips = Utils.findRequiredViewAsType(source, R.id.ll_tips, "field 'll_tips'", LinearLayout.class);
        target.cl_show_ad_over_tips = Utils.findRequiredViewAsType(source, R.id.cl_show_ad_over_tips, "field 'cl_show_ad_over_tips'", ConstraintLayout.class);
        target.iv_tips = Utils.findRequiredViewAsType(source, R.id.iv_tips, "field 'iv_tips'", ImageView.class);
        target.cl_rote = Utils.findRequiredViewAsType(source, R.id.cl_rote, "field 'cl_rote'", ConstraintLayout.class);
        target.iv_rote = Utils.findRequiredViewAsType(source, R.id.iv_rote, "field 'iv_rote'", ImageView.class);
        target.tv_getCount = Utils.findRequiredViewAsType(source, R.id.tv_getCount, "field 'tv_getCount'", TextView.class);
        target.tv_Rote = Utils.findRequiredViewAsType(source, R.id.tv_rote, "field 'tv_Rote'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        MainActivity target = this.target;
        // Clearing target first makes unbind one-shot, and the fields are nulled through a local
        // copy.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ll_tips = null;
        target.cl_show_ad_over_tips = null;
        target.iv_tips = null;
        target.cl_rote = null;
        target.iv_rote = null;
        target.tv_getCount = null;
        target.tv_Rote = null;
    }
}
