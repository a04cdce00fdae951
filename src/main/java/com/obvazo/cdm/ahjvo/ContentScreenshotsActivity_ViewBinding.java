/*
 * Connects ContentScreenshotsActivity's view fields to the views in its layout and clears them on
 * unbind. Each lookup throws if the id is absent or the view has another type. The edit_view id is
 * bound to the field named editText, so the id and field names do not always match. The activity
 * reads these fields in initContent, so they are expected to be bound before that runs, and they
 * must not be used after unbind.
 */
package com.obvazo.cdm.ahjvo;

import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;

public class ContentScreenshotsActivity_ViewBinding implements Unbinder {
    public ContentScreenshotsActivity target;

    @UiThread
    public ContentScreenshotsActivity_ViewBinding(ContentScreenshotsActivity target, View source) {
        this.target = target;
        // The order of the lookups has no effect, because each one is independent and only writes
        // its own field.
        target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ConstraintLayout.class);
        target.back_icon = Utils.findRequiredViewAsType(source, R.id.back_icon, "field 'back_icon'", ImageView.class);
        target.editText = Utils.findRequiredViewAsType(source, R.id.edit_view, "field 'editText'", EditText.class);
        target.pasteBtn = Utils.findRequiredViewAsType(source, R.id.pasteBtn, "field 'pasteBtn'", TextView.class);
        target.clearBtn = Utils.findRequiredViewAsType(source, R.id.clearBtn, "field 'clearBtn'", TextView.class);
        target.scrollView_tag = Utils.findRequiredViewAsType(source, R.id.scrollView_tag, "field 'scrollView_tag'", HorizontalScrollView.class);
        target.fbl_tag = Utils.findRequiredViewAsType(source, R.id.fbl_tag, "field 'fbl_tag'", FlexboxLayout.class);
        target.ll_history = Utils.findRequiredViewAsType(source, R.id.ll_history, "field 'll_history'", LinearLayout.class);
        target.fbl_history = Utils.findRequiredViewAsType(source, R.id.fbl_history, "field 'fbl_history'", FlexboxLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ContentScreenshotsActivity target = this.target;
        // The target is cleared before any field, so a second unbind throws instead of running on
        // a released activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All nine bound fields are nulled, so any later view access in the activity throws
        // instead of reaching views of a layout that has been released.
        target.root = null;
        target.back_icon = null;
        target.editText = null;
        target.pasteBtn = null;
        target.clearBtn = null;
        target.scrollView_tag = null;
        target.fbl_tag = null;
        target.ll_history = null;
        target.fbl_history = null;
    }
}
