package com.obvazo.cdm.ahjvo;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CallUsActivity_ViewBinding implements Unbinder {
    public CallUsActivity target;

    @UiThread
    public CallUsActivity_ViewBinding(CallUsActivity target, View source) {
        this.target = target;
        target.tvCopyright = Utils.findRequiredViewAsType(source, R.id.tvCopyright, "field 'tvCopyright'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CallUsActivity target = this.target;
        // The target is nulled before its field, so a repeated unbind throws instead of running
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCopyright = null;
    }
}
