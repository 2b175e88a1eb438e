package com.bun.supplier;

// Stand-in for the MSA device-id SDK's IdSupplier.
public interface IdSupplier {
    String getOAID();

    String getAAID();
}
