/*
 * Fixes the creation order every screen follows and gives screens shared helpers. These are click
 * wiring by id, a shared fast-tap guard, analytics events, and one broadcast receiver that
 * forwards actions to onAction and is unregistered in onDestroy.
 */
package com.obvazo.cdm.ahjvo.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

import com.bafenyi.zh.bafenyilib.base.BFYBaseActivity;
import com.umeng.analytics.MobclickAgent;

import app.base.fragment.BaseReceiverFragment;
import app.permission.PermissionDialog;
import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * activity基类: onPrepareCreate, then the layout, the ButterKnife binding and initContent. The
 * click guard is the one BaseReceiverFragment keeps, so screens and fragments share one timestamp.
 */
public abstract class BaseActivity extends BFYBaseActivity {

    /**
     * Created by the first registerReceiver call; each call registers this same object with that
     * call's filter.
     */
    public BroadcastReceiver receiver;
    public Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so a screen can install its touch-effect mode first.
        onPrepareCreate();
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        // Binding comes after setContentView, because it looks views up in the layout just set.
        unbinder = ButterKnife.bind(this);
        // Runs last, so the layout and the bound views already exist.
        initContent(savedInstanceState);
    }

    @LayoutRes
    public abstract int getLayoutResId();

    public abstract void initContent(Bundle savedInstanceState);

    public void onPrepareCreate() {
    }

    public void initClickListeners() {
    }

    //按钮快速点击
    public static boolean isFastClick() {
        return BaseReceiverFragment.isFastClick();
    }

    public void trackEvent(String trackEventId) {
        // The id is sent as both the event id and its label; a null id sends nothing.
        if (trackEventId == null) return;
        MobclickAgent.onEvent(this, trackEventId, trackEventId);
    }

    public void setClickListeners(@IdRes int[] ids, ViewClickListener clickListener) {
        for (int id : ids) {
            // Every id must be in this layout; findViewById returns null otherwise and the call
            // fails.
            findViewById(id).setOnClickListener(clickListener::onClick);
        }
    }

    public final void registerReceiver(String[] actions) {
        // A null array registers nothing and creates no receiver.
        if (actions == null) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        for (String action : actions) {
            intentFilter.addAction(action);
        }
        // One receiver instance is reused, so onDestroy has a single object to unregister.
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Intents without an action are dropped, so onAction always sees an action.
                    if (intent == null || intent.getAction() == null) {
                        return;
                    }
                    onAction(context, intent);
                }
            };
        }
        // This is Context's overload taking a receiver and a filter, not a recursive call.
        registerReceiver(receiver, intentFilter);
    }

    public void onAction(Context context, Intent intent) {
    }

    //按下缩放反馈
    public void addScaleTouch(View view) {
        PermissionDialog.applyPressScale(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            // Null only if no registerReceiver call was made, which leaves nothing to unregister.
            unregisterReceiver(receiver);
        }
        // Bound fields are cleared here; delayed work checks them for null.
        unbinder.unbind();
    }

    public interface ViewClickListener {
        void onClick(View v);
    }
}
