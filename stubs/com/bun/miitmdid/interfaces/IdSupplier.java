// Stand-in for the MSA device identifier SDK's result holder, com.bun.miitmdid.interfaces.IdSupplier (local aar, not served).
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}
