/*
 * Two-state flag for whether a connection is up or down.
 */
package com.ixdano.mapsnavigation.location.livelocation.ui.view2;

public enum ConnectionState {
    CONNECTED,
    DISCONNECTED
}
