// Stand-in for the maker's base activity, com.bafenyi.zh.bafenyilib.base.BFYBaseActivity (not served), that the
// app's BaseActivity extends: a plain AppCompatActivity with the swipe-back switch and the SDK's hook for its
// rate-or-share window, initAnylayerShow(), called each time a screen resumes.
package com.bafenyi.zh.bafenyilib.base;

import androidx.appcompat.app.AppCompatActivity;

public class BFYBaseActivity extends AppCompatActivity {
    private final SwipeBackLayout swipeBackLayout = new SwipeBackLayout();

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    /** The rate-or-share window hook; screens that show it override this. */
    protected void initAnylayerShow() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        initAnylayerShow();
    }
}
