package com.bun.supplier;

/**
 * Stand-in for the MSA OAID SDK's IdSupplier: the device identifiers it hands out.
 */
public interface IdSupplier {
    boolean isSupported();

    String getOAID();

    String getVAID();

    String getAAID();
}
