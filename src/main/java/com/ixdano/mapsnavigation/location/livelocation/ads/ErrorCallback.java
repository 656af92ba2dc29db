/*
 * Single no-argument callback that signals an error through onError.
 */
package com.ixdano.mapsnavigation.location.livelocation.ads;

public interface ErrorCallback {
    void onError();
}
