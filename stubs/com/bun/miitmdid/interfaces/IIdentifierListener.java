// Stand-in for the device-id (OAID, MSA) SDK's IIdentifierListener (not served by any registry here).
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupported, IdSupplier supplier);
}
