/*
 * Event payload carrying an item id; unlike the position holders it can be changed through its
 * setter.
 */
package com.ixdano.mapsnavigation.location.livelocation.events;

public final class ItemIdHolder {
    private int itemId;

    public ItemIdHolder(int itemId) {
        this.itemId = itemId;
    }

    public final int getItemId() {
        return this.itemId;
    }

    public final void setItemId(int itemId) {
        this.itemId = itemId;
    }
}
