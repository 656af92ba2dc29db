/*
 * Single-method callback that hands a boolean result to onAdClosed.
 */
package com.ixdano.mapsnavigation.location.livelocation.ads;

public interface AdClosedCallback {
    void onAdClosed(boolean result);
}
