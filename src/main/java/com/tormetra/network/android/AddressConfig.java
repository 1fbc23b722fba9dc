/*
 * Holds two fixed address tables, one for production and one for test, each filled once in the
 * static initializer and read by type key 1 or 2.
 */
package com.tormetra.network.android;

import android.support.v4.util.SparseArrayCompat;

final class AddressConfig
{
    public static final SparseArrayCompat<String> PROD_ADDRESSES;
    public static final SparseArrayCompat<String> TEST_ADDRESSES;

    // key 1: http proxy address, key 2: push address
    static
    {
        PROD_ADDRESSES = new SparseArrayCompat<>();
        PROD_ADDRESSES.put(1, "https://prx.example");
        PROD_ADDRESSES.put(2, "push.example:443");

        TEST_ADDRESSES = new SparseArrayCompat<>();
        TEST_ADDRESSES.put(1, "http://prx.test.example");
        TEST_ADDRESSES.put(2, "push.test.example:14000");
    }
}
