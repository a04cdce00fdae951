/*
 * Gathers static helpers for ad gating and fetching startup parameters. isAdEnabled and isVip read
 * the same two library flags. checkUpdate chains a timestamp request into a parameter request and
 * then reports back to the caller.
 */
package app.common;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.request.BFYRequest;
import com.bafenyi.zh.bafenyilib.request.BFYRequestListener;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;

import com.blankj.utilcode.util.SPUtils;

public class AdHelper {
    /**
     * 广告配置字符串  {"gdt_id":"","tt_id":"YOUR_TT_APP_ID"}
     */
    public static String getAdConfigJson(){
        // The JSON is built by plain string concatenation, so the inserted values are not escaped.
        return "{\"gdt_id\":\""+""+"\",\"tt_id\":\""+"YOUR_TT_APP_ID"+"\"}";
    }

    /**
     * True only when isShowAdState() is on and isReviewState() is off; every other combination
     * disables ads.
     */
    public static boolean isAdEnabled() {
        return !BFYMethod.isReviewState() && BFYMethod.isShowAdState();
    }

    /**
     * Uses the same condition as isAdEnabled: whenever ads are off, every user counts as VIP;
     * otherwise the stored "isVip" boolean decides, and it reads false when unset.
     */
    public static boolean isVip() {
        if (BFYMethod.isShowAdState()&&!BFYMethod.isReviewState()){
            return SPUtils.getInstance().getBoolean("isVip");
        }
        return true;
    }

    public static void showToast(Context context, String content) {
        Toast.makeText(context, content, Toast.LENGTH_LONG).show();
    }

    public interface UpdateCallback {
        void onResult(boolean updateAccept);
    }

    /**
     * The callback gets the success flag of the parameter request, not of the timestamp request,
     * which only chooses where the timestamp comes from.
     */
    public static void checkUpdate(UpdateCallback callback) {
        // Captured before any request, so "first" means "update_version" was empty before this
        // fetch; in that case "isAudit" is stored as false once the fetch finishes.
        boolean isFirst = BFYConfig.getOtherParamsForKey("update_version", "").equals("");
        BFYRequest.getTimeStamp(new BFYRequestListener.TimeStampResult() {
            @Override
            public void onResult(boolean isSuccess, String timeStamp) {
                if (isSuccess) {
                    BFYRequest.getParams(timeStamp, BFYConfig.getLastUpdateTime(), new BFYRequestListener.GetParamsResult() {
                        @Override
                        public void onResult(boolean isSuccess) {
                            Log.e("asfafa0","asd= "+ BFYConfig.getOtherParamsForKey("isNeedAmend",""));
                            // The callback runs before the "isAudit" write, so code inside it
                            // still reads the old value.
                            callback.onResult(isSuccess);
                            if (isFirst){
                                PreferenceUtil.put("isAudit",false);
                            }
                        }
                    });
                } else {
                    // Falls back to the device clock in whole seconds, e.g. 12345678 ms becomes
                    // "12345".
                    long now = System.currentTimeMillis() / 1000;
                    String time = String.valueOf(now);
                    BFYRequest.getParams(time, BFYConfig.getLastUpdateTime(), new BFYRequestListener.GetParamsResult() {
                        @Override
                        public void onResult(boolean isSuccess) {
                            callback.onResult(isSuccess);
                            if (isFirst){
                                PreferenceUtil.put("isAudit",false);
                            }
                        }
                    });
                }
            }
        });
    }
}
