// Stand-in for the maker's SDK request callbacks, com.bafenyi.zh.bafenyilib.request.BFYRequestListener (not served).
package com.bafenyi.zh.bafenyilib.request;

public class BFYRequestListener {
    public interface TimeStampResult {
        void onResult(boolean isSuccess, String timeStamp);
    }

    public interface GetParamsResult {
        void onResult(boolean isSuccess);
    }
}
