// Stand-in for Umeng's set-up call, com.umeng.commonsdk.UMConfigure (the served jar fails the host JVM's verifier).
// Only logs the set-up; nothing is sent.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    /**
     * context and pushSecret go unused, unlike the SDK.
     */
    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        Log.i("UMConfigure", "init appKey=" + appKey + " channel=" + channel + " deviceType=" + deviceType);
    }
}
