/*
 * Stand-in for the MSA OAID SDK (not served by any registry): what a supporting device hands out.
 */
package com.bun.miitmdid.supplier;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();

    void shutDown();
}
