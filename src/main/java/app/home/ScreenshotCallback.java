/*
 * Passes a permission dialog's answer on to the screenshot web screen: a confirm is forwarded to
 * that activity and a cancel is ignored.
 */
package app.home;

import com.obvazo.cdm.ahjvo.ScreenshotsWebActivity;

import app.permission.PermissionDialog;

public class ScreenshotCallback implements PermissionDialog.PermissionCallback {
    public final ScreenshotsWebActivity activity;

    public ScreenshotCallback(ScreenshotsWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        ScreenshotsWebActivity.onPermissionConfirmed(activity);
    }

    /**
     * Declining does nothing, so the activity gets no signal when permission is refused.
     */
    @Override
    public void onCancel() {

    }
}
