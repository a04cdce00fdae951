/*
 * Requests device identifiers through MdidSdkHelper and reports the OAID or an error message
 * through IdCallback. getDeviceIds starts the SDK with this object as its listener. The SDK
 * answers through OnSupport, which passes the OAID to onSuccess. Init return codes that match a
 * known value are turned into an onError message.
 */
package app.common;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class DeviceIdHelper implements IIdentifierListener {
    /**
     * May be null; every use checks it first.
     */
    public IdCallback callback;

    public interface IdCallback {
        void onSuccess(@NonNull String oaid);

        void onError(@NonNull String message);
    }

    public DeviceIdHelper(IdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
        Log.e("DemoHelper2", "OnSupport: 323123213");
        // A null supplier ends the call with no callback, so the caller hears nothing for this
        // attempt.
        if (idSupplier == null) {
            Log.e("DemoHelper2", "OnSupport: 121212");
            return;
        }
        String oaid = idSupplier.getOAID();
        String vaid = idSupplier.getVAID();
        String aaid = idSupplier.getAAID();
        StringBuilder builder = new StringBuilder();
        builder.append("support: ").append(isSupport ? "true" : "false").append("\n");
        builder.append("OAID: ").append(oaid).append("\n");
        builder.append("VAID: ").append(vaid).append("\n");
        builder.append("AAID: ").append(aaid).append("\n");
        builder.toString();
        // Only the OAID is forwarded; VAID and AAID never reach the callback.
        if (callback != null)
            callback.onSuccess(oaid);
    }

    public final int initSdk(Context context) {
        // Passes this object as the listener, so identifier results arrive through OnSupport.
        return MdidSdkHelper.InitSdk(context, true, this);
    }

    /**
     * 初始化SDK，并把返回的错误码转成错误信息回调
     */
    public void getDeviceIds(Context context) {
        Log.i("DemoHelper2", "getDeviceIds: ");
        System.currentTimeMillis();
        // Stays 0 if initSdk throws, and 0 matches none of the codes below, so the catch reports
        // that failure itself.
        int code = 0;
        try {
            code = initSdk(context);
        } catch (Exception e) {
            if (callback != null)
                callback.onError(String.valueOf(e));
        }
        System.currentTimeMillis();
        // A code not listed here gets no onError from this method; only the log line below records
        // it.
        if (code == 1008612) {
            if (callback != null)
                callback.onError("不支持的设备");

        } else if (code == 1008611) {
            if (callback != null)
                callback.onError("不支持的设备厂商");

        } else if (code == 1008613) {
            if (callback != null)
                callback.onError("加载配置文件出错");

        } else if (code == 1008614) {
            if (callback != null)
                callback.onError("获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程");

        } else if (code == 1008615) {
            if (callback != null)
                callback.onError("反射调用出错");
        }
        Log.d(DeviceIdHelper.class.getSimpleName(), "return value: " + String.valueOf(code));

    }
}
