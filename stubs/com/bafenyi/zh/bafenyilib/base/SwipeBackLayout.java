// Stand-in for the swipe-back layout that comes with the maker's base activity (BFYBaseActivity.getSwipeBackLayout()):
// there is no swipe-back gesture here; it only keeps the flag the screens set.
package com.bafenyi.zh.bafenyilib.base;

public class SwipeBackLayout {
    private boolean enableGesture = true;

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }

    public boolean isEnableGesture() {
        return enableGesture;
    }
}
