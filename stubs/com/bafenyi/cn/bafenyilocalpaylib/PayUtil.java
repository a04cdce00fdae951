// Stand-in for the maker's local billing library, com.bafenyi.cn.bafenyilocalpaylib.PayUtil (not served).
// There is no payment channel here: every purchase and restore answers unpaid (a toast, no success callback).
// Only a test's own call can make it answer paid, by setting paidForTest.
package com.bafenyi.cn.bafenyilocalpaylib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

public class PayUtil {
    private static final String TAG = "PayUtil";
    private static PayUtil instance;

    /** Test hook: false (the default) means unpaid; a test sets true to have the next purchases succeed. */
    public static boolean paidForTest = false;

    public interface PaySuccessListener {
        void onSuccess();
    }

    public static synchronized PayUtil getInstance() {
        if (instance == null) {
            instance = new PayUtil();
        }
        return instance;
    }

    /** With no channel there is no pending order to confirm, so nothing to do. */
    public void initForMain(Activity activity, String appId, String appSecret, String productId, String productName,
                            String price, boolean debug, PaySuccessListener listener) {
    }

    public void pay(Activity activity, String orderId, String name, String price, PaySuccessListener listener) {
        Log.i(TAG, "pay " + orderId + " " + name + " " + price + (paidForTest ? ": paid (test)" : ": unpaid"));
        answer(activity, listener);
    }

    public void restorePay(Activity activity, String productId, PaySuccessListener listener) {
        Log.i(TAG, "restorePay " + productId + (paidForTest ? ": paid (test)" : ": unpaid"));
        answer(activity, listener);
    }

    private void answer(Activity activity, PaySuccessListener listener) {
        if (paidForTest) {
            new Handler(Looper.getMainLooper()).post(listener::onSuccess);
        } else {
            Toast.makeText(activity, "支付暂不可用", Toast.LENGTH_SHORT).show();
        }
    }
}
