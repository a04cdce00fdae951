// Stand-in for the maker's SDK server requests, com.bafenyi.zh.bafenyilib.request.BFYRequest (not served).
// There is no server: each request answers unsuccessful, on the main thread, as a failed request would.
package com.bafenyi.zh.bafenyilib.request;

import android.os.Handler;
import android.os.Looper;

public class BFYRequest {
    public static void getTimeStamp(BFYRequestListener.TimeStampResult listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onResult(false, ""));
    }

    public static void getParams(String timeStamp, String lastUpdateTime, BFYRequestListener.GetParamsResult listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onResult(false));
    }
}
