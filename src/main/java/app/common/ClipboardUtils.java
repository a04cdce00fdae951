package app.common;

import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtils {

    /**
     * Returns the first clip item's text if it contains "http" anywhere, otherwise "". A clip with
     * no text becomes "null" through String.valueOf, so it yields "".
     */
    public static String getClipboardUrl(Context context) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null && clipboardManager.hasPrimaryClip()&&clipboardManager.getPrimaryClip() != null&&clipboardManager.getPrimaryClip().getItemCount() > 0) {
            String url = String.valueOf(clipboardManager.getPrimaryClip().getItemAt(0).getText());
            if (url.contains("http")){
                return url;
            }
        }
        return "";
    }
}
