// Stand-in for the swipe-back layout that comes with the maker's base activity (BFYBaseActivity.getSwipeBackLayout()):
// there is no swipe-back gesture here, so the flag the screens set changes nothing.
package com.bafenyi.zh.bafenyilib.base;

public class SwipeBackLayout {
    public void setEnableGesture(boolean enable) {
    }
}
