/*
 * Shows toasts with a custom layout, reusing one static Toast created from the application
 * instance. Each call inflates a fresh view, sets the message and duration, and shows it.
 */
package app.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obvazo.cdm.ahjvo.R;
import com.obvazo.cdm.ahjvo.app.App;

public class ToastUtil {

    public static Toast toast = null;

    /**
     * The context argument is ignored, and the short duration is always used.
     */
    public static void showToast(Context context, String message) {
        showToast(message,Toast.LENGTH_SHORT);
    }
    public static void showToast(String message,int duration){
        if (toast == null) {
            toast = new Toast(App.getSharedInstance());
        }
        View view = LayoutInflater.from(App.getSharedInstance()).inflate(R.layout.dialog_toast, null);
        TextView textView = view.findViewById(R.id.tv_toast);
        textView.setText(message);
        toast.setView(view);
        toast.setDuration(duration);
        toast.show();
    }
}
