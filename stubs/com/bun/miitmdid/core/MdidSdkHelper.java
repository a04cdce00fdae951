// Stand-in for the MSA device identifier SDK, com.bun.miitmdid.core.MdidSdkHelper (local aar, not served).
// The identifier service is supplied by handset makers; this host's maker has none, so InitSdk answers the
// SDK's "unsupported manufacturer" code and never calls the listener.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {
    /** The SDK's code for a device whose maker offers no identifier service. */
    public static final int INIT_ERROR_MANUFACTURER_NOSUPPORT = 1008611;

    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        return INIT_ERROR_MANUFACTURER_NOSUPPORT;
    }
}
