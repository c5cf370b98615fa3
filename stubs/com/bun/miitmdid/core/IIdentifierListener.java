/*
 * Stand-in for the MSA OAID SDK (not served by any registry): the listener the SDK tells whether
 * this device supports the advertising ids, and hands the ids to.
 */
package com.bun.miitmdid.core;

import com.bun.miitmdid.supplier.IdSupplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier idSupplier);
}
