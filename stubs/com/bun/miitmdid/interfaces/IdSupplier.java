// Stand-in for the device-id (OAID, MSA) SDK's IdSupplier (not served by any registry here).
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}
