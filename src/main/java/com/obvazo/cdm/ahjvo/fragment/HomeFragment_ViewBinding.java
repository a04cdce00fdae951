/*
 * Binds the seven view fields of a HomeFragment from an inflated view by id, and clears them again
 * on unbind. Each lookup finds the id in source and casts the view to the field's type, and the
 * quoted field name labels the lookup. Unbinding works once; the target reference is dropped
 * first.
 */
package com.obvazo.cdm.ahjvo.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvazo.cdm.ahjvo.R;
import com.ms.banner.Banner;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which marks the bindings as cleared.
   */
  public HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // Every lookup is required; each id must exist in source with a view of the matching type.
    target.iv_vip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'iv_vip'", ImageView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.ll_point_group = Utils.findRequiredViewAsType(source, R.id.ll_point_group, "field 'll_point_group'", LinearLayout.class);
    target.iv_red = Utils.findRequiredViewAsType(source, R.id.iv_red, "field 'iv_red'", ImageView.class);
    target.iv_new_update = Utils.findRequiredViewAsType(source, R.id.iv_new_update, "field 'iv_new_update'", ImageView.class);
    target.mAdInternalIv = Utils.findRequiredViewAsType(source, R.id.ad_internal_iv, "field 'mAdInternalIv'", ImageView.class);
    target.mRemainderCountTv = Utils.findRequiredViewAsType(source, R.id.remainder_count_tv, "field 'mRemainderCountTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each view field so the fragment holds no references to the old views.
    target.iv_vip = null;
    target.banner = null;
    target.ll_point_group = null;
    target.iv_red = null;
    target.iv_new_update = null;
    target.mAdInternalIv = null;
    target.mRemainderCountTv = null;
  }
}
