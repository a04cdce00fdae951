/*
 * Forwards the base library fragment's layout and view-setup hooks to the abstract getLayoutId and
 * initView, and adds shared helpers: a double-click guard, analytics events and click wiring. A
 * subclass calls registerReceiver with action strings. One ActionReceiver is then registered on
 * the host activity, passes broadcasts that have an action to the overridable onReceived, and is
 * unregistered in onDestroy.
 */
package app.base.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

import com.bafenyi.zh.bafenyilib.base.BFYBaseFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * fragment基类
 */
public abstract class BaseReceiverFragment extends BFYBaseFragment {

    public ActionReceiver receiver;

    public static long lastClickTime;

    //按钮快速点击
    public static synchronized boolean isFastClick() {
        // The timestamp is static, so every subclass instance shares one 500 ms window, and only a
        // click judged not fast moves the mark. Example: clicks at 1000, 1300 and 1600 ms return
        // false, true, false, because the 1300 click leaves the mark at 1000.
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public void trackEvent(String trackEventId) {
        // A null id is skipped, and the id is sent as both the event id and its label.
        if (trackEventId == null) return;
        MobclickAgent.onEvent(requireContext(), trackEventId, trackEventId);
    }

    public void onReceived(Context context, Intent intent) {
    }

    @Override
    public int getBaseLayoutId() {
        return getLayoutId();
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        initView(savedInstanceState);
    }

    @LayoutRes
    public abstract int getLayoutId();

    public abstract void initView(Bundle savedInstanceState);

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
    }

    public final void registerReceiver(String[] actions) {
        if (actions == null) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        for (String action : actions) {
            intentFilter.addAction(action);
        }
        // The same receiver object is reused on every call, and unregistering it in onDestroy
        // removes every filter it was registered with.
        if (receiver == null) {
            receiver = new ActionReceiver();
        }
        getActivity().registerReceiver(receiver, intentFilter);
    }

    public void setClickListeners(@IdRes int[] ids, ViewClickListener clickListener) {
        // Ids are looked up in the host activity's view hierarchy, not the fragment's own view, so
        // each id must exist there or findViewById returns null.
        for (Integer id : ids) {
            getActivity().findViewById(id).setOnClickListener(v -> {
                clickListener.onClick(v);
            });
        }
    }

    public class ActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts with no action are dropped here, so overrides of onReceived can switch on
            // getAction without a null check.
            if (intent == null || intent.getAction() == null) {
                return;
            }
            onReceived(context, intent);
        }
    }

    public interface ViewClickListener {
        void onClick(View v);
    }

}
