// Stand-in for the MSA device identifier SDK's listener, com.bun.miitmdid.interfaces.IIdentifierListener (local aar, not served).
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier idSupplier);
}
